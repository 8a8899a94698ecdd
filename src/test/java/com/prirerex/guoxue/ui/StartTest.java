package com.prirerex.guoxue.ui;

import static com.prirerex.guoxue.TestBackend.click;
import static com.prirerex.guoxue.TestBackend.follow;
import static com.prirerex.guoxue.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.prirerex.guoxue.R;
import com.prirerex.guoxue.TestBackend;
import com.prirerex.guoxue.ui.activity.MainActivity;
import com.prirerex.guoxue.ui.activity.SplashActivity;
import com.prirerex.guoxue.ui.activity.login.LoginIndexActivity;
import com.prirerex.guoxue.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Activity afterSplash() {
        TestBackend.get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return follow(splash);
    }

    @Test
    public void withNoSessionTheSplashLeadsToTheLogInChoiceAndLogInOpensTheFourTabs() {
        Activity index = afterSplash();
        assertEquals(LoginIndexActivity.class, index.getClass());
        click(index, R.id.login);
        Activity login = follow(index);
        type(login, R.id.phone, "13800000001");
        type(login, R.id.pw, "abc123");
        click(login, R.id.login);
        TestBackend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(login.isFinishing() && index.isFinishing());
        MainActivity main = follow(login);
        assertEquals("100001", UserSession.Companion.getInstance().getUserId(main));

        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getChildCount());
        String[] tags = {"message", "friends", "business", "mine"};
        for (int i = tags.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (String tag : tags) {
                android.support.v4.app.Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
                assertEquals(tag, tag.equals(tags[i]), fragment != null && fragment.isVisible());
            }
        }
    }

    @Test
    public void withAStoredSessionTheSplashLeadsToTheMainScreen() {
        Activity app = Robolectric.setupActivity(Activity.class);
        UserSession.Companion.getInstance().setUserId(app, "100002");
        assertEquals(MainActivity.class, afterSplash().getClass());
    }
}
