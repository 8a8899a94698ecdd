// Stand-in for the app's backend server: friends (paths friendList, friendListMessage, friendSearch,
// friendPersonage, friendAdd, friendApplyList, friendJudge, friendAddressBook, nearbyFriend, friendRemark,
// friendBlacklistAdd, friendBlacklistRemove, friendDelete, friendComplaint of ApiService).
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FriendApi {

    /** Users farther than this from the caller are not "nearby". */
    static final double NEARBY_KM = 10;
    static final int PAGE = 10;

    static void register(Map<String, Backend.Handler> routes, Store store) {
        seed(store);

        // The caller's friends; data = FriendEntity {list}, a friend's remark (if any) as name.
        routes.put("friendList", c -> {
            Store.User me = store.caller(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Friend f : store.friendsOf(me)) list.add(shown(row(store, me, store.userById(f.friend))));
            return Collections.singletonMap("list", list);
        });

        // One user's info by field friendUserId, as the caller sees them; data = FriendInfoEntity.
        routes.put("friendListMessage", c -> {
            Store.User me = store.caller(c);
            Store.User u = store.userByUserId(c.need("friendUserId", "参数错误"));
            if (u == null) throw new Backend.Refused("用户不存在");
            Map<String, Object> data = row(store, me, u);
            Store.Friend f = store.friendship(me, u);
            data.put("safety", f == null ? 0 : f.safety);
            data.put("friendStatus", f == null ? 2 : 1);
            return data;
        });

        // Users whose name holds field search, or whose phone / userId is it; data = FriendSearchEntity {list}.
        routes.put("friendSearch", c -> {
            Store.User me = store.caller(c);
            String search = c.need("search", "请输入搜索内容").trim();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.User u : store.users) {
                if (u.id == me.id) continue;
                if (!(u.name != null && u.name.contains(search) || search.equals(u.phone) || search.equals(u.userId))) continue;
                Map<String, Object> row = row(store, me, u);
                Store.Friend f = store.friendship(me, u);
                row.put("type", f == null ? 0 : f.state);
                list.add(row);
            }
            return Collections.singletonMap("list", list);
        });

        // A user's profile (field friendUserId) as the caller sees it; data = UserInfoEntity with
        // displayName (the caller's remark) and type (0 not a friend, 1 friend, 2 friend in the blacklist).
        routes.put("friendPersonage", c -> {
            Store.User me = store.caller(c);
            Store.User u = other(store, c);
            JsonObject data = Backend.GSON.toJsonTree(u).getAsJsonObject();
            for (String hidden : new String[]{"password", "token", "phone", "wallet_money"}) data.remove(hidden);
            RegionApi.addNames(store, data, u);
            if (!data.has("signature")) data.addProperty("signature", "");
            Store.Friend f = store.friendship(me, u);
            data.addProperty("displayName", f == null ? null : f.displayName);
            data.addProperty("type", f == null ? 0 : f.state);
            return data;
        });

        // Asks user friendUserId to become the caller's friend; pending until they judge it.
        routes.put("friendAdd", c -> {
            Store.User me = store.caller(c);
            Store.User u = other(store, c);
            if (u.id == me.id) throw new Backend.Refused("不能添加自己为好友");
            if (store.friendship(me, u) != null) throw new Backend.Refused("对方已是您的好友");
            Store.Apply a = null;
            for (Store.Apply x : store.applies) if (x.from == me.id && x.to == u.id) a = x;
            if (a == null) {
                a = new Store.Apply();
                a.from = me.id;
                a.to = u.id;
            }
            store.applies.remove(a);
            a.status = 0;
            store.applies.add(a);
            c.msg = "好友申请已发送，等待对方确认";
            return c.msg;
        });

        // Requests made to the caller, newest first; data = FriendEntity {list} (friendStatus = the request's status).
        routes.put("friendApplyList", c -> {
            Store.User me = store.caller(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Apply a : store.applies) {
                if (a.to != me.id) continue;
                Map<String, Object> row = row(store, me, store.userById(a.from));
                row.put("friendStatus", a.status);
                list.add(0, row);
            }
            return Collections.singletonMap("list", list);
        });

        // Judges the pending request of user friendUserId: friendStatus 2 agrees (both become friends), 1 rejects.
        routes.put("friendJudge", c -> {
            Store.User me = store.caller(c);
            Store.User u = other(store, c);
            String status = c.need("friendStatus", "参数错误");
            if (!status.equals("1") && !status.equals("2")) throw new Backend.Refused("参数错误");
            Store.Apply a = null;
            for (Store.Apply x : store.applies) if (x.from == u.id && x.to == me.id && x.status == 0) a = x;
            if (a == null) throw new Backend.Refused("该申请不存在或已处理");
            a.status = Integer.parseInt(status);
            if (a.status == 2) store.befriend(me, u);
            c.msg = a.status == 2 ? "已同意" : "已驳回";
            return c.msg;
        });

        // Registered users among the phone numbers in field username (comma separated);
        // data = FriendEntity {list} with state 1 for friends, 0 for others.
        routes.put("friendAddressBook", c -> {
            Store.User me = store.caller(c);
            List<String> phones = Arrays.asList(c.need("username", "通讯录异常").split(","));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.User u : store.users) {
                if (u.id == me.id || !phones.contains(u.phone)) continue;
                Map<String, Object> row = row(store, me, u);
                row.put("state", store.friendship(me, u) == null ? 0 : 1);
                list.add(row);
            }
            return Collections.singletonMap("list", list);
        });

        // Keeps the caller's place (fields lon, lat) and answers page `page` of the other users within
        // NEARBY_KM, nearest first; data = FriendEntity {list} with type 1 for friends, 0 for others.
        routes.put("nearbyFriend", c -> {
            Store.User me = store.caller(c);
            Store.Place here = null;
            for (Store.Place p : store.places) if (p.user == me.id) here = p;
            if (here == null) {
                here = new Store.Place();
                here.user = me.id;
                store.places.add(here);
            }
            try {
                here.lon = Double.parseDouble(c.need("lon", "定位失败"));
                here.lat = Double.parseDouble(c.need("lat", "定位失败"));
            } catch (NumberFormatException e) {
                throw new Backend.Refused("定位失败");
            }
            int page = c.field("page") == null ? 1 : Integer.parseInt(c.field("page"));
            List<Store.Place> near = new ArrayList<>();
            for (Store.Place p : store.places) if (p.user != me.id && km(here, p) <= NEARBY_KM) near.add(p);
            Store.Place from = here;
            near.sort(Comparator.comparingDouble(p -> km(from, p)));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(near.size(), page * PAGE); i++) {
                Store.User u = store.userById(near.get(i).user);
                Map<String, Object> row = row(store, me, u);
                row.put("type", store.friendship(me, u) == null ? 0 : 1);
                list.add(row);
            }
            return Collections.singletonMap("list", list);
        });

        // Sets the caller's remark (field displayName) for friend friendUserId; data = FriendRemarkEntity.
        routes.put("friendRemark", c -> {
            Store.User me = store.caller(c);
            Store.Friend f = friend(store, me, other(store, c));
            f.displayName = c.need("displayName", "请设置备注").trim();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("name", store.userById(f.friend).name);
            data.put("displayName", f.displayName);
            c.msg = "备注设置成功";
            return data;
        });

        routes.put("friendBlacklistAdd", c -> {
            friend(store, store.caller(c), other(store, c)).state = 2;
            c.msg = "已加入黑名单";
            return c.msg;
        });

        routes.put("friendBlacklistRemove", c -> {
            friend(store, store.caller(c), other(store, c)).state = 1;
            c.msg = "已移出黑名单";
            return c.msg;
        });

        // Ends the friendship with friendUserId on both sides.
        routes.put("friendDelete", c -> {
            Store.User me = store.caller(c);
            Store.User u = other(store, c);
            friend(store, me, u);
            store.friends.remove(store.friendship(me, u));
            store.friends.remove(store.friendship(u, me));
            c.msg = "删除成功";
            return c.msg;
        });

        // A complaint about user friendId (numeric id): content, status (its kind 1..3), images (upload URLs, comma separated).
        routes.put("friendComplaint", c -> {
            Store.User me = store.caller(c);
            Store.User u = null;
            try {
                u = store.userById(Integer.parseInt(c.need("friendId", "参数错误")));
            } catch (NumberFormatException ignored) {
            }
            if (u == null) throw new Backend.Refused("用户不存在");
            Store.Complaint k = new Store.Complaint();
            k.by = me.id;
            k.about = u.id;
            k.content = c.need("content", "请输入投诉描述");
            k.status = Integer.parseInt(c.need("status", "参数错误"));
            for (String image : c.need("images", "请上传图片").split(",")) {
                if (!store.files.containsKey(image)) throw new Backend.Refused("图片不存在");
                k.images.add(image);
            }
            store.complaints.add(k);
            c.msg = "投诉已提交";
            return c.msg;
        });
    }

    /** {@code u} as a FriendEntity.ListBean row seen by {@code viewer}; no friendStatus, which the group screens
     *  read as their own mark (1 already in the group / the "+" cell, 2 the "−" cell). */
    static Map<String, Object> row(Store store, Store.User viewer, Store.User u) {
        Store.Friend f = store.friendship(viewer, u);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", u.id);
        row.put("userId", u.userId);
        row.put("portrait", u.portrait);
        row.put("name", u.name);
        row.put("displayName", f == null ? null : f.displayName);
        row.put("state", f == null ? 1 : f.state);
        return row;
    }

    /** The row with the viewer's remark, if any, as the name the app shows. */
    private static Map<String, Object> shown(Map<String, Object> row) {
        if (row.get("displayName") != null) row.put("name", row.get("displayName"));
        return row;
    }

    /** The user of field friendUserId, else refuses. */
    private static Store.User other(Store store, Backend.Call c) {
        Store.User u = store.userByUserId(c.need("friendUserId", "参数错误"));
        if (u == null) throw new Backend.Refused("用户不存在");
        return u;
    }

    /** What {@code me} keeps about friend {@code u}, else refuses. */
    private static Store.Friend friend(Store store, Store.User me, Store.User u) {
        Store.Friend f = store.friendship(me, u);
        if (f == null) throw new Backend.Refused("对方不是您的好友");
        return f;
    }

    /** Great-circle distance in km. */
    private static double km(Store.Place a, Store.Place b) {
        double dLat = Math.toRadians(b.lat - a.lat), dLon = Math.toRadians(b.lon - a.lon);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Adds this area's seed data (seed-friends.json beside seed.json: places, friend requests). */
    private static void seed(Store store) {
        Path path = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")).resolveSibling("seed-friends.json");
        try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            Store seed = Backend.GSON.fromJson(r, Store.class);
            store.places.addAll(seed.places);
            store.applies.addAll(seed.applies);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
