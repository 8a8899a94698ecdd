package com.prirerex.guoxue;

/**
 * Manifest权限声明
 */
public final class Manifest {
    // 推送权限声明
    public static final class permission {
        /**
         * Permission names carry the app package name and must change with it.
         */
        public static final String MIPUSH_RECEIVE = "com.prirerex.guoxue.permission.MIPUSH_RECEIVE";
        public static final String MESSAGE = "com.prirerex.guoxue.push.permission.MESSAGE";
    }
}
