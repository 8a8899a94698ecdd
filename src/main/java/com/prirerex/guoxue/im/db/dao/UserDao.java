/*
 * Keeps one row per user id in the current user's database. getUserById reads on a worker thread
 * through DbManager.load and posts null when no row matches. The two writes run on the caller's
 * thread. Inserting never overwrites a stored row, so changes to a stored user go through
 * updateNameAndPortrait.
 */
package com.prirerex.guoxue.im.db.dao;

import android.arch.lifecycle.LiveData;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirerex.guoxue.im.db.DbManager;
import com.prirerex.guoxue.im.db.model.UserInfo;

import java.util.List;

/**
 * Table user.
 */
public class UserDao {

    private final DbManager dbManager;

    public UserDao(DbManager dbManager) {
        this.dbManager = dbManager;
    }

    public LiveData<UserInfo> getUserById(String id) {
        return dbManager.load(() -> {
            try (Cursor c = dbManager.getDatabase().rawQuery(
                    "SELECT id, name, name_spelling, portrait_uri FROM user WHERE id = ?", new String[]{id})) {
                // No row gives null, the same value load posts when the query fails, so an
                // observer cannot tell the two apart.
                if (!c.moveToFirst()) {
                    return null;
                }
                UserInfo user = new UserInfo();
                user.setId(c.getString(0));
                user.setName(c.getString(1));
                user.setNameSpelling(c.getString(2));
                user.setPortraitUri(c.getString(3));
                return user;
            }
        });
    }

    /** Returns the number of rows changed (0: the user is not stored). */
    public int updateNameAndPortrait(String id, String name, String nameSpelling, String portraitUri) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("name_spelling", nameSpelling);
        values.put("portrait_uri", portraitUri);
        // update changes only an existing row and never creates one; a user it misses still has to
        // be added through insertUserListIgnoreExist.
        return dbManager.getDatabase().update("user", values, "id = ?", new String[]{id});
    }

    /** Stores the users; one already stored stays as it is. */
    public void insertUserListIgnoreExist(List<UserInfo> users) {
        SQLiteDatabase db = dbManager.getDatabase();
        for (UserInfo user : users) {
            ContentValues values = new ContentValues();
            values.put("id", user.getId());
            values.put("name", user.getName());
            values.put("name_spelling", user.getNameSpelling());
            values.put("portrait_uri", user.getPortraitUri());
            // CONFLICT_IGNORE on the id key: a stored user keeps its old name and portrait even if
            // the list holds newer ones, and for an id repeated in the list the first entry wins.
            db.insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }
}
