package com.prirerex.guoxue.im.model;

/**
 * A user's id, name and portrait, as a group member answer carries them.
 */
public class UserSimpleInfo {

    private String id;
    private String name;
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

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
