package com.prirerex.guoxue;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import com.prirerex.guoxue.ui.activity.SplashActivity;
import com.prirerex.guoxue.utils.UserSession;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;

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

    /** A JPEG photo of that size in the app's cache folder. */
    public static File photo(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Runs the crop screen (uCrop) the given one started: once its image is loaded, taps 裁剪 and hands its result back.
     * Tests that crop run with native graphics: the legacy ones empty a Matrix set to itself, which throws uCrop's crop off.
     */
    public static void crop(Activity from) {
        UCropActivity cropper = follow(from);
        Menu menu = ((Toolbar) cropper.findViewById(com.yalantis.ucrop.R.id.toolbar)).getMenu();
        await(() -> menu.findItem(com.yalantis.ucrop.R.id.menu_crop).isVisible());
        menu.performIdentifierAction(com.yalantis.ucrop.R.id.menu_crop, 0);
        await(cropper::isFinishing);
        shadowOf(from).receiveResult(cropper.getIntent(), shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user refuses the permissions the screen asked for (the first request of its RxPermissions). */
    public static void deny(Activity screen) {
        FragmentManager fragments = ((FragmentActivity) screen).getSupportFragmentManager();
        await(() -> fragments.findFragmentByTag("RxPermissions") != null);
        fragments.findFragmentByTag("RxPermissions")
                .onRequestPermissionsResult(1, new String[0], new int[] {PackageManager.PERMISSION_DENIED});
        idle();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        if (!view.performClick()) fail("nothing answers a click on " + view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item view of the list's row at that position, scrolled to. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Taps the view showing exactly {@code label} under {@code root}; false when none shows it. */
    public static boolean tapText(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            root.performClick();
            idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    /** Taps the view showing {@code text} inside {@code root} once it shows (lists laid out first). */
    public static void tap(View root, String text) {
        await(() -> withText(root, text) != null);
        withText(root, text).performClick();
        idle();
    }

    /** The view showing exactly {@code text} inside {@code root}, laid out on a 1080 px wide screen; or null. */
    public static View withText(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : views) if (((TextView) v).getText().toString().equals(text)) return v;
        return null;
    }

    private TestBackend() {
    }
}
