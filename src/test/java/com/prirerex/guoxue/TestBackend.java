package com.prirerex.guoxue;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import com.prirerex.guoxue.ui.activity.SplashActivity;
import com.prirerex.guoxue.utils.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;
import backend.Store;

/** The backend stand-in, in this process, that the app is pointed at; and waiting for its answers. */
public final class TestBackend {

    private static Backend backend;

    public static synchronized Backend get() {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("guoxue.base_url", backend.baseUrl());
        }
        return backend;
    }

    /** Runs the main looper until the condition holds (answers arrive on the main thread). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the app from its launcher screen and lets the splash run its course; the screen it leads to. */
    public static <T extends Activity> T startApp() {
        get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(splash);
    }

    /** Stores the session of the user with that phone as a log-in does, then starts the app (its main screen). */
    public static <T extends Activity> T startSignedIn(String phone) {
        Store.User user = get().store().userByPhone(phone);
        get().store().issueToken(user);
        Context app = RuntimeEnvironment.getApplication();
        UserSession session = UserSession.Companion.getInstance();
        session.setUserId(app, user.userId);
        session.setUId(app, String.valueOf(user.id));
        session.setToken(app, user.token);
        session.setEncrypt(app, user.encrypt != 0);
        session.setPath(app, user.path);
        return startApp();
    }

    /** Opens the screen the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail("no screen was started by " + from);
        try {
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        if (!view.performClick()) fail("nothing answers a click on " + view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TestBackend() {
    }
}
