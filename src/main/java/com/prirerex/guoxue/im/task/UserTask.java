/*
 * Loads one user's name and portrait for the UI. NetworkBoundResource shows the row from the user
 * table and always asks the server through requestFriendInfo. On a successful answer it writes the
 * result through saveUser on a worker thread and then shows the table again. The two static
 * helpers are package-private and shared with FriendTask, so both tasks build the same request and
 * store users the same way. saveUser keeps the row's searchable spelling in step with the name and
 * fills in a generated avatar when the portrait is empty.
 */
package com.prirerex.guoxue.im.task;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.prirerex.guoxue.ExtensionsKt;
import com.prirerex.guoxue.im.db.DbManager;
import com.prirerex.guoxue.im.db.dao.UserDao;
import com.prirerex.guoxue.im.db.model.UserInfo;
import com.prirerex.guoxue.im.model.Resource;
import com.prirerex.guoxue.im.model.Result;
import com.prirerex.guoxue.im.utils.NetworkBoundResource;
import com.prirerex.guoxue.im.utils.RongGenerate;
import com.prirerex.guoxue.im.utils.SearchUtils;
import com.prirerex.guoxue.mvp.model.FriendMsgModel;
import com.prirerex.guoxue.mvp.model.bean.FriendInfoEntity;
import com.prirerex.guoxue.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.Map;

/**
 * Loads a user's name and portrait (friendListMessage), caching them in the local database.
 */
public class UserTask {

    private Context context;
    private DbManager dbManager;

    public UserTask(Context context) {
        this.context = context.getApplicationContext();
        this.dbManager = DbManager.getInstance(context);
    }

    public LiveData<Resource<UserInfo>> getUserInfo(String userId) {
        return new NetworkBoundResource<UserInfo, Result<FriendInfoEntity>>() {

            @Override
            protected void saveCallResult(@NonNull Result<FriendInfoEntity> item) {
                // Called only for a successful answer; with no payload the stored user stays as it
                // was.
                if (item.getResult() != null) {
                    saveUser(context, dbManager.getUserDao(), userId, item.getResult().getName(), item.getResult().getPortrait());
                }
            }

            @Override
            protected boolean shouldFetch(@Nullable UserInfo data) {
                // Always true, so the stored user is shown only as LOADING until the server
                // answers or the request fails.
                return true;
            }

            @NonNull
            @Override
            protected LiveData<UserInfo> loadFromDb() {
                return dbManager.getUserDao().getUserById(userId);
            }

            @NonNull
            @Override
            protected LiveData<Result<FriendInfoEntity>> createCall() {
                return call(requestFriendInfo(context, userId));
            }
        }.asLiveData();
    }

    /** The friendListMessage request for one user; UserTask and FriendTask both fetch through it. */
    static Observable<BaseResponse<FriendInfoEntity>> requestFriendInfo(Context context, String userId) {
        // Starts from the app's common request parameters and adds the user asked about under
        // friendUserId.
        Map<String, Object> map = ExtensionsKt.getCommonMap(context);
        map.put("friendUserId", userId);
        return new FriendMsgModel().getFriendMsgInfo(map);
    }

    /** Updates the stored user, or stores it; an empty portrait gets a generated default avatar. */
    static void saveUser(Context context, UserDao userDao, String id, String name, String portraitUri) {
        // Both null and empty portraits get a generated avatar; if that image cannot be saved, the
        // portrait stays null.
        if (TextUtils.isEmpty(portraitUri)) {
            portraitUri = RongGenerate.generateDefaultAvatar(context, id, name);
        }
        // An update count of 0 means no row had this id, and only then is a new row built from the
        // same name, spelling and portrait.
        if (userDao.updateNameAndPortrait(id, name, SearchUtils.fullSearchableString(name), portraitUri) == 0) {
            UserInfo user = new UserInfo();
            user.setId(id);
            user.setName(name);
            user.setNameSpelling(SearchUtils.fullSearchableString(name));
            user.setPortraitUri(portraitUri);
            userDao.insertUserListIgnoreExist(Collections.singletonList(user));
        }
    }
}
