// Stand-in for the RongCloud IM SDK (imlib): one conversation found by RongIMClient.searchConversations.
package io.rong.imlib.model;

public class SearchConversationResult {
    private final Conversation conversation;

    public SearchConversationResult(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
