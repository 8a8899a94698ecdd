// Stand-in for the app's backend server: the Mine tab (paths friendSelfMessage, userInfoUpdate,
// uploadUserHeadImg, effectList, effectMore, bindInvcode,
// userUpdatePhone, uploadImgs, userFeedback, userMyTeam of ApiService). The users' Mine
// fields are seeded from seed-mine.json beside seed.json; regions are RegionApi's.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MineApi {

    static final int PAGE = 10;

    static final class Seed {
        List<JsonObject> users = new ArrayList<>();
    }

    static void register(Map<String, Backend.Handler> routes, Store store) {
        load(store);

        // The caller's own profile; data = UserInfoEntity.
        routes.put("friendSelfMessage", c -> self(store, store.caller(c)));

        // Changes the fields sent (name, signature, sex, birth_year, or province + city + district).
        routes.put("userInfoUpdate", c -> {
            Store.User me = store.caller(c);
            String name = c.field("name"), signature = c.field("signature"), sex = c.field("sex");
            String birth = c.field("birth_year"), province = c.field("province");
            if (name != null && name.trim().isEmpty()) throw new Backend.Refused("请输入昵称");
            if (sex != null && !sex.matches("[12]")) throw new Backend.Refused("性别错误");
            if (birth != null) {
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    f.setLenient(false);
                    if (f.parse(birth).after(new Date())) throw new Backend.Refused("生日错误");
                } catch (ParseException e) {
                    throw new Backend.Refused("生日错误");
                }
            }
            int p = 0, ci = 0, d = 0;
            if (province != null) {
                if (!RegionApi.valid(store, province, c.field("city"), c.field("district"))) {
                    throw new Backend.Refused("地区错误");
                }
                p = id(province);
                ci = id(c.field("city"));
                d = id(c.field("district"));
            }
            if (name != null) me.name = name;
            if (signature != null) me.signature = signature;
            if (sex != null) me.sex = Integer.parseInt(sex);
            if (birth != null) me.birth_year = birth;
            if (province != null) {
                me.province = p;
                me.city = ci;
                me.district = d;
            }
            c.msg = "修改成功";
            return c.msg;
        });

        // New avatar: multipart part "image", the user by query uid + userId; data = its url.
        routes.put("uploadUserHeadImg", c -> {
            Store.User me = uploader(store, c);
            List<Part> images = parts(c, "image");
            if (images.isEmpty()) throw new Backend.Refused("请选择图片");
            me.portrait = save(store, me, images.get(0));
            c.msg = "上传成功";
            return me.portrait;
        });

        // Images for a feedback: multipart parts "images[]", the user by query uid; data = their urls, comma-joined.
        routes.put("uploadImgs", c -> {
            Store.User me = uploader(store, c);
            List<Part> images = parts(c, "images[]");
            if (images.isEmpty()) throw new Backend.Refused("请选择图片");
            List<String> urls = new ArrayList<>();
            for (Part part : images) urls.add(save(store, me, part));
            c.msg = "上传成功";
            return String.join(",", urls);
        });

        // Feedback: content and images (urls from uploadImgs).
        routes.put("userFeedback", c -> {
            Store.Feedback f = new Store.Feedback();
            f.user = store.caller(c).id;
            f.content = c.need("content", "请输入投诉描述");
            f.images = c.field("images");
            if (f.images != null) {
                for (String url : f.images.split(",")) {
                    if (!store.files.containsKey(url)) throw new Backend.Refused("图片不存在");
                }
            }
            store.feedbacks.add(f);
            c.msg = "提交成功";
            return c.msg;
        });


        // My influence (rank, score, share of users below me) and the top of the ranking; data = EffectListEntity.
        routes.put("effectList", c -> {
            Store.User me = store.caller(c);
            List<Store.User> ranked = ranking(store);
            int below = 0;
            for (Store.User u : ranked) if (u.effect < me.effect) below++;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("num", rank(ranked, me));
            info.put("effect", me.effect);
            info.put("pecent", ranked.size() < 2 ? 0 : below * 100 / (ranked.size() - 1));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", info);
            data.put("list", effectRows(ranked, 1));
            return data;
        });

        // The whole ranking, a page (field page, from 1) at a time; data = EffectMoreEntity.
        routes.put("effectMore", c -> {
            store.caller(c);
            return Collections.singletonMap("list", effectRows(ranking(store), page(c)));
        });

        // Binds the invite code in field inv_code to the caller, once.
        routes.put("bindInvcode", c -> {
            Store.User me = store.caller(c);
            String code = c.need("inv_code", "输入邀请码").trim();
            if (me.bind_inv_code != null && !me.bind_inv_code.isEmpty()) throw new Backend.Refused("您已绑定过邀请码");
            Store.User inviter = null;
            for (Store.User u : store.users) if (code.equals(u.inv_code)) inviter = u;
            if (inviter == null) throw new Backend.Refused("邀请码不存在");
            if (inviter == me) throw new Backend.Refused("不能绑定自己的邀请码");
            me.bind_inv_code = code;
            me.bind_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            c.msg = "绑定成功";
            return c.msg;
        });

        // Moves the caller to the phone in field phone (SMS code sent there: insertGetId + codes), with the
        // login password in field password.
        routes.put("userUpdatePhone", c -> {
            Store.User me = store.caller(c);
            String phone = c.need("phone", "请输入手机号").trim();
            String password = c.need("password", "请输入密码");
            Store.User other = store.userByPhone(phone);
            if (other != null && other != me) throw new Backend.Refused("该手机号已注册");
            store.checkCode(c, phone).used = true;
            me.phone = phone;
            me.password = password;
            c.msg = "修改成功";
            return c.msg;
        });

        // My team, a page (field page) at a time: those who bound my code (直属, rank 1) and those who bound
        // theirs (间接, rank 2), latest first; data = MyTeamEntity.
        routes.put("userMyTeam", c -> {
            Store.User me = store.caller(c);
            List<Store.User> direct = invitees(store, me);
            List<Store.User> team = new ArrayList<>(direct);
            for (Store.User u : direct) team.addAll(invitees(store, u));
            team.sort(Comparator.comparing((Store.User u) -> u.bind_time, Comparator.nullsLast(Comparator.reverseOrder())));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.User u : slice(team, page(c))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("username", u.name);
                row.put("create_time", u.bind_time);
                row.put("portrait", u.portrait);
                row.put("rank", direct.contains(u) ? 1 : 2);
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("people_number", team.size());
            data.put("commission", me.commission);
            data.put("list", list);
            return data;
        });
    }

    /** {@code u} as the UserInfoEntity of friendSelfMessage. */
    static JsonObject self(Store store, Store.User u) {
        JsonObject data = Backend.GSON.toJsonTree(u).getAsJsonObject();
        data.remove("password");
        data.remove("token");
        RegionApi.addNames(store, data, u);
        data.addProperty("username", u.phone);
        data.addProperty("card_num", store.cards.stream().filter(k -> k.user == u.id).count());
        if (MyMerchantApi.of(store, u) != null) data.addProperty("exist_merchant", 1);
        data.addProperty("num", rank(ranking(store), u));
        String qr = store.base + "files/qrcode/inv_" + u.inv_code + ".png";
        store.files.computeIfAbsent(qr, k -> Images.qrCode(u.inv_code));
        data.addProperty("inv_qrcode", qr);
        return data;
    }

    // ---- influence and team

    /** All users, highest influence first (then by id). */
    static List<Store.User> ranking(Store store) {
        List<Store.User> ranked = new ArrayList<>(store.users);
        ranked.sort(Comparator.comparingInt((Store.User u) -> -u.effect).thenComparingInt(u -> u.id));
        return ranked;
    }

    /** 1 + the number of users with more influence. */
    static int rank(List<Store.User> ranked, Store.User u) {
        int above = 0;
        for (Store.User o : ranked) if (o.effect > u.effect) above++;
        return above + 1;
    }

    static List<Map<String, Object>> effectRows(List<Store.User> ranked, int page) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.User u : slice(ranked, page)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("portrait", u.portrait);
            row.put("name", u.name);
            row.put("effect", u.effect);
            row.put("member_level", String.valueOf(u.member_level));
            row.put("num", rank(ranked, u));
            rows.add(row);
        }
        return rows;
    }

    static List<Store.User> invitees(Store store, Store.User inviter) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : store.users) if (inviter.inv_code != null && inviter.inv_code.equals(u.bind_inv_code)) out.add(u);
        return out;
    }

    static int page(Backend.Call c) {
        String page = c.field("page");
        return page == null ? 1 : Math.max(1, id(page));
    }

    static <T> List<T> slice(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    static int id(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Backend.Refused("参数错误");
        }
    }

    // ---- uploads (multipart/form-data)

    static final class Part {
        String name;
        String filename;
        byte[] bytes;
    }

    /** The uploading user: query uid (and userId when sent), as the upload paths carry no token. */
    static Store.User uploader(Store store, Backend.Call c) {
        Store.User u = store.userById(id(c.field("uid")));
        String userId = c.field("userId");
        if (u == null || u.token == null || (userId != null && !userId.equals(u.userId))) {
            throw new Backend.Refused(401, "登录已失效，请重新登录");
        }
        return u;
    }

    static String save(Store store, Store.User u, Part part) {
        String name = part.filename == null ? "" : part.filename;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String url = store.base + "files/upload/" + u.userId + "_" + (store.files.size() + 1) + ext;
        store.files.put(url, part.bytes);
        return url;
    }

    private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** The file parts of the call's multipart body with that name. */
    static List<Part> parts(Backend.Call c, String name) {
        List<Part> out = new ArrayList<>();
        String type = c.contentType;
        if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) return out;
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        for (String chunk : body.split(Pattern.quote("--" + boundary))) {
            int head = chunk.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = chunk.substring(0, head);
            String content = chunk.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
            if (!n.find() || !n.group(1).equals(name) || content.isEmpty()) continue;
            Part part = new Part();
            part.name = n.group(1);
            part.filename = f.find() ? new String(f.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
            part.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            out.add(part);
        }
        return out;
    }

    // ---- seed

    static void load(Store store) {
        for (JsonObject fields : store.seed("seed-mine.json", Seed.class).users) {
            Store.User u = store.userById(fields.get("id").getAsInt());
            if (u == null) continue;
            for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                try {
                    java.lang.reflect.Field field = Store.User.class.getField(e.getKey());
                    field.set(u, Backend.GSON.fromJson(e.getValue(), field.getGenericType()));
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("seed-mine.json: no user field " + e.getKey(), ex);
                }
            }
        }
    }
}
