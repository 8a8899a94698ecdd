/*
 * Owns one SQLite helper at a time, keyed by the user id that UserSession returns, and hands out
 * the three DAOs. Each DAO calls getDatabase for every operation, so it reaches the file of
 * whoever is signed in at that moment. Reads meant for the UI go through load, which runs the
 * query on a ThreadManager worker thread and posts the result to a LiveData. Writes in the DAOs
 * run on the caller's thread.
 */
package com.prirerex.guoxue.im.db;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.prirerex.guoxue.im.common.ThreadManager;
import com.prirerex.guoxue.im.db.dao.FriendDao;
import com.prirerex.guoxue.im.db.dao.GroupMemberDao;
import com.prirerex.guoxue.im.db.dao.UserDao;
import com.prirerex.guoxue.utils.UserSession;

import java.util.concurrent.Callable;

/**
 * The IM data kept on the device: users, the signed-in user's friends and group members, in one
 * SQLite database per signed-in user.
 */
public class DbManager {

    /**
     * Rebuilt only when a call passes a different application context than the stored one.
     */
    private static DbManager instance;

    private final Context context;
    private SQLiteOpenHelper helper;
    private String helperUserId;
    /**
     * The DAOs hold this manager rather than a database, so a user switch needs no new DAOs.
     */
    private final FriendDao friendDao = new FriendDao(this);
    private final GroupMemberDao groupMemberDao = new GroupMemberDao(this);
    private final UserDao userDao = new UserDao(this);

    private DbManager(Context context) {
        this.context = context;
    }

    public static synchronized DbManager getInstance(Context context) {
        // Only the application context is stored, so the singleton does not hold on to an
        // activity.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DbManager(app);
        }
        return instance;
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    /** The database of the user signed in now (another user's is closed on a switch). */
    public synchronized SQLiteDatabase getDatabase() {
        String userId = UserSession.Companion.getInstance().getUserId(context);
        // Example: signed in as user a, the file is im_a.db; after a switch to b, the next call
        // closes a's helper and opens im_b.db. getUserId must return non-null here, because equals
        // is called on it.
        if (helper == null || !userId.equals(helperUserId)) {
            if (helper != null) {
                helper.close();
            }
            helper = new Helper(context, "im_" + userId + ".db");
            helperUserId = userId;
        }
        // The first call on a new file creates it and its tables through Helper.onCreate.
        return helper.getWritableDatabase();
    }

    /** A LiveData that receives the query's answer, read on a worker thread (null if it fails). */
    public <T> LiveData<T> load(Callable<T> query) {
        MutableLiveData<T> data = new MutableLiveData<>();
        ThreadManager.getInstance().runOnWorkThread(() -> {
            try {
                // postValue is needed because this runs off the UI thread; observers receive the
                // value later on the main thread.
                data.postValue(query.call());
            } catch (Exception e) {
                Log.e("DbManager", "query failed", e);
                data.postValue(null);
            }
        });
        return data;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context, String name) {
            // Version 1 with the default cursor factory.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE user (id TEXT PRIMARY KEY, name TEXT, name_spelling TEXT, portrait_uri TEXT)");
            db.execSQL("CREATE TABLE friend (id TEXT PRIMARY KEY, display_name TEXT)");
            // The composite key makes a member unique within a group, and GroupMemberDao's
            // replace-on-conflict inserts rely on it.
            db.execSQL("CREATE TABLE group_member (group_id TEXT NOT NULL, user_id TEXT NOT NULL, nick_name TEXT,"
                    + " nick_name_spelling TEXT, role INTEGER, create_time INTEGER, update_time INTEGER,"
                    + " join_time INTEGER, PRIMARY KEY (group_id, user_id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
