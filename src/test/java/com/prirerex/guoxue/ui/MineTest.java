/*
 * Robolectric tests drive the 我的 tab and the screens it leads to against the store that
 * TestBackend serves: profile summary, QR code, profile editing, influence ranking, settings,
 * invite codes, feedback and team. Most tests make their own user with newUser, whose phone comes
 * from freePhone, then start the app signed in and go on by clicks. They wait with a local await
 * that adds the latest toast to its timeout message. Helpers read which URL Glide was given by
 * reflection and find views by their text after laying them out. Image picks and scans are fed
 * back to the asking screen through receiveResult.
 */
package com.prirerex.guoxue.ui;

import static com.prirerex.guoxue.TestBackend.click;
import static com.prirerex.guoxue.TestBackend.crop;
import static com.prirerex.guoxue.TestBackend.deny;
import static com.prirerex.guoxue.TestBackend.follow;
import static com.prirerex.guoxue.TestBackend.idle;
import static com.prirerex.guoxue.TestBackend.photo;
import static com.prirerex.guoxue.TestBackend.startSignedIn;
import static com.prirerex.guoxue.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.bumptech.glide.request.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.king.zxing.CaptureActivity;
import com.prirerex.guoxue.R;
import com.prirerex.guoxue.TestBackend;
import com.prirerex.guoxue.mvp.model.bean.EffectMoreEntity;
import com.prirerex.guoxue.mvp.model.bean.MyTeamEntity;
import com.prirerex.guoxue.ui.activity.MainActivity;
import com.prirerex.guoxue.ui.activity.friends.FriendsAddressBookActivity;
import com.prirerex.guoxue.ui.activity.login.LoginIndexActivity;
import com.prirerex.guoxue.ui.activity.mine.MyBindInvcodeActivity;
import com.prirerex.guoxue.ui.activity.mine.MyBusinessActivity;
import com.prirerex.guoxue.ui.activity.mine.MyCollectionActivity;
import com.prirerex.guoxue.ui.activity.mine.MyQRCodeActivity;
import com.prirerex.guoxue.ui.activity.mine.MyTeamActivity;
import com.prirerex.guoxue.ui.activity.mine.address.AddressListActivity;
import com.prirerex.guoxue.ui.activity.mine.bank.MyBankActivity;
import com.prirerex.guoxue.ui.activity.mine.order.MyOrderActivity;
import com.prirerex.guoxue.ui.activity.mine.setting.SettingActivity;
import com.prirerex.guoxue.ui.activity.mine.user.InfluenceActivity;
import com.prirerex.guoxue.ui.activity.mine.user.UserInfoActivity;
import com.prirerex.guoxue.ui.activity.mine.wallet.MyWalletActivity;
import com.prirerex.guoxue.ui.dialog.QRCodeDialog;
import com.prirerex.guoxue.utils.UserSession;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Store;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/** The Mine tab and the screens it leads to, each job from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void mineTabShowsTheProfileSummaryAndEachRowOpensItsScreen() {
        // An influence one above the highest in the store makes this user rank 1.
        Store.User me = newUser();
        me.member_level = 2;
        me.effect = topEffect() + 1;
        me.wallet_money = "66.00";
        MainActivity main = startSignedIn(me.phone);
        View mine = mineTab(main);
        await(() -> me.userId.equals(text(mine, R.id.user_code)));
        assertEquals(me.name, text(mine, R.id.user_name));
        assertEquals("66.00", text(mine, R.id.gold));
        assertEquals("0", text(mine, R.id.brank));
        assertEquals(me.effect + "(排名1）", text(mine, R.id.user_power));
        // Member level 2 shows the hongguan icon; level 1 later shows huiguan.
        assertTrue(showsResource(mine.findViewById(R.id.user_level), R.mipmap.hongguan));
        assertEquals(me.portrait, shown(mine.findViewById(R.id.user_img)));
        assertEquals(me.path, shown(mine.findViewById(R.id.pr_code)));

        // rows and screens are paired by index: clicking rows[i] must start screens[i], and each
        // started intent is taken before the next click.
        int[] rows = {R.id.user_img, R.id.user_power, R.id.wallet_lay, R.id.bank_lay, R.id.order_lay,
                R.id.collection_lay, R.id.address_lay, R.id.inv_code_lay, R.id.team_lay, R.id.sys_setting};
        Class<?>[] screens = {UserInfoActivity.class, InfluenceActivity.class, MyWalletActivity.class,
                MyBankActivity.class, MyOrderActivity.class, MyCollectionActivity.class, AddressListActivity.class,
                MyQRCodeActivity.class, MyTeamActivity.class, SettingActivity.class};
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            clickView(mine.findViewById(rows[i]));
            started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (rows[i] == R.id.inv_code_lay) assertEquals(me.inv_code, started.getStringExtra("inv_code"));
        }
        // After the loop, started holds the settings intent, which carries the user's phone.
        assertEquals(me.phone, started.getStringExtra("phone"));

        clickView(mine.findViewById(R.id.business_lay));
        // Without exist_merchant set, the merchant row only shows a toast.
        assertEquals("您没有申请过商家", ShadowToast.getTextOfLatestToast());

        me.member_level = 1;
        me.exist_merchant = 1;
        // Leaving for tab 0 and coming back makes the 我的 tab reload the changed profile.
        mainTab(main, 0);
        View again = mineTab(main);
        await(() -> showsResource(again.findViewById(R.id.user_level), R.mipmap.huiguan));
        clickView(again.findViewById(R.id.inv_code_lay));
        // At member level 1 the invite-code row only shows a toast.
        assertEquals("成为会员后拥有邀请码", ShadowToast.getTextOfLatestToast());
        clickView(again.findViewById(R.id.business_lay));
        assertEquals(MyBusinessActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myQrCodeShowsFromMineAndFromTheAddFriendHub() {
        Store.User me = newUser();
        MainActivity main = startSignedIn(me.phone);
        // The same QR dialog must open from the 我的 tab and, after switching to tab 1, from the
        // add-friend screen.
        clickView(loadedMineTab(main, me).findViewById(R.id.qr_code_lay));
        assertShowsMyQrCode(me);
        mainTab(main, 1);
        clickView(main.getSupportFragmentManager().findFragmentByTag("friends").getView().findViewById(R.id.add_friends));
        click(follow(main), R.id.qr_code_lay);
        assertShowsMyQrCode(me);
    }

    private static void assertShowsMyQrCode(Store.User me) {
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr instanceof QRCodeDialog && qr.isShowing());
        ImageView img = qr.findViewById(R.id.img);
        assertEquals(me.path, shown(img));
        // The image view's tag is the Glide request; the bitmap is read only after that request
        // completes.
        await(() -> ((Request) img.getTag()).isComplete());
        Bitmap code = ((BitmapDrawable) img.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        try {
            // ZXing decodes the shown bitmap, whose text must be a JSON object with the user's uid
            // and userId.
            assertEquals("{\"uid\":\"" + me.id + "\",\"userId\":\"" + me.userId + "\"}", new QRCodeReader().decode(new BinaryBitmap(
                    new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        } catch (ReaderException e) {
            throw new AssertionError(e);
        }
        // Dismissing keeps this dialog from being the latest one for the next check.
        qr.dismiss();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editingTheProfileUploadsTheCroppedAvatarAndSavesSexRegionAndBirthday() throws Exception {
        Store.User me = newUser();
        MainActivity main = startSignedIn(me.phone);
        clickView(loadedMineTab(main, me).findViewById(R.id.user_img));
        UserInfoActivity info = follow(main);
        await(() -> me.name.equals(text(info, R.id.nick_name)));

        click(info, R.id.user_img_lay);
        // With the permission denied, the screen asks for it instead of opening the picker.
        deny(info);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(info).getNextStartedActivity().getAction());
        grantPermissions();
        click(info, R.id.user_img_lay);
        // A 60 by 40 photo is picked and then cropped.
        pick(info, photo("avatar.jpg", 60, 40).getPath());
        crop(info);
        // The upload is done when the portrait URL points into /files/upload/ and the screen shows
        // that URL.
        await(() -> me.portrait.contains("/files/upload/") && me.portrait.equals(shown(info.findViewById(R.id.user_img))));
        byte[] uploaded = TestBackend.get().store().files.get(me.portrait);
        Bitmap avatar = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // The stored avatar is square, cut to the photo's shorter side: 40 by 40.
        assertEquals("40x40", avatar.getWidth() + "x" + avatar.getHeight());

        click(info, R.id.sex_lay);
        // rl is the sex chooser's layout; tapping 女 saves it.
        clickView(withText(info.findViewById(R.id.rl), "女"));
        await(() -> "女".equals(text(info, R.id.sex_)));

        click(info, R.id.address_lay);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String choice : new String[]{"广东省", "深圳市", "南山区", "确定"}) {
            await(() -> withText(picker, choice) != null);
            clickView(withText(picker, choice));
        }
        // The picked province, city and district show run together.
        await(() -> "广东省深圳市南山区".equals(text(info, R.id.address)));

        click(info, R.id.birth_lay);
        Dialog dates = ShadowDialog.getLatestDialog();
        DatePicker date = find(dates.getWindow().getDecorView(), DatePicker.class);
        assertEquals(2000, date.getYear());
        // DatePicker months count from 0, so month 6 is July and the saved birthday is 1991-07-15.
        date.updateDate(1991, 6, 15);
        clickView(withText(dates.getWindow().getDecorView(), "确定"));
        await(() -> "1991-07-15".equals(me.birth_year) && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1991-07-15", text(info, R.id.birth));

        // RongIM's cached user info must carry the current name and the new portrait.
        UserInfo cached = RongIM.getInstance().getUserInfo(me.userId);
        assertEquals(me.name, cached.getName());
        assertEquals(me.portrait, cached.getPortraitUri().toString());
    }

    @Test
    public void theNicknameAndTheSignatureAreSavedAndShownOnReturn() {
        Store.User me = newUser();
        MainActivity main = startSignedIn(me.phone);
        clickView(loadedMineTab(main, me).findViewById(R.id.user_img));
        // The controller is kept so that pause and resume can make this screen reload after each
        // edit screen closes.
        ActivityController<UserInfoActivity> controller =
                Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        UserInfoActivity info = controller.get();
        await(() -> me.name.equals(text(info, R.id.nick_name)));

        click(info, R.id.nick_name_lay);
        Activity nick = follow(info);
        assertEquals(me.name, text(nick, R.id.nick));
        type(nick, R.id.nick, "小明");
        click(nick, R.id.confirm);
        await(nick::isFinishing);
        controller.pause().resume();
        await(() -> "小明".equals(text(info, R.id.nick_name)));

        click(info, R.id.signature_lay);
        Activity signature = follow(info);
        // The signature screen reuses the nick input and confirm button.
        type(signature, R.id.nick, "温故而知新");
        click(signature, R.id.confirm);
        await(signature::isFinishing);
        controller.pause().resume();
        await(() -> "温故而知新".equals(text(info, R.id.signature)));
        // Saving the signature leaves the nickname as it was.
        assertEquals("小明", me.name);
    }

    @Test
    public void influenceShowsMyRankAndTheTopAndTheFullRankingPagesOn() {
        List<Store.User> top = new ArrayList<>();
        int base = topEffect();
        // Eleven users get influence base+1 to base+11; adding at the front keeps top sorted
        // highest first.
        for (int i = 1; i <= 11; i++) {
            Store.User u = newUser();
            u.effect = base + i;
            top.add(0, u);
        }
        // top.get(6) holds i = 5, so this user has base+5 and ranks 7th.
        Store.User me = top.get(6);
        MainActivity main = startSignedIn(me.phone);
        clickView(loadedMineTab(main, me).findViewById(R.id.user_power));
        Activity influence = follow(main);
        await(() -> "7".equals(text(influence, R.id.num)));
        assertEquals(String.valueOf(base + 5), text(influence, R.id.effect));
        int users = TestBackend.get().store().users.size();
        // The share of users ranked below this one uses integer division: with 20 users, 13 * 100
        // / 19 gives 68%.
        assertEquals((users - 7) * 100 / (users - 1) + "%", text(influence, R.id.pecent));
        List<EffectMoreEntity.ListBean> rows = rows(influence);
        // The influence screen lists the first 10 of the ranking, highest first.
        assertEquals(10, rows.size());
        assertEquals(top.get(0).name, rows.get(0).getName());

        click(influence, R.id.look_more);
        Activity more = follow(influence);
        await(() -> rows(more).size() == 10);
        ((SmartRefreshLayout) more.findViewById(R.id.refreshLayout)).autoLoadMore();
        await(() -> rows(more).size() > 10);
        // The full ranking's second page continues at the 11th user.
        assertEquals(top.get(10).name, rows(more).get(10).getName());

        // save_to_use opens the address-book screen.
        click(influence, R.id.save_to_use);
        assertEquals(FriendsAddressBookActivity.class.getName(),
                shadowOf(influence).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowThePhoneAndTheCacheInBytesClearItAndLogOut() {
        Store.User me = newUser();
        // 2048 bytes are put into the disk cache so settings show 2048B before clearing and 0B
        // after.
        CacheDiskUtils.getInstance().put("mine", new byte[2048]);
        MainActivity main = startSignedIn(me.phone);
        SettingActivity settings = openSettings(main, me);
        assertEquals(me.phone, text(settings, R.id.phone_tv));
        assertEquals("2048B", text(settings, R.id.cache_size));
        click(settings, R.id.cache_lay);
        assertEquals("0B", text(settings, R.id.cache_size));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        // The test waits for RongIM to be connected as this user, so the null after logout shows
        // that logout disconnected it.
        await(() -> me.userId.equals(RongIMClient.getInstance().getCurrentUserId()));
        click(settings, R.id.logout);
        assertTrue(main.isFinishing() && settings.isFinishing());
        // Logout clears the stored token and user id to empty strings.
        assertEquals("", UserSession.Companion.getInstance().getToken(settings));
        assertEquals("", UserSession.Companion.getInstance().getUserId(settings));
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        assertEquals(LoginIndexActivity.class, follow(settings).getClass());
    }

    @Test
    public void aScannedInviteCodeIsBoundAndThenShownReadOnly() {
        Store.User me = newUser();
        MainActivity main = startSignedIn(me.phone);
        SettingActivity settings = openSettings(main, me);
        click(settings, R.id.binding_code_lay);
        MyBindInvcodeActivity bind = follow(settings);
        grantPermissions();
        click(bind, R.id.right);
        Intent scan = shadowOf(bind).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is built from its own request intent with a scan result added; its 确定 button
        // sets the result that receiveResult delivers.
        Activity camera = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(scan).putExtra("SCAN_RESULT", "100001")).setup().get();
        clickView(withText(camera.getWindow().getDecorView(), "确定"));
        shadowOf(bind).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals("100001", text(bind, R.id.inv_code));
        click(bind, R.id.btn);
        await(bind::isFinishing);
        // A successful bind also finishes the settings screen.
        assertTrue(settings.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("100001", me.bind_inv_code);

        me.wallet_money = "8.00"; // to see the profile reloaded
        mainTab(main, 0);
        View mine = mineTab(main);
        await(() -> "8.00".equals(text(mine, R.id.gold)));
        clickView(mine.findViewById(R.id.sys_setting));
        Activity again = follow(main);
        click(again, R.id.binding_code_lay);
        Activity bound = follow(again);
        assertEquals("100001", text(bound, R.id.inv_code));
        // With a code already bound, the screen shows it read-only and has no scan button.
        assertFalse(bound.findViewById(R.id.inv_code).isFocusable());
        assertNull(bound.findViewById(R.id.right));
    }

    @Test
    public void theBoundPhoneIsChangedWithAnSmsCodeAndThenLoggedInAgain() {
        Store.User me = newUser();
        // The new phone must belong to no user, so the change can succeed.
        String phone = freePhone();
        MainActivity main = startSignedIn(me.phone);
        SettingActivity settings = openSettings(main, me);
        click(settings, R.id.phone_lay);
        Activity edit = follow(settings);
        assertEquals("修改手机号", title(edit));
        type(edit, R.id.phone, phone);
        click(edit, R.id.get_code);
        // A disabled get_code button means the code was sent; lastCode then reads it from the
        // backend.
        await(() -> !edit.findViewById(R.id.get_code).isEnabled());
        type(edit, R.id.code, TestBackend.get().lastCode(phone));
        type(edit, R.id.pw, "new123");
        click(edit, R.id.btn);
        // The change is done once the edit screen has started its next screen, the login.
        await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        // The main, settings and edit screens all close, and the user has to log in with the new
        // phone and password.
        assertTrue(main.isFinishing() && settings.isFinishing() && edit.isFinishing());
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());

        Activity login = follow(edit);
        type(login, R.id.phone, phone);
        type(login, R.id.pw, "new123");
        click(login, R.id.login);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, follow(login).getClass());
    }

    @Test
    public void theLoginPasswordIsChangedFromSettingsWithAnSmsCode() {
        Store.User me = newUser();
        MainActivity main = startSignedIn(me.phone);
        SettingActivity settings = openSettings(main, me);
        click(settings, R.id.change_pw_lay);
        Activity tabs = follow(settings);
        click(tabs, R.id.login_pw_lay);
        Activity retrieve = follow(tabs);
        type(retrieve, R.id.phone, me.phone);
        click(retrieve, R.id.get_code);
        await(() -> !retrieve.findViewById(R.id.get_code).isEnabled());
        type(retrieve, R.id.code, TestBackend.get().lastCode(me.phone));
        type(retrieve, R.id.pw, "pass456");
        type(retrieve, R.id.pw_again, "pass456");
        click(retrieve, R.id.btn);
        // The password is changed once the screen has started its next screen; the store must then
        // hold the new password.
        await(() -> shadowOf(retrieve).peekNextStartedActivity() != null);
        assertEquals("pass456", me.password);
    }

    @Test
    public void feedbackIsSentWithItsPhotos() throws Exception {
        Store.User me = newUser();
        MainActivity main = startSignedIn(me.phone);
        SettingActivity settings = openSettings(main, me);
        click(settings, R.id.feedback_lay);
        Activity feedback = follow(settings);
        type(feedback, R.id.content, "希望增加夜间模式");
        clickView(feedback.findViewById(R.id.choose_img));
        // Denying storage access makes the screen ask for it rather than open the picker.
        deny(feedback);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(feedback).getNextStartedActivity().getAction());
        grantPermissions();
        clickView(feedback.findViewById(R.id.choose_img));
        // The picked files hold plain text, not real images; their uploaded bytes are compared
        // later.
        pick(feedback, picture("a.jpg", "first"), picture("b.png", "second"));
        // Three children are expected in the image flexbox after picking two pictures.
        assertEquals(3, ((ViewGroup) feedback.findViewById(R.id.img_flexbox)).getChildCount());
        click(feedback, R.id.commit);
        await(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        Store store = TestBackend.get().store();
        // The newest feedback in the store is the one sent here.
        Store.Feedback sent = store.feedbacks.get(store.feedbacks.size() - 1);
        assertEquals(me.id, sent.user);
        assertEquals("希望增加夜间模式", sent.content);
        Set<String> uploaded = new HashSet<>();
        // The uploaded URLs come comma-separated; their contents are compared as a set, so upload
        // order does not matter.
        for (String url : sent.images.split(",")) uploaded.add(new String(store.files.get(url), StandardCharsets.UTF_8));
        assertEquals(new HashSet<>(Arrays.asList("first", "second")), uploaded);
    }

    @Test
    public void aboutUsOpensFromSettings() {
        Store.User me = newUser();
        SettingActivity settings = openSettings(startSignedIn(me.phone), me);
        click(settings, R.id.about_lay);
        assertEquals("关于我们", title(follow(settings)));
    }

    @Test
    public void myInviteCodeShowsCharByCharWithItsQrAndSharingFindsNoWeChat() {
        Store.User me = newUser();
        // Member level 3 lets the invite-code row open its screen instead of a toast.
        me.member_level = 3;
        MainActivity main = startSignedIn(me.phone);
        clickView(loadedMineTab(main, me).findViewById(R.id.inv_code_lay));
        Activity code = follow(main);
        List<?> chars = ((BaseQuickAdapter<?, ?>) ((RecyclerView) code.findViewById(R.id.recycler)).getAdapter()).getData();
        // split("") breaks the code into one-character strings, which must equal the adapter's
        // data in order.
        assertEquals(Arrays.asList(me.inv_code.split("")), chars);
        String qr = (String) shown(code.findViewById(R.id.qr_code));
        // The shown QR image must be a file held by the store.
        assertTrue(TestBackend.get().store().files.containsKey(qr));
        click(code, R.id.share);
        // With no 微信 installed, sharing ends in a toast.
        await(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myTeamShowsCountCommissionAndPagesOnWithoutRepeats() {
        Store.User me = newUser();
        me.commission = "12.50";
        List<Store.User> direct = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Twelve users bind to this user's code, with bind days 1 to 12.
            Store.User u = newUser();
            u.bind_inv_code = me.inv_code;
            u.bind_time = String.format("2020-01-%02d 10:00", i);
            direct.add(u);
        }
        Store.User indirect = newUser();
        // One more user binds to the first direct member's code, earlier than all of them.
        indirect.bind_inv_code = direct.get(0).inv_code;
        indirect.bind_time = "2019-12-31 10:00";
        MainActivity main = startSignedIn(me.phone);
        clickView(loadedMineTab(main, me).findViewById(R.id.team_lay));
        Activity team = follow(main);
        // The count, 13人, includes the indirect member.
        await(() -> "13人".equals(text(team, R.id.gold)));
        assertEquals("12.50元", text(team, R.id.brank));
        assertEquals(10, teamRows(team).size());
        ((SmartRefreshLayout) team.findViewById(R.id.refreshLayout)).autoLoadMore();
        await(() -> teamRows(team).size() > 10);
        List<MyTeamEntity.ListBean> rows = teamRows(team);
        assertEquals(13, rows.size());
        // Rows come latest bind first: direct member 12 first, the indirect one last, with rank 2.
        assertEquals(direct.get(11).name, rows.get(0).getUsername());
        assertEquals(indirect.name, rows.get(12).getUsername());
        assertEquals(2, rows.get(12).getRank());
    }

    // ---- helpers

    private static int phones;

    /** A phone no user has. */
    private static String freePhone() {
        Store store = TestBackend.get().store();
        synchronized (store) {
            String phone;
            do {
                // A counter of 3 gives 13700000003. Numbers already in the store, such as ones
                // made by other test classes, are skipped.
                phone = String.format("1370000%04d", ++phones);
            } while (store.userByPhone(phone) != null);
            return phone;
        }
    }

    /** The highest influence of all users. */
    private static int topEffect() {
        // The result is never below 0, even for an empty store.
        int top = 0;
        for (Store.User u : TestBackend.get().store().users) top = Math.max(top, u.effect);
        return top;
    }

    /** A user of the test's own, so that tests may change their user in any order. */
    private static Store.User newUser() {
        Store store = TestBackend.get().store();
        // Picking the phone and adding the user happen under one lock, so two callers cannot get
        // the same phone.
        synchronized (store) {
            return store.addUser(freePhone(), "abc123");
        }
    }

    private static void await(java.util.function.BooleanSupplier done) {
        try {
            TestBackend.await(done);
        } catch (AssertionError e) {
            // The rethrown error drops the original stack but names the latest toast, which
            // usually shows why the screen did not get there.
            throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void clickView(View view) {
        // performClick returns false when no click listener handled it, and the test then fails
        // with the view's name.
        assertTrue("nothing answers a click on " + view, view.performClick());
        idle();
    }

    private static void mainTab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(index).performClick();
        idle();
    }

    /** Shows the Mine tab; its view. */
    private static View mineTab(MainActivity main) {
        mainTab(main, 3);
        // The tab's fragment is found by its "mine" tag.
        return main.getSupportFragmentManager().findFragmentByTag("mine").getView();
    }

    private static View loadedMineTab(MainActivity main, Store.User me) {
        View mine = mineTab(main);
        // The tab has loaded once it shows this user's user id.
        await(() -> me.userId.equals(text(mine, R.id.user_code)));
        return mine;
    }

    private static SettingActivity openSettings(MainActivity main, Store.User me) {
        clickView(loadedMineTab(main, me).findViewById(R.id.sys_setting));
        return follow(main);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String title(Activity screen) {
        return ((QMUITopBar) screen.findViewById(R.id.base_topbar)).getTitle();
    }

    private static boolean showsResource(ImageView view, int resId) {
        // Two drawables made from the same resource are different objects but share a
        // ConstantState, so comparing states tells whether the view shows that resource.
        return view.getDrawable() != null
                && view.getDrawable().getConstantState() == view.getResources().getDrawable(resId, null).getConstantState();
    }

    /** The url Glide was asked to show in the view. */
    private static Object shown(ImageView view) {
        try {
            // Glide keeps its request as the view's tag; the request's private model field holds
            // what was asked to load.
            Object request = view.getTag();
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The view under root showing exactly that text (root laid out first, as on screen), or null. */
    private static View withText(View root, String text) {
        idle();
        // Views not yet laid out are measured 1080 wide and at most 1920 high, then laid out at
        // their measured height.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 1080, root.getMeasuredHeight());
        }
        // The search is depth first and returns the first TextView, buttons included, whose text
        // matches exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Returns the first view of the type in depth-first order, the root included, or null.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void grantPermissions() {
        // Grants camera, vibrate and storage access to the app, so the next scan or pick goes
        // ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A picture file on the device. */
    private static String picture(String name, String content) throws Exception {
        // Files go in the app's files directory with the text as UTF-8 bytes, so the uploads can
        // be compared with that text.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** In the image picker the screen opened, checks the given pictures and hands the choice back. */
    private static void pick(Activity from, String... paths) {
        Intent request = shadowOf(from).getNextStartedActivity();
        // The screen must have started the picker; the picker is built from that request with the
        // files to offer added.
        assertEquals(MatisseActivity.class.getName(), request.getComponent().getClassName());
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, new Intent(request)
                .putStringArrayListExtra(MatisseActivity.EXTRA_PATHS, new ArrayList<>(Arrays.asList(paths)))).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // Clicks items 0 up to the number of paths minus one, to check each given file.
        for (int i = 0; i < paths.length; i++) list.performItemClick(null, i, i);
        clickView(withText(picker.getWindow().getDecorView(), "完成"));
        // Delivers the picker's result to the asking screen, then idle() lets it handle the
        // result.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @SuppressWarnings("unchecked")
    private static List<EffectMoreEntity.ListBean> rows(Activity screen) {
        // The list's adapter holds its rows as a List, which this reads without going through the
        // views.
        return ((BaseQuickAdapter<EffectMoreEntity.ListBean, ?>) ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    private static List<MyTeamEntity.ListBean> teamRows(Activity screen) {
        return ((BaseQuickAdapter<MyTeamEntity.ListBean, ?>) ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter()).getData();
    }
}
