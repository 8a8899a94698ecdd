/*
 * Drives the registration and login presenters against the in-process backend. It asks for a note
 * for a new phone and registers with the note id and the code the backend last issued. It then
 * logs in, and checks that a wrong password is refused with the backend's message.
 */
package com.prirerex.guoxue.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prirerex.guoxue.TestBackend;
import com.prirerex.guoxue.mvp.contract.UserAddContract;
import com.prirerex.guoxue.mvp.contract.UserLoginContract;
import com.prirerex.guoxue.mvp.model.bean.UserLoginEntity;
import com.prirerex.guoxue.mvp.model.bean.UserNoteEntity;
import com.prirerex.guoxue.mvp.presenter.UserAddPresenter;
import com.prirerex.guoxue.mvp.presenter.UserLoginPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginOverTheWireTest {

    /**
     * One object serves as the view of both presenters, so the results of every step land on the
     * same fields.
     */
    static class View implements UserAddContract.View, UserLoginContract.View {
        UserNoteEntity note;
        String added;
        UserLoginEntity user;
        String error;

        @Override public void showUserAddInfo(String dataInfo) { added = dataInfo; }
        @Override public void showUserNoteInfo(UserNoteEntity dataInfo) { note = dataInfo; }
        @Override public void showUserLoginInfo(UserLoginEntity dataInfo) { user = dataInfo; }
        @Override public void showError(String msg, int errorCode) { error = msg; }
        @Override public void showLoading() { }
        @Override public void dismissLoading() { }
    }

    private static Map<String, Object> login(String phone, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", phone);
        map.put("password", password);
        return map;
    }

    @Test
    public void registerThenLogInAndAWrongPasswordIsRefused() {
        Backend backend = TestBackend.get();
        View view = new View();
        UserAddPresenter add = new UserAddPresenter();
        add.attachView(view);
        Map<String, Object> phone = new HashMap<>();
        phone.put("username", "13911112222");
        add.requestUserNoteInfo(phone);
        TestBackend.await(() -> view.note != null);

        Map<String, Object> register = login("13911112222", "abc123");
        // The registration carries the id from the note answer and the code the backend recorded
        // for this phone, read from the backend directly.
        register.put("insertGetId", view.note.getId());
        register.put("codes", backend.lastCode("13911112222"));
        add.requestUserAddInfo(register);
        TestBackend.await(() -> view.added != null);
        // Checked once the add answer has arrived, so an error reported during registration shows
        // up here.
        assertNull(view.error);

        UserLoginPresenter loginPresenter = new UserLoginPresenter();
        loginPresenter.attachView(view);
        loginPresenter.requestUserLoginInfo(login("13911112222", "abc123"));
        TestBackend.await(() -> view.user != null);
        assertEquals("13911112222", view.user.getPhone());
        // The token's part before the first dot equals the user id; split takes a regex, hence the
        // escaped dot.
        assertEquals(view.user.getUserId(), view.user.getToken().split("\\.")[0]);

        loginPresenter.requestUserLoginInfo(login("13911112222", "wrong99"));
        // Waits on error rather than user, because user still holds the previous successful login.
        TestBackend.await(() -> view.error != null);
        assertEquals("密码错误", view.error);
    }
}
