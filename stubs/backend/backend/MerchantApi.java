// Stand-in for the app's backend server: nearby merchants, their favourites and merchant applications (paths
// merchantCategory, nearbyMerchant, merchantListDeatils, merchantCollect, merchantEnter of ApiService), seeded
// from seed-merchant.json beside seed.json.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class MerchantApi {

    public static final class Category {
        public int id;
        public String name;
    }

    /** A merchant, owned by user {@code uid}; state 1 is open, 0 is an application awaiting review. */
    public static final class Merchant {
        public int id;
        public int uid;
        public int parent_id;
        public int state;
        public double lon;
        public double lat;
        public String create_time;
        public String merchant_name, merchant_logo, merchant_img, morning_time, evening_time, service_phone,
                merchant_address, description, linkman, linkman_phone, credit_code, province, city, district;
    }

    static final int PAGE_SIZE = 10;
    private static final Map<Store, MerchantApi> OF_STORE = Collections.synchronizedMap(new WeakHashMap<>());

    public List<Category> categories = new ArrayList<>();
    public List<Merchant> merchants = new ArrayList<>();

    /** The merchants of the backend holding {@code store}. */
    public static MerchantApi of(Store store) {
        return OF_STORE.get(store);
    }

    static void register(Map<String, Backend.Handler> routes, Store store) {
        MerchantApi api = store.seed("seed-merchant.json", MerchantApi.class);
        OF_STORE.put(store, api);

        // The categories; data = CategoryEntity {list [{id, name}]}.
        routes.put("merchantCategory", c -> Collections.singletonMap("list", api.categories));

        // Open merchants of category cate_id (all when absent), nearest to lon/lat first, or newest first
        // when type is 1; page (from 1) of PAGE_SIZE; data = MerchantEntity {list}.
        routes.put("nearbyMerchant", c -> {
            double lon = number(c.need("lon", "定位失败")), lat = number(c.need("lat", "定位失败"));
            int page = Math.max(1, (int) number(c.field("page") == null ? "1" : c.field("page")));
            String cate = c.field("cate_id");
            List<Merchant> found = new ArrayList<>();
            for (Merchant m : api.merchants) {
                if (m.state == 1 && (cate == null || cate.equals(String.valueOf(m.parent_id)))) found.add(m);
            }
            found.sort("1".equals(c.field("type"))
                    ? Comparator.comparing((Merchant m) -> m.create_time).reversed()
                    : Comparator.comparingDouble((Merchant m) -> metres(m, lon, lat)));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                Merchant m = found.get(i);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", m.id);
                double d = metres(m, lon, lat);
                row.put("distance", d < 1000 ? Math.round(d) + "m" : String.format(Locale.ROOT, "%.1fkm", d / 1000));
                row.put("merchant_name", m.merchant_name);
                row.put("address", m.merchant_address);
                row.put("merchant_logo", m.merchant_logo);
                list.add(row);
            }
            return Collections.singletonMap("list", list);
        });

        // One merchant by field id, with whether the caller keeps it; data = MerchantDetailsEntity.
        routes.put("merchantListDeatils", c -> {
            Store.User me = store.caller(c);
            Merchant m = api.merchant(c, me);
            Store.User owner = store.userById(m.uid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", m.uid);
            data.put("userId", owner == null ? null : owner.userId);
            data.put("name", owner == null ? null : owner.name);
            data.put("merchant_name", m.merchant_name);
            data.put("merchant_img", m.merchant_img);
            data.put("morning_time", m.morning_time);
            data.put("evening_time", m.evening_time);
            data.put("service_phone", m.service_phone);
            data.put("merchant_address", m.merchant_address);
            data.put("description", m.description);
            data.put("collect", collect(store, me, m) == null ? 0 : 1);
            return data;
        });

        // Adds merchant id to the caller's favourites.
        routes.put("merchantCollect", c -> {
            Store.User me = store.caller(c);
            Merchant m = api.merchant(c, me);
            if (collect(store, me, m) != null) throw new Backend.Refused("您已收藏该商家");
            CollectApi.MerchantCollect k = new CollectApi.MerchantCollect();
            k.uid = me.id;
            k.id = m.id;
            k.merchant_name = m.merchant_name;
            k.merchant_logo = m.merchant_logo;
            k.merchant_adress = m.merchant_address;
            store.merchantCollects.add(k);
            c.msg = "收藏成功";
            return c.msg;
        });

        // The caller applies to become a merchant; the application awaits review (state 0).
        routes.put("merchantEnter", c -> {
            Store.User me = store.caller(c);
            for (Merchant o : api.merchants) {
                if (o.uid == me.id) throw new Backend.Refused(o.state == 0 ? "入驻申请审核中，请勿重复提交" : "您已入驻");
            }
            Merchant m = new Merchant();
            m.merchant_logo = uploaded(store, c.need("merchant_logo", "请上传LOGO"), "请上传LOGO");
            m.morning_time = c.need("morning_time", "请选择开始营业时间");
            m.evening_time = c.need("evening_time", "请选择结束营业时间");
            m.merchant_name = c.need("merchant_name", "请输入商家名称");
            m.merchant_address = c.need("merchant_address", "请输入详细地址");
            m.linkman = c.need("linkman", "请输入联系人");
            m.linkman_phone = c.need("linkman_phone", "请输入联系电话");
            m.service_phone = c.need("service_phone", "请输入服务电话");
            m.credit_code = c.need("credit_code", "请输入统一社会信用代码");
            String parent = c.need("parent_id", "请选择所属行业");
            for (Category k : api.categories) if (parent.equals(String.valueOf(k.id))) m.parent_id = k.id;
            if (m.parent_id == 0) throw new Backend.Refused("请选择所属行业");
            m.description = c.need("description", "请输入商家描述");
            for (String url : c.need("merchant_img", "请上传图片").split(",")) uploaded(store, url, "请上传图片");
            m.merchant_img = c.field("merchant_img");
            m.province = c.need("province", "请选择省市区");
            m.city = c.need("city", "请选择省市区");
            m.district = c.field("district");
            for (Merchant o : api.merchants) m.id = Math.max(m.id, o.id);
            m.id++;
            m.uid = me.id;
            m.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            api.merchants.add(m);
            c.msg = "提交成功，请等待审核";
            return c.msg;
        });
    }

    /** The merchant in field id: open, or the caller's own application; else refuses. */
    private Merchant merchant(Backend.Call c, Store.User me) {
        String id = c.need("id", "参数错误");
        for (Merchant m : merchants) {
            if (id.equals(String.valueOf(m.id)) && (m.state == 1 || m.uid == me.id)) return m;
        }
        throw new Backend.Refused("商家不存在");
    }

    /** The caller's favourite row of merchant m (CollectApi's, where merchantCancelCollect takes it out). */
    private static CollectApi.MerchantCollect collect(Store store, Store.User me, Merchant m) {
        for (CollectApi.MerchantCollect k : store.merchantCollects) if (k.uid == me.id && k.id == m.id) return k;
        return null;
    }

    /** {@code url} if it names an uploaded image, else refuses with {@code refusal}. */
    private static String uploaded(Store store, String url, String refusal) {
        if (!store.files.containsKey(url.trim())) throw new Backend.Refused(refusal);
        return url.trim();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Backend.Refused("参数错误");
        }
    }

    /** Great-circle distance in metres from lon/lat to the merchant. */
    private static double metres(Merchant m, double lon, double lat) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(m.lat);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(m.lon - lon) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
