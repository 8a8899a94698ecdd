/*
 * Mutable row of table user, filled by UserDao.getUserById from a cursor and read by
 * insertUserListIgnoreExist when storing. id is the table key. nameSpelling is the column
 * GroupMemberDao's filter searches alongside name.
 */
package com.prirerex.guoxue.im.db.model;

/**
 * A stored user (table user).
 */
public class UserInfo {

    private String id;
    private String name;
    private String nameSpelling;
    private String portraitUri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
