// Stand-in for the RongCloud IM SDK (imlib): no cloud, one process; each user's conversations and messages live in memory.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.TextMessage;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Each user's conversations and messages, by user id; the fields below are the connected user's. */
    private final Map<String, Map<String, Conversation>> userConversations = new HashMap<>();
    private final Map<String, Map<String, List<Message>>> userMessages = new HashMap<>();
    private Map<String, Conversation> conversations = new LinkedHashMap<>();
    private Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private ConnectionStatusListener statusListener;
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private volatile String currentUserId;
    private String openKey;
    private long lastTime;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Runs r on the main thread: at once when already there, else posted. */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    // ---- connection

    /** Tokens are "<userId>.<hex>" as the backend stand-in issues them; the answer comes on the main thread. */
    public void connect(final String token, final ConnectCallback callback) {
        MAIN.post(() -> {
            int dot = token == null ? -1 : token.indexOf('.');
            if (dot <= 0 || !token.substring(dot + 1).matches("[0-9a-fA-F]+")) {
                if (callback != null) callback.onTokenIncorrect();
                return;
            }
            String userId = token.substring(0, dot);
            synchronized (this) {
                conversations = userConversations.computeIfAbsent(userId, k -> new LinkedHashMap<>());
                messages = userMessages.computeIfAbsent(userId, k -> new LinkedHashMap<>());
                currentUserId = userId;
            }
            setConnectionStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            if (callback != null) callback.onSuccess(userId);
            changed();
        });
    }

    public void disconnect() {
        setConnectionStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        currentUserId = null;
        disconnect();
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Test-facing: the cloud reports a new connection status (e.g. KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT). */
    public void setConnectionStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        runOnMain(() -> {
            if (statusListener != null) statusListener.onChanged(newStatus);
        });
    }

    // ---- store

    private static String key(ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private synchronized long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    /** The stored conversation, created when absent (title may be null). */
    public synchronized Conversation obtainConversation(ConversationType type, String targetId, String title) {
        Conversation c = obtain(conversations, messages, type, targetId);
        if (title != null) c.setConversationTitle(title);
        return c;
    }

    /** The conversation in the given user's store, created when absent. */
    private synchronized Conversation obtain(Map<String, Conversation> conversations, Map<String, List<Message>> messages,
            ConversationType type, String targetId) {
        Conversation c = conversations.get(key(type, targetId));
        if (c == null) {
            c = new Conversation(type, targetId);
            c.setSentTime(nextTime());
            conversations.put(key(type, targetId), c);
            messages.put(key(type, targetId), new ArrayList<>());
        }
        return c;
    }

    public synchronized Conversation findConversation(ConversationType type, String targetId) {
        return conversations.get(key(type, targetId));
    }

    public synchronized List<Conversation> getConversations() {
        return new ArrayList<>(conversations.values());
    }

    public synchronized List<Message> getMessages(ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Stores a message; it counts as unread unless it is the user's own or its conversation is open. */
    public Message insertMessage(ConversationType type, String targetId, String senderUserId, MessageContent content) {
        Message m;
        synchronized (this) {
            boolean own = senderUserId != null && senderUserId.equals(currentUserId);
            m = store(conversations, messages, type, targetId, senderUserId, content, !own && !key(type, targetId).equals(openKey));
        }
        changed();
        return m;
    }

    private synchronized Message store(Map<String, Conversation> conversations, Map<String, List<Message>> messages,
            ConversationType type, String targetId, String senderUserId, MessageContent content, boolean unread) {
        Conversation c = obtain(conversations, messages, type, targetId);
        Message m = new Message(senderUserId, content, nextTime());
        messages.get(key(type, targetId)).add(m);
        c.setLatestMessage(content);
        c.setSenderUserId(senderUserId);
        c.setSentTime(m.getSentTime());
        if (unread) c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        return m;
    }

    /** Test-facing: the cloud delivers a message from another user (for PRIVATE, targetId is that user). */
    public Message receiveMessage(ConversationType type, String targetId, String senderUserId, MessageContent content) {
        return insertMessage(type, targetId, senderUserId, content);
    }

    /** A text from the current user; null when not connected. A private one also reaches the recipient, unread. */
    public Message sendTextMessage(ConversationType type, String targetId, String text) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) return null;
        Message m = insertMessage(type, targetId, currentUserId, TextMessage.obtain(text));
        if (type == ConversationType.PRIVATE) {
            synchronized (this) {
                store(userConversations.computeIfAbsent(targetId, k -> new LinkedHashMap<>()),
                        userMessages.computeIfAbsent(targetId, k -> new LinkedHashMap<>()),
                        type, m.getSenderUserId(), m.getSenderUserId(), m.getContent(), true);
            }
        }
        return m;
    }

    /** Marks the conversation as being shown (null: none); it is read while shown. */
    public void setOpenConversation(ConversationType type, String targetId) {
        synchronized (this) {
            openKey = type == null ? null : key(type, targetId);
            Conversation c = type == null ? null : conversations.get(openKey);
            if (c != null) c.setUnreadMessageCount(0);
        }
        changed();
    }

    public void clearMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (type == null || targetId == null) {
            fail(callback);
            return;
        }
        synchronized (this) {
            Conversation c = conversations.get(key(type, targetId));
            if (c != null) {
                messages.get(key(type, targetId)).clear();
                c.setLatestMessage(null);
                c.setUnreadMessageCount(0);
            }
        }
        changed();
        succeed(callback, true);
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        if (type == null || targetId == null) {
            fail(callback);
            return;
        }
        obtainConversation(type, targetId, null).setTop(isTop);
        changed();
        succeed(callback, true);
    }

    public void getConversation(ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        if (type == null || targetId == null) fail(callback);
        else succeed(callback, findConversation(type, targetId));
    }

    public void getConversationNotificationStatus(ConversationType type, String targetId,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (type == null || targetId == null) fail(callback);
        else {
            Conversation c = findConversation(type, targetId);
            succeed(callback, c == null ? Conversation.ConversationNotificationStatus.NOTIFY : c.getNotificationStatus());
        }
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus notificationStatus,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (type == null || targetId == null || notificationStatus == null) {
            fail(callback);
            return;
        }
        obtainConversation(type, targetId, null).setNotificationStatus(notificationStatus);
        changed();
        succeed(callback, notificationStatus);
    }

    /** Conversations of the given types whose stored text messages contain the keyword (ignoring case). */
    public void searchConversations(String keyword, ConversationType[] types, String[] objNames,
            ResultCallback<List<SearchConversationResult>> callback) {
        if (keyword == null || keyword.isEmpty() || types == null) {
            fail(callback);
            return;
        }
        List<SearchConversationResult> results = new ArrayList<>();
        if (objNames == null || Arrays.asList(objNames).contains(TextMessage.OBJECT_NAME)) {
            String k = keyword.toLowerCase();
            List<ConversationType> wanted = Arrays.asList(types);
            for (Conversation c : getConversations()) {
                if (!wanted.contains(c.getConversationType())) continue;
                int n = 0;
                for (Message m : getMessages(c.getConversationType(), c.getTargetId())) {
                    if (m.getContent() instanceof TextMessage
                            && String.valueOf(((TextMessage) m.getContent()).getContent()).toLowerCase().contains(k)) n++;
                }
                if (n > 0) results.add(new SearchConversationResult(c));
            }
        }
        succeed(callback, results);
    }

    /** Total unread messages in conversations of the given types. */
    public synchronized int getUnreadCount(ConversationType... types) {
        List<ConversationType> wanted = Arrays.asList(types);
        int n = 0;
        for (Conversation c : conversations.values()) {
            if (wanted.contains(c.getConversationType())) n += c.getUnreadMessageCount();
        }
        return n;
    }

    // ---- change notification (the imkit views and unread observers)

    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    /** Tells every change listener, on the main thread, that stored data changed. */
    public void changed() {
        runOnMain(() -> {
            for (Runnable r : changeListeners) r.run();
        });
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback != null) runOnMain(() -> callback.onSuccess(value));
    }

    private static void fail(final ResultCallback<?> callback) {
        if (callback != null) runOnMain(() -> callback.onError(ErrorCode.PARAMETER_ERROR));
    }

    // ---- callback types

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public enum ErrorCode {
        PARAMETER_ERROR(33003, "the parameter is error.");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED("Connect Success."),
            DISCONNECTED("Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT("Token incorrect.");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
