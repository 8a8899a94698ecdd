/*
 * Checks how the IM group providers behave for a signed-in user, against the in-process backend.
 * The test signs in through the login presenter, initialises IMManager, then calls the group info
 * and group members providers that it reads out of RongIM by reflection. It checks the answers,
 * the rows stored in the local database and the group nicknames the SDK ends up with. It also
 * checks that a refused group is answered with an empty list and does not stop a later request
 * from being answered.
 */
package com.prirerex.guoxue.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.prirerex.guoxue.TestBackend;
import com.prirerex.guoxue.im.db.DbManager;
import com.prirerex.guoxue.im.db.model.FriendShipInfo;
import com.prirerex.guoxue.im.model.GroupMember;
import com.prirerex.guoxue.im.model.Resource;
import com.prirerex.guoxue.im.model.Status;
import com.prirerex.guoxue.im.task.FriendTask;
import com.prirerex.guoxue.mvp.contract.UserLoginContract;
import com.prirerex.guoxue.mvp.model.bean.UserLoginEntity;
import com.prirerex.guoxue.mvp.presenter.UserLoginPresenter;
import com.prirerex.guoxue.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    /**
     * Records the presenter's result or error so the test can wait on either.
     */
    static class LoginView implements UserLoginContract.View {
        UserLoginEntity user;
        String error;

        @Override public void showUserLoginInfo(UserLoginEntity dataInfo) { user = dataInfo; }
        @Override public void showError(String msg, int errorCode) { error = msg; }
        @Override public void showLoading() { }
        @Override public void dismissLoading() { }
    }

    /** Logs in over the wire as seed user 100001 (张三) and keeps the session as LoginActivity does. */
    private static void signIn(Context context) {
        LoginView view = new LoginView();
        UserLoginPresenter presenter = new UserLoginPresenter();
        presenter.attachView(view);
        Map<String, Object> map = new HashMap<>();
        map.put("username", "13800000001");
        map.put("password", "abc123");
        presenter.requestUserLoginInfo(map);
        // Waiting on either field means a failed login ends the wait and fails on the assertion
        // below instead of timing out.
        TestBackend.await(() -> view.user != null || view.error != null);
        assertNull(view.error);
        UserSession session = UserSession.Companion.getInstance();
        session.setUId(context, String.valueOf(view.user.getId()));
        session.setUserId(context, view.user.getUserId());
        session.setToken(context, view.user.getToken());
    }

    /** The group members provider IMInfoProvider registered with the SDK, as the SDK holds it. */
    private static RongIM.IGroupMembersProvider registeredGroupMembersProvider() throws Exception {
        // groupMembersProvider is read from the RongIM instance, while groupInfoProvider below is
        // read as a static field, hence the null receiver.
        Field field = RongIM.class.getDeclaredField("groupMembersProvider");
        field.setAccessible(true);
        return (RongIM.IGroupMembersProvider) field.get(RongIM.getInstance());
    }

    /** The group info provider IMInfoProvider registered with the SDK. */
    private static RongIM.GroupInfoProvider registeredGroupInfoProvider() throws Exception {
        Field field = RongIM.class.getDeclaredField("groupInfoProvider");
        field.setAccessible(true);
        return (RongIM.GroupInfoProvider) field.get(null);
    }

    private static List<String> describe(List<UserInfo> members) {
        List<String> out = new ArrayList<>();
        for (UserInfo u : members) out.add(u.getUserId() + " " + u.getName());
        return out;
    }

    private static <T> T awaitValue(LiveData<T> live, java.util.function.Predicate<T> done) {
        // An observer makes the LiveData active so its work runs; values are then read back with
        // getValue, not through the observer.
        live.observeForever(value -> { });
        TestBackend.await(() -> live.getValue() != null && done.test(live.getValue()));
        return live.getValue();
    }

    @Test
    public void groupMembersAreStoredAndNamedAndAFailedFetchLetsTheNextRequestThrough() throws Exception {
        // Starting the backend first sets the base URL property before any request is made.
        TestBackend.get();
        Context context = RuntimeEnvironment.getApplication();
        signIn(context);
        // Initialised only after signing in, so it starts with the session stored above.
        IMManager.getInstance().init(context);

        // 李四 (100002) is 张三's friend under the alias 老李.
        Resource<FriendShipInfo> friend = awaitValue(new FriendTask(context).getFriendInfo("100002"),
                r -> r.status == Status.SUCCESS);
        // This alias is what the member list below is expected to show for 100002 in place of the
        // user's own name.
        assertEquals("老李", friend.data.getDisplayName());

        // The SDK asks for the info of 国学读书会 (200001), which starts a member fetch, and at once for its members.
        RongIM.IGroupMembersProvider provider = registeredGroupMembersProvider();
        List<List<UserInfo>> answers = new ArrayList<>();
        // Nothing is awaited between these two calls, so the members request arrives while the
        // fetch begun by the info request may still be running.
        registeredGroupInfoProvider().getGroupInfo("200001");
        provider.getGroupMembers("200001", answers::add);
        TestBackend.await(() -> !answers.isEmpty());
        // The answer lists members in id order, and 李四 appears under the friend alias rather than
        // under his own name.
        assertEquals(Arrays.asList("100001 张三", "100002 老李", "100003 王五"), describe(answers.get(0)));

        // The fetched members are in the db, with their users, and the SDK knows their names in the group.
        List<GroupMember> stored = awaitValue(
                DbManager.getInstance(context).getGroupMemberDao().getGroupMemberList("200001"), list -> true);
        assertEquals(3, stored.size());
        assertEquals("王五", stored.get(2).getName());
        // The portrait is the backend's base URL, as it was started, joined to the seed image
        // path.
        assertEquals(TestBackend.get().baseUrl() + "seed/static/index/image/header.png", stored.get(2).getPortraitUri());
        assertEquals("老李", stored.get(1).getAlias());
        assertEquals("老李", RongIM.getInstance().getGroupUserInfo("200001", "100002").getNickname());
        assertEquals("王五", RongIM.getInstance().getGroupUserInfo("200001", "100003").getNickname());

        // A group the backend refuses: the fetch fails and the SDK is answered with no members; a
        // later request is answered too.
        List<List<UserInfo>> refused = new ArrayList<>();
        provider.getGroupMembers("209999", refused::add);
        TestBackend.await(() -> !refused.isEmpty());
        // A refused group is answered with an empty list rather than left unanswered.
        assertTrue(refused.get(0).isEmpty());
        List<List<UserInfo>> again = new ArrayList<>();
        provider.getGroupMembers("200001", again::add);
        TestBackend.await(() -> !again.isEmpty());
        // The later request for 200001 must give the same members as the first one, so the failed
        // fetch left nothing blocking it.
        assertEquals(describe(answers.get(0)), describe(again.get(0)));
    }
}
