// Stand-in for the RongCloud IM SDK (imkit): the conversation list's adapter (rows built in code).
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.TextMessage;

public class ConversationListAdapter extends ArrayAdapter<UIConversation> {

    public ConversationListAdapter(Context context) {
        super(context, 0);
    }

    /** Row: title (with the unread count) over the latest message. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.addView(new TextView(getContext()));
            row.addView(new TextView(getContext()));
        }
        UIConversation item = getItem(position);
        int unread = item.getUnReadMessageCount();
        ((TextView) row.getChildAt(0)).setText(item.getUIConversationTitle() + (unread > 0 ? " (" + unread + ")" : ""));
        ((TextView) row.getChildAt(1)).setText(summary(item.getMessageContent()));
        return row;
    }

    private static String summary(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof ContactNotificationMessage) return ((ContactNotificationMessage) content).getMessage();
        return "";
    }
}
