package com.prirerex.guoxue.im.db.model;

/**
 * A stored friend of the signed-in user: the alias given to the friend, and the friend's user data.
 */
public class FriendShipInfo {

    private String displayName;
    private FriendDetailInfo user;

    public FriendShipInfo(String displayName, FriendDetailInfo user) {
        this.displayName = displayName;
        this.user = user;
    }

    public String getDisplayName() {
        return displayName;
    }

    public FriendDetailInfo getUser() {
        return user;
    }
}
