package com.prirerex.guoxue.im.model;

/**
 * The JSON in a contact notification's extra.
 */
public class ContactNotificationMessageData {

    private String sourceUserNickname;

    public String getSourceUserNickname() {
        return sourceUserNickname;
    }
}
