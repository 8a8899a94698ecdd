// Stand-in for the RongCloud push module: the push channel a notification came through.
package io.rong.push;

public enum PushType {
    RONG, XIAOMI, HUAWEI, GOOGLE_FCM
}
