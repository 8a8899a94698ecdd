/*
 * Read-only user data of a friend, built by FriendDao from the user table; nickname and
 * portraitUri are null when no user row exists for the friend's id.
 */
package com.prirerex.guoxue.im.db.model;

/**
 * The user side of a stored friendship.
 */
public class FriendDetailInfo {

    private String id;
    private String nickname;
    private String portraitUri;

    public FriendDetailInfo(String id, String nickname, String portraitUri) {
        this.id = id;
        this.nickname = nickname;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}
