/*
 * Checks where the app's start leads: with no session to the log-in choice, with a stored user id
 * to the main screen, and after logging in as a seed user to the main screen, whose tabs are then
 * clicked one by one. After each click, only the matching tab's fragment may be visible.
 */
package com.prirerex.guoxue.ui;

import static com.prirerex.guoxue.TestBackend.click;
import static com.prirerex.guoxue.TestBackend.follow;
import static com.prirerex.guoxue.TestBackend.startApp;
import static com.prirerex.guoxue.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.prirerex.guoxue.R;
import com.prirerex.guoxue.TestBackend;
import com.prirerex.guoxue.ui.activity.MainActivity;
import com.prirerex.guoxue.ui.activity.login.LoginIndexActivity;
import com.prirerex.guoxue.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withNoSessionTheSplashLeadsToTheLogInChoice() {
        assertEquals(LoginIndexActivity.class, startApp().getClass());
    }

    @Test
    public void loggingInOpensTheMainScreenWhoseFourTabsEachShowTheirFragment() {
        Activity index = startApp();
        click(index, R.id.login);
        Activity login = follow(index);
        type(login, R.id.phone, "13800000001");
        type(login, R.id.pw, "abc123");
        click(login, R.id.login);
        // Logging in answers asynchronously, so the wait ends when login has started its next
        // screen, by which point both log-in screens have finished.
        TestBackend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(login.isFinishing() && index.isFinishing());
        MainActivity main = follow(login);

        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        // Tags in tab order, so a tab's index is its position in this array.
        String[] tags = {"message", "friends", "business", "mine"};
        assertEquals(tags.length, tabs.getChildCount());
        // Walks the tabs from last to first. After each click and idle, exactly the clicked tab's
        // fragment must be visible and the others absent or hidden; the tag serves as the failure
        // message.
        for (int i = tags.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (String tag : tags) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
                assertEquals(tag, tag.equals(tags[i]), fragment != null && fragment.isVisible());
            }
        }
    }

    @Test
    public void withAStoredSessionTheSplashLeadsToTheMainScreen() {
        // Storing a user id before start is enough for the splash to skip log-in.
        UserSession.Companion.getInstance().setUserId(RuntimeEnvironment.getApplication(), "100002");
        assertEquals(MainActivity.class, startApp().getClass());
    }
}
