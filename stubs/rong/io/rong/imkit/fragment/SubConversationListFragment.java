// Stand-in for the RongCloud IM SDK (imkit): the conversation list, built in code over the in-memory store.
// The Uri (rong://<package>/conversationlist?private=false&group=false&system=true) names the listed types;
// "true" shows all conversations of that type as one aggregated row (its latest, with their unread total).
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class SubConversationListFragment extends Fragment {
    private Uri uri;
    private ConversationListAdapter adapter;
    private final Runnable refresh = this::onRestoreUI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = onResolveAdapter(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation item = adapter.getItem(position);
            RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
            if (l == null || !l.onConversationClick(getContext(), view, item)) {
                RongIM.getInstance().startConversation(getContext(), item.getConversationType(),
                        item.getConversationTargetId(), item.getUIConversationTitle());
            }
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
            return l != null && l.onConversationLongClick(getContext(), view, adapter.getItem(position));
        });
        RongIMClient.getInstance().addChangeListener(refresh);
        onRestoreUI();
        return list;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeChangeListener(refresh);
        adapter = null;
        super.onDestroyView();
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        onRestoreUI();
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    /** Reloads the rows: pinned first, then the latest first. */
    public void onRestoreUI() {
        if (adapter == null || uri == null) return;
        List<Conversation> all = RongIMClient.getInstance().getConversations();
        Collections.sort(all, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        List<UIConversation> rows = new ArrayList<>();
        Set<Conversation.ConversationType> aggregated = new HashSet<>();
        for (Conversation c : all) {
            Conversation.ConversationType type = c.getConversationType();
            String flag = uri.getQueryParameter(type.getName());
            if (flag == null) continue;
            if (!"true".equals(flag)) {
                rows.add(new UIConversation(c, title(c), c.getUnreadMessageCount()));
            } else if (aggregated.add(type)) {
                rows.add(new UIConversation(c, title(c), RongIMClient.getInstance().getUnreadCount(type)));
            }
        }
        if (adapter == null) return;
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(rows);
        adapter.notifyDataSetChanged();
    }

    /** The provider's (or cached) name, else the title the conversation was opened with, else its id. */
    private static String title(Conversation c) {
        String name = null;
        if (c.getConversationType() == Conversation.ConversationType.GROUP) {
            Group g = RongIM.getInstance().getGroupInfo(c.getTargetId());
            if (g != null) name = g.getName();
        } else {
            UserInfo u = RongIM.getInstance().getUserInfo(c.getTargetId());
            if (u != null) name = u.getName();
        }
        if (name == null) name = c.getConversationTitle();
        return name != null ? name : c.getTargetId();
    }
}
