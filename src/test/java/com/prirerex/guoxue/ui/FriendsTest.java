/*
 * Robolectric tests that drive the app's friends features end to end against an in-process backend
 * store. Each test seeds users, friendships, requests, places or groups directly into the shared
 * Store, signs in through the main screen, then clicks through real activities. Child screens such
 * as the QR scanner and image picker are built by hand and their results passed back to the screen
 * that asked for them. Outcomes are checked both in the UI and in the Store afterwards. The small
 * helpers wait on the main looper or await conditions, so clicks and reads happen only after
 * asynchronous work settles.
 */
package com.prirerex.guoxue.ui;

import static com.prirerex.guoxue.TestBackend.await;
import static com.prirerex.guoxue.TestBackend.click;
import static com.prirerex.guoxue.TestBackend.crop;
import static com.prirerex.guoxue.TestBackend.deny;
import static com.prirerex.guoxue.TestBackend.follow;
import static com.prirerex.guoxue.TestBackend.photo;
import static com.prirerex.guoxue.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.prirerex.guoxue.R;
import com.prirerex.guoxue.TestBackend;
import com.prirerex.guoxue.mvp.model.bean.FriendEntity;
import com.prirerex.guoxue.ui.activity.MainActivity;
import com.prirerex.guoxue.ui.activity.chat.ConversationActivity;
import com.prirerex.guoxue.ui.activity.friends.MyGroupActivity;
import com.prirerex.guoxue.ui.dialog.QRCodeDialog;
import com.prirerex.guoxue.ui.fragment.FriendsFragment;
import com.prirerex.guoxue.widget.SideBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Store;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Every helper and test reads this one shared Store, so state seeded here is what the
     * signed-in app later fetches.
     */
    private static Store store() {
        return TestBackend.get().store();
    }

    /** A new user of that name with new friends of those names. */
    private static Store.User user(String name, String... friends) {
        Store store = store();
        synchronized (store) {
            Store.User u = store.addUser("139" + String.format("%08d", store.users.size()), "abc123");
            u.name = name;
            for (String friend : friends) store.befriend(u, user(friend));
            return u;
        }
    }

    /**
     * Scans u's friendships and returns the first friend whose name matches, or null when none
     * does.
     */
    private static Store.User friendOf(Store.User u, String name) {
        for (Store.Friend f : store().friendsOf(u)) {
            if (name.equals(store().userById(f.friend).name)) return store().userById(f.friend);
        }
        return null;
    }

    private static boolean applied(Store.User from, Store.User to) {
        // Only applies with status 0 count, so a request already answered is not reported as
        // applied.
        for (Store.Apply a : store().applies) if (a.from == from.id && a.to == to.id && a.status == 0) return true;
        return false;
    }

    private static MainActivity signIn(Store.User u, String... permissions) {
        // Permissions must be granted before sign-in so the first screens see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        MainActivity main = TestBackend.startSignedIn(u.phone);
        // Sign-in is not finished until the chat client reports this user as current, so callers
        // can rely on an active session.
        await(() -> u.userId.equals(RongIMClient.getInstance().getCurrentUserId()));
        return main;
    }

    /** Shows the contacts tab afresh; its list once it shows {@code rows} friends. */
    private static ListView contacts(MainActivity main, int rows) {
        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        // Leaving the contacts tab and coming back makes it show anew, so data changed in the
        // Store since the last visit is fetched again.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.rv_contacts);
        // Header rows such as search or request entries are excluded, so rows counts friends only.
        await(() -> list.getCount() - list.getHeaderViewsCount() == rows);
        return list;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Starts after the header views, since only later positions hold friend beans.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            names.add(((FriendEntity.ListBean) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    /** Clicks a view of the contacts tab (the main screen has views of the same ids). */
    private static void clickInTab(MainActivity main, int id) {
        // Looking the id up inside the fragment tagged "friends" avoids hitting a same-id view
        // elsewhere on the main screen.
        main.getSupportFragmentManager().findFragmentByTag("friends").getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under {@code root} with that text, once there is one. */
    private static TextView text(View root, String text) {
        // A one-slot array lets the awaited lambda hand the match back out.
        TextView[] found = new TextView[1];
        await(() -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    private static TextView find(View v, String text) {
        // contentEquals also matches styled text, and isShown skips hidden or off-screen copies;
        // the search is depth-first and returns the first match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Clicks the clickable view holding that text (a button, or a list row by its text). */
    private static void clickText(View root, String text) {
        clickUp(text(root, text));
    }

    private static void clickUp(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** View {@code id} in the list row showing {@code text}. */
    private static View inRow(View root, String text, int id) {
        View row = text(root, text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return row.findViewById(id);
    }

    private static void clickInRow(View root, String text, int id) {
        inRow(root, text, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView with that text in the latest dialog, once there is one. */
    private static TextView inDialog(String text) {
        TextView[] found = new TextView[1];
        // Before any dialog exists the latest dialog is null, so that is checked before searching
        // its window.
        await(() -> ShadowDialog.getLatestDialog() != null
                && (found[0] = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The intent of the screen {@code from} started last, for a result. */
    private static Intent askedFor(Activity from) {
        // The same start is also queued as a plain start; taking it off first keeps it from being
        // returned later by lookups of started screens.
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    /** Hands the result of {@code child}, started by {@code from} with {@code asked}, back to it. */
    private static void handBack(Activity from, Intent asked, Activity child) {
        // Feeds the child's result code and data to the requesting screen's onActivityResult, then
        // lets the main looper run what that triggers.
        shadowOf(from).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scan screen {@code from} opened reads {@code u}'s QR code ({"uid","userId"}). */
    private static void scan(Activity from, Store.User u) {
        // The scanner is launched with the requesting intent plus a SCAN_RESULT extra carrying
        // JSON, e.g. id 7 and userId "u7" give {"uid":"7","userId":"u7"}.
        Intent asked = askedFor(from);
        Activity scanner = Robolectric.buildActivity(com.king.zxing.CaptureActivity.class, new Intent(asked)
                .putExtra("SCAN_RESULT", "{\"uid\":\"" + u.id + "\",\"userId\":\"" + u.userId + "\"}")).setup().get();
        // The scanner needs its "确定" button pressed before its result is set.
        clickText(root(scanner), "确定");
        handBack(from, asked, scanner);
    }

    /** In the picker {@code from} opened, the device's gallery holds {@code image}, and it is picked. */
    private static void pick(Activity from, File image) {
        Intent asked = askedFor(from);
        // The gallery holds just this one path, so it is item 0 of the picker's list.
        ArrayList<String> gallery = new ArrayList<>(List.of(image.getPath()));
        Activity picker = Robolectric.buildActivity(MatisseActivity.class,
                new Intent(asked).putStringArrayListExtra(MatisseActivity.EXTRA_PATHS, gallery)).setup().get();
        View choice = text(root(picker), image.getPath());
        ((ListView) choice.getParent()).performItemClick(choice, 0, 0);
        clickText(root(picker), "完成");
        handBack(from, asked, picker);
    }

    /**
     * Writes a fixed four-byte file under that name in the app cache directory, replacing any file
     * there; tests needing a real decodable picture use photo instead.
     */
    private static File image(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 3, 4});
        return f;
    }

    /**
     * Reads a private field declared on the object's own runtime class, not an inherited one; any
     * reflection failure becomes an unchecked exception that fails the test.
     */
    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The conversation screen the started ACTION_VIEW intent asks for. */
    private static Uri conversation(Activity from) {
        // Conversation screens are started asynchronously, so this waits for the start; its data
        // URI's path and targetId tell which chat was opened.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        return next[0].getData();
    }

    @Test
    public void contactsAreListedByPinyinWithASideIndexLeavingOutTheOwnUser() {
        // Six friends, so six rows; the own user "我" must not be one of them.
        Store.User me = user("我", "周", "李雷", "123", "阿强", "@pp", "孙悟空");
        ListView list = contacts(signIn(me), 6);
        List<String> names = names(list);
        // Names starting with Chinese characters come first in pinyin order a, l, s, z; "123" and
        // "@pp" only need to appear somewhere after them.
        assertEquals(List.of("阿强", "李雷", "孙悟空", "周"), names.subList(0, 4));
        assertTrue(names.containsAll(List.of("123", "@pp")) && !names.contains("我"));

        SideBar side = list.getRootView().findViewById(R.id.side_bar);
        // The bar is treated as 27 equal slots with A first; S is slot 18, so the touch lands at
        // 18.5/27 of the height, e.g. 370 px on a 540 px bar.
        float y = side.getHeight() * (('S' - 'A') + 0.5f) / 27;
        long now = SystemClock.uptimeMillis();
        side.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, side.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Touching S must scroll the list so the first visible row is the S friend.
        assertEquals("孙悟空", ((FriendEntity.ListBean) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());
    }

    @Test
    public void twoContactsUnderHashSortAsEqual() {
        // Both beans fall under "#", and the shared comparator must call them equal rather than
        // order them.
        FriendEntity.ListBean a = new FriendEntity.ListBean(), b = new FriendEntity.ListBean();
        a.setFirstLetter("#");
        b.setFirstLetter("#");
        assertEquals(0, FriendsFragment.Companion.getPinyinInstance().compare(a, b));
    }

    @Test
    public void searchingMyContactsOpensAFriendsProfile() {
        Store.User me = user("我", "李雷", "韩梅梅");
        // With no portrait, clicking the avatar must open nothing, as checked at the end of the
        // first part.
        friendOf(me, "韩梅梅").portrait = null;
        MainActivity main = signIn(me);
        contacts(main, 2);
        clickInTab(main, R.id.search_lay);
        Activity search = follow(main);
        type(search, R.id.search_title, "韩");
        // Typing "韩" must filter the other friend out before the match is clicked.
        await(() -> find(search.findViewById(R.id.recycler), "李雷") == null);
        clickText(search.findViewById(R.id.recycler), "韩梅梅");
        Activity profile = follow(search);
        text(root(profile), "发起聊天");
        assertEquals("韩梅梅", ((TextView) profile.findViewById(R.id.nick_name)).getText().toString());
        click(profile, R.id.user_img);
        assertNull(shadowOf(profile).getNextStartedActivity());

        // Dropping all of my friendships in the Store checks that search reflects a reload with no
        // friends.
        store().friends.removeIf(f -> f.owner == me.id);
        contacts(main, 0);
        clickInTab(main, R.id.search_lay);
        assertEquals(0, ((RecyclerView) follow(main).findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void searchingUsersOpensAProfileThatSendsAFriendRequest() {
        Store.User me = user("我"), other = user("欧阳锋");
        MainActivity main = signIn(me);
        contacts(main, 0);
        clickInTab(main, R.id.add_friends);
        Activity hub = follow(main);
        click(hub, R.id.search_lay);
        Activity search = follow(hub);
        type(search, R.id.search_title, "欧阳");
        ((TextView) search.findViewById(R.id.search_title)).onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        clickText(search.findViewById(R.id.recycler), "欧阳锋");
        Activity profile = follow(search);
        clickText(root(profile), "添加好友");
        // Sending a request finishes the profile, and only then are the toast and the Store entry
        // checked.
        await(profile::isFinishing);
        assertEquals("好友申请已发送，等待对方确认", toast());
        assertTrue(applied(me, other));

        // Reuses the same search screen; a name no user has must empty the results.
        type(search, R.id.search_title, "无此人");
        ((TextView) search.findViewById(R.id.search_title)).onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        RecyclerView found = search.findViewById(R.id.recycler);
        await(() -> found.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aFriendsProfileEnlargesTheAvatarAndStartsAPrivateChat() {
        Store.User me = user("我", "李雷");
        Store.User friend = friendOf(me, "李雷");
        // These region codes are expected to be shown as the address text checked below.
        friend.province = 440000;
        friend.city = 440100;
        friend.district = 440106;
        MainActivity main = signIn(me);
        clickText(contacts(main, 1), "李雷");
        Activity profile = follow(main);
        text(root(profile), "发起聊天");
        assertEquals("广东省 广州市 天河区", ((TextView) profile.findViewById(R.id.address)).getText().toString());
        click(profile, R.id.user_img);
        // A friend with a portrait gets an image preview screen when the avatar is clicked.
        assertEquals(cc.shinichi.library.view.ImagePreviewActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        click(profile, R.id.btn);
        Uri chat = conversation(profile);
        // The chat button opens a private conversation whose targetId is the friend's userId.
        assertEquals("/conversation/private", chat.getPath());
        assertEquals(friend.userId, chat.getQueryParameter("targetId"));
    }

    @Test
    public void acceptedRequestsMakeBothFriendsAndRejectedOnesDoNot() {
        Store.User me = user("我"), a = user("甲乙"), b = user("丙丁");
        for (Store.User from : List.of(a, b)) {
            // Requests are added to the Store with their default status, from each of the two
            // users to me.
            Store.Apply apply = new Store.Apply();
            apply.from = from.id;
            apply.to = me.id;
            store().applies.add(apply);
        }
        MainActivity main = signIn(me);
        contacts(main, 0);
        clickInTab(main, R.id.friend);
        Activity requests = follow(main);
        // Agreeing with one row and rejecting the other must relabel each row.
        clickInRow(root(requests), "甲乙", R.id.agree);
        text(root(requests), "已同意");
        clickInRow(root(requests), "丙丁", R.id.cancel);
        text(root(requests), "已驳回");
        assertEquals(List.of("甲乙"), names(contacts(main, 1)));
        // Signing in as the accepted user must show me in their contacts too, so acceptance makes
        // friendship in both directions.
        assertEquals(List.of("我"), names(contacts(signIn(a), 1)));
        assertEquals(0, store().friendsOf(b).size());
    }

    @Test
    public void theAddFriendHubShowsMyIdAndQrCodeAndScansAProfileAsDoesTheMainMenu() {
        Store.User me = user("我"), other = user("扫码人");
        // Camera and vibrate are granted so the scanner can start without a permission prompt.
        MainActivity main = signIn(me, Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        click(main, R.id.add_friends);
        // The main screen's add button shows a menu dialog whose items lead to the hub, the
        // scanner or group creation.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_friend).performClick();
        Activity hub = follow(main);
        assertEquals("我的乐逸号:" + me.userId, ((TextView) hub.findViewById(R.id.user_id)).getText().toString());
        click(hub, R.id.qr_code_lay);
        // The QR code control must show a QRCodeDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof QRCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        click(hub, R.id.sex_lay);
        // sex_lay opens the scanner from the hub; reading other's code must open other's profile.
        scan(hub, other);
        text(root(follow(hub)), "扫码人");

        click(main, R.id.add_friends);
        // The menu's qr_code item opens the scanner directly; the profile of a non-friend offers
        // "添加好友".
        ShadowDialog.getLatestDialog().findViewById(R.id.qr_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scan(main, other);
        text(root(follow(main)), "添加好友");
    }

    /** The device's contacts: one phone number per row. */
    public static class Contacts extends ContentProvider {
        static String[] numbers = {};

        @Override public boolean onCreate() { return true; }
        /**
         * Uri, projection, selection and order are ignored; each number becomes one row in column
         * "data1".
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1"});
            for (String number : numbers) cursor.addRow(new Object[]{number});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void phoneContactsWhoUseTheAppCanBeAsked() {
        Store.User me = user("我", "老友"), known = user("通讯录里的人");
        String friend = friendOf(me, "老友").phone;
        // The three rows are known's phone written with a space after the first three digits, a
        // friend's plain phone, and a landline no user has.
        Contacts.numbers = new String[]{known.phone.substring(0, 3) + " " + known.phone.substring(3), friend, "010-12345678"};
        // Registered under the contacts authority so the app's contact queries reach this
        // provider.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new Contacts());
        MainActivity main = signIn(me);
        contacts(main, 1);
        clickInTab(main, R.id.add_friends);
        Activity hub = follow(main);
        click(hub, R.id.address_book_list);
        Activity denied = follow(hub);
        // The first visit is denied: it must toast and list nobody.
        deny(denied);
        await(() -> "拒绝权限".equals(toast()));
        assertEquals(0, ((RecyclerView) denied.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // After granting, the hub is clicked again so a fresh screen reads the contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        click(hub, R.id.address_book_list);
        Activity book = follow(hub);
        // An existing friend's row hides its request button, while the new contact's row offers
        // one.
        assertFalse(inRow(root(book), "老友", R.id.agree).isShown());
        clickInRow(root(book), "通讯录里的人", R.id.agree);
        inDialog("您的好友申请已提交，等待对方确认！");
        assertTrue(applied(me, known));
    }

    @Test
    public void peopleNearTheDeviceCanBeAsked() {
        Store.User me = user("我"), near = user("附近的邻居"), far = user("远方的人");
        List<Store.User> others = new ArrayList<>(List.of(near, far));
        // Ten extra neighbours fill a first page of ten, so the eleventh result needs a load-more.
        for (int i = 0; i < 10; i++) others.add(user("邻居" + i));
        for (Store.User u : others) {
            Store.Place p = new Store.Place();
            p.user = u.id;
            p.lon = u == near ? 121.4740 : u == far ? 113.2644 : 121.4740;
            // Neighbours sit north of the device at 31.2330 plus index times 0.001, e.g. index 2
            // gives 31.2350; far sits at a distant position.
            p.lat = u == near ? 31.2310 : u == far ? 23.1291 : 31.2330 + others.indexOf(u) * 0.001;
            store().places.add(p);
        }
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.4737);
        here.setLatitude(31.2304);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The device location is set as the last known GPS fix before sign-in so the nearby screen
        // can read it.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = signIn(me, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        contacts(main, 0);
        clickInTab(main, R.id.add_friends);
        Activity hub = follow(main);
        click(hub, R.id.birth_lay);
        Activity nearby = follow(hub);
        RecyclerView rows = nearby.findViewById(R.id.recycler);
        // The first page shows ten; load-more brings the count to eleven while far never appears.
        await(() -> rows.getAdapter().getItemCount() == 10);
        ((RefreshLayout) nearby.findViewById(R.id.refreshLayout)).autoLoadMore();
        await(() -> rows.getAdapter().getItemCount() == 11);
        clickInRow(root(nearby), "附近的邻居", R.id.agree);
        inDialog("您的好友申请已提交，等待对方确认！");
        // Confirming the request dialog is what makes the list refresh.
        clickUp(inDialog("确定"));
        assertTrue(applied(me, near));
        // After confirming, the count must move off eleven and settle at ten.
        await(() -> rows.getAdapter().getItemCount() != 11);
        assertEquals(10, rows.getAdapter().getItemCount());
        assertNull(find(root(nearby), "远方的人"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void friendsPickedForAGroupGetItCreatedWithNameAndAvatarAndItsConversationOpens() throws IOException {
        Store.User me = user("我", "群友甲", "群友乙");
        MainActivity main = signIn(me, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        click(main, R.id.add_friends);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_group).performClick();
        Activity members = follow(main);
        // Only one of the two friends is ticked, so only they and the creator must end up in the
        // group.
        clickInRow(root(members), "群友甲", R.id.check);
        click(members, R.id.right);
        Activity create = follow(members);
        click(create, R.id.group_img);
        pick(create, photo("avatar.jpg", 60, 40));
        crop(create);
        // The name is typed only after the cropped avatar has been recorded in the screen's
        // portraitUri field.
        await(() -> !"".equals(field(create, "portraitUri")));
        type(create, R.id.group_name, "读书小组");
        click(create, R.id.btn);
        Uri chat = conversation(create);
        Store.Group group = store().groupById(chat.getQueryParameter("targetId"));
        assertEquals("/conversation/group", chat.getPath());
        assertEquals("读书小组", group.groupName);
        // Members are expected in order: creator first, then the ticked friend.
        assertEquals(List.of(me.userId, friendOf(me, "群友甲").userId), group.members);
        assertEquals(me.userId, group.creatorId);
    }

    @Test
    public void myGroupsOpenTheirConversationAndLeavingTheLastEmptiesTheList() {
        Store.User me = user("我"), owner = user("群主");
        Store.Group g = new Store.Group();
        synchronized (store()) {
            // Ids count up from 300000 by group count, e.g. no groups gives "300000"; the lock
            // keeps that count and the add together.
            g.groupId = String.valueOf(300000 + store().groups.size());
            g.groupName = "书法社";
            g.portraitUri = TestBackend.get().baseUrl() + "seed/group/" + g.groupId + ".png";
            g.creatorId = owner.userId;
            g.members.add(owner.userId);
            g.members.add(me.userId);
            store().groups.add(g);
        }
        MainActivity main = signIn(me);
        contacts(main, 0);
        clickInTab(main, R.id.group);
        // The started intent is kept in a controller so the groups screen can be paused and
        // resumed later to reload.
        ActivityController<MyGroupActivity> groups =
                Robolectric.buildActivity(MyGroupActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        clickText(root(groups.get()), "书法社");
        Uri chat = conversation(groups.get());
        assertEquals("/conversation/group", chat.getPath());
        assertEquals(g.groupId, chat.getQueryParameter("targetId"));

        // The conversation is built from the ACTION_VIEW intent carrying the same chat URI.
        Activity conversation = Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, chat)).setup().get();
        click(conversation, R.id.right);
        Activity settings = follow(conversation);
        text(root(settings), "书法社");
        click(settings, R.id.exit_group);
        clickUp(inDialog("确定"));
        await(settings::isFinishing);
        // Pause then resume makes the groups screen fetch its list again after leaving.
        groups.pause().resume();
        RecyclerView list = groups.get().findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aFriendGetsARemarkAComplaintTheBlacklistAndIsDeleted() throws IOException {
        Store.User me = user("我", "李雷", "韩梅梅");
        Store.User lei = friendOf(me, "李雷");
        MainActivity main = signIn(me, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        ListView list = contacts(main, 2);
        clickText(list, "李雷");
        Activity profile = follow(main);
        text(root(profile), "发起聊天");
        // The profile's right control opens the friend settings screen used by all steps below.
        click(profile, R.id.right);
        Activity settings = follow(profile);
        text(root(settings), "李雷");

        click(settings, R.id.note_lay);
        Activity remark = follow(settings);
        type(remark, R.id.nick, "老同学");
        click(remark, R.id.confirm);
        await(remark::isFinishing);
        // A remark must become the name the chat client holds for that friend and appear in
        // contacts.
        assertEquals("老同学", RongIM.getInstance().getUserInfo(lei.userId).getName());
        contacts(main, 2);
        await(() -> names(list).contains("老同学"));

        click(settings, R.id.complain_lay);
        Activity complain = follow(settings);
        click(complain, R.id.choose_img);
        pick(complain, image("proof.jpg"));
        type(complain, R.id.content, "发广告");
        click(complain, R.id.commit);
        await(complain::isFinishing);
        Store.Complaint complaint = store().complaints.get(store().complaints.size() - 1);
        // The newest complaint must be about this friend and carry the one picked image.
        assertEquals(List.of(lei.id, 1), List.of(complaint.about, complaint.images.size()));

        ImageView blacklist = settings.findViewById(R.id.blacklist);
        click(settings, R.id.blacklist);
        // The switch icon flips to selected, and the friendship state in the Store becomes 2.
        await(() -> shadowOf(blacklist.getDrawable()).getCreatedFromResId() == R.mipmap.ic_selected_swith);
        assertEquals(List.of("已加入黑名单", 2), List.of(toast(), store().friendship(me, lei).state));
        click(settings, R.id.blacklist);
        // A second click turns the switch off again, and the state goes back to 1.
        await(() -> shadowOf(blacklist.getDrawable()).getCreatedFromResId() == R.mipmap.ic_unselected_swith);
        assertEquals(List.of("已移出黑名单", 1), List.of(toast(), store().friendship(me, lei).state));

        click(settings, R.id.btn);
        inDialog("确定删除此好友?");
        clickUp(inDialog("确定"));
        // Deletion ends by starting another screen, whose contacts then show only the remaining
        // friend.
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(List.of("韩梅梅"), names(contacts(follow(settings), 1)));
        // The friendship must be gone from the other side too.
        assertFalse(store().friendsOf(lei).stream().anyMatch(f -> f.friend == me.id));
    }
}
