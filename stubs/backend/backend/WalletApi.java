// Stand-in for the app's backend server: the coin wallet, withdrawals and bank cards (paths
// looseChangeWithdraw, applyWithdraw, applyWithdrawList, applyWithdrawDetails, walletMoneyList,
// bankCardList, removeBankCard, userBankCard, bindBankCard of ApiService). The balance is
// Store.User.wallet_money; cards, coin records, withdrawals and the table of card-number prefixes
// are this area's own data, seeded from seed-wallet.json beside seed.json.
package backend;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletApi {

    /** A bank known by the first digits of its card numbers. */
    static final class Bank {
        String prefix;
        String bank_name;
    }

    /** A bank card bound by user {@code user} (Store.User.id). */
    static final class Card {
        int id;
        int user;
        String bank_name;
        String bank_card_number;
        String card_name;
        String phone;
        String id_number;
    }

    /** One coin movement: type 1 income, 2 expense. */
    static final class Money {
        int id;
        int user;
        String money;
        int type;
        String create_time;
    }

    /** A withdrawal: status 0 under review, 1 failed, 2 paid out. */
    static final class Withdrawal {
        int id;
        int user;
        String bank_card_number;
        String withdraw_money;
        int status;
        String create_time;
    }

    /** This area's data. */
    static final class Data {
        List<Bank> banks = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<Money> moneys = new ArrayList<>();
        List<Withdrawal> withdrawals = new ArrayList<>();
    }

    static void register(Map<String, Backend.Handler> routes, Store store) {
        Data d = load();
        store.cards = d.cards;

        // The caller's balance and cards; data = WithdrawChangeEntity {withdraw_money, list}.
        routes.put("looseChangeWithdraw", c -> {
            Store.User me = store.caller(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Card k : cardsOf(d, me)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("choose", false);
                row.put("bank_name", k.bank_name);
                row.put("bank_card_number", k.bank_card_number);
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("withdraw_money", me.wallet_money);
            data.put("list", list);
            return data;
        });

        // Withdraws withdraw_money to the caller's card bank_card_number: the coins leave the
        // balance for a withdrawal under review and an expense record.
        routes.put("applyWithdraw", c -> {
            Store.User me = store.caller(c);
            Card card = cardByNumber(d, me, c.need("bank_card_number", "请选择提现银行卡"));
            if (card == null) throw new Backend.Refused("银行卡不存在");
            BigDecimal amount;
            try {
                amount = new BigDecimal(c.need("withdraw_money", "请输入提现金额").trim());
            } catch (NumberFormatException e) {
                throw new Backend.Refused("请输入正确的提现金额");
            }
            if (amount.signum() <= 0 || amount.scale() > 2) throw new Backend.Refused("请输入正确的提现金额");
            BigDecimal balance = new BigDecimal(me.wallet_money);
            if (amount.compareTo(balance) > 0) throw new Backend.Refused("余额不足");
            me.wallet_money = money(balance.subtract(amount));
            String now = now();
            Withdrawal w = new Withdrawal();
            w.id = d.withdrawals.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            w.user = me.id;
            w.bank_card_number = card.bank_card_number;
            w.withdraw_money = money(amount);
            w.create_time = now;
            d.withdrawals.add(w);
            Money m = new Money();
            m.id = d.moneys.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            m.user = me.id;
            m.money = w.withdraw_money;
            m.type = 2;
            m.create_time = now;
            d.moneys.add(m);
            c.msg = "提现申请已提交";
            return c.msg;
        });

        // The caller's withdrawals, newest first; data = WithdrawApplyListEntity {list}.
        routes.put("applyWithdrawList", c -> {
            Store.User me = store.caller(c);
            List<Withdrawal> list = new ArrayList<>();
            for (Withdrawal w : d.withdrawals) if (w.user == me.id) list.add(0, w);
            return Collections.singletonMap("list", list);
        });

        // One of the caller's withdrawals by field id; data = WithdrawApplyDetailsEntity.
        routes.put("applyWithdrawDetails", c -> {
            Store.User me = store.caller(c);
            String id = c.need("id", "参数错误");
            for (Withdrawal w : d.withdrawals) {
                if (w.user == me.id && String.valueOf(w.id).equals(id)) return w;
            }
            throw new Backend.Refused("提现记录不存在");
        });

        // The caller's coin income and expense, newest first; data = WithdrawMoneyEntity {list}.
        routes.put("walletMoneyList", c -> {
            Store.User me = store.caller(c);
            List<Money> list = new ArrayList<>();
            for (Money m : d.moneys) if (m.user == me.id) list.add(0, m);
            return Collections.singletonMap("list", list);
        });

        // The caller's cards; data = BankCardEntity {list}.
        routes.put("bankCardList", c -> {
            Store.User me = store.caller(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Card k : cardsOf(d, me)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", k.id);
                row.put("bank_name", k.bank_name);
                row.put("bank_card_number", k.bank_card_number);
                list.add(row);
            }
            return Collections.singletonMap("list", list);
        });

        // Unbinds the caller's card by field id.
        routes.put("removeBankCard", c -> {
            Store.User me = store.caller(c);
            String id = c.need("id", "参数错误");
            if (!d.cards.removeIf(k -> k.user == me.id && String.valueOf(k.id).equals(id))) {
                throw new Backend.Refused("银行卡不存在");
            }
            c.msg = "移除成功";
            return c.msg;
        });

        // Tells the bank of card_number by its prefix; data = BankCardNumEntity {bank_name, card_number}.
        routes.put("userBankCard", c -> {
            store.caller(c);
            String number = cardNumber(c);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bank_name", bankOf(d, number));
            data.put("card_number", number);
            return data;
        });

        // Binds bank_card_number to the caller after the SMS code (insertGetId, codes) sent to phone;
        // also bank_name, card_name, id_number.
        routes.put("bindBankCard", c -> {
            Store.User me = store.caller(c);
            String number = cardNumber(c);
            String bank = bankOf(d, number);
            String name = c.need("card_name", "请输入持卡人姓名").trim();
            String idNumber = c.need("id_number", "请输入持卡人身份证号").trim();
            String phone = c.need("phone", "请输入预留手机号").trim();
            Store.Note note = store.checkCode(c, phone);
            for (Card k : d.cards) {
                if (k.bank_card_number.equals(number)) throw new Backend.Refused("该银行卡已被绑定");
            }
            note.used = true;
            Card k = new Card();
            k.id = d.cards.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            k.user = me.id;
            k.bank_name = bank;
            k.bank_card_number = number;
            k.card_name = name;
            k.phone = phone;
            k.id_number = idNumber;
            d.cards.add(k);
            c.msg = "绑定成功";
            return c.msg;
        });
    }

    private static Data load() {
        Path seed = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"))
                .resolveSibling("seed-wallet.json");
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return Backend.GSON.fromJson(r, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not readable: " + seed, e);
        }
    }

    private static List<Card> cardsOf(Data d, Store.User u) {
        List<Card> out = new ArrayList<>();
        for (Card k : d.cards) if (k.user == u.id) out.add(k);
        return out;
    }

    private static Card cardByNumber(Data d, Store.User u, String number) {
        for (Card k : cardsOf(d, u)) if (k.bank_card_number.equals(number.trim())) return k;
        return null;
    }

    /** Field card_number (the app's lookup) or bank_card_number (the bind), without spaces. */
    private static String cardNumber(Backend.Call c) {
        String field = c.field("card_number") != null ? "card_number" : "bank_card_number";
        String number = c.need(field, "请输入银行卡卡号").replaceAll("\\s", "");
        if (!number.matches("\\d{16,19}")) throw new Backend.Refused("请输入正确的银行卡卡号");
        return number;
    }

    private static String bankOf(Data d, String number) {
        for (Bank b : d.banks) if (number.startsWith(b.prefix)) return b.bank_name;
        throw new Backend.Refused("无法识别该卡所属银行");
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
