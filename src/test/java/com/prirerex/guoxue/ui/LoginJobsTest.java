/*
 * Drives sign-up, login, password reset, swipe-back, forced sign-out and double-back-to-exit
 * through real screens under Robolectric, with TestBackend answering the app's requests. Each test
 * starts from a fresh app or a signed-in main screen, types and clicks by view id, then follows
 * the intent a screen started to reach the next activity. Asynchronous work is waited on with
 * TestBackend.await polling a condition, and idling the main looper runs posted UI work. Checks
 * read toasts, started intents, finishing state and the stored session.
 */
package com.prirerex.guoxue.ui;

import static com.prirerex.guoxue.TestBackend.click;
import static com.prirerex.guoxue.TestBackend.follow;
import static com.prirerex.guoxue.TestBackend.startApp;
import static com.prirerex.guoxue.TestBackend.startSignedIn;
import static com.prirerex.guoxue.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirerex.guoxue.R;
import com.prirerex.guoxue.TestBackend;
import com.prirerex.guoxue.ui.activity.MainActivity;
import com.prirerex.guoxue.ui.activity.WebViewActivity;
import com.prirerex.guoxue.ui.activity.login.LoginActivity;
import com.prirerex.guoxue.ui.activity.login.RegisterActivity;
import com.prirerex.guoxue.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Opens the app's first screen, taps register and returns the activity that tap started.
     */
    private static Activity registerScreen() {
        Activity index = startApp();
        click(index, R.id.register);
        return follow(index);
    }

    /**
     * Types all four form fields in order; the register and reset-password screens share these
     * ids, so both use it.
     */
    private static void fill(Activity screen, String phone, String code, String pw, String again) {
        type(screen, R.id.phone, phone);
        type(screen, R.id.code, code);
        type(screen, R.id.pw, pw);
        type(screen, R.id.pw_again, again);
    }

    private static void requestCode(Activity screen, String phone) {
        type(screen, R.id.phone, phone);
        click(screen, R.id.get_code);
        // The wait ends only once the backend has recorded a code for this phone and the get-code
        // button is disabled, so a caller can read the code with lastCode right after.
        TestBackend.await(() -> TestBackend.get().lastCode(phone) != null
                && !((TextView) screen.findViewById(R.id.get_code)).isEnabled());
    }

    private static String loginAnswer(Activity login, String phone, String pw) {
        // Clearing toasts first keeps an earlier toast from ending the wait at once.
        ShadowToast.reset();
        type(login, R.id.phone, phone);
        type(login, R.id.pw, pw);
        click(login, R.id.login);
        TestBackend.await(() -> ShadowToast.getLatestToast() != null || shadowOf(login).peekNextStartedActivity() != null);
        // Null means no toast came and another screen was started, which is how a successful login
        // is told apart from a refusal.
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() {
        Activity register = registerScreen();
        assertEquals(RegisterActivity.class, register.getClass());
        requestCode(register, "13955550001");
        // While the countdown runs, the button's label ends with the seconds suffix, showing the
        // code request was accepted.
        assertTrue(((TextView) register.findViewById(R.id.get_code)).getText().toString().endsWith("s后获取"));
        // The form is filled with the code the backend actually issued for this phone.
        fill(register, "13955550001", TestBackend.get().lastCode("13955550001"), "abc123", "abc123");
        click(register, R.id.btn);
        TestBackend.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        Activity login = follow(register);
        assertEquals(LoginActivity.class, login.getClass());
        // A null answer means the login went through without a toast.
        assertNull(loginAnswer(login, "13955550001", "abc123"));
        assertEquals(MainActivity.class, follow(login).getClass());
    }

    @Test
    public void registerRefusesABadPhoneDifferentOrWeakPasswordsAndAWrongCode() {
        Activity register = registerScreen();
        type(register, R.id.phone, "12345");
        click(register, R.id.get_code);
        // A five-digit number is refused on the screen; the toast is read without waiting, so no
        // request was needed.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        requestCode(register, "13955550002");
        // The code need not be right yet: the mismatch and weak-password toasts below are also
        // read without waiting, so these checks run on the screen before any request.
        fill(register, "13955550002", "000000", "abc123", "abc124");
        click(register, R.id.btn);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        fill(register, "13955550002", "000000", "abcdef", "abcdef");
        click(register, R.id.btn);
        assertEquals("请输入字母+数字组合的密码(6-20位)", ShadowToast.getTextOfLatestToast());
        // Picks a code that surely differs from the issued one: 111111 when the real code is
        // 000000, otherwise 000000.
        String wrong = TestBackend.get().lastCode("13955550002").equals("000000") ? "111111" : "000000";
        // Reset so the wait below ends on the server's answer, not on the weak-password toast
        // still showing.
        ShadowToast.reset();
        fill(register, "13955550002", wrong, "abc123", "abc123");
        click(register, R.id.btn);
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code must start no next screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void theUserAgreementOpensInTheWebView() {
        Activity register = registerScreen();
        click(register, R.id.agreement);
        Intent page = shadowOf(register).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("title"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Activity index = startApp();
        click(index, R.id.login);
        Activity login = follow(index);
        assertEquals("密码错误", loginAnswer(login, "13800000003", "abc999"));
        // The refusal leaves the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void resetAForgottenPasswordThenOnlyTheNewOneLogsIn() {
        Activity index = startApp();
        click(index, R.id.login);
        Activity login = follow(index);
        click(login, R.id.retrieve_password);
        Activity retrieve = follow(login);
        requestCode(retrieve, "13800000003");
        fill(retrieve, "13800000003", TestBackend.get().lastCode("13800000003"), "new123", "new123");
        click(retrieve, R.id.btn);
        TestBackend.await(() -> shadowOf(retrieve).peekNextStartedActivity() != null);
        Activity again = follow(retrieve);
        // After the reset, the login screen the reset led to refuses the old password and accepts
        // only the new one.
        assertEquals("密码错误", loginAnswer(again, "13800000003", "abc123"));
        assertNull(loginAnswer(again, "13800000003", "new123"));
    }

    @Test
    public void aSwipeFromTheLeftEdgeLeavesTheScreen() {
        Activity register = registerScreen();
        View root = register.getWindow().getDecorView();
        // The press lands at x = 2 on the left edge, moves along y = 300 in ten 40-pixel steps up
        // to x = 400 (times t+40 to t+400) and lifts at t+500, all through the decor view as real
        // touches would.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 300, 0));
        for (int x = 40; x <= 400; x += 40) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 400, 300, 0));
        // Idling runs any finish the gesture handling posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(register.isFinishing());
    }

    @Test
    public void signedInElsewhereShowsADialogThenClearsTheSession() {
        MainActivity main = startSignedIn("13800000002");
        // Waits until the IM client has a current user id, so the status change below arrives
        // after sign-in completed.
        TestBackend.await(() -> RongIMClient.getInstance().getCurrentUserId() != null);
        RongIMClient.getInstance().setConnectionStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        // Idling lets the posted status handling show its dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's confirm button is found by its text.
        findText(dialog.getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSignedOut(main);
    }

    @Test
    public void anInvalidTokenClearsTheSession() {
        MainActivity main = startSignedIn("13800000002");
        // Unlike the kicked-offline test, this does not wait for a user id first.
        RongIMClient.getInstance().setConnectionStatus(ConnectionStatus.TOKEN_INCORRECT);
        shadowOf(Looper.getMainLooper()).idle();
        assertSignedOut(main);
    }

    /**
     * A signed-out state means the session's user id and token read back as empty, the main screen
     * is finishing, and the login screen is the next started activity.
     */
    private static void assertSignedOut(Activity main) {
        assertEquals("", UserSession.Companion.getInstance().getUserId(RuntimeEnvironment.getApplication()));
        assertEquals("", UserSession.Companion.getInstance().getToken(RuntimeEnvironment.getApplication()));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; contentEquals
     * compares against the CharSequence directly. Returns null when nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainActivity main = startSignedIn("13800000001");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the toast and leaves the screen open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press, sent straight after with no clock advance, finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
