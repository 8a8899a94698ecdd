/*
 * Stores members per group and reads them back in rowid order. Reads go through DbManager.load and
 * arrive on a LiveData, while writes run on the caller's thread. Each row read is joined to user
 * and friend by user id, so a member with no stored user row, or who is not a friend, comes back
 * with those names null.
 */
package com.prirerex.guoxue.im.db.dao;

import android.arch.lifecycle.LiveData;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirerex.guoxue.im.db.DbManager;
import com.prirerex.guoxue.im.db.model.GroupMemberInfoEntity;
import com.prirerex.guoxue.im.model.GroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Table group_member; members are read with their user data and the signed-in user's alias for them.
 */
public class GroupMemberDao {

    /**
     * Both joins are LEFT and match on primary keys, so each member of the group appears exactly
     * once.
     */
    private static final String SELECT = "SELECT m.user_id, m.nick_name, f.display_name, u.name, u.portrait_uri"
            + " FROM group_member m LEFT JOIN user u ON u.id = m.user_id LEFT JOIN friend f ON f.id = m.user_id"
            + " WHERE m.group_id = ?";

    private final DbManager dbManager;

    public GroupMemberDao(DbManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * Removes every member row of the group; the user and friend rows stay.
     */
    public void deleteGroupMember(String groupId) {
        dbManager.getDatabase().delete("group_member", "group_id = ?", new String[]{groupId});
    }

    public void insertGroupMemberList(List<GroupMemberInfoEntity> members) {
        SQLiteDatabase db = dbManager.getDatabase();
        for (GroupMemberInfoEntity member : members) {
            ContentValues values = new ContentValues();
            values.put("group_id", member.getGroupId());
            values.put("user_id", member.getUserId());
            values.put("nick_name", member.getNickName());
            values.put("nick_name_spelling", member.getNickNameSpelling());
            values.put("role", member.getRole());
            values.put("create_time", member.getCreateTime());
            values.put("update_time", member.getUpdateTime());
            values.put("join_time", member.getJoinTime());
            // Replace on (group_id, user_id) deletes the old row and inserts a new one with a new
            // rowid, so a member inserted again moves to the end of the rowid order used by the
            // reads.
            db.insertWithOnConflict("group_member", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public LiveData<List<GroupMember>> getGroupMemberList(String groupId) {
        // rowid order follows insertion order.
        return dbManager.load(() -> query(SELECT + " ORDER BY m.rowid", groupId));
    }

    /** Members whose group name, alias or name (or its spelling) contains the filter. */
    public LiveData<List<GroupMember>> getGroupMemberList(String groupId, String filterByName) {
        // Example: the filter "li" becomes "%li%", which is bound to all five LIKE terms. A % or _
        // typed in the filter acts as a wildcard, since it is not escaped.
        String like = "%" + filterByName + "%";
        return dbManager.load(() -> query(SELECT + " AND (m.nick_name LIKE ? OR m.nick_name_spelling LIKE ?"
                + " OR f.display_name LIKE ? OR u.name LIKE ? OR u.name_spelling LIKE ?) ORDER BY m.rowid",
                groupId, like, like, like, like, like));
    }

    private List<GroupMember> query(String sql, String... args) {
        List<GroupMember> members = new ArrayList<>();
        try (Cursor c = dbManager.getDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // The column order follows SELECT: user id, group nickname, alias, name, portrait.
                members.add(new GroupMember(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return members;
    }
}
