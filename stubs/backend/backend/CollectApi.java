// Stand-in for the app's backend server: favourite goods and merchants (paths goodsCollectList,
// goodsCancelCollect, merchantCollectList, merchantCancelCollect of ApiService), seeded from
// seed-collects.json.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CollectApi {

    /** A user's favourite goods: the goods' id and what the list shows of it. */
    public static final class GoodsCollect {
        public int uid;
        public int id;
        public String goods_name;
        public String goods_img;
        public String goods_money;
    }

    /** A user's favourite merchant: the merchant's id and what the list shows of it. */
    public static final class MerchantCollect {
        public int uid;
        public int id;
        public String merchant_name;
        public String merchant_logo;
        public String merchant_adress;
    }

    private static final class Seed {
        List<GoodsCollect> goods = new ArrayList<>();
        List<MerchantCollect> merchants = new ArrayList<>();
    }

    static void register(Map<String, Backend.Handler> routes, Store store) {
        Seed seed = store.seed("seed-collects.json", Seed.class);
        store.goodsCollects = seed.goods;
        store.merchantCollects = seed.merchants;

        // The caller's favourite goods, newest first, paged; data = GoodsCollectEntity {list}.
        routes.put("goodsCollectList", c -> list(store.goodsCollects, store.caller(c).id, x -> x.uid, c));
        // Takes the goods in field id ("3,7") off the caller's favourites.
        routes.put("goodsCancelCollect", c -> cancel(store.goodsCollects, store.caller(c).id, x -> x.uid, x -> x.id, c));
        // The caller's favourite merchants, newest first, paged; data = MerchantCollectEntity {list}.
        routes.put("merchantCollectList", c -> list(store.merchantCollects, store.caller(c).id, x -> x.uid, c));
        // Takes the merchants in field id ("3,7") off the caller's favourites.
        routes.put("merchantCancelCollect", c -> cancel(store.merchantCollects, store.caller(c).id, x -> x.uid, x -> x.id, c));
    }

    private interface Field<T> {
        int of(T row);
    }

    private static <T> Map<String, Object> list(List<T> rows, int uid, Field<T> owner, Backend.Call c) {
        List<T> mine = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) if (owner.of(rows.get(i)) == uid) mine.add(rows.get(i));
        return Collections.singletonMap("list", Store.page(mine, c));
    }

    private static <T> String cancel(List<T> rows, int uid, Field<T> owner, Field<T> id, Backend.Call c) {
        List<String> ids = Arrays.asList(c.need("id", "请先选择删除项").replace(" ", "").split(","));
        if (!rows.removeIf(r -> owner.of(r) == uid && ids.contains(String.valueOf(id.of(r))))) {
            throw new Backend.Refused("收藏不存在");
        }
        c.msg = "已取消收藏";
        return c.msg;
    }
}
