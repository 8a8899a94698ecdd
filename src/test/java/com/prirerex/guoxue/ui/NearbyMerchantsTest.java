/*
 * Drives the nearby-merchants screen under Robolectric against the in-process test backend. It
 * covers listing and paging, the category and sort filters, a merchant's details with favouriting
 * and chat, the merchant application form, and the filter clicked before categories arrive. Tests
 * reach the list through openNearby or college, which sign in and open the business tab's second
 * service tile; openNearby stores the screen in nearby so the @After hook can unregister it from
 * the shared RxBus. Rows are read through row, which forces a layout so view holders exist, and
 * pick and pickTime answer the picker and time dialogs the form opens.
 */
package com.prirerex.guoxue.ui;

import static com.prirerex.guoxue.TestBackend.await;
import static com.prirerex.guoxue.TestBackend.click;
import static com.prirerex.guoxue.TestBackend.crop;
import static com.prirerex.guoxue.TestBackend.deny;
import static com.prirerex.guoxue.TestBackend.follow;
import static com.prirerex.guoxue.TestBackend.photo;
import static com.prirerex.guoxue.TestBackend.startSignedIn;
import static com.prirerex.guoxue.TestBackend.tap;
import static com.prirerex.guoxue.TestBackend.type;
import static com.prirerex.guoxue.TestBackend.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hwangjr.rxbus.RxBus;
import com.prirerex.guoxue.R;
import com.prirerex.guoxue.TestBackend;
import com.prirerex.guoxue.mvp.model.bean.MerchantEntity;
import com.prirerex.guoxue.ui.adapter.businss.RimMainAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.MerchantApi;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class NearbyMerchantsTest {

    /**
     * Counts users made by newUser; each call increments it first, so successive calls in one run
     * give distinct phones.
     */
    private static int users;
    /**
     * The list screen last opened by openNearby or by the permission test; it stays null if a test
     * fails before reaching that screen, hence the null check in leave.
     */
    private Activity nearby;

    /** The RxBus is shared by all tests: this test's list screen stops hearing the popups' events. */
    @After
    public void leave() {
        if (nearby != null) RxBus.get().unregister(nearby);
    }

    @Test
    public void nearbyMerchantsAreListedNearestFirstAPageAtATime() {
        // openNearby has already waited for the first page of ten, so these names are that page in
        // the backend's order, and the first row reads 193m for the simulated fix.
        Activity rim = openNearby("13800000001");
        assertEquals(Arrays.asList("静心茶馆", "翰墨书画院", "古韵文玩", "同仁中医馆", "竹林茶舍", "墨香斋", "杏林堂",
                "博古轩", "清风茶苑", "丹青阁"), names(rim));
        assertEquals("193m", text(row(rim.findViewById(R.id.recycler), 0), R.id.distance));
        // One load-more appends the second page after the first, so its merchants sit at positions
        // 10 and 11.
        loadMore(rim);
        assertEquals(Arrays.asList("百草堂", "聚宝阁"), names(rim).subList(10, 12));
    }

    @Test
    public void aCategoryOrASortReloadsTheListFromItsFirstPage() {
        Activity rim = openNearby("13800000001");
        // A second page is loaded first so the category choice can be seen to replace it: the
        // awaited list is exactly three names, not twelve followed by more.
        loadMore(rim);
        click(rim, R.id.all_sort_lay);
        // Row 1 of the category popup is a category, and its label then shows in category_tv.
        row(popupList(), 1).performClick();
        await(() -> names(rim).equals(Arrays.asList("静心茶馆", "竹林茶舍", "清风茶苑")));
        assertEquals("茶馆", text(rim, R.id.category_tv));
        loadMore(rim);
        click(rim, R.id.sort_lay);
        RecyclerView sorts = popupList();
        // The sort popup marks its current choice in colorTheme: row 0 is drawn in it and row 1 in
        // another colour.
        int theme = ContextCompat.getColor(rim, R.color.colorTheme);
        assertEquals(theme, ((TextView) row(sorts, 0).findViewById(R.id.label)).getCurrentTextColor());
        assertTrue(theme != ((TextView) row(sorts, 1).findViewById(R.id.label)).getCurrentTextColor());
        // Choosing row 1 reloads the same three merchants in reverse order, with that sort's label
        // in recently_tv.
        row(sorts, 1).performClick();
        await(() -> names(rim).equals(Arrays.asList("清风茶苑", "竹林茶舍", "静心茶馆")));
        assertEquals("最新加入", text(rim, R.id.recently_tv));
    }

    @Test
    public void aMerchantsDetailsCanBeFavouritedAndItsOwnerChattedWith() {
        // A fresh user, since favouriting writes to the shared backend store.
        Activity rim = openNearby(newUser());
        row(rim.findViewById(R.id.recycler), 0).performClick();
        Activity details = follow(rim);
        await(() -> "静心茶馆".equals(text(details, R.id.name)));
        assertEquals("营业时间：早09:00-晚21:00", text(details, R.id.time));
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // R.id.right toggles the favourite, its text flipping between 收藏 and 取消收藏 after each
        // server reply, so each flip is awaited before its toast is read.
        click(details, R.id.right);
        await(() -> "取消收藏".equals(text(details, R.id.right)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        click(details, R.id.right);
        await(() -> "收藏".equals(text(details, R.id.right)));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        click(details, R.id.chat);
        // The chat button fires a VIEW intent whose query parameters carry the owner's id and
        // display name.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().startsWith("rong://com.prirerex.guoxue/conversation/private?"));
        assertEquals("100002", chat.getData().getQueryParameter("targetId"));
        assertEquals("李四", chat.getData().getQueryParameter("title"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void applyAsAMerchantAfterReadingTheAgreement() throws IOException {
        // A fresh user, since the submitted application stays in the store.
        String phone = newUser();
        Activity rim = openNearby(phone);
        click(rim, R.id.right);
        Activity apply = follow(rim);
        click(apply, R.id.service_);
        Activity agreement = follow(apply);
        assertTrue(withText(agreement.getWindow().getDecorView(), "商家入驻协议") != null);
        assertEquals("http://portal.example/configMerchant",
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The store's file count before any upload, so the later await can tell that the picked
        // images reached the backend before submitting.
        int files = TestBackend.get().store().files.size();
        // The logo is picked and then cropped; pick needs the screen to have just started the
        // picker for a result.
        click(apply, R.id.user_img_lay);
        pick(apply, photo("logo.jpg", 60, 40).getPath());
        crop(apply);
        // Hours 9 and 21 with minute 0 end up on the merchant as 09:00 and 21:00.
        pickTime(apply, R.id.start_time_lay, 9);
        pickTime(apply, R.id.end_time_lay, 21);
        type(apply, R.id.shop_name, "南山书院");
        type(apply, R.id.shop_address, "科技园路1号");
        type(apply, R.id.linkman, "赵六");
        type(apply, R.id.linkman_phone, "13912345678");
        type(apply, R.id.service_phone, "0755-2345678");
        type(apply, R.id.credit_code, "91440300MA5F000001");
        type(apply, R.id.description, "书画与国学课程");
        // parent_lay opens a category list in R.id.rl, from which 书画 is tapped.
        click(apply, R.id.parent_lay);
        tap(apply.findViewById(R.id.rl), "书画");
        click(apply, R.id.address_lay);
        // The address picker is a popup window: tapping province, city and district in turn, then
        // its 确定, fills address_tv with the three names joined by spaces.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.apvAddress);
        for (String name : new String[] {"广东省", "深圳市", "南山区"}) tap(picker, name);
        withText(picker, "确定").performClick();
        assertEquals("广东省 深圳市 南山区", text(apply, R.id.address_tv));
        click(apply, R.id.choose_img);
        // Two images chosen together become the two comma-separated entries of merchant_img.
        pick(apply, image("a.jpg"), image("b.jpg"));
        apply.findViewById(R.id.hide_radius_none).performClick();
        Store.User me = TestBackend.get().store().userByPhone(phone);
        await(() -> TestBackend.get().store().files.size() > files);
        click(apply, R.id.btn);
        // Submitting finishes the form; the new merchant is then the last entry in the backend's
        // list, with state 0 and the picker's three names stored as codes.
        await(apply::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        MerchantApi.Merchant m = merchants().get(merchants().size() - 1);
        assertEquals(Arrays.asList(me.id, 0, 2, "南山书院", "09:00", "21:00", "440000", "440300", "440305"),
                Arrays.asList(m.uid, m.state, m.parent_id, m.merchant_name, m.morning_time, m.evening_time,
                        m.province, m.city, m.district));
        assertEquals(2, m.merchant_img.split(",").length);
    }

    @Test
    public void beforeItsCategoriesComeTheFilterWaitsAndADeniedLocationIsSaid() {
        // college is used rather than openNearby, so no location permission is granted here and
        // the request can be denied.
        Activity main = college("13800000001");
        // Holding the store's monitor keeps the backend from answering while the screen opens and
        // the filter is clicked, so the click comes before the categories have loaded.
        synchronized (TestBackend.get().store()) {
            row(main.findViewById(R.id.service_recycler), 1).performClick();
            nearby = follow(main);
            click(nearby, R.id.all_sort_lay);
        }
        // The pending location permission request is denied, which the screen reports in a toast.
        deny(nearby);
        assertEquals("拒绝权限", ShadowToast.getTextOfLatestToast());
        // Once the categories have arrived, the popup opens with one row beyond the backend's
        // category count.
        click(nearby, R.id.all_sort_lay);
        assertEquals(MerchantApi.of(TestBackend.get().store()).categories.size() + 1, popupList().getAdapter().getItemCount());
    }

    /** Starts the app signed in, grants location at 天安门, opens 学院 and its nearby-merchants tile. */
    private Activity openNearby(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        // Location, storage and camera are granted up front, and a GPS fix is simulated for the
        // list's distances.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.3975);
        here.setLatitude(39.9087);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        Activity main = college(phone);
        row(main.findViewById(R.id.service_recycler), 1).performClick();
        nearby = follow(main);
        // Waiting for the first page of ten means callers start with a loaded list.
        await(() -> names(nearby).size() == 10);
        return nearby;
    }

    /** Starts the app signed in and opens 学院, its service tiles loaded: the main screen. */
    private static Activity college(String phone) {
        Activity main = startSignedIn(phone);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // More than one tile must be present, because the nearby-merchants tile is at position 1.
        await(() -> main.<RecyclerView>findViewById(R.id.service_recycler).getAdapter().getItemCount() > 1);
        return main;
    }

    /** A new user of its own, for tests that leave data behind. */
    private static String newUser() {
        // For example, the first call gives 13700000001: the counter is zero-padded to four digits
        // after the seven-digit prefix.
        String phone = "1370000" + String.format("%04d", ++users);
        TestBackend.get().store().addUser(phone, "abc123");
        return phone;
    }

    private static List<MerchantApi.Merchant> merchants() {
        return MerchantApi.of(TestBackend.get().store()).merchants;
    }

    private static void loadMore(Activity rim) {
        SmartRefreshLayout refresh = rim.findViewById(R.id.refreshLayout);
        // autoLoadMore starts a page request, and the wait ends when SmartRefreshLayout leaves its
        // loading state.
        refresh.autoLoadMore();
        await(() -> !refresh.isLoading());
    }

    private static List<String> names(Activity rim) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data rather than the views, so merchants that are not laid out still
        // count.
        for (MerchantEntity.ListBean m : ((RimMainAdapter) ((RecyclerView) rim.findViewById(R.id.recycler))
                .getAdapter()).getData()) {
            names.add(m.getMerchant_name());
        }
        return names;
    }

    private static RecyclerView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails at once if the click showed no popup, since getLatestPopupWindow can return one
        // shown earlier.
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.rv_order);
    }

    /** The laid-out row at {@code position}. */
    private static View row(RecyclerView list, int position) {
        // Idles the main looper so pending adapter updates apply, then measures 1080 px wide and
        // up to 5000 px tall and lays out; only rows that fit get a view holder, and any other
        // position returns null here.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Object screen, int id) {
        // Either an Activity or a View serves as the root of the id lookup; any other type fails
        // the cast to View.
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static String image(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes a three-byte file into the cache directory and returns its path for the picker.
        Files.write(file.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 7});
        return file.getPath();
    }

    /** Answers the Matisse picker the screen started, offering and choosing {@code paths}. */
    private static void pick(Activity screen, String... paths) {
        // Takes the screen's pending start-for-result request, so this must follow the click that
        // opened the picker, with nothing else started since.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The same request is replayed into MatisseActivity with EXTRA_PATHS set to the given
        // paths, which the picker lists in order.
        Intent offer = new Intent(asked.intent).putStringArrayListExtra(MatisseActivity.EXTRA_PATHS,
                new ArrayList<>(Arrays.asList(paths)));
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, offer).setup().get();
        ViewGroup root = (ViewGroup) picker.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        ListView list = (ListView) root.getChildAt(0);
        // Clicks positions 0 to n-1, choosing every offered path, then clicks the root's second
        // child to confirm.
        for (int i = 0; i < paths.length; i++) list.performItemClick(null, i, i);
        root.getChildAt(1).performClick();
        // Delivers the picker's result code and intent to the waiting screen as its activity
        // result, then idles so the screen handles it.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(Activity screen, int id, int hour) {
        click(screen, id);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog is searched for its TimePicker because no id is used to find it.
        TimePicker picker = findTimePicker(dialog);
        picker.setHour(hour);
        picker.setMinute(0);
        withText(dialog, "确定").performClick();
    }

    /**
     * Returns the first TimePicker in depth-first order, or null if the tree has none, in which
     * case pickTime fails on setHour.
     */
    private static TimePicker findTimePicker(View v) {
        if (v instanceof TimePicker) return (TimePicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TimePicker t = findTimePicker(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
