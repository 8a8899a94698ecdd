// Stand-in for com.azhon.appupdate.manager.DownloadManager (azhon AppUpdate library). The app only obtains
// the manager; this stand-in downloads nothing (no update dialog, no network): it is the one shared instance.
package com.azhon.appupdate.manager;

import android.content.Context;

public final class DownloadManager {
    private static DownloadManager instance;

    private DownloadManager() {
    }

    /** The one manager of the process, created on the first call. */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }
}
