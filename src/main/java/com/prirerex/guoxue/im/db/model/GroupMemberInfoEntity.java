/*
 * Mutable row of table group_member, filled through setters and written field by field by
 * GroupMemberDao.insertGroupMemberList. groupId and userId form the table's key, so of two
 * entities with the same pair only the later stays stored. Unset numbers stay 0 and are stored as
 * 0. Unset strings are stored as NULL, which the NOT NULL key columns do not accept.
 */
package com.prirerex.guoxue.im.db.model;

/**
 * A stored group member (table group_member).
 */
public class GroupMemberInfoEntity {

    private String groupId;
    private String userId;
    private String nickName;
    private String nickNameSpelling;
    private int role;
    /**
     * The three times are stored in INTEGER columns exactly as set.
     */
    private long createTime;
    private long updateTime;
    private long joinTime;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickNameSpelling() {
        return nickNameSpelling;
    }

    public void setNickNameSpelling(String nickNameSpelling) {
        this.nickNameSpelling = nickNameSpelling;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }
}
