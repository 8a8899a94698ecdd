package com.prirerex.guoxue.im.model;

/**
 * One member of a group as fetched: the user plus the member's group data (name in the group,
 * role, times), which keep their defaults when the answer does not carry them.
 */
public class GroupMemberInfoResult {

    private UserSimpleInfo user;
    private String displayName;
    private int role;
    private long createdTime;
    private long updatedTime;
    private long timestamp;

    public UserSimpleInfo getUser() {
        return user;
    }

    public void setUser(UserSimpleInfo user) {
        this.user = user;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getRole() {
        return role;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
