// Stand-in for the RongCloud IM SDK (imkit): one row of the conversation list.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation {
    private final Conversation conversation;
    private final String title;
    private final int unreadCount;

    /** title: the name shown; unreadCount: of this conversation, or of all it aggregates. */
    public UIConversation(Conversation conversation, String title, int unreadCount) {
        this.conversation = conversation;
        this.title = title;
        this.unreadCount = unreadCount;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getConversationSenderId() {
        return conversation.getSenderUserId();
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage();
    }

    public String getUIConversationTitle() {
        return title;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }
}
