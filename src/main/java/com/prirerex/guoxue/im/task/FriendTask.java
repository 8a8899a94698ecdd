/*
 * Builds a LiveData of one friend's record for the UI on top of NetworkBoundResource. The stored
 * friendship is shown first, a server request for the user always follows, and a successful answer
 * is written back on a worker thread so the database LiveData emits the refreshed record. The
 * answer updates the user table through UserTask.saveUser, and it updates the friendship row: the
 * row is inserted with the alias while the status is FRIEND and deleted otherwise. The request
 * comes from UserTask.requestFriendInfo, so both tasks ask the server the same way.
 */
package com.prirerex.guoxue.im.task;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.prirerex.guoxue.im.db.DbManager;
import com.prirerex.guoxue.im.db.model.FriendShipInfo;
import com.prirerex.guoxue.im.model.Resource;
import com.prirerex.guoxue.im.model.Result;
import com.prirerex.guoxue.im.utils.NetworkBoundResource;
import com.prirerex.guoxue.mvp.model.bean.FriendInfoEntity;


/**
 * Loads what the signed-in user has about a friend (friendListMessage): the user, and the alias
 * while they are friends; cached in the local database.
 */
public class FriendTask {

    /** friendStatus of a friend (2: not a friend). */
    private static final int FRIEND = 1;

    private Context context;
    private DbManager dbManager;

    public FriendTask(Context context) {
        // Only the application context is kept, so the task holds no Activity even when one
        // creates it; the request and the avatar generator later use this context.
        this.context = context.getApplicationContext();
        this.dbManager = DbManager.getInstance(context);
    }

    public LiveData<Resource<FriendShipInfo>> getFriendInfo(String userId) {
        return new NetworkBoundResource<FriendShipInfo, Result<FriendInfoEntity>>() {

            @Override
            protected void saveCallResult(@NonNull Result<FriendInfoEntity> item) {
                // Reached only after a successful answer; a null payload leaves both tables as
                // they were.
                FriendInfoEntity friend = item.getResult();
                if (friend == null) {
                    return;
                }
                UserTask.saveUser(context, dbManager.getUserDao(), userId, friend.getName(), friend.getPortrait());
                // Any status other than FRIEND deletes the stored friendship, not only status 2.
                if (friend.getFriendStatus() == FRIEND) {
                    dbManager.getFriendDao().insertFriendShip(userId, friend.getDisplayName());
                } else {
                    dbManager.getFriendDao().deleteFriend(userId);
                }
            }

            @Override
            protected boolean shouldFetch(@Nullable FriendShipInfo data) {
                // Always true: each call shows the stored record as LOADING and then refreshes it
                // from the server.
                return true;
            }

            @NonNull
            @Override
            protected LiveData<FriendShipInfo> loadFromDb() {
                return dbManager.getFriendDao().getFriendInfo(userId);
            }

            @NonNull
            @Override
            protected LiveData<Result<FriendInfoEntity>> createCall() {
                return call(UserTask.requestFriendInfo(context, userId));
            }
        }.asLiveData();
    }
}
