/*
 * Sends taps on push notifications to screens. For notifications not sent from the admin source, a
 * target id equal to one fixed value opens the friend-application screen on top of the main screen
 * and returns true. Any other target id opens only the main screen and returns false. Arrival
 * callbacks return false, and push-state callbacks only call the base class.
 */
package com.prirerex.guoxue.im.receiver;

import android.content.Context;
import android.content.Intent;

import com.prirerex.guoxue.ui.activity.MainActivity;
import com.prirerex.guoxue.ui.activity.friends.FriendsApplyActivity;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {

    /**
     * 点击通知后，触发该回调。
     * @param pushType 推送服务的类型
     * @param pushNotificationMessage 推送通知消息体对象
     * @return 打开好友申请页时返回 true，否则返回 false
     */
    @Override
    public boolean onNotificationMessageClicked(Context context,
            PushType pushType, PushNotificationMessage pushNotificationMessage) {

        // Admin-sourced notifications start no activity and fall through to return false.
        if (!pushNotificationMessage.getSourceType().equals(PushNotificationMessage.PushSourceType.FROM_ADMIN)) {
            String notificationId = pushNotificationMessage.getTargetId();
            Intent intent = null;

            // The null check comes before the comparison, so a notification without a target id
            // takes the main-screen branch.
            if (notificationId != null && notificationId.equals("1111111")) {
                intent = new Intent(context, FriendsApplyActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent main = new Intent(context, MainActivity.class);
                main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // In startActivities the last intent ends up in front, so FriendsApplyActivity shows
                // above MainActivity.
                context.startActivities(new Intent[]{main, intent});
                return true;
            } else {
                // This branch opens a screen but still returns false, unlike the
                // friend-application branch.
                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        return false;
    }

    /**
     * 第三方推送状态的回调。
     * @param pushType 推送服务的类型
     */
    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        super.onThirdPartyPushState(pushType,action,resultCode);

    }

    /**
     * 消息到达时的通知回调
     * @param pushType 推送服务的类型
     * @param pushNotificationMessage 推送通知消息体对象
     * @return 始终返回 false
     */
    @Override
    public boolean onNotificationMessageArrived(Context context,
            PushType pushType,PushNotificationMessage pushNotificationMessage) {

        return false;
    }

}
