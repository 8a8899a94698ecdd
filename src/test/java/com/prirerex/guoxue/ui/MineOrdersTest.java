/*
 * Robolectric tests drive the 我的 tab's order, review, address, favourite and merchant screens
 * against the shared store that TestBackend serves. Each test puts its data straight into that
 * store: a new user of its own and one-row orders. It then signs the user in and opens the screen
 * from the 我的 tab. Because screens load asynchronously, it polls with TestBackend.await until rows
 * or texts match. A screen left for another is kept by its ActivityController, and back()
 * re-resumes it so it reloads. Assertions check both what the screens show and how the store's
 * objects changed.
 */
package com.prirerex.guoxue.ui;

import static com.prirerex.guoxue.TestBackend.click;
import static com.prirerex.guoxue.TestBackend.follow;
import static com.prirerex.guoxue.TestBackend.idle;
import static com.prirerex.guoxue.TestBackend.row;
import static com.prirerex.guoxue.TestBackend.startSignedIn;
import static com.prirerex.guoxue.TestBackend.tap;
import static com.prirerex.guoxue.TestBackend.tapText;
import static com.prirerex.guoxue.TestBackend.text;
import static com.prirerex.guoxue.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prirerex.guoxue.R;
import com.prirerex.guoxue.TestBackend;
import com.prirerex.guoxue.ui.activity.WebViewActivity;
import com.prirerex.guoxue.ui.activity.business.OrderActivity;
import com.prirerex.guoxue.ui.activity.mine.order.MyOrderToEvaluateActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.CollectApi;
import backend.OrderApi;
import backend.Store;

/** My orders, reviews, addresses, favourites and my merchant, from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class MineOrdersTest {

    /**
     * Every helper and test reads and changes this one shared store, so tests see each other's
     * users and orders unless they create their own.
     */
    private static Store store() {
        return TestBackend.get().store();
    }

    /** A new user of its own, with 100 coins. */
    private static Store.User newUser() {
        // The lock makes reading the user count and adding the user one step, so two callers
        // cannot compute the same phone.
        Store store = store();
        synchronized (store) {
            // The phone is 137 followed by the user count plus one, padded to eight digits: with 5
            // users it is 13700000006.
            Store.User u = store.addUser(String.format("137%08d", store.users.size() + 1), "abc123");
            u.wallet_money = "100.00";
            return u;
        }
    }

    /** Places an order of one goods row for the user, in that status. */
    private static OrderApi.Order order(Store.User u, int status, String goods, String price) {
        // Each order has seller 1, a fixed receiver address and one goods row with quantity 1, so
        // the goods price is also the order's total.
        OrderApi.Order o = new OrderApi.Order();
        o.uid = u.id;
        o.sid = 1;
        o.shopping = "国学书院商城";
        o.status = status;
        o.address = new OrderApi.Receiver();
        o.address.name = "收件人" + u.id;
        o.address.phone = u.phone;
        o.address.user_adress = "北京市北京市东城区景山前街4号";
        OrderApi.Goods g = new OrderApi.Goods();
        g.goods_name = goods;
        g.goods_money = price;
        g.num = 1;
        o.goods.add(g);
        // OrderApi.add is called under the store's lock; tests keep the order it returns and later
        // read its id, order_sn and status as the app changes them.
        synchronized (store()) {
            return OrderApi.add(store(), o);
        }
    }

    /** The user signed in, on the main screen's 我的 tab, its row {@code id} tapped: the screen it opens. */
    private static <T extends Activity> ActivityController<T> fromMine(Store.User u, int id) {
        // Child 3 of the tab layout is the 我的 tab.
        Activity main = startSignedIn(u.phone);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        idle();
        // The merchant row is clicked only once the profile has loaded, which is seen when the
        // user's name shows.
        if (id == R.id.business_lay) TestBackend.await(() -> u.name.equals(text(main, R.id.user_name)));
        click(main, id);
        return open(main);
    }

    /** Opens the screen {@code from} started last, keeping its controller to come back to it later. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> open(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened once; building from its class name lets one helper open any screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // setup() runs create, start and resume, so the screen's first load has begun when it
            // is returned.
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Comes back to a screen left for another one. */
    private static void back(ActivityController<?> screen) {
        // Pausing and resuming fires the screen's onResume again, which is where these screens
        // reload; idle() then runs the queued main-looper work.
        screen.pause().resume();
        idle();
    }

    /** The view of tab {@code index} of a tabbed screen, the tab shown. */
    private static View tab(Activity screen, int index) {
        ((ViewGroup) screen.findViewById(R.id.sliding_tabs)).getChildAt(index).performClick();
        idle();
        for (Fragment f : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().endsWith(":" + index)) return f.getView();
        }
        // No fragment tagged for that index means the tab was not created, and the test fails
        // here.
        throw new AssertionError("no tab " + index);
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler);
    }

    private static int count(RecyclerView list) {
        // Counts adapter items, not laid-out child views, so rows off screen still count.
        return list.getAdapter().getItemCount();
    }

    /** Answers 是 in the confirmation dialog shown. */
    private static void yes() {
        // tapText reports whether a 是 button was found and tapped; the assertion fails the test
        // when the latest dialog has none.
        assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
    }

    private static void awaitRows(RecyclerView list, int rows) {
        TestBackend.await(() -> count(list) == rows);
    }

    private static void awaitText(RecyclerView list, int position, int id, String text) {
        // The row count is checked first, so row() is never asked for a position the list does not
        // have yet.
        TestBackend.await(() -> count(list) > position && text.equals(text(row(list, position), id)));
    }

    @Test
    public void myOrdersByStatusPagedAndBackOnPageOne() {
        // One paid order plus eleven unpaid ones: the 全部 tab's first page shows 10 of the 12, and
        // the 待收货 tab shows only the paid one.
        Store.User u = newUser();
        order(u, OrderApi.PAID, "诗经", "45.00");
        for (int i = 0; i < 11; i++) order(u, OrderApi.TO_PAY, "论语" + i, "38.00");
        ActivityController<Activity> orders = fromMine(u, R.id.order_lay);
        View all = tab(orders.get(), 0);
        awaitRows(list(all), 10);
        ((SmartRefreshLayout) all.findViewById(R.id.refreshLayout)).autoLoadMore();
        awaitRows(list(all), 12);
        // Coming back reloads from page one, so the list drops to 10 rows again.
        back(orders);
        awaitRows(list(all), 10);
        RecyclerView toReceive = list(tab(orders.get(), 2));
        awaitRows(toReceive, 1);
        assertEquals("待收货", text(row(toReceive, 0), R.id.order_status));
        // Each order card holds a nested list of its goods; the first goods row shows the price.
        assertEquals("45.00", text(((ViewGroup) row(toReceive, 0).findViewById(R.id.recycler)).getChildAt(0), R.id.money));
        // After the activity is recreated, the 待收货 tab is opened again and must still list the
        // paid order.
        orders.recreate();
        RecyclerView restored = list(tab(orders.get(), 2));
        awaitRows(restored, 1);
        assertEquals("待收货", text(row(restored, 0), R.id.order_status));
    }

    @Test
    public void payCancelTrackConfirmAndReviewFromTheOrderCards() {
        Store.User u = newUser();
        // ship() marks the paid order as sent with a tracking number, so its card offers tracking
        // and receipt confirmation.
        OrderApi.Order shipped = order(u, OrderApi.PAID, "毛笔套装", "28.00");
        OrderApi.ship(shipped, "SF1001");
        OrderApi.Order toCancel = order(u, OrderApi.TO_PAY, "宣纸", "15.00");
        OrderApi.Order toPay = order(u, OrderApi.TO_PAY, "论语译注", "38.00");
        ActivityController<Activity> orders = fromMine(u, R.id.order_lay);
        // Rows come newest first: row 0 is toPay, row 1 toCancel and row 2 shipped.
        RecyclerView list = list(tab(orders.get(), 0));
        awaitRows(list, 3);
        tap(row(list, 0), R.id.btn1);
        yes();
        awaitText(list, 0, R.id.order_status, "待收货");
        // Paying the 38.00 order takes 100.00 down to 62.00.
        assertEquals("62.00", u.wallet_money);
        tap(row(list, 1), R.id.btn2);
        yes();
        // The cancelled order leaves the list, so shipped moves to row 1, next to the now paid
        // toPay in row 0.
        awaitRows(list, 2);
        assertEquals(OrderApi.CANCELLED, toCancel.status);
        tap(row(list, 1), R.id.btn2);
        // btn2 on the shipped card opens the web screen with the tracking page for its number.
        Intent tracking = shadowOf(orders.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals("https://m.kuaidi100.com/result.jsp?nu=SF1001", tracking.getStringExtra("url"));
        tap(row(list, 1), R.id.btn1);
        yes();
        awaitText(list, 1, R.id.order_status, "待评价");
        // After receipt is confirmed, btn1 of the same card opens the review screen with that
        // order's id.
        tap(row(list, 1), R.id.btn1);
        Intent review = shadowOf(orders.get()).getNextStartedActivity();
        assertEquals(MyOrderToEvaluateActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(shipped.id, review.getIntExtra("id", 0));
        // toPay was paid but never shipped, so it stays PAID.
        assertEquals(OrderApi.PAID, toPay.status);
    }

    @Test
    public void orderDetailsPayThenTrackAndConfirmReceipt() {
        Store.User u = newUser();
        OrderApi.Order o = order(u, OrderApi.TO_PAY, "诗经", "45.00");
        ActivityController<Activity> orders = fromMine(u, R.id.order_lay);
        RecyclerView list = list(tab(orders.get(), 0));
        awaitRows(list, 1);
        row(list, 0).performClick();
        Activity details = follow(orders.get());
        // The details screen has loaded once it shows the order's number.
        TestBackend.await(() -> o.order_sn.equals(text(details, R.id.order_num)));
        assertEquals("收货人：收件人" + u.id, text(details, R.id.per_name));
        assertEquals("45.00", text(((ViewGroup) details.findViewById(R.id.recycler)).getChildAt(0), R.id.money));
        click(details, R.id.btn1);
        yes();
        // Paying from the details screen closes it; the list shows the new status only after
        // back() makes it reload.
        TestBackend.await(details::isFinishing);
        back(orders);
        awaitText(list, 0, R.id.order_status, "待收货");
        // Shipping the order in the store lets the reopened details screen show 确认收货 and the
        // tracking button.
        OrderApi.ship(o, "YT2002");
        row(list, 0).performClick();
        Activity again = follow(orders.get());
        TestBackend.await(() -> "确认收货".equals(text(again, R.id.btn1)));
        click(again, R.id.btn2);
        assertEquals("https://m.kuaidi100.com/result.jsp?nu=YT2002",
                shadowOf(again).getNextStartedActivity().getStringExtra("url"));
        click(again, R.id.btn1);
        yes();
        TestBackend.await(again::isFinishing);
        back(orders);
        awaitText(list, 0, R.id.order_status, "待评价");
    }

    /** Sets a star bar to {@code stars} by touching its {@code stars}th star. */
    private static void rate(Activity screen, int id, int stars) {
        // The touch point treats each star as 32 dp wide and aims 12 dp into the chosen star: 4
        // stars at density 1 gives x = 3 * 32 + 12 = 108 px.
        View bar = screen.findViewById(id);
        float density = screen.getResources().getDisplayMetrics().density;
        float x = ((stars - 1) * 32 + 12) * density;
        // One ACTION_UP event at that point is enough to set the bar's rating here.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 12 * density, 0));
    }

    @Test
    public void reviewAnOrderWithStarsAndItIsDone() {
        Store.User u = newUser();
        // Tab 3 lists orders waiting for review.
        OrderApi.Order o = order(u, OrderApi.TO_REVIEW, "道德经", "29.00");
        ActivityController<Activity> orders = fromMine(u, R.id.order_lay);
        RecyclerView list = list(tab(orders.get(), 3));
        awaitRows(list, 1);
        tap(row(list, 0), R.id.btn1);
        Activity review = follow(orders.get());
        // The 29.00 price is shown as 29.0金币, which marks the review screen as loaded.
        TestBackend.await(() -> "29.0金币".equals(text(review, R.id.price)));
        rate(review, R.id.describe_star_bar, 4);
        rate(review, R.id.service_star_bar, 5);
        click(review, R.id.confirm);
        TestBackend.await(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The two star bars are saved to the order as its description and service ratings.
        assertEquals(4f, o.describe_evaluate, 0);
        assertEquals(5f, o.serve_evaluate, 0);
        back(orders);
        // The reviewed order leaves the 待评价 tab, and under 全部 it shows 已评价 with its action button
        // hidden.
        awaitRows(list, 0);
        RecyclerView all = list(tab(orders.get(), 0));
        awaitText(all, 0, R.id.order_status, "已评价");
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.btn1).getVisibility());
    }

    @Test
    public void addEditPickForAnOrderAndDeleteAnAddress() {
        Store.User u = newUser();
        ActivityController<Activity> addresses = fromMine(u, R.id.address_lay);
        // The address list sits in the screen's own window, so it is looked up from the decor
        // view.
        RecyclerView list = list(addresses.get().getWindow().getDecorView());
        click(addresses.get(), R.id.add_address);
        Activity add = follow(addresses.get());
        type(add, R.id.name, "赵六");
        type(add, R.id.phone, "13912345678");
        type(add, R.id.address, "龙井路1号");
        click(add, R.id.address_lay);
        // The region picker is a popup window. Each level is waited for before it is tapped,
        // because the next level's choices load after the previous tap.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String region : new String[] {"浙江省", "杭州市", "西湖区", "确定"}) {
            TestBackend.await(() -> tapText(picker, region));
        }
        // The picked region shows with spaces; once saved, the list shows it run together with the
        // street.
        assertEquals("浙江省 杭州市 西湖区", text(add, R.id.address_tv));
        // Turning the default switch on makes the saved address show the default icon.
        click(add, R.id.iv_default_switch);
        click(add, R.id.save_to_use);
        TestBackend.await(add::isFinishing);
        back(addresses);
        awaitText(list, 0, R.id.address, "浙江省杭州市西湖区龙井路1号");
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.default_icon).getVisibility());

        tap(row(list, 0), R.id.address_edit);
        Activity edit = follow(addresses.get());
        type(edit, R.id.name, "赵小六");
        // Toggling the switch again on edit clears the default, so the icon hides.
        click(edit, R.id.iv_default_switch);
        click(edit, R.id.save_to_use);
        TestBackend.await(edit::isFinishing);
        back(addresses);
        awaitText(list, 0, R.id.name, "赵小六");
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.default_icon).getVisibility());

        // A checkout for one goods, item 1, picks its address from the same list.
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("goodsId", "1").putExtra("isOneGoods", true);
        Activity checkout = Robolectric.buildActivity(OrderActivity.class, buy).setup().get();
        click(checkout, R.id.add_address_lay);
        // The request intent is peeked rather than taken, so follow() can still open the chooser
        // and the intent can later be passed to receiveResult.
        Intent ask = shadowOf(checkout).peekNextStartedActivityForResult().intent;
        Activity choose = follow(checkout);
        RecyclerView choices = list(choose.getWindow().getDecorView());
        awaitRows(choices, 1);
        row(choices, 0).performClick();
        assertTrue(choose.isFinishing());
        // Delivers the chooser's result to the checkout, as a finished activity-for-result would.
        shadowOf(checkout).receiveResult(ask, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("赵小六", text(checkout, R.id.name));
        assertEquals("浙江省杭州市西湖区龙井路1号", text(checkout, R.id.address));

        tap(row(list, 0), R.id.address_edit);
        Activity delete = follow(addresses.get());
        // The edit screen's right-hand top-bar button deletes the address.
        click(delete, R.id.right);
        TestBackend.await(delete::isFinishing);
        back(addresses);
        awaitRows(list, 0);
        // The store must keep no address for this user.
        assertTrue(store().addresses.stream().noneMatch(a -> a.uid == u.id));
    }

    @Test
    public void removeFavouriteGoodsAndMerchantsTillNoneAreLeft() {
        Store.User u = newUser();
        // Two favourite goods and one favourite merchant are added directly to the store for this
        // user.
        for (int id : new int[] {1, 2}) {
            CollectApi.GoodsCollect g = new CollectApi.GoodsCollect();
            g.uid = u.id;
            g.id = id;
            g.goods_name = "商品" + id;
            g.goods_money = "10.00";
            store().goodsCollects.add(g);
        }
        CollectApi.MerchantCollect m = new CollectApi.MerchantCollect();
        m.uid = u.id;
        m.id = 1;
        m.merchant_name = "尼山书院茶舍";
        store().merchantCollects.add(m);
        ActivityController<Activity> favourites = fromMine(u, R.id.collection_lay);
        View goods = tab(favourites.get(), 0);
        awaitRows(list(goods), 2);
        // The goods added last are shown first.
        assertEquals("商品2", text(row(list(goods), 0), R.id.name));
        // Checking one row and pressing the button removes only that goods.
        tap(row(list(goods), 0), R.id.checkbox);
        tap(goods, R.id.btn);
        awaitText(list(goods), 0, R.id.name, "商品1");
        // hide_radius_none followed by the button removes every remaining row, on both tabs.
        tap(goods, R.id.hide_radius_none);
        tap(goods, R.id.btn);
        awaitRows(list(goods), 0);
        View merchants = tab(favourites.get(), 1);
        awaitRows(list(merchants), 1);
        tap(merchants, R.id.hide_radius_none);
        tap(merchants, R.id.btn);
        awaitRows(list(merchants), 0);
        assertTrue(store().merchantCollects.stream().noneMatch(x -> x.uid == u.id));
    }

    @Test
    public void myMerchantApplicationWithItsImages() {
        // This user is a merchant seeded in the store under that phone, not one made by the test.
        Store.User zhang = store().userByPhone("13800000001");
        Activity business = fromMine(zhang, R.id.business_lay).get();
        TestBackend.await(() -> "尼山书院茶舍".equals(text(business, R.id.shop_name)));
        assertEquals("山东省 济宁市 曲阜市", text(business, R.id.address_tv));
        // The merchant application shows three images.
        assertEquals(3, ((ViewGroup) business.findViewById(R.id.img_flexbox)).getChildCount());
    }

    @Test
    public void tooFewCoinsShowTheServersRefusalAndTheOrderStaysUnpaid() {
        Store.User u = newUser();
        // The wallet holds 10.00 against an order of 168.00.
        u.wallet_money = "10.00";
        OrderApi.Order o = order(u, OrderApi.TO_PAY, "端砚", "168.00");
        ActivityController<Activity> orders = fromMine(u, R.id.order_lay);
        // Tab 1 lists unpaid orders.
        RecyclerView list = list(tab(orders.get(), 1));
        awaitRows(list, 1);
        tap(row(list, 0), R.id.btn1);
        yes();
        // The refusal comes from the server as a toast; order status and wallet balance must both
        // stay unchanged.
        TestBackend.await(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(OrderApi.TO_PAY, o.status);
        assertEquals("10.00", u.wallet_money);
    }
}
