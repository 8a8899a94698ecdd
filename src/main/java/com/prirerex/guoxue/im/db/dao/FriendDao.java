/*
 * Reads and writes the friend table through DbManager's current-user database. getFriendInfoSync
 * left-joins user, so a friend without a stored user row still comes back, with name and portrait
 * null. getFriendInfo runs that same read on a worker thread.
 */
package com.prirerex.guoxue.im.db.dao;

import android.arch.lifecycle.LiveData;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirerex.guoxue.im.db.DbManager;
import com.prirerex.guoxue.im.db.model.FriendDetailInfo;
import com.prirerex.guoxue.im.db.model.FriendShipInfo;

/**
 * Table friend: the signed-in user's friends and the alias given to each (user data in table user).
 */
public class FriendDao {

    private final DbManager dbManager;

    public FriendDao(DbManager dbManager) {
        this.dbManager = dbManager;
    }

    /** The stored friend, or null when the user is not a stored friend. */
    public FriendShipInfo getFriendInfoSync(String id) {
        try (Cursor c = dbManager.getDatabase().rawQuery("SELECT f.id, f.display_name, u.name, u.portrait_uri"
                + " FROM friend f LEFT JOIN user u ON u.id = f.id WHERE f.id = ?", new String[]{id})) {
            if (!c.moveToFirst()) {
                return null;
            }
            // Column 1 is the alias, and columns 0, 2 and 3 are the id, name and portrait, in the
            // order of the SELECT.
            return new FriendShipInfo(c.getString(1), new FriendDetailInfo(c.getString(0), c.getString(2), c.getString(3)));
        }
    }

    public LiveData<FriendShipInfo> getFriendInfo(String id) {
        return dbManager.load(() -> getFriendInfoSync(id));
    }

    public void insertFriendShip(String id, String displayName) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("display_name", displayName);
        // Replace on the id key: adding a friend again overwrites the alias instead of failing.
        dbManager.getDatabase().insertWithOnConflict("friend", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteFriend(String id) {
        // Only the friend row is removed; the user row stays, so the name and portrait are still
        // known.
        dbManager.getDatabase().delete("friend", "id = ?", new String[]{id});
    }
}
