/*
 * Exercises the mall against the in-process test backend: paging goods, goods details and
 * favourites, the cart, checkout paid with coins, and a shop application. Each test creates its
 * own user with newUser and seeds cart rows or addresses straight into the backend's Store under
 * its lock, then drives screens by id or visible text and follows the intents they start. Screens
 * reached for a result, the address list and the image picker, are built by hand from the pending
 * request and their result is fed back. Outcomes are checked on screen, in toasts and in the
 * Store's lists.
 */
package com.prirerex.guoxue.ui;

import static com.prirerex.guoxue.TestBackend.await;
import static com.prirerex.guoxue.TestBackend.click;
import static com.prirerex.guoxue.TestBackend.deny;
import static com.prirerex.guoxue.TestBackend.follow;
import static com.prirerex.guoxue.TestBackend.idle;
import static com.prirerex.guoxue.TestBackend.row;
import static com.prirerex.guoxue.TestBackend.startSignedIn;
import static com.prirerex.guoxue.TestBackend.tap;
import static com.prirerex.guoxue.TestBackend.tapText;
import static com.prirerex.guoxue.TestBackend.text;
import static com.prirerex.guoxue.TestBackend.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.Manifest;
import android.app.Dialog;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirerex.guoxue.R;
import com.prirerex.guoxue.TestBackend;
import com.prirerex.guoxue.ui.activity.MainActivity;
import com.prirerex.guoxue.ui.activity.business.MallActivity;
import com.prirerex.guoxue.ui.activity.business.MallDetailsActivity;
import com.prirerex.guoxue.ui.activity.business.OrderActivity;
import com.prirerex.guoxue.ui.activity.business.OrderStatusActivity;
import com.prirerex.guoxue.ui.activity.mine.address.AddressListActivity;
import com.prirerex.guoxue.ui.activity.mine.order.MyOrderActivity;
import com.prirerex.guoxue.ui.dialog.PayOrderDialog;
import com.prirerex.guoxue.ui.activity.business.ShopCartActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;

import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.AddressApi;
import backend.MallApi;
import backend.OrderApi;
import backend.Store;

/** The mall — goods, favourites, cart, checkout, paying with coins, opening a shop. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * Counter behind generated phone numbers; newUser advances it and skips any number the store
     * already holds.
     */
    private static int users;

    /** A new user of the backend with that many coins, so tests share no cart or orders. */
    private static Store.User newUser(String coins) {
        Store store = TestBackend.get().store();
        // Reading and adding under the store's lock keeps this change from interleaving with other
        // code that holds the same lock.
        synchronized (store) {
            String phone;
            // The format gives 1360000 plus the counter padded to four digits, e.g. 13600000001
            // for a count of 1; the loop retries with the next count while that phone already
            // exists.
            do phone = String.format("1360000%04d", ++users); while (store.userByPhone(phone) != null);
            Store.User u = store.addUser(phone, "abc123");
            // The wallet is a string like "100.00"; the checkout tests read it back after paying.
            u.wallet_money = coins;
            return u;
        }
    }

    /** The user signed in, on the 学院 tab, the mall service tile tapped: the mall. */
    private static MallActivity mall(Store.User u) {
        MainActivity main = startSignedIn(u.phone);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        // Idling lets the tab switch show the fragment tagged business before its list is looked
        // up.
        idle();
        RecyclerView services = main.getSupportFragmentManager().findFragmentByTag("business").getView().findViewById(R.id.service_recycler);
        // The service tiles load asynchronously; the first tile opens the mall.
        await(() -> services.getAdapter().getItemCount() > 0);
        row(services, 0).performClick();
        idle();
        MallActivity mall = follow(main);
        // Returns only once the first page of goods has arrived.
        await(() -> rows(mall) > 0);
        return mall;
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycler);
    }

    /**
     * Counts adapter items; in the cart this includes the shop header rows.
     */
    private static int rows(Activity screen) {
        return list(screen).getAdapter().getItemCount();
    }

    @Test
    public void browseGoodsPagedAndAddToTheCartFromARow() {
        MallActivity mall = mall(newUser("0.00"));
        // The first page holds ten rows, and loading more brings the list to twelve, so the second
        // page adds two.
        assertEquals(10, rows(mall));
        assertEquals("论语译注", text(row(list(mall), 0), R.id.title));
        // The cart badge loads asynchronously and reads 0 for a fresh user.
        await(() -> "0".equals(text(mall, R.id.shop_cart_num)));
        ((SmartRefreshLayout) mall.findViewById(R.id.refreshLayout)).autoLoadMore();
        await(() -> rows(mall) == 12);
        // Taps the cart icon on the last row, which came with the second page; tapping the same
        // goods twice moves the badge from 1 to 2.
        tap(row(list(mall), 11), R.id.shop_cart_icon);
        await(() -> "1".equals(text(mall, R.id.shop_cart_num)));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        tap(row(list(mall), 11), R.id.shop_cart_icon);
        await(() -> "2".equals(text(mall, R.id.shop_cart_num)));
    }

    /** The details of the mall's row at that position. */
    private static MallDetailsActivity details(MallActivity mall, int position) {
        // The title is read before opening so the wait below ends only once the details screen
        // shows this same goods' name.
        String name = text(row(list(mall), position), R.id.title);
        row(list(mall), position).performClick();
        idle();
        MallDetailsActivity details = follow(mall);
        await(() -> name.equals(text(details, R.id.goods_name)));
        return details;
    }

    private static int topIcon(Activity screen, int id) {
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the top icon;
        // the shadow gives the resource id it was made from, which tells the favourite states
        // apart.
        return shadowOf(((TextView) screen.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void goodsDetailsEnlargeFavouriteAndAddToTheCart() {
        Store.User u = newUser("0.00");
        // The row at position 1 is goods id 2, as the store checks below confirm.
        MallDetailsActivity details = details(mall(u), 1);
        assertEquals("45.00", text(details, R.id.money));
        assertEquals("20人购买", text(details, R.id.buy_per_count));
        // The banner's first child is its pager; tapping the pager's first page opens the image
        // viewer with the goods' full image list.
        ViewGroup pager = (ViewGroup) ((ViewGroup) details.findViewById(R.id.banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent viewer = shadowOf(details).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), viewer.getComponent().getClassName());
        List<ImageInfo> images = (List<ImageInfo>) viewer.getSerializableExtra(ImagePreviewActivity.EXTRA_IMAGES);
        // The second image's URL is the backend's base URL followed by the seed path for goods 2.
        assertEquals(TestBackend.get().baseUrl() + "seed/goods/2-2.png", images.get(1).getOriginUrl());
        assertEquals(R.mipmap.wei_shoucang, topIcon(details, R.id.collection_bt));
        // Each tap toggles the favourite: the first one adds a record for this user and goods 2,
        // the second turns the icon back.
        click(details, R.id.collection_bt);
        await(() -> topIcon(details, R.id.collection_bt) == R.mipmap.shoucang);
        assertTrue(TestBackend.get().store().goodsCollects.stream().anyMatch(x -> x.uid == u.id && x.id == 2));
        click(details, R.id.collection_bt);
        await(() -> topIcon(details, R.id.collection_bt) == R.mipmap.wei_shoucang);
        click(details, R.id.to_shop_cart);
        await(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // Adding from the details screen creates one cart row with a quantity of 1.
        assertTrue(TestBackend.get().store().carts.stream().anyMatch(x -> x.uid == u.id && x.gid == 2 && x.num == 1));
    }

    /** Puts num of goods gid in the user's cart. */
    private static void inCart(Store.User u, int gid, int num) {
        Store store = TestBackend.get().store();
        synchronized (store) {
            MallApi.Cart row = new MallApi.Cart();
            // The new id is one past the largest cart id already stored, so ids stay unique even
            // though users and tests share the store.
            for (MallApi.Cart x : store.carts) row.id = Math.max(row.id, x.id);
            row.id++;
            row.uid = u.id;
            row.gid = gid;
            row.num = num;
            store.carts.add(row);
        }
    }

    /** The user's cart, opened from the mall, loaded with that many rows (shop headers included). */
    private static ShopCartActivity cart(Store.User u, int rows) {
        MallActivity mall = mall(u);
        click(mall, R.id.go_shop_cart);
        ShopCartActivity cart = follow(mall);
        // The adapter is set only once the cart has loaded, so it is checked before counting rows.
        await(() -> list(cart).getAdapter() != null && rows(cart) == rows);
        return cart;
    }

    @Test
    public void cartSelectsItemsShopsOrAllChangesQuantitiesAndDeletes() {
        Store.User u = newUser("0.00");
        // Three cart rows: goods 1 ×1, goods 2 ×2 and goods 9 ×1; with shop headers the list shows
        // five rows, and row 2 (quantity 2) is goods 2.
        inCart(u, 1, 1);
        inCart(u, 2, 2);
        inCart(u, 9, 1);
        MallActivity mall = mall(u);
        ShopCartActivity cart;
        // The lock is held across opening the cart and the early select-all click; the list is
        // awaited only after the lock is released.
        synchronized (TestBackend.get().store()) {
            click(mall, R.id.go_shop_cart);
            cart = follow(mall);
            click(cart, R.id.hide_radius_none); // before the cart's list has come: selects nothing
        }
        await(() -> list(cart).getAdapter() != null && rows(cart) == 5);
        tap(row(list(cart), 1), R.id.checkbox_goods);
        // The totals trace the prices: row 1 alone is 38.00, the second shop's checkbox adds 15
        // for 53.00, and select all adds row 2's two of goods 2 at 45.00 each, 53 + 90 = 143.00.
        assertEquals("38.00金币", text(cart, R.id.all_money));
        tap(row(list(cart), 3), R.id.checkbox_bus);
        assertEquals("53.00金币", text(cart, R.id.all_money));
        click(cart, R.id.hide_radius_none);
        assertEquals("143.00金币", text(cart, R.id.all_money));
        // Adding on row 2 raises its quantity from 2 to 3 through the backend; afterwards the
        // total is expected back at 0.00 with select-all unchecked, so a quantity change clears
        // the selection.
        tap(row(list(cart), 2), R.id.goods_add);
        await(() -> "3".equals(text(row(list(cart), 2), R.id.num)));
        assertEquals("0.00金币", text(cart, R.id.all_money));
        assertTrue(!((android.widget.CheckBox) cart.findViewById(R.id.hide_radius_none)).isChecked());
        tap(row(list(cart), 2), R.id.goods_subtract);
        await(() -> "2".equals(text(row(list(cart), 2), R.id.num)));
        // With the selection cleared, only row 4 is selected; after the right button, exchange
        // asks for confirmation and deletes instead of checking out.
        tap(row(list(cart), 4), R.id.checkbox_goods);
        click(cart, R.id.right);
        click(cart, R.id.exchange);
        assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The list drops from five rows to three, and two of this user's three cart rows remain in
        // the store.
        await(() -> rows(cart) == 3);
        assertEquals(2, TestBackend.get().store().carts.stream().filter(x -> x.uid == u.id).count());
    }

    /** Gives the user a delivery address (the default one if it is their first). */
    private static void address(Store.User u, String name, String street) {
        Store store = TestBackend.get().store();
        synchronized (store) {
            AddressApi.Address a = new AddressApi.Address();
            // Same id scheme as the cart rows: one past the largest stored address id.
            for (AddressApi.Address x : store.addresses) a.id = Math.max(a.id, x.id);
            a.id++;
            a.uid = u.id;
            a.name = name;
            a.phone = u.phone;
            a.province = "110000";
            a.city = "110100";
            a.district = "110101";
            a.address = street;
            // Only the user's first address is marked as the default.
            a.designate = AddressApi.of(store, u).isEmpty() ? 1 : 0;
            store.addresses.add(a);
        }
    }

    /** On the order screen: chooses the address at that row of the address list, as the list answers. */
    private static void chooseAddress(OrderActivity order, int position) {
        click(order, R.id.address_lay);
        // The request the order screen made when the address row was tapped.
        ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
        // The address list is built by hand from that request's intent, since started activities
        // are not launched on their own.
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, asked.intent).setup().get();
        await(() -> rows(addresses) > position);
        row(list(addresses), position).performClick();
        idle();
        assertTrue(addresses.isFinishing());
        // Hands the list's result code and data back to the order screen, as if it had returned
        // normally.
        shadowOf(order).receiveResult(asked.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        idle();
    }

    /** Creates the order and pays in the dialog that opens: the pay dialog. */
    private static Dialog createAndPay(OrderActivity order) {
        // The earlier dialog is remembered so the wait ends only on a newly shown pay dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(order, R.id.btn);
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof PayOrderDialog);
        Dialog pay = ShadowDialog.getLatestDialog();
        // Taps the pay button inside the dialog.
        pay.findViewById(R.id.btn).performClick();
        idle();
        return pay;
    }

    private static List<OrderApi.Order> ordersOf(Store.User u) {
        return TestBackend.get().store().orders.stream().filter(o -> o.uid == u.id).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void checkOutTheSelectedCartItemsToAChosenAddressAndPayWithCoins() {
        Store.User u = newUser("100.00");
        address(u, "张家", "景山前街4号");
        address(u, "李家", "东华门大街1号");
        inCart(u, 1, 1);
        inCart(u, 9, 2);
        inCart(u, 3, 1);
        // Three cart rows under two shops make five list rows.
        ShopCartActivity cart = cart(u, 5);
        tap(row(list(cart), 1), R.id.checkbox_goods);
        // Rows 1 and 4 are selected; the third cart row stays unselected.
        tap(row(list(cart), 4), R.id.checkbox_goods);
        click(cart, R.id.exchange);
        OrderActivity order = follow(cart);
        // The total is 68.0, so paying from 100.00 leaves 32.00.
        await(() -> "实付68.0金币".equals(text(order, R.id.all_tip)));
        // The first address, the default one, is preselected.
        assertEquals("收货人：张家", text(order, R.id.name));
        // Choosing row 1 switches the order to the second address.
        chooseAddress(order, 1);
        assertEquals("李家", text(order, R.id.name));
        createAndPay(order);
        await(order::isFinishing);
        assertEquals("32.00", u.wallet_money);
        List<OrderApi.Order> orders = ordersOf(u);
        // The test expects two paid orders for the two selected rows, both to the chosen address,
        // and only the unselected cart row left.
        assertEquals(2, orders.size());
        assertTrue(orders.stream().allMatch(o -> o.status == OrderApi.PAID && "李家".equals(o.address.name)));
        assertEquals(1, TestBackend.get().store().carts.stream().filter(x -> x.uid == u.id).count());
        OrderStatusActivity done = follow(order);
        // On the status screen btn1 opens the user's orders; btn2, used in the buy-now test, opens
        // the main screen.
        click(done, R.id.btn1);
        assertEquals(MyOrderActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyOneNowThenPayWithCoins() {
        Store.User u = newUser("50.00");
        address(u, "张家", "景山前街4号");
        MallDetailsActivity details = details(mall(u), 2);
        click(details, R.id.buy);
        OrderActivity order = follow(details);
        // One item of the goods at position 2 costs 36.0, so paying from 50.00 leaves 14.00.
        await(() -> "实付36.0金币".equals(text(order, R.id.all_tip)));
        createAndPay(order);
        await(order::isFinishing);
        assertEquals("14.00", u.wallet_money);
        assertEquals(OrderApi.PAID, ordersOf(u).get(0).status);
        OrderStatusActivity done = follow(order);
        click(done, R.id.btn2);
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tooFewCoinsTheDialogSaysSoAndNothingIsPaid() {
        // 20.00 coins are fewer than the 36.0 needed.
        Store.User u = newUser("20.00");
        address(u, "张家", "景山前街4号");
        MallDetailsActivity details = details(mall(u), 2);
        click(details, R.id.buy);
        OrderActivity order = follow(details);
        await(() -> "实付36.0金币".equals(text(order, R.id.all_tip)));
        Dialog pay = createAndPay(order);
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        // After the refusal the dialog stays open, the order screen stays, the wallet is untouched
        // and the created order remains unpaid.
        assertTrue(pay.isShowing() && !order.isFinishing());
        assertEquals("20.00", u.wallet_money);
        assertEquals(OrderApi.TO_PAY, ordersOf(u).get(0).status);
    }

    /** Answers the Matisse picker the screen started, choosing {@code paths}. */
    private static void pick(Activity screen, String... paths) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The copy adds the chosen paths as the picker's EXTRA_PATHS extra.
        Intent offer = new Intent(asked.intent).putStringArrayListExtra(MatisseActivity.EXTRA_PATHS, new ArrayList<>(Arrays.asList(paths)));
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, offer).setup().get();
        // Inside the picker's content root, child 0 is the list and child 1 the confirm view;
        // clicking item i for each path selects them all before confirming.
        ViewGroup root = (ViewGroup) picker.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        for (int i = 0; i < paths.length; i++) ((ListView) root.getChildAt(0)).performItemClick(null, i, i);
        root.getChildAt(1).performClick();
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private static String image(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes a three-byte file into the app's cache dir and returns its path.
        Files.write(file.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 7});
        return file.getPath();
    }

    @Test
    public void applyToOpenAMallShopThenItShowsAsMyMerchant() throws IOException {
        Store.User u = newUser("0.00");
        MallActivity mall = mall(u);
        click(mall, R.id.right);
        Activity apply = follow(mall);
        TestBackend.type(apply, R.id.shop_name, "墨香书局");
        TestBackend.type(apply, R.id.unicode, "91110101MA00000001");
        TestBackend.type(apply, R.id.shop_address, "景山前街8号");
        TestBackend.type(apply, R.id.product_name, "古籍");
        TestBackend.type(apply, R.id.linkman, "赵六");
        TestBackend.type(apply, R.id.id_number, "110101199001011234");
        TestBackend.type(apply, R.id.linkman_phone, "13912345678");
        TestBackend.type(apply, R.id.description, "线装古籍");
        // parent_lay opens a category chooser, and the option is tapped by its text inside the rl
        // view.
        click(apply, R.id.parent_lay);
        tap(apply.findViewById(R.id.rl), "书画");
        click(apply, R.id.address_lay);
        // The region picker lives in the latest popup window; three levels are tapped by name,
        // then confirmed.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.apvAddress);
        for (String name : new String[] {"浙江省", "杭州市", "上城区"}) tap(picker, name);
        withText(picker, "确定").performClick();
        idle();
        click(apply, R.id.choose_img);
        // With permissions denied, tapping choose_img only starts a permission request, so the
        // next for-result start is that request, not the picker.
        deny(apply);
        assertEquals("no picker after the permission request", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(apply).getNextStartedActivityForResult().intent.getAction());
        // Once the permissions are granted, the same tap opens the picker, which is answered with
        // two files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(apply, R.id.choose_img);
        pick(apply, image("shop1.jpg"), image("shop2.jpg"));
        click(apply, R.id.btn);
        // The application screen closes once the backend accepts it.
        await(apply::isFinishing);
        assertEquals("申请成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // A new main screen on tab 3 waits until the user's name has loaded before opening the
        // merchant entry.
        MainActivity main = startSignedIn(u.phone);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        idle();
        await(() -> u.name.equals(text(main, R.id.user_name)));
        click(main, R.id.business_lay);
        Activity mine = follow(main);
        await(() -> "墨香书局".equals(text(mine, R.id.shop_name)));
        // The chosen regions show joined by spaces.
        assertEquals("浙江省 杭州市 上城区", text(mine, R.id.address_tv));
        // The backend stores the shop's images as one comma-separated string, two entries here.
        assertEquals(2, backend.MyMerchantApi.of(TestBackend.get().store(), u).merchant_img.split(",").length);
    }
}
