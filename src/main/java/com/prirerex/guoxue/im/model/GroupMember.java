package com.prirerex.guoxue.im.model;

/**
 * A stored group member with the names it can be shown by: its name in the group, the alias the
 * signed-in user gave the friend, and the user's own name.
 */
public class GroupMember {

    private String userId;
    private String groupNickName;
    private String alias;
    private String name;
    private String portraitUri;

    public GroupMember(String userId, String groupNickName, String alias, String name, String portraitUri) {
        this.userId = userId;
        this.groupNickName = groupNickName;
        this.alias = alias;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public String getAlias() {
        return alias;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}
