// Stand-in for the RongCloud push module: the receiver the app subclasses. A broadcast with action
// ACTION_MESSAGE_CLICKED (a tapped notification) or ACTION_MESSAGE_ARRIVED and the extras
// "targetId", "sourceType" (a PushSourceType name, default LOCAL_MESSAGE) and "pushType" (a PushType name,
// default RONG) is decoded into a PushNotificationMessage and handed to the matching method.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage();
        message.targetId = intent.getStringExtra("targetId");
        String source = intent.getStringExtra("sourceType");
        if (source != null) message.sourceType = PushNotificationMessage.PushSourceType.valueOf(source);
        String type = intent.getStringExtra("pushType");
        PushType pushType = type == null ? PushType.RONG : PushType.valueOf(type);
        if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, pushType, message);
        } else if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, pushType, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }
}
