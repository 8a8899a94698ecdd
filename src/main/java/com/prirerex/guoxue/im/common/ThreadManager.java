package com.prirerex.guoxue.im.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the UI thread or on background worker threads.
 */
public class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService workExecutor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "im-work");
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    /** Posts the runnable to the UI thread (it runs later even when called from the UI thread). */
    public void runOnUIThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void runOnWorkThread(Runnable runnable) {
        workExecutor.execute(runnable);
    }
}
