// Stand-in for the app's backend server: the mall (paths goodsList, goodsListDetails, goodsCollect,
// joinShopCart, subtractShopCart, removeShopCart, shopCartNumber, shopCartList, goodsOrder,
// goodsImmediatelyOrder, orderCartCreate, orderImmediatelyCreate, orderPayment,
// shoppingEnter of ApiService): goods in
// shops seeded from seed-mall.json, a cart per user, orders placed through OrderApi and paid with coins.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MallApi {

    /** Goods of shop sid; goods_img holds its images, comma separated. */
    public static final class Goods {
        public int id;
        public int sid;
        public String shopping;
        public String goods_name;
        public String goods_img;
        public String goods_money;
        public int sum_sales;
        public int is_self = 2;
        public String description;
        public String goods_para;
        public int inventory;
        public String details_image;
    }

    /** One cart row of user uid: num of goods gid. */
    public static final class Cart {
        public int id;
        public int uid;
        public int gid;
        public int num;
    }

    /** The mall's seed: its goods. */
    private static final class Seed {
        List<Goods> goods = new ArrayList<>();
    }

    static void register(Map<String, Backend.Handler> routes, Store store) {
        Seed seed = store.seed("seed-mall.json", Seed.class);
        store.goods = seed.goods;

        // The caller applies to open a mall shop; the application is then their merchant (myMerchant).
        routes.put("shoppingEnter", c -> {
            Store.User me = store.caller(c);
            if (MyMerchantApi.of(store, me) != null) throw new Backend.Refused("您已申请过入驻");
            MyMerchantApi.Merchant m = new MyMerchantApi.Merchant();
            for (MerchantApi.Category x : MerchantApi.of(store).categories) if (String.valueOf(x.id).equals(c.field("parent_id"))) m.category_name = x.name;
            if (m.category_name == null) throw new Backend.Refused("请选择所属行业");
            if (!RegionApi.valid(store, c.field("province"), c.field("city"), c.field("district"))) throw new Backend.Refused("请选择省市区");
            for (MyMerchantApi.Merchant x : store.merchants) m.id = Math.max(m.id, x.id);
            m.id++;
            m.uid = me.id;
            m.merchant_name = c.need("shop_name", "请输入商家名称");
            m.credit_code = c.need("unicode", "请输入营业执照统一代码");
            m.merchant_address = c.need("shop_address", "请输入商家详细地址");
            m.parent_id = c.field("parent_id");
            m.linkman = c.need("linkman", "请输入联系人");
            m.linkman_phone = c.need("linkman_phone", "请输入联系电话");
            m.description = c.need("product_name", "请输入产品名称") + "：" + c.need("description", "请输入产品描述");
            m.merchant_img = c.need("shoping_img", "请上传图片");
            m.merchant_logo = m.merchant_img.split(",")[0];
            m.province = c.field("province");
            m.city = c.field("city");
            m.district = c.field("district");
            c.need("id_number", "请输入身份证号");
            store.merchants.add(m);
            c.msg = "申请成功，请等待审核";
            return c.msg;
        });

        // All goods, paged; data = GoodsEntity {list}.
        routes.put("goodsList", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Goods g : store.goods) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", g.id);
                row.put("goods_name", g.goods_name);
                row.put("shopping", g.shopping);
                row.put("goods_img", first(g));
                row.put("goods_money", g.goods_money);
                row.put("sum_sales", String.valueOf(g.sum_sales));
                row.put("is_self", g.is_self);
                rows.add(row);
            }
            return Collections.singletonMap("list", Store.page(rows, c));
        });

        // Goods id with whether the caller has it among their favourites; data = GoodsDetailsEntity.
        routes.put("goodsListDetails", c -> {
            Store.User me = store.caller(c);
            Goods g = goods(store, c.field("id"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", g.id);
            d.put("goods_name", g.goods_name);
            d.put("description", g.description);
            d.put("shopping", g.shopping);
            d.put("goods_img", g.goods_img);
            d.put("goods_para", g.goods_para);
            d.put("goods_money", g.goods_money);
            d.put("inventory", String.valueOf(g.inventory));
            d.put("collect", collected(store, me, g) ? 1 : 0);
            d.put("sum_sales", String.valueOf(g.sum_sales));
            d.put("details_image", g.details_image);
            return d;
        });

        // Adds goods id to the caller's favourites (CollectApi's goodsCancelCollect takes it off).
        routes.put("goodsCollect", c -> {
            Store.User me = store.caller(c);
            Goods g = goods(store, c.field("id"));
            if (collected(store, me, g)) throw new Backend.Refused("已收藏");
            CollectApi.GoodsCollect x = new CollectApi.GoodsCollect();
            x.uid = me.id;
            x.id = g.id;
            x.goods_name = g.goods_name;
            x.goods_img = first(g);
            x.goods_money = g.goods_money;
            store.goodsCollects.add(x);
            c.msg = "收藏成功";
            return c.msg;
        });

        // One more of goods id in the caller's cart.
        routes.put("joinShopCart", c -> {
            Store.User me = store.caller(c);
            Goods g = goods(store, c.field("id"));
            Cart row = row(store, me, g.id);
            if (row == null) {
                row = new Cart();
                for (Cart x : store.carts) row.id = Math.max(row.id, x.id);
                row.id++;
                row.uid = me.id;
                row.gid = g.id;
                store.carts.add(row);
            }
            if (row.num >= g.inventory) throw new Backend.Refused("库存不足");
            row.num++;
            c.msg = "加入购物车成功";
            return c.msg;
        });

        // One fewer of goods id in the caller's cart; never below 1.
        routes.put("subtractShopCart", c -> {
            Cart row = row(store, store.caller(c), goods(store, c.field("id")).id);
            if (row == null || row.num <= 1) throw new Backend.Refused("不能再减少了");
            row.num--;
            c.msg = "操作成功";
            return c.msg;
        });

        // Takes the goods in field id (JSON [{"id":"<goods id>"}]) out of the caller's cart.
        routes.put("removeShopCart", c -> {
            Store.User me = store.caller(c);
            List<String> ids = new ArrayList<>();
            try {
                for (Map<?, ?> m : Backend.GSON.fromJson(c.need("id", "请先选择"), Map[].class)) ids.add(String.valueOf(m.get("id")));
            } catch (RuntimeException e) {
                throw new Backend.Refused("参数错误");
            }
            if (!store.carts.removeIf(x -> x.uid == me.id && ids.contains(String.valueOf(x.gid)))) throw new Backend.Refused("请先选择");
            c.msg = "删除成功";
            return c.msg;
        });

        // How many goods the caller's cart holds; data = ShopCartNumberEntity.
        routes.put("shopCartNumber", c -> {
            Store.User me = store.caller(c);
            int n = 0;
            for (Cart x : store.carts) if (x.uid == me.id) n += x.num;
            return Collections.singletonMap("cart_number", n);
        });

        // The caller's cart by shop; data = ShopCartListEntity.
        routes.put("shopCartList", c -> {
            Store.User me = store.caller(c);
            List<Cart> mine = new ArrayList<>();
            for (Cart x : store.carts) if (x.uid == me.id) mine.add(x);
            List<Map<String, Object>> shops = new ArrayList<>();
            for (List<Cart> shop : byShop(store, mine)) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Cart x : shop) {
                    Goods g = goods(store, String.valueOf(x.gid));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", x.id);
                    row.put("gid", g.id);
                    row.put("goods_name", g.goods_name);
                    row.put("goods_img", first(g));
                    row.put("goods_money", g.goods_money);
                    row.put("num", x.num);
                    row.put("shopping", g.shopping);
                    rows.add(row);
                }
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("shopping", goods(store, String.valueOf(shop.get(0).gid)).shopping);
                s.put("goods", rows);
                shops.add(s);
            }
            return Collections.singletonMap("list", shops);
        });

        // What ordering cart rows cart_id ("3,5") would give; data = GoodsOrderEntity.
        routes.put("goodsOrder", c -> preview(store, c, cartRows(store, c)));
        // What ordering one of goods id would give; data = GoodsOrderEntity.
        routes.put("goodsImmediatelyOrder", c -> preview(store, c, Collections.singletonList(one(store, c))));

        // Orders cart rows cart_id to address aid, one order a shop, and takes them out of the cart.
        routes.put("orderCartCreate", c -> {
            List<Cart> rows = cartRows(store, c);
            Map<String, Object> data = create(store, c, rows);
            store.carts.removeAll(rows);
            return data;
        });
        // Orders one of goods id to address aid.
        routes.put("orderImmediatelyCreate", c -> create(store, c, Collections.singletonList(one(store, c))));

        // Pays orders id ("7,8") from the caller's coins; field all_money must be their total.
        routes.put("orderPayment", c -> {
            Store.User me = store.caller(c);
            List<OrderApi.Order> orders = new ArrayList<>();
            double total = 0;
            for (String id : c.need("id", "参数错误").split(",")) {
                OrderApi.Order o = null;
                for (OrderApi.Order x : store.orders) if (String.valueOf(x.id).equals(id.trim()) && x.uid == me.id) o = x;
                if (o == null) throw new Backend.Refused("订单不存在");
                if (o.status != OrderApi.TO_PAY) throw new Backend.Refused("该订单不是待付款订单");
                orders.add(o);
                total += OrderApi.total(o);
            }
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
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            for (OrderApi.Order o : orders) {
                o.pay_money = Store.money(OrderApi.total(o));
                o.pay_time = time;
                o.status = OrderApi.PAID;
                for (OrderApi.Goods x : o.goods) goods(store, String.valueOf(x.id)).sum_sales += x.num;
            }
            c.msg = "支付成功";
            return c.msg;
        });
    }

    private static Map<String, Object> preview(Store store, Backend.Call c, List<Cart> rows) {
        Store.User me = store.caller(c);
        Map<String, Object> address = new LinkedHashMap<>();
        List<AddressApi.Address> mine = AddressApi.of(store, me);
        if (!mine.isEmpty()) {
            AddressApi.Address a = mine.get(0);
            address.put("id", a.id);
            address.put("name", a.name);
            address.put("phone", a.phone);
            address.put("user_adress", AddressApi.line(store, a));
        }
        double all = 0;
        List<Map<String, Object>> shops = new ArrayList<>();
        for (OrderApi.Order o : orders(store, me, rows, null)) {
            Map<String, Object> s = new LinkedHashMap<>();
            int count = 0;
            for (OrderApi.Goods g : o.goods) count += g.num;
            List<Map<String, Object>> goodsRows = new ArrayList<>();
            for (OrderApi.Goods g : o.goods) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", g.id);
                row.put("num", String.valueOf(g.num));
                row.put("goods_name", g.goods_name);
                row.put("goods_img", g.goods_img);
                row.put("goods_money", g.goods_money);
                goodsRows.add(row);
            }
            s.put("sid", o.sid);
            s.put("shopping", o.shopping);
            s.put("shop_num", count);
            s.put("num_money", OrderApi.total(o));
            s.put("goods", goodsRows);
            shops.add(s);
            all += OrderApi.total(o);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("all_money", Double.parseDouble(Store.money(all)));
        data.put("address", address);
        data.put("user_money", me.wallet_money);
        data.put("list", shops);
        return data;
    }

    private static Map<String, Object> create(Store store, Backend.Call c, List<Cart> rows) {
        Store.User me = store.caller(c);
        AddressApi.Address a = null;
        for (AddressApi.Address x : AddressApi.of(store, me)) if (String.valueOf(x.id).equals(c.field("aid"))) a = x;
        if (a == null) throw new Backend.Refused("请先添加收货地址");
        OrderApi.Receiver to = new OrderApi.Receiver();
        to.id = a.id;
        to.name = a.name;
        to.phone = a.phone;
        to.user_adress = AddressApi.line(store, a);
        List<String> ids = new ArrayList<>();
        double all = 0;
        for (OrderApi.Order o : orders(store, me, rows, to)) {
            ids.add(String.valueOf(OrderApi.add(store, o).id));
            all += OrderApi.total(o);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.join(",", ids));
        data.put("user_money", me.wallet_money);
        data.put("all_money", Double.parseDouble(Store.money(all)));
        return data;
    }

    /** Unplaced orders of {@code rows}, one a shop. */
    private static List<OrderApi.Order> orders(Store store, Store.User me, List<Cart> rows, OrderApi.Receiver to) {
        List<OrderApi.Order> out = new ArrayList<>();
        for (List<Cart> shop : byShop(store, rows)) {
            OrderApi.Order o = new OrderApi.Order();
            o.uid = me.id;
            o.address = to;
            for (Cart x : shop) {
                Goods g = goods(store, String.valueOf(x.gid));
                o.sid = g.sid;
                o.shopping = g.shopping;
                OrderApi.Goods og = new OrderApi.Goods();
                og.id = g.id;
                og.goods_name = g.goods_name;
                og.goods_img = first(g);
                og.goods_money = g.goods_money;
                og.num = x.num;
                o.goods.add(og);
            }
            out.add(o);
        }
        return out;
    }

    private static List<List<Cart>> byShop(Store store, List<Cart> rows) {
        Map<Integer, List<Cart>> shops = new LinkedHashMap<>();
        for (Cart x : rows) shops.computeIfAbsent(goods(store, String.valueOf(x.gid)).sid, k -> new ArrayList<>()).add(x);
        return new ArrayList<>(shops.values());
    }

    private static List<Cart> cartRows(Store store, Backend.Call c) {
        Store.User me = store.caller(c);
        List<String> ids = Arrays.asList(c.need("cart_id", "请先选择").replace(" ", "").split(","));
        List<Cart> rows = new ArrayList<>();
        for (Cart x : store.carts) if (x.uid == me.id && ids.contains(String.valueOf(x.id))) rows.add(x);
        if (rows.size() != ids.size()) throw new Backend.Refused("购物车商品不存在");
        return rows;
    }

    private static Cart one(Store store, Backend.Call c) {
        Cart x = new Cart();
        x.gid = goods(store, c.field("id")).id;
        x.num = 1;
        return x;
    }

    private static Cart row(Store store, Store.User me, int gid) {
        for (Cart x : store.carts) if (x.uid == me.id && x.gid == gid) return x;
        return null;
    }

    private static boolean collected(Store store, Store.User me, Goods g) {
        for (CollectApi.GoodsCollect x : store.goodsCollects) if (x.uid == me.id && x.id == g.id) return true;
        return false;
    }

    private static Goods goods(Store store, String id) {
        for (Goods g : store.goods) if (String.valueOf(g.id).equals(id == null ? null : id.trim())) return g;
        throw new Backend.Refused("商品不存在");
    }

    private static String first(Goods g) {
        return g.goods_img.split(",")[0];
    }
}
