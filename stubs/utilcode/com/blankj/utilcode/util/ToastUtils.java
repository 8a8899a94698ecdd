// Stand-in for ToastUtils of utilcode (com.blankj:utilcode 1.30.7, which is served and used for everything else):
// its own showShort needs androidx.core, which this support-library build does not have. Built over the served
// class, so the app's calls land here.
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    private ToastUtils() {
    }
}
