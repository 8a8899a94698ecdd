/*
 * Drives the app's screens end to end under Robolectric against the in-process backend and the
 * RongIM client. Messages are injected with receiveMessage, and screens are started and followed
 * through their intents. Results are checked on screen, in the client's stored conversations and
 * in the backend's Store. Each test creates its own users and groups through helpers that lock the
 * Store and pick unused phone numbers. The driving helpers wrap the waits this needs: polling the
 * main looper until a condition holds, letting it go quiet, or advancing its clock frame by frame
 * so lists get laid out.
 */
package com.prirerex.guoxue.ui;

import static com.prirerex.guoxue.TestBackend.await;
import static com.prirerex.guoxue.TestBackend.click;
import static com.prirerex.guoxue.TestBackend.crop;
import static com.prirerex.guoxue.TestBackend.deny;
import static com.prirerex.guoxue.TestBackend.follow;
import static com.prirerex.guoxue.TestBackend.photo;
import static com.prirerex.guoxue.TestBackend.startSignedIn;
import static com.prirerex.guoxue.TestBackend.text;
import static com.prirerex.guoxue.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirerex.guoxue.R;
import com.prirerex.guoxue.TestBackend;
import com.prirerex.guoxue.mvp.model.bean.FriendSearchEntity;
import com.prirerex.guoxue.ui.activity.MainActivity;
import com.prirerex.guoxue.ui.activity.chat.ChatSettingActivity;
import com.prirerex.guoxue.ui.activity.chat.ConversationActivity;
import com.prirerex.guoxue.ui.activity.chat.GroupSettingActivity;
import com.prirerex.guoxue.ui.activity.friends.FriendsApplyActivity;
import com.prirerex.guoxue.ui.activity.mine.setting.ChatPWActivity;
import com.prirerex.guoxue.ui.dialog.PayWithPWDialog;
import com.prirerex.guoxue.utils.UserSession;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Store;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;

/** The Messages tab, conversations, chat and group settings, chat passwords, chat search, pushes. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * One client shared by every test; signIn waits until it reports the user the app was last
     * started as.
     */
    private static final RongIMClient IM = RongIMClient.getInstance();
    /**
     * Counter behind the generated phone numbers; it is static, so numbers keep rising across the
     * tests of one run.
     */
    private static int phones;

    @Test
    public void theMessagesTabListsConversationsNamedByTheProvidersWithTheUnreadCountOnItsTab() {
        Store.User me = user("赵一"), friend = user("钱二");
        friends(me, friend);
        Store.Group group = group("读经班", me, friend);
        MainActivity main = signIn(me);
        // a main screen turned (destroyed and made anew): its old self hears no more counts
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity old = turned.get();
        turned.recreate();
        // Messages are injected only once the client is connected as this user.
        await(() -> me.userId.equals(IM.getCurrentUserId()));
        IM.receiveMessage(ConversationType.PRIVATE, friend.userId, friend.userId, TextMessage.obtain("你好"));
        IM.receiveMessage(ConversationType.GROUP, group.groupId, friend.userId, TextMessage.obtain("大家好"));
        IM.receiveMessage(ConversationType.SYSTEM, friend.userId, friend.userId, request(friend));
        // Two system messages, one from the friend's own id and one from 1111111, are expected to
        // merge into a single 系统消息 row with 2 unread.
        IM.receiveMessage(ConversationType.SYSTEM, "1111111", friend.userId, request(friend));

        List<String> expected = Arrays.asList("系统消息 2", "读经班 1", "钱二 1");
        await(() -> rows(main).equals(expected));
        assertEquals(View.VISIBLE, badge(main).getVisibility());
        // 4 is the sum of the unread counts across the three rows, 2 + 1 + 1.
        assertEquals("4", badge(main).getText().toString());
        assertEquals("4", badge(turned.get()).getText().toString());
        // The new messages must not have made the destroyed instance's badge visible.
        assertNotEquals(View.VISIBLE, badge(old).getVisibility());
        // The portraits the SDK reports must equal the ones stored for the user and the group in
        // the backend's Store.
        assertEquals(friend.portrait, RongIM.getInstance().getUserInfo(friend.userId).getPortraitUri().toString());
        assertEquals(group.portraitUri, RongIM.getInstance().getGroupInfo(group.groupId).getPortraitUri().toString());
    }

    @Test
    public void aLockedConversationOpensOnlyAfterTheRightChatPassword() {
        Store.User me = user("孙一"), friend = user("李二");
        friends(me, friend);
        MainActivity main = signIn(me);
        IM.receiveMessage(ConversationType.PRIVATE, friend.userId, friend.userId, TextMessage.obtain("在吗"));
        clickRow(main, "李二");
        // Without a chat password, tapping the row opens the chat directly.
        assertEquals("李二", title(open(main)));

        // The Store is locked here too, as the data helpers lock it while changing it.
        synchronized (TestBackend.get().store()) {
            me.encrypt_pass = "4321";
            // The password is kept on the user, and safety 1 on the friendship marks this
            // conversation as locked.
            TestBackend.get().store().friendship(me, friend).safety = 1;
        }
        clickRow(main, "李二");
        enterChatPassword("0000");
        // settle lets any answer to the wrong code arrive before the test asserts that no screen
        // was started.
        settle();
        assertNull(shadowOf(main).peekNextStartedActivity());
        clickRow(main, "李二");
        enterChatPassword("4321");
        // The chat opens only after the right code, and its target arrives as the targetId query
        // parameter of the intent's data URI.
        assertEquals(friend.userId, open(main).getIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void aContactNotificationOpensTheChatWithTheAccepterOrElseTheRequestList() {
        Store.User me = user("周一"), friend = user("吴二");
        MainActivity main = signIn(me);
        // The AcceptResponse notice carries the accepter's nickname in its JSON extra, and tapping
        // it is expected to open a private chat titled with that nickname.
        ContactNotificationMessage accepted = ContactNotificationMessage.obtain("AcceptResponse", friend.userId, "已同意");
        accepted.setExtra("{\"sourceUserNickname\":\"吴二\"}");
        IM.receiveMessage(ConversationType.SYSTEM, "1111111", friend.userId, accepted);
        clickRow(main, "系统消息");
        ConversationActivity chat = open(main);
        assertEquals("吴二", title(chat));
        assertEquals("/conversation/private", chat.getIntent().getData().getPath());

        IM.receiveMessage(ConversationType.SYSTEM, "1111111", friend.userId, request(friend));
        clickRow(main, "系统消息");
        // A Request notice opens the friend request list instead.
        assertEquals(FriendsApplyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a system notice in text opens as the system conversation it is (not as a private chat)
        IM.receiveMessage(ConversationType.SYSTEM, "1111111", "1111111", TextMessage.obtain("系统维护通知"));
        clickRow(main, "系统消息");
        // This start is awaited rather than read at once.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("/conversation/system", shadowOf(main).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void aTextTypedAndSentInAChatIsKeptAndShownThereAndInTheListAndReachesTheFriendUnread() {
        Store.User me = user("郑一"), friend = user("王二");
        friends(me, friend);
        MainActivity main = signIn(me);
        IM.receiveMessage(ConversationType.PRIVATE, friend.userId, friend.userId, TextMessage.obtain("你好"));
        clickRow(main, "王二");
        ConversationActivity chat = open(main);
        // The input box and the send button belong to the IM kit's conversation fragment, so they
        // are found by type and by visible label.
        View kit = chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        find(kit, EditText.class).setText("明天读论语");
        clickText(kit, "发送");

        List<Message> kept = IM.getMessages(ConversationType.PRIVATE, friend.userId);
        // The sent text is the last message the client stores for this conversation.
        assertEquals("明天读论语", ((TextMessage) kept.get(kept.size() - 1).getContent()).getContent());
        ListView shown = find(kit, ListView.class);
        // The chat list's last adapter item is expected to read as sender name and text; it is
        // awaited because the display lags the send.
        await(() -> "郑一: 明天读论语".equals(shown.getAdapter().getItem(shown.getAdapter().getCount() - 1)));
        // Row 0 of the Messages list must carry the sent text as its latest message.
        UIConversation row = (UIConversation) messageList(main).getAdapter().getItem(0);
        assertEquals("明天读论语", ((TextMessage) row.getMessageContent()).getContent());

        // Starting the app as the friend in the same process shows that the message reached him as
        // one unread.
        MainActivity his = signIn(friend);
        await(() -> rows(his).equals(Arrays.asList("郑一 1")));
        UIConversation received = (UIConversation) messageList(his).getAdapter().getItem(0);
        assertEquals("明天读论语", ((TextMessage) received.getMessageContent()).getContent());
    }

    @Test
    public void privateChatSettingsOpenTheProfileAndSetMutePinChatPasswordAndClearTheHistory() {
        Store.User me = user("冯一"), friend = user("陈二");
        friends(me, friend);
        MainActivity main = signIn(me);
        IM.receiveMessage(ConversationType.PRIVATE, friend.userId, friend.userId, TextMessage.obtain("你好"));
        clickRow(main, "陈二");
        ConversationActivity chat = open(main);
        // Tapping right on the chat screen opens its settings, which are followed as the next
        // started screen.
        click(chat, R.id.right);
        ChatSettingActivity settings = follow(chat);
        // Lets the settings screen's requests finish before its rows are tapped.
        settle();
        click(settings, R.id.user_info);
        Activity profile = follow(settings);
        await(() -> "陈二".equals(((TextView) profile.findViewById(R.id.nick_name)).getText().toString()));
        click(profile, R.id.right);
        Activity data = follow(profile);
        click(data, R.id.complain_lay);
        AppCompatActivity complain = follow(data);
        click(complain, R.id.choose_img);
        // Picking an image first asks for permissions, which Robolectric records as a started
        // permission-request intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(complain).getNextStartedActivity().getAction());
        // the user refuses the storage and camera permissions: no picker opens
        deny(complain);
        // After the refusal no picker intent follows.
        assertNull(shadowOf(complain).getNextStartedActivity());

        Conversation conversation = IM.findConversation(ConversationType.PRIVATE, friend.userId);
        // Each pass taps both rows once. The first pass turns pin and do-not-disturb on, the
        // second turns them off, and each pass waits until the conversation shows both states.
        for (boolean on : new boolean[]{true, false}) {
            click(settings, R.id.msg_disturb);
            click(settings, R.id.msg_top);
            await(() -> conversation.isTop() == on && (conversation.getNotificationStatus()
                    == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) == on);
            // A quiet period so the next taps do not overlap answers still in flight.
            settle();
        }

        click(settings, R.id.chat_pw);
        ChatPWActivity password = follow(settings);
        type(password, R.id.new_pw, "2580");
        type(password, R.id.new_pw_again, "2580");
        click(password, R.id.save_to_use);
        // Saving a new password closes the screen.
        await(password::isFinishing);
        Store.Friend friendship = TestBackend.get().store().friendship(me, friend);
        // With a password set, each later tap toggles the friendship's safety flag in the Store,
        // first to 1 and then back to 0.
        click(settings, R.id.chat_pw);
        await(() -> friendship.safety == 1);
        settle();
        click(settings, R.id.chat_pw);
        await(() -> friendship.safety == 0);

        click(settings, R.id.chat_clear_lay);
        // The confirmation dialog's 清空 button must clear this conversation's stored messages.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清空");
        assertTrue(IM.getMessages(ConversationType.PRIVATE, friend.userId).isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMemberSeesTheGroupRenamesItListsItsMembersChangesItsAvatarLocksItAndLeaves() throws Exception {
        Store.User owner = user("褚一"), me = user("卫二");
        // Set before the app starts, so the member already has a chat password when the lock is
        // tapped at the end.
        me.encrypt_pass = "1357";
        me.encrypt = 1;
        Store.Group group = group("诗词社", owner, me);
        GroupSettingActivity settings = groupSettings(me, group);
        await(() -> "诗词社".equals(text(settings, R.id.group_name)));
        assertEquals(group.groupId, text(settings, R.id.group_id));
        // The count in the label comes from the group's two members.
        assertEquals("全部群成员(2)", text(settings, R.id.group_member));

        click(settings, R.id.update_group_name);
        Activity rename = follow(settings);
        type(rename, R.id.nick, "唐诗社");
        click(rename, R.id.confirm);
        await(rename::isFinishing);
        // The rename is checked directly on the Store's group object.
        assertEquals("唐诗社", group.groupName);
        click(settings, R.id.group_member_lay);
        RecyclerView members = follow(settings).findViewById(R.id.recycler);
        await(() -> members.getAdapter().getItemCount() == 2);

        click(settings, R.id.user_img_lay);
        // The first tap asks for permissions and is refused; the permission request is still the
        // next started intent.
        deny(settings);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(settings).getNextStartedActivity().getAction());
        Application app = RuntimeEnvironment.getApplication();
        // With the permissions granted, the second tap starts the picker. Its result is then
        // supplied with one photo's URI and path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(settings, R.id.user_img_lay);
        Intent pick = shadowOf(settings).getNextStartedActivity();
        // A 60 × 40 JPEG written to the cache folder is the picked photo.
        File photo = photo("photo.jpg", 60, 40);
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION, new ArrayList<>(Arrays.asList(Uri.fromFile(photo))))
                .putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(photo.getPath()))));
        // The image goes through the crop screen. The upload counts as done once the Store holds a
        // file under the group's portrait URI.
        crop(settings);
        await(() -> TestBackend.get().store().files.containsKey(group.portraitUri));

        click(settings, R.id.chat_pw);
        // Locking adds this member's id to the group's lockedBy list.
        await(() -> group.lockedBy.contains(me.userId));
        settle();
        click(settings, R.id.exit_group);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(settings::isFinishing);
        // Leaving as a non-owner removes only this member, and the owner stays.
        assertEquals(Arrays.asList(owner.userId), group.members);
    }

    @Test
    public void theOwnerAddsFriendsNotYetInTheGroupRemovesAMemberAndDismissesTheGroup() {
        Store.User me = user("蒋一"), friend = user("沈二"), member = user("韩三");
        friends(me, friend);
        friends(me, member);
        // Only me and member start in the group; friend is a friend who is not yet in it.
        Store.Group group = group("书法社", me, member);
        GroupSettingActivity settings = groupSettings(me, group);
        RecyclerView grid = settings.findViewById(R.id.recycler);
        // With two members the grid shows four cells: the third cell opens the add screen and the
        // fourth opens the remove screen.
        await(() -> grid.getAdapter().getItemCount() == 4);

        row(grid, 2).findViewById(R.id.user_img).performClick();
        Activity add = follow(settings);
        RecyclerView friends = add.findViewById(R.id.recycler);
        // The add screen lists two rows and both are checked. Only friend, who was outside the
        // group, is appended after the existing members.
        await(() -> friends.getAdapter().getItemCount() == 2);
        row(friends, 0).findViewById(R.id.check).performClick();
        row(friends, 1).findViewById(R.id.check).performClick();
        click(add, R.id.right);
        await(add::isFinishing);
        assertEquals(Arrays.asList(me.userId, member.userId, friend.userId), group.members);

        row(grid, 3).findViewById(R.id.user_img).performClick();
        Activity kick = follow(settings);
        RecyclerView members = kick.findViewById(R.id.recycler);
        // The remove screen lists two rows; checking the first removes member and leaves me and
        // friend.
        await(() -> members.getAdapter().getItemCount() == 2);
        row(members, 0).findViewById(R.id.check).performClick();
        click(kick, R.id.right);
        await(kick::isFinishing);
        assertEquals(Arrays.asList(me.userId, friend.userId), group.members);

        click(settings, R.id.exit_group);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(settings::isFinishing);
        // The owner's exit deletes the group from the Store rather than only leaving it.
        assertNull(TestBackend.get().store().groupById(group.groupId));
    }

    @Test
    public void theChatPasswordIsSetFromSettingsAndChangedOnlyWithTheOldOne() {
        Store.User me = user("杨一");
        MainActivity main = signIn(me);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        // The fourth tab is opened and its screen idled before sys_setting is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.sys_setting);
        Activity setting = follow(main);
        click(setting, R.id.change_pw_lay);
        Activity tab = follow(setting);
        click(tab, R.id.chat_pw_lay);
        Activity password = follow(tab);
        // With no password yet the screen is titled 设置聊天密码, and only the two new-password fields
        // are filled.
        assertEquals("设置聊天密码", title(password));
        type(password, R.id.new_pw, "1234");
        type(password, R.id.new_pw_again, "1234");
        click(password, R.id.save_to_use);
        await(password::isFinishing);
        // Saving sets encrypt and the password on the Store's user, and the encrypt flag in the
        // session.
        assertEquals(1, me.encrypt);
        assertEquals("1234", me.encrypt_pass);
        assertTrue(UserSession.Companion.getInstance().getEncrypt(main));

        click(tab, R.id.chat_pw_lay);
        Activity change = follow(tab);
        // Once a password exists, the same row opens the change screen instead.
        assertEquals("修改聊天密码", title(change));
        type(change, R.id.old_pw, "9999");
        type(change, R.id.new_pw, "5678");
        type(change, R.id.new_pw_again, "5678");
        click(change, R.id.save_to_use);
        // A wrong old password is refused with a toast, and the screen stays open.
        await(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.old_pw, "1234");
        // Only the old field is retyped; the new fields still hold 5678.
        click(change, R.id.save_to_use);
        await(change::isFinishing);
        assertEquals("5678", me.encrypt_pass);
    }

    @Test
    public void chatHistoryIsSearchedAndTheConversationFoundOpens() {
        Store.User me = user("朱一"), friend = user("秦二"), other = user("许三");
        friends(me, friend);
        Store.Group group = group("茶话会", me, friend);
        MainActivity main = signIn(me);
        IM.receiveMessage(ConversationType.PRIVATE, friend.userId, friend.userId, TextMessage.obtain("一起读论语"));
        IM.receiveMessage(ConversationType.GROUP, group.groupId, friend.userId, TextMessage.obtain("论语第一章"));
        // This third message lacks 论语, so its conversation must not be found.
        IM.receiveMessage(ConversationType.PRIVATE, other.userId, other.userId, TextMessage.obtain("你好"));

        click(main, R.id.search_lay);
        Activity search = follow(main);
        type(search, R.id.search_title, "论语");
        ((EditText) search.findViewById(R.id.search_title)).onEditorAction(EditorInfo.IME_NULL);
        RecyclerView found = search.findViewById(R.id.recycler);
        // awaitShown advances the looper clock so the result list gets laid out; getChildCount
        // counts only rows that have been laid out.
        awaitShown(() -> found.getChildCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) names.add(((FriendSearchEntity.ListBean) itemOf(found, i)).getName());
        // Compared as sets, because the order of results is not checked.
        assertEquals(new HashSet<>(Arrays.asList("秦二", "茶话会")), new HashSet<>(names));

        // The group's row is found by its index among the collected names.
        row(found, names.indexOf("茶话会")).performClick();
        ConversationActivity chat = open(search);
        assertEquals("茶话会", title(chat));
        assertEquals(group.groupId, chat.getIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void aTappedPushOpensTheAppAndAFriendRequestPushOpensTheRequestListAboveIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Broadcasts the clicked-push action once for a friend's id and once for 1111111.
        for (String target : new String[]{"100002", "1111111"}) {
            app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED).putExtra("targetId", target));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the last started (the first one read back) is in front
        assertEquals(FriendsApplyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Each push started the main screen, and only the 1111111 push also started the request
        // list.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Three starts in all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- data: each test makes its own users and groups, so none depends on another's

    private static Store.User user(String name) {
        Store store = TestBackend.get().store();
        synchronized (store) {
            String phone;
            // Numbers are 1391000 plus a four-digit counter, so the 7th is 13910000007; numbers
            // already in the Store are skipped.
            do phone = String.format("1391000%04d", ++phones); while (store.userByPhone(phone) != null);
            // Every test user has the password abc123.
            Store.User u = store.addUser(phone, "abc123");
            u.name = name;
            return u;
        }
    }

    private static void friends(Store.User a, Store.User b) {
        Store store = TestBackend.get().store();
        synchronized (store) {
            // A friendship is stored one direction per row, so two rows are added.
            for (Store.User[] pair : new Store.User[][]{{a, b}, {b, a}}) {
                Store.Friend f = new Store.Friend();
                f.owner = pair[0].id;
                f.friend = pair[1].id;
                store.friends.add(f);
            }
        }
    }

    private static Store.Group group(String name, Store.User owner, Store.User... others) {
        Store store = TestBackend.get().store();
        synchronized (store) {
            Store.Group g = new Store.Group();
            // The id is 100 plus the number of groups already stored.
            g.id = store.groups.size() + 100;
            // The groupId is 3 followed by the owner's userId, so each test's fresh owner yields a
            // distinct group id.
            g.groupId = "3" + owner.userId;
            g.groupName = name;
            // The portrait URI sits under the backend's base URL; it is the key the avatar test
            // later looks up in the Store's files.
            g.portraitUri = TestBackend.get().baseUrl() + "seed/group/" + g.groupId + ".png";
            g.creatorId = owner.userId;
            g.members.add(owner.userId);
            for (Store.User u : others) g.members.add(u.userId);
            store.groups.add(g);
            return g;
        }
    }

    private static ContactNotificationMessage request(Store.User from) {
        return ContactNotificationMessage.obtain("Request", from.userId, "请求添加您为好友");
    }

    // ---- driving the screens

    /** Starts the app signed in as the user and waits until the IM stand-in is connected. */
    private static MainActivity signIn(Store.User user) {
        MainActivity main = startSignedIn(user.phone);
        // startSignedIn only starts the screens, so this waits until the client reports this user
        // as connected.
        await(() -> user.userId.equals(IM.getCurrentUserId()));
        return main;
    }

    /** Opens the group's conversation from the Messages list and its settings from there. */
    private static GroupSettingActivity groupSettings(Store.User me, Store.Group group) {
        MainActivity main = signIn(me);
        // A message from the creator makes the group appear in the Messages list, so its row can
        // be tapped.
        IM.receiveMessage(ConversationType.GROUP, group.groupId, group.creatorId, TextMessage.obtain("欢迎"));
        clickRow(main, group.groupName);
        ConversationActivity chat = open(main);
        click(chat, R.id.right);
        return follow(chat);
    }

    /** The screen last started, found as Android would (the IM kit opens conversations by a rong:// link). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // The intent is resolved through the package manager to find the activity class, which is
        // then built with that same intent.
        String name = from.getPackageManager().resolveActivity(next, 0).activityInfo.name;
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(name), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The unread badge on the Messages tab. */
    private static TextView badge(MainActivity main) {
        // The badge is the second child of the first tab.
        return (TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1);
    }

    private static ListView messageList(MainActivity main) {
        // The list inside the fragment tagged message.
        return find(main.getSupportFragmentManager().findFragmentByTag("message").getView(), ListView.class);
    }

    /** The Messages list as "title unread" rows. */
    private static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        ListView list = messageList(main);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            UIConversation c = (UIConversation) list.getAdapter().getItem(i);
            // The title and unread count joined by a space, for example 读经班 1.
            rows.add(c.getUIConversationTitle() + " " + c.getUnReadMessageCount());
        }
        return rows;
    }

    /** Taps the Messages list's row with that title, once the providers have named it. */
    private static void clickRow(MainActivity main, String title) {
        ListView list = messageList(main);
        // The array carries the found index out of the lambda. The search runs from the last row
        // up and is repeated until some title matches.
        int[] at = {-1};
        await(() -> {
            for (at[0] = list.getAdapter().getCount() - 1; at[0] >= 0; at[0]--) {
                // Matching the title plus a space keeps 李二 from matching a row titled 李二二.
                if (rows(main).get(at[0]).startsWith(title + " ")) return true;
            }
            return false;
        });
        list.performItemClick(null, at[0], 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the code into the chat password dialog that has just come up. */
    private static void enterChatPassword(String code) {
        // The dialog shown before is remembered, so an earlier password dialog is not taken for
        // the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() instanceof PayWithPWDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup phoneCode = ShadowDialog.getLatestDialog().findViewById(R.id.pc_1);
        // The code goes into the first EditText inside pc_1.
        find(phoneCode, EditText.class).setText(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper with its clock going as on a device (frames lay the screen out) until done. */
    private static void awaitShown(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each step moves the looper clock 16 ms, about one frame, so posted layout work runs.
            // It also sleeps 10 ms of real time so background answers can arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pause();
        }
    }

    /** Runs the main looper until nothing has come for a while (the backend's answers are in). */
    private static void settle() {
        long quiet = System.currentTimeMillis();
        // Ends after 500 ms of real time in which the looper was found idle at every check; any
        // pending work restarts the count.
        while (System.currentTimeMillis() - quiet < 500) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) quiet = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The list's row at that position, laid out. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Object itemOf(RecyclerView list, int position) {
        // Items are read from the BaseQuickAdapter rather than from the row views.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(position);
    }

    private static String title(Activity screen) {
        return ((QMUITopBar) screen.findViewById(R.id.base_topbar)).getTitle();
    }

    private static void clickText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, TextView.class, found);
        // Clicks the first TextView, in depth-first order, whose text equals the given text
        // exactly.
        for (View v : found) {
            if (text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + root);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        List<View> found = new ArrayList<>();
        collect(root, type, found);
        if (found.isEmpty()) throw new AssertionError("no " + type.getSimpleName() + " in " + root);
        // The first match in pre-order: the root itself, then its children depth-first.
        return type.cast(found.get(0));
    }

    private static void collect(View view, Class<? extends View> type, List<View> into) {
        // A matching ViewGroup is added, and its children are still searched.
        if (type.isInstance(view)) into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, into);
        }
    }
}
