// Stand-in for the app's backend server: the merchant a user has applied to run (path myMerchant of
// ApiService), seeded from seed-merchants.json.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MyMerchantApi {

    /** A merchant application; province, city and district hold region codes, merchant_img is "url,url". */
    public static final class Merchant {
        public int id;
        public int uid;
        public String merchant_name;
        public String merchant_logo;
        public String merchant_address;
        public String parent_id;
        public String category_name;
        public String description;
        public String merchant_img;
        public String province;
        public String city;
        public String district;
        public String credit_code;
        public String linkman;
        public String linkman_phone;
        public String service_phone;
        public String morning_time;
        public String evening_time;
    }

    private static final class Seed {
        List<Merchant> merchants = new ArrayList<>();
    }

    static void register(Map<String, Backend.Handler> routes, Store store) {
        store.merchants = store.seed("seed-merchants.json", Seed.class).merchants;

        // The caller's merchant application; data = MyMerchantEntity.
        routes.put("myMerchant", c -> {
            Merchant m = of(store, store.caller(c));
            if (m == null) throw new Backend.Refused("您没有申请过商家");
            JsonObject data = Backend.GSON.toJsonTree(m).getAsJsonObject();
            data.addProperty("province_name", RegionApi.name(store, m.province));
            data.addProperty("city_name", RegionApi.name(store, m.city));
            data.addProperty("district_name", RegionApi.name(store, m.district));
            return data;
        });
    }

    /** The user's merchant application, or null. */
    public static Merchant of(Store store, Store.User user) {
        for (Merchant m : store.merchants) if (m.uid == user.id) return m;
        return null;
    }
}
