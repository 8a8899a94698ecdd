// Stand-in for the app's backend server: the user's orders (paths userAllOrder, orderDetails,
// orderMerchantPayment, orderCancel, orderConfirmReceipt, orderEvaluate, orderEvaluatePublish of
// ApiService), seeded from seed-orders.json.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OrderApi {

    /**
     * Statuses as the app shows them: to pay, paid (to ship while it has no tracking number, to
     * receive once the shop has shipped it), to review, done. Cancelled orders leave the lists.
     */
    public static final int CANCELLED = 0, TO_PAY = 1, PAID = 2, TO_REVIEW = 3, DONE = 4;

    /** One order: one shop's goods rows, sent to one address; its total is the goods' sum. */
    public static final class Order {
        public int id;
        public int uid;
        public String order_sn;
        public int sid;
        public String shopping;
        public int status = TO_PAY;
        public String expressage;
        public String create_time;
        public String pay_time = "";
        public String pay_money = "0.00";
        public Receiver address;
        public List<Goods> goods = new ArrayList<>();
        public float describe_evaluate;
        public float serve_evaluate;
    }

    /** A goods row: what was bought, at what unit price (goods_money), how many. */
    public static final class Goods {
        public int id;
        public String goods_name;
        public String goods_img;
        public String goods_money;
        public int num;
    }

    /** Where the order goes, as it was when ordered. */
    public static final class Receiver {
        public int id;
        public String name;
        public String phone;
        public String user_adress;
    }

    private static final class Seed {
        List<Order> orders = new ArrayList<>();
    }

    static void register(Map<String, Backend.Handler> routes, Store store) {
        store.orders = store.seed("seed-orders.json", Seed.class).orders;

        // The caller's orders of field status (0 = all), newest first, paged; data = UserAllOrderEntity.
        routes.put("userAllOrder", c -> {
            Store.User me = store.caller(c);
            int status = number(c, "status");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = store.orders.size() - 1; i >= 0; i--) {
                Order o = store.orders.get(i);
                if (o.uid == me.id && o.status != CANCELLED && (status == 0 || o.status == status)) {
                    Map<String, Object> row = shop(o);
                    row.put("id", o.id);
                    row.put("expressage", o.expressage);
                    row.put("status", o.status);
                    rows.add(row);
                }
            }
            return Collections.singletonMap("list", Store.page(rows, c));
        });

        // One of the caller's orders by field id; data = OrderDetailsEntity.
        routes.put("orderDetails", c -> {
            Order o = mine(store, c);
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("order_sn", o.order_sn);
            details.put("order_money", Store.money(total(o)));
            details.put("pay_money", o.pay_money);
            details.put("pay_time", o.pay_time);
            details.put("status", o.status);
            details.put("expressage", o.expressage);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_details", details);
            data.put("shop", shop(o));
            data.put("address", o.address);
            return data;
        });

        // Pays order id from the caller's coins; field all_money must be the order's total.
        routes.put("orderMerchantPayment", c -> {
            Store.User me = store.caller(c);
            Order o = mine(store, c);
            if (o.status != TO_PAY) throw new Backend.Refused("该订单不是待付款订单");
            double total = total(o);
            double sent;
            try {
                sent = Double.parseDouble(c.need("all_money", "参数错误"));
            } catch (NumberFormatException e) {
                throw new Backend.Refused("参数错误");
            }
            if (Math.abs(sent - total) > 0.005) throw new Backend.Refused("支付金额有误");
            double coins = Double.parseDouble(me.wallet_money);
            if (coins + 0.005 < total) throw new Backend.Refused("金币不足");
            me.wallet_money = Store.money(coins - total);
            o.pay_money = Store.money(total);
            o.pay_time = now();
            o.status = PAID;
            c.msg = "支付成功";
            return c.msg;
        });

        // Cancels order id while it is unpaid.
        routes.put("orderCancel", c -> {
            Order o = mine(store, c);
            if (o.status != TO_PAY) throw new Backend.Refused("该订单不能取消");
            o.status = CANCELLED;
            c.msg = "订单已取消";
            return c.msg;
        });

        // Confirms that order id arrived; it must have been shipped.
        routes.put("orderConfirmReceipt", c -> {
            Order o = mine(store, c);
            if (o.status != PAID) throw new Backend.Refused("该订单不是待收货订单");
            if (o.expressage == null || o.expressage.isEmpty()) throw new Backend.Refused("商家尚未发货");
            o.status = TO_REVIEW;
            c.msg = "已确认收货";
            return c.msg;
        });

        // The order id to review; data = OrderEvaluateEntity.
        routes.put("orderEvaluate", c -> {
            Order o = reviewable(store, c);
            Map<String, Object> data = shop(o);
            data.put("id", o.id);
            return data;
        });

        // Reviews order id: describe_evaluate and serve_evaluate, 1 to 5 stars each.
        routes.put("orderEvaluatePublish", c -> {
            Order o = reviewable(store, c);
            float describe = stars(c, "describe_evaluate", "描述相符评星");
            float serve = stars(c, "serve_evaluate", "商家服务评星");
            o.describe_evaluate = describe;
            o.serve_evaluate = serve;
            o.status = DONE;
            c.msg = "评价成功";
            return c.msg;
        });
    }

    /** Places an order (unpaid unless its status says otherwise): gives it an id, a number and a time. */
    public static Order add(Store store, Order o) {
        for (Order x : store.orders) o.id = Math.max(o.id, x.id);
        o.id++;
        o.create_time = now();
        o.order_sn = o.create_time.replaceAll("\\D", "") + String.format("%04d", o.id);
        store.orders.add(o);
        return o;
    }

    /** The shop ships a paid order under a tracking number (the shop's side is not in the app). */
    public static void ship(Order o, String expressage) {
        if (o.status != PAID) throw new IllegalStateException("only a paid order is shipped");
        o.expressage = expressage;
    }

    /** The order's total: each goods row's unit price times its count. */
    public static double total(Order o) {
        double sum = 0;
        for (Goods g : o.goods) sum += Double.parseDouble(g.goods_money) * g.num;
        return sum;
    }

    /** The shop part the app shows: shop, goods rows, how many goods, their sum. */
    private static Map<String, Object> shop(Order o) {
        int count = 0;
        for (Goods g : o.goods) count += g.num;
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("sid", o.sid);
        shop.put("shopping", o.shopping);
        shop.put("shop_num", count);
        shop.put("num_money", total(o));
        shop.put("goods", o.goods);
        return shop;
    }

    private static Order mine(Store store, Backend.Call c) {
        Store.User me = store.caller(c);
        int id = number(c, "id");
        for (Order o : store.orders) if (o.id == id && o.uid == me.id) return o;
        throw new Backend.Refused("订单不存在");
    }

    private static Order reviewable(Store store, Backend.Call c) {
        Order o = mine(store, c);
        if (o.status != TO_REVIEW) throw new Backend.Refused("该订单不能评价");
        return o;
    }

    private static float stars(Backend.Call c, String field, String refusal) {
        try {
            float v = Float.parseFloat(c.need(field, refusal));
            if (v >= 1 && v <= 5) return v;
        } catch (NumberFormatException ignored) {
        }
        throw new Backend.Refused(refusal);
    }

    private static int number(Backend.Call c, String field) {
        try {
            return Integer.parseInt(c.need(field, "参数错误").trim());
        } catch (NumberFormatException e) {
            throw new Backend.Refused("参数错误");
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
