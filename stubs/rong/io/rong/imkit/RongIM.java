// Stand-in for the RongCloud IM SDK (imkit): the kit's entry point over the in-memory RongIMClient stand-in.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.GroupUserInfo;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static Context appContext;
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static ConversationListBehaviorListener listBehaviorListener;

    private IGroupMembersProvider groupMembersProvider;
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, GroupUserInfo> groupUsers = new HashMap<>();
    private final Set<String> asked = new HashSet<>();
    private final Map<IUnReadMessageObserver, Runnable> unreadObservers = new HashMap<>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void init(Context context, String appKey) {
        init(context);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.getInstance().setConnectionStatusListener(listener);
    }

    /** The stand-in keeps everything in memory, so isCacheUserInfo changes nothing. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        listBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return listBehaviorListener;
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    // ---- user and group info

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (this) {
            users.put(userInfo.getUserId(), userInfo);
        }
        RongIMClient.getInstance().changed();
    }

    public void refreshGroupInfoCache(Group group) {
        synchronized (this) {
            groups.put(group.getId(), group);
        }
        RongIMClient.getInstance().changed();
    }

    public void refreshGroupUserInfoCache(GroupUserInfo info) {
        synchronized (this) {
            groupUsers.put(info.getGroupId() + "/" + info.getUserId(), info);
        }
        RongIMClient.getInstance().changed();
    }

    /** The member's cached name in the group, or null. */
    public synchronized GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        return groupUsers.get(groupId + "/" + userId);
    }

    /** Cached info, else asks the provider once (it may answer later through refreshUserInfoCache). */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        synchronized (this) {
            if (users.containsKey(userId) || userInfoProvider == null || !asked.add("u/" + userId)) return users.get(userId);
        }
        UserInfo info = userInfoProvider.getUserInfo(userId);
        if (info != null) {
            synchronized (this) {
                users.put(userId, info);
            }
        }
        return info != null ? info : users.get(userId);
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) return null;
        synchronized (this) {
            if (groups.containsKey(groupId) || groupInfoProvider == null || !asked.add("g/" + groupId)) return groups.get(groupId);
        }
        Group group = groupInfoProvider.getGroupInfo(groupId);
        if (group != null) {
            synchronized (this) {
                groups.put(groupId, group);
            }
        }
        return group != null ? group : groups.get(groupId);
    }

    // ---- conversations

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    /** Records the conversation and opens rong://<package>/conversation/<type>?targetId=..&title=.. (ACTION_VIEW). */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (type == null || targetId == null) return;
        RongIMClient.getInstance().obtainConversation(type, targetId, title);
        if (context == null) context = appContext;
        Uri.Builder uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId);
        if (title != null) uri.appendQueryParameter("title", title);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
            RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
            RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status,
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    /** The observer hears the unread total of the given types now and after every change. */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
            final Conversation.ConversationType... types) {
        Runnable r = () -> observer.onCountChanged(RongIMClient.getInstance().getUnreadCount(types));
        synchronized (this) {
            removeUnReadMessageCountChangedObserver(observer);
            unreadObservers.put(observer, r);
        }
        RongIMClient.getInstance().addChangeListener(r);
        RongIMClient.runOnMain(r);
    }

    public synchronized void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        Runnable r = unreadObservers.remove(observer);
        if (r != null) RongIMClient.getInstance().removeChangeListener(r);
    }

    // ---- provider and listener types

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }
}
