/*
 * Exercises the wallet screens against the test backend: the balance, withdrawals with their card
 * choice and amount rules, the coin and withdrawal records, and adding and removing bank cards.
 * Each test signs in as a seed user through mine and moves on with open, which clicks a view and
 * follows the screen it started. What is shown is compared with the user's record in the backend
 * store, and the withdrawal test also checks that record after the request.
 */
package com.prirerex.guoxue.ui;

import static com.prirerex.guoxue.TestBackend.await;
import static com.prirerex.guoxue.TestBackend.click;
import static com.prirerex.guoxue.TestBackend.follow;
import static com.prirerex.guoxue.TestBackend.idle;
import static com.prirerex.guoxue.TestBackend.startSignedIn;
import static com.prirerex.guoxue.TestBackend.text;
import static com.prirerex.guoxue.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirerex.guoxue.R;
import com.prirerex.guoxue.TestBackend;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.Store;

/** Wallet, withdrawals and bank cards, each reached from the app's 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void theWalletShowsTheBalance() {
        Activity wallet = open(mine("13800000001"), R.id.wallet_lay);
        // The balance is shown exactly as the store's string holds it.
        await(() -> text(wallet, R.id.wallet).equals(user("13800000001").wallet_money));
    }

    @Test
    public void aWithdrawalToTheChosenCardTakesTheCoinsFromTheBalance() {
        Store.User me = user("13800000001");
        Activity withdrawal = withdrawal("13800000001");
        // The balance is taken before the request and read again from the same user object
        // afterwards.
        BigDecimal before = new BigDecimal(me.wallet_money);
        click(withdrawal, R.id.choose_bank_lay);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Choosing row 1 closes the chooser and puts that card's bank name into old_pw.
        row(chooser.findViewById(R.id.recycler), 1).performClick();
        await(() -> text(withdrawal, R.id.old_pw).equals("建设银行"));
        assertFalse(chooser.isShowing());
        click(withdrawal, R.id.choose_bank_lay);
        RecyclerView cards = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // On reopening, the chosen card is marked: only row 1's check box is ticked.
        assertFalse(((CheckBox) row(cards, 0).findViewById(R.id.hide_radius_none)).isChecked());
        assertTrue(((CheckBox) row(cards, 1).findViewById(R.id.hide_radius_none)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();

        type(withdrawal, R.id.withdrawal_money, "1.5");
        click(withdrawal, R.id.btn);
        await(withdrawal::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // BigDecimal equals also compares scale: for example, 100.00 minus 1.5 gives 98.50, which
        // equals 98.50 but not 98.5.
        assertEquals(before.subtract(new BigDecimal("1.5")), new BigDecimal(me.wallet_money));
    }

    @Test
    public void theAmountRulesRefuseWhatTheyRefuse() {
        Activity withdrawal = withdrawal("13800000001");
        // An amount without a chosen card is refused first.
        type(withdrawal, R.id.withdrawal_money, "1");
        click(withdrawal, R.id.btn);
        assertEquals("请选择提现银行卡", ShadowToast.getTextOfLatestToast());
        click(withdrawal, R.id.choose_bank_lay);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler), 0).performClick();
        await(() -> text(withdrawal, R.id.old_pw).equals("工商银行"));

        // The field's input rules drop the letter, the second point and any third decimal, so
        // 12a.3.45 keeps 1, 2, the first point, 3 and 4.
        type(withdrawal, R.id.withdrawal_money, "12a.3.45");
        assertEquals("12.34", text(withdrawal, R.id.withdrawal_money));
        // The over-balance check answers at once, as its toast is read without waiting.
        type(withdrawal, R.id.withdrawal_money, "100000");
        click(withdrawal, R.id.btn);
        assertEquals("提现金额大于余额", ShadowToast.getTextOfLatestToast());
        type(withdrawal, R.id.withdrawal_money, "0");
        click(withdrawal, R.id.btn);
        // The zero amount's toast is awaited instead of read straight after the click.
        await(() -> "请输入正确的提现金额".equals(ShadowToast.getTextOfLatestToast()));
        // None of the refused amounts closed the screen.
        assertFalse(withdrawal.isFinishing());
    }

    @Test
    public void theCoinRecordListsIncomeAndExpenseAndRefreshesFromPageOne() {
        // This user's coin record holds a single income entry.
        Activity records = open(open(mine("13800000002"), R.id.wallet_lay), R.id.record_lay);
        RecyclerView list = records.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("收入金币", text(row, R.id.name));
        assertEquals("+50.00", text(row, R.id.status));
        assertEquals("2024-03-02 15:20:00", text(row, R.id.time));
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        // A refresh reloads from page one, so the count stays 1 rather than the entry appearing
        // twice.
        refresh.autoRefresh();
        await(() -> !refresh.isRefreshing());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theWithdrawalRecordsOpenOneRecordsDetails() {
        Activity withdrawal = withdrawal("13800000001");
        click(withdrawal, R.id.right);
        Activity records = follow(withdrawal);
        RecyclerView list = records.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() > 0);
        // The last row is read; for this user it is a ￥20.00 withdrawal marked 已到账, and its
        // details repeat that amount and status with its time.
        View oldest = row(list, list.getAdapter().getItemCount() - 1);
        assertEquals("-￥20.00", text(oldest, R.id.price));
        assertEquals("已到账", text(oldest, R.id.status));
        oldest.performClick();
        Activity details = follow(records);
        await(() -> text(details, R.id.money).equals("￥20.00"));
        assertEquals("已到账", text(details, R.id.status));
        assertEquals("2024-03-05 09:30:00", text(details, R.id.order_time));
    }

    @Test
    public void myBankCardsListAndOneIsRemoved() {
        Activity bank = open(mine("13800000002"), R.id.bank_lay);
        RecyclerView list = bank.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 3); // two cards and the footer
        assertEquals("农业银行", text(row(list, 0), R.id.name));
        assertEquals("6228480000000000021", text(row(list, 0), R.id.card));
        // Removing asks for confirmation; idling lets that dialog show.
        row(list, 0).findViewById(R.id.remove).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's buttons are found by position: they sit in the last child of the content's
        // first child, and index 1 is the one labelled 是.
        ViewGroup actions = (ViewGroup) ((ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) actions.getChildAt(actions.getChildCount() - 1);
        assertEquals("是", ((TextView) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(1).performClick();
        // After the removal the list holds one card and the footer, with the other card now first.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("招商银行", text(row(list, 0), R.id.name));
    }

    @Test
    public void aCardAddedFromTheChooserIsKnownByItsNumberAndShowsInTheListAndTheChooser() {
        Activity wallet = open(mine("13800000003"), R.id.wallet_lay);
        Activity withdrawal;
        synchronized (TestBackend.get().store()) { // the server answers nothing meanwhile
            withdrawal = open(wallet, R.id.withdrawal_lay);
            click(withdrawal, R.id.choose_bank_lay); // before the balance and the cards have come
        }
        // With no cards loaded yet the chooser holds only its footer, whose add_bank_lay opens the
        // card list; that list's own footer then opens the add screen.
        RecyclerView none = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        assertEquals(1, none.getAdapter().getItemCount()); // the footer only
        row(none, 0).findViewById(R.id.add_bank_lay).performClick();
        Activity bank = follow(withdrawal);
        RecyclerView list = bank.findViewById(R.id.recycler);
        Activity add = addCard(bank);
        // The number is typed with spaces, and the list later shows it without them.
        type(add, R.id.card_number, "6228 4800 0000 0000 031");
        click(add, R.id.btn);
        // The bank lookup is asynchronous; once the info screen has started, it shows the bank
        // found for the number.
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        Activity info = follow(add);
        assertEquals("农业银行", text(info, R.id.bank_name));
        type(info, R.id.phone, "13800000003");
        click(info, R.id.get_code);
        // get_code disables itself once a code is sent, and the code typed is the one the backend
        // last issued for that phone.
        await(() -> !info.findViewById(R.id.get_code).isEnabled());
        type(info, R.id.name, "王五");
        type(info, R.id.id_card, "110101199303030033");
        type(info, R.id.code, TestBackend.get().lastCode("13800000003"));
        click(info, R.id.btn);
        await(info::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Binding finishes both the info screen and the add screen.
        assertTrue(add.isFinishing());

        // Resuming the card list reloads it, giving one card plus the footer.
        returnTo(bank);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("6228480000000000031", text(row(list, 0), R.id.card));
        bank.finish();
        ((TextView) withdrawal.findViewById(R.id.money_all)).setText(""); // to see the reload arrive
        returnTo(withdrawal);
        // The balance field refills with this user's 0.00 only after the reload, since it was just
        // cleared.
        await(() -> text(withdrawal, R.id.money_all).equals("金币0.00"));
        click(withdrawal, R.id.choose_bank_lay);
        assertEquals("农业银行", text(row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler), 0), R.id.name));
        // A fresh main screen for the same user shows the card count 1 in brank.
        Activity main = mine("13800000003");
        await(() -> text(main, R.id.brank).equals("1"));
    }

    @Test
    public void aNumberOfNoKnownBankIsRefusedWithTheServersMessage() {
        Activity add = addCard(open(mine("13800000001"), R.id.bank_lay));
        // A number the backend cannot match keeps the add screen open: the server's message is
        // toasted and no screen starts.
        type(add, R.id.card_number, "9999000000000000001");
        click(add, R.id.btn);
        await(() -> "无法识别该卡所属银行".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(add).getNextStartedActivity());
    }

    // ---- helpers ----

    private static Store.User user(String phone) {
        return TestBackend.get().store().userByPhone(phone);
    }

    /** Signs in as that seed user and opens the main screen's 我的 tab. */
    private static Activity mine(String phone) {
        // Tab index 3 is 我的; idling lets its fragment attach.
        Activity main = startSignedIn(phone);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        idle();
        return main;
    }

    /** The withdrawal screen, reached through the wallet, with the balance loaded. */
    private static Activity withdrawal(String phone) {
        Activity withdrawal = open(open(mine(phone), R.id.wallet_lay), R.id.withdrawal_lay);
        // Waits until money_all shows 金币 followed by the store's balance, so callers start with
        // the balance loaded.
        await(() -> text(withdrawal, R.id.money_all).equals("金币" + user(phone).wallet_money));
        return withdrawal;
    }

    private static Activity open(Activity from, int id) {
        click(from, id);
        return follow(from);
    }

    /** Clicks the card list's footer "add a card". */
    private static Activity addCard(Activity bank) {
        RecyclerView list = bank.findViewById(R.id.recycler);
        // The footer is the adapter's last item.
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.add_bank_lay).performClick();
        return follow(bank);
    }

    /** Brings a screen back to the front, as when the one above it finishes. */
    private static void returnTo(Activity screen) {
        // Pausing and then resuming runs the screen's resume path again, as when the screen above
        // it finishes; idling then lets any reload show.
        new Instrumentation().callActivityOnPause(screen);
        new Instrumentation().callActivityOnResume(screen);
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out 1080 px wide and up to 5000 px tall, without idling first; only rows
        // that fit get a view holder, and any other position returns null here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
