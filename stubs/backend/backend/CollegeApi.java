// Stand-in for the app's backend server: the 学院 tab (paths indexMessage, downTool, listenMusic, topList,
// readList, readInfo, schoolList, schoolInfo, forumList, forumDetail, collegeList, collegeInfo, buyCollege
// of ApiService), its content seeded from seed-college.json beside seed.json.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class CollegeApi {

    static final int PAGE_SIZE = 10;

    /** A reading (诵读) or a 私塾 item; ReadListEntity.ListBean plus its content. */
    static final class Article {
        int id;
        String title;
        String path;
        String content;
    }

    /** A forum video or a course (type 0 学院, 1 字画, 2 艺术品, 3 非遗, 4 中医); price 0 = free. */
    static final class Video {
        int id;
        int type;
        BigDecimal price = BigDecimal.ZERO;
        String video_name;
        String video_des;
        String video_img;
        String video_url;
    }

    /** Seeded listening time of a user, by phone; users not in the store are added (name given). */
    static final class Listener {
        String phone;
        String name;
        int seconds;
    }

    /** The content of seed-college.json. */
    static final class Seed {
        List<Map<String, Object>> banners, navs, serves, tracks;
        List<Listener> listeners;
        List<Article> readings, schools;
        List<Video> forum, courses;
    }

    static void register(Map<String, Backend.Handler> routes, Store store) {
        Seed seed = store.seed("seed-college.json", Seed.class);
        Map<Integer, Integer> listened = new HashMap<>(); // user id -> seconds listened
        Set<String> bought = new HashSet<>();              // "userId:courseId"
        for (Listener l : seed.listeners) {
            Store.User u = store.userByPhone(l.phone);
            if (u == null) {
                u = store.addUser(l.phone, "abc123");
                u.name = l.name;
            }
            listened.put(u.id, l.seconds);
        }

        // The 学院 home: data = IndexMessageEntity {banners, navs, serves}.
        routes.put("indexMessage", c -> {
            store.caller(c);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("banners", seed.banners);
            data.put("navs", seed.navs);
            data.put("serves", seed.serves);
            return data;
        });

        // The meditation tracks: data = DownToolEntity {list}.
        routes.put("downTool", c -> {
            store.caller(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : seed.tracks) {
                Map<String, Object> row = new LinkedHashMap<>(t);
                row.put("choose", false);
                list.add(row);
            }
            return Collections.singletonMap("list", list);
        });

        // Adds field timelen (seconds) to the caller's listening time.
        routes.put("listenMusic", c -> {
            Store.User me = store.caller(c);
            int seconds = number(c.need("timelen", "参数错误"));
            if (seconds <= 0) throw new Backend.Refused("参数错误");
            listened.merge(me.id, seconds, Integer::sum);
            c.msg = "收听时长已记录";
            return c.msg;
        });

        // The listening leaderboard (minutes, most first), page by page, and the caller's own place
        // (top 0 when not yet listened): data = TopListEntity {topuser, list}.
        routes.put("topList", c -> {
            Store.User me = store.caller(c);
            List<Store.User> ranked = new ArrayList<>();
            for (Store.User u : store.users) if (listened.getOrDefault(u.id, 0) > 0) ranked.add(u);
            ranked.sort(Comparator.comparingInt((Store.User u) -> -listened.get(u.id)).thenComparingInt(u -> u.id));
            Map<String, Object> topuser = new LinkedHashMap<>();
            topuser.put("name", me.name);
            topuser.put("portrait", me.portrait);
            topuser.put("top", ranked.indexOf(me) + 1);
            topuser.put("timelen", String.valueOf(listened.getOrDefault(me.id, 0) / 60));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.User u : page(ranked, c)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", u.id);
                row.put("name", u.name);
                row.put("portrait", u.portrait);
                row.put("timelen", String.valueOf(listened.get(u.id) / 60));
                row.put("top", String.valueOf(ranked.indexOf(u) + 1));
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("topuser", topuser);
            data.put("list", list);
            return data;
        });

        // Readings and 私塾 items by page, title containing field title: data = ReadListEntity {list};
        // one by field id: data = ReadInfoEntity {info {title, content}}.
        routes.put("readList", c -> articles(seed.readings, c));
        routes.put("schoolList", c -> articles(seed.schools, c));
        routes.put("readInfo", c -> article(store, seed.readings, c));
        routes.put("schoolInfo", c -> article(store, seed.schools, c));

        // Forum videos by page, name containing field name: data = ForumListEntity {list}.
        routes.put("forumList", c -> {
            Store.User me = store.caller(c);
            String name = text(c.field("name"));
            return videos(seed.forum, v -> v.video_name.contains(name), me, bought, c);
        });

        // One forum video by field id: data = ForumDetailEntity.
        routes.put("forumDetail", c -> {
            store.caller(c);
            return detail(find(seed.forum, c));
        });

        // Courses of category field type by page, title containing field title: data = ForumListEntity {list}.
        routes.put("collegeList", c -> {
            Store.User me = store.caller(c);
            int type = number(c.need("type", "参数错误"));
            String title = text(c.field("title"));
            return videos(seed.courses, v -> v.type == type && v.video_name.contains(title), me, bought, c);
        });

        // One course by field id, free or bought by the caller: data = ForumDetailEntity.
        routes.put("collegeInfo", c -> {
            Store.User me = store.caller(c);
            Video v = find(seed.courses, c);
            if (isBuy(v, me, bought) == 0) throw new Backend.Refused("请先购买该课程");
            return detail(v);
        });

        // The caller buys course field id with coins from the wallet.
        routes.put("buyCollege", c -> {
            Store.User me = store.caller(c);
            Video v = find(seed.courses, c);
            if (isBuy(v, me, bought) == 1) throw new Backend.Refused("该课程免费，无需购买");
            if (isBuy(v, me, bought) == 2) throw new Backend.Refused("您已购买该课程");
            BigDecimal wallet = new BigDecimal(me.wallet_money);
            if (wallet.compareTo(v.price) < 0) throw new Backend.Refused("金币不足");
            me.wallet_money = wallet.subtract(v.price).setScale(2).toPlainString();
            bought.add(me.id + ":" + v.id);
            c.msg = "购买成功";
            return c.msg;
        });
    }

    private static Object articles(List<Article> all, Backend.Call c) {
        String title = text(c.field("title"));
        List<Article> found = new ArrayList<>();
        for (Article a : all) if (a.title.contains(title)) found.add(a);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Article a : page(found, c)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", a.id);
            row.put("title", a.title);
            row.put("path", a.path);
            list.add(row);
        }
        return Collections.singletonMap("list", list);
    }

    private static Object article(Store store, List<Article> all, Backend.Call c) {
        store.caller(c);
        int id = number(c.need("id", "参数错误"));
        for (Article a : all) {
            if (a.id == id) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("title", a.title);
                info.put("content", a.content);
                return Collections.singletonMap("info", info);
            }
        }
        throw new Backend.Refused("内容不存在");
    }

    private static Object videos(List<Video> all, Predicate<Video> match, Store.User me, Set<String> bought,
                                 Backend.Call c) {
        List<Video> found = new ArrayList<>();
        for (Video v : all) if (match.test(v)) found.add(v);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Video v : page(found, c)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", v.id);
            row.put("video_img", v.video_img);
            row.put("video_name", v.video_name);
            row.put("is_free", free(v));
            row.put("price", v.price);
            row.put("is_buy", isBuy(v, me, bought));
            list.add(row);
        }
        return Collections.singletonMap("list", list);
    }

    private static Map<String, Object> detail(Video v) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", v.id);
        data.put("video_name", v.video_name);
        data.put("video_des", v.video_des);
        data.put("video_img", v.video_img);
        data.put("video_url", v.video_url);
        data.put("is_free", free(v));
        return data;
    }

    private static Video find(List<Video> all, Backend.Call c) {
        int id = number(c.need("id", "参数错误"));
        for (Video v : all) if (v.id == id) return v;
        throw new Backend.Refused("视频不存在");
    }

    private static int free(Video v) {
        return v.price.signum() == 0 ? 1 : 0;
    }

    /** 0 not bought, 1 free, 2 bought (CollegeAdapter's codes). */
    private static int isBuy(Video v, Store.User me, Set<String> bought) {
        if (free(v) == 1) return 1;
        return bought.contains(me.id + ":" + v.id) ? 2 : 0;
    }

    /** Field page (from 1, default 1) of {@code all}. */
    private static <T> List<T> page(List<T> all, Backend.Call c) {
        int page = Math.max(1, c.field("page") == null ? 1 : number(c.field("page")));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Backend.Refused("参数错误");
        }
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }
}
