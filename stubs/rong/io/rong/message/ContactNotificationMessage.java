// Stand-in for the RongCloud IM SDK (message): a friend-request notification body.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {
    private final String operation;
    private final String sourceUserId;
    private final String message;
    private String extra;

    private ContactNotificationMessage(String operation, String sourceUserId, String message) {
        this.operation = operation;
        this.sourceUserId = sourceUserId;
        this.message = message;
    }

    /** operation e.g. "Request", "AcceptResponse", "RejectResponse"; message: the text shown. */
    public static ContactNotificationMessage obtain(String operation, String sourceUserId, String message) {
        return new ContactNotificationMessage(operation, sourceUserId, message);
    }

    public String getOperation() {
        return operation;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
