// Stand-in for the RongCloud IM SDK (imkit): a plain conversation screen built in code. It reads its
// conversation from the hosting activity's intent data, rong://<package>/conversation/<type>?targetId=..&title=..,
// lists the conversation's text messages and sends typed ones (stored in memory; no cloud).
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private ArrayAdapter<String> adapter;
    private final Runnable refresh = this::refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity() == null ? null : getActivity().getIntent().getData();
        if (data != null) {
            type = Conversation.ConversationType.fromName(data.getLastPathSegment());
            targetId = data.getQueryParameter("targetId");
            if (type != null && targetId != null) {
                RongIMClient.getInstance().obtainConversation(type, targetId, data.getQueryParameter("title"));
            }
        }
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (type != null && targetId != null && !text.trim().isEmpty()
                    && RongIMClient.getInstance().sendTextMessage(type, targetId, text) != null) {
                input.setText("");
            }
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(send);
        root.addView(bar);
        RongIMClient.getInstance().addChangeListener(refresh);
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (type != null && targetId != null) RongIMClient.getInstance().setOpenConversation(type, targetId);
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().setOpenConversation(null, null);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeChangeListener(refresh);
        adapter = null;
        super.onDestroyView();
    }

    /** One row per text message: "<sender name>: <text>". */
    private void refresh() {
        if (adapter == null || type == null || targetId == null) return;
        List<String> rows = new ArrayList<>();
        for (Message m : RongIMClient.getInstance().getMessages(type, targetId)) {
            if (!(m.getContent() instanceof TextMessage)) continue;
            UserInfo u = RongIM.getInstance().getUserInfo(m.getSenderUserId());
            String name = u != null && u.getName() != null ? u.getName() : m.getSenderUserId();
            rows.add(name + ": " + ((TextMessage) m.getContent()).getContent());
        }
        if (adapter == null) return;
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(rows);
        adapter.notifyDataSetChanged();
    }
}
