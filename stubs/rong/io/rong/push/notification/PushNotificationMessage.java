// Stand-in for the RongCloud push module: the content of a push notification.
package io.rong.push.notification;

public class PushNotificationMessage {
    String targetId;
    PushSourceType sourceType = PushSourceType.LOCAL_MESSAGE;

    public String getTargetId() {
        return targetId;
    }

    public PushSourceType getSourceType() {
        return sourceType;
    }

    public enum PushSourceType {
        LOCAL_MESSAGE, FROM_OFFLINE_MESSAGE, FROM_ADMIN
    }
}
