// Stand-in for the RongCloud contact card module: a contact card message body.
package io.rong.contactcard.message;

import io.rong.imlib.model.MessageContent;

public class ContactMessage extends MessageContent {
    private final String id;

    private ContactMessage(String id) {
        this.id = id;
    }

    /** A card of the user with this id. */
    public static ContactMessage obtain(String id) {
        return new ContactMessage(id);
    }

    public String getId() {
        return id;
    }
}
