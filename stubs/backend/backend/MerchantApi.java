// Stand-in for the app's backend server: nearby merchants, their favourites and merchant applications (paths
// merchantCategory, nearbyMerchant, merchantListDeatils, merchantCollect, merchantCancelCollect, merchantEnter,
// uploadImg, uploadImgs of ApiService), seeded from seed-merchant.json beside seed.json.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /** User {@code uid} keeps merchant {@code merchant} among the favourites. */
    public static final class Collect {
        public int uid;
        public int merchant;
    }

    static final int PAGE_SIZE = 10;
    private static final Map<Store, MerchantApi> OF_STORE = Collections.synchronizedMap(new WeakHashMap<>());

    public List<Category> categories = new ArrayList<>();
    public List<Merchant> merchants = new ArrayList<>();
    public List<Collect> collects = new ArrayList<>();
    /** Uploaded images by the URL handed out for them. */
    public final transient Map<String, byte[]> uploads = new HashMap<>();
    /** indexMessage's data, used only while no other part of the backend answers that path. */
    JsonObject index;

    /** The merchants of the backend holding {@code store}. */
    public static MerchantApi of(Store store) {
        return OF_STORE.get(store);
    }

    static void register(Map<String, Backend.Handler> routes, Store store) {
        MerchantApi api = load();
        OF_STORE.put(store, api);
        routes.putIfAbsent("indexMessage", c -> api.index);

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
            data.put("collect", api.collect(me, m) == null ? 0 : 1);
            return data;
        });

        // Adds merchant id to the caller's favourites.
        routes.put("merchantCollect", c -> {
            Store.User me = store.caller(c);
            Merchant m = api.merchant(c, me);
            if (api.collect(me, m) != null) throw new Backend.Refused("您已收藏该商家");
            Collect k = new Collect();
            k.uid = me.id;
            k.merchant = m.id;
            api.collects.add(k);
            c.msg = "收藏成功";
            return c.msg;
        });

        // Takes merchant id out of the caller's favourites.
        routes.put("merchantCancelCollect", c -> {
            Store.User me = store.caller(c);
            Collect k = api.collect(me, api.merchant(c, me));
            if (k == null) throw new Backend.Refused("您未收藏该商家");
            api.collects.remove(k);
            c.msg = "取消收藏成功";
            return c.msg;
        });

        // One image (multipart part "image") of user uid (query); data = its URL.
        routes.put("uploadImg", c -> {
            List<String> urls = api.upload(store, c, "image");
            c.msg = "上传成功";
            return urls.get(0);
        });

        // Images (multipart parts "images[]") of user uid (query); data = their URLs, comma-separated.
        routes.put("uploadImgs", c -> {
            List<String> urls = api.upload(store, c, "images[]");
            c.msg = "上传成功";
            return String.join(",", urls);
        });

        // The caller applies to become a merchant; the application awaits review (state 0).
        routes.put("merchantEnter", c -> {
            Store.User me = store.caller(c);
            for (Merchant o : api.merchants) {
                if (o.uid == me.id) throw new Backend.Refused(o.state == 0 ? "入驻申请审核中，请勿重复提交" : "您已入驻");
            }
            Merchant m = new Merchant();
            m.merchant_logo = api.uploaded(c.need("merchant_logo", "请上传LOGO"), "请上传LOGO");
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
            for (String url : c.need("merchant_img", "请上传图片").split(",")) api.uploaded(url, "请上传图片");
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

    private static MerchantApi load() {
        String seed = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"))
                .resolveSibling("seed-merchant.json").toString();
        try (Reader r = Files.newBufferedReader(Paths.get(seed), StandardCharsets.UTF_8)) {
            return Backend.GSON.fromJson(r, MerchantApi.class);
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not readable: " + seed, e);
        }
    }

    /** The merchant in field id: open, or the caller's own application; else refuses. */
    private Merchant merchant(Backend.Call c, Store.User me) {
        String id = c.need("id", "参数错误");
        for (Merchant m : merchants) {
            if (id.equals(String.valueOf(m.id)) && (m.state == 1 || m.uid == me.id)) return m;
        }
        throw new Backend.Refused("商家不存在");
    }

    private Collect collect(Store.User me, Merchant m) {
        for (Collect k : collects) if (k.uid == me.id && k.merchant == m.id) return k;
        return null;
    }

    /** {@code url} if it names an uploaded image, else refuses with {@code refusal}. */
    private String uploaded(String url, String refusal) {
        if (!uploads.containsKey(url.trim())) throw new Backend.Refused(refusal);
        return url.trim();
    }

    /** Keeps the file parts named {@code name} of the multipart body sent by user uid; their URLs. */
    private List<String> upload(Store store, Backend.Call c, String name) {
        String uid = c.need("uid", "登录已失效，请重新登录");
        if (!uid.matches("\\d+") || store.userById(Integer.parseInt(uid)) == null) {
            throw new Backend.Refused(401, "登录已失效，请重新登录");
        }
        String type = c.contentType == null ? "" : c.contentType;
        int at = type.indexOf("boundary=");
        List<String> urls = new ArrayList<>();
        if (type.startsWith("multipart/") && at >= 0) {
            String boundary = "\r\n--" + type.substring(at + 9).replace("\"", "");
            String body = "\r\n" + new String(c.body, StandardCharsets.ISO_8859_1);
            for (int from = body.indexOf(boundary); from >= 0; ) {
                int next = body.indexOf(boundary, from + boundary.length());
                int head = body.indexOf("\r\n\r\n", from);
                if (next < 0 || head < 0 || head > next) break;
                String headers = new String(body.substring(from, head).getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8);
                String file = attribute(headers, "filename");
                byte[] data = body.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                if (name.equals(attribute(headers, "name")) && file != null && data.length > 0) {
                    String ext = file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".jpg";
                    String url = "http://assets.example/upload/" + uid + "/" + (uploads.size() + 1) + ext;
                    uploads.put(url, data);
                    urls.add(url);
                }
                from = next;
            }
        }
        if (urls.isEmpty()) throw new Backend.Refused("请上传图片");
        return urls;
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + Pattern.quote(key) + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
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
