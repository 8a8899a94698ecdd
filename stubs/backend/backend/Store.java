// Stand-in for the app's backend server: its data, kept in memory and seeded from seed.json.
package backend;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class Store {

    /** A user; field names follow the app's UserLoginEntity / UserInfoEntity. */
    public static final class User {
        public int id;
        public String userId;
        public String token;
        public String name;
        public String phone;
        public String password;
        public String portrait;
        public int sex;
        public String address;
        public String birth_year;
        public String studies_id;
        public String inv_code;
        public String wallet_money = "0.00";
        public int encrypt;
        public String encrypt_pass; // the chat password (set by friendEncrypt), null while none
        public String path;
        public int user_main;
        // the Mine area (seeded from seed-mine.json): profile, region ids, member level, influence, team
        public String signature;
        public int province, city, district;
        public int member_level = 1; // 1 普通 2 红冠 3 金冠
        public int exist_merchant;
        public int effect;
        public String commission = "0.00";
        public String bind_inv_code; // the invite code this user bound, and when
        public String bind_time;
    }

    /** A feedback sent by userFeedback; images are the comma-joined urls uploadImgs gave. */
    public static final class Feedback {
        public int user;
        public String content;
        public String images;
    }

    /** One side of a friendship: what {@code owner} keeps about {@code friend} (both sides are stored). */
    public static final class Friend {
        public int owner;
        public int friend;
        public String displayName;
        public int state = 1; // 1 normal, 2 blacklisted
        public int safety;    // chat with this friend locked by the owner's chat password
    }

    /** A group chat; {@code members} and {@code creatorId} hold string userIds. */
    public static final class Group {
        public int id;
        public String groupId;
        public String groupName;
        public String portraitUri;
        public String creatorId;
        public List<String> members = new ArrayList<>();
        public List<String> lockedBy = new ArrayList<>(); // userIds whose chat password locks this group's chat
    }

    /** A friend request from user {@code from} to user {@code to} (ids); status 0 pending, 1 rejected, 2 agreed. */
    public static final class Apply {
        public int from;
        public int to;
        public int status;
    }

    /** Where a user's device last was (from nearbyFriend). */
    public static final class Place {
        public int user;
        public double lon;
        public double lat;
    }

    /** A complaint by user {@code by} about user {@code about}; images are upload URLs. */
    public static final class Complaint {
        public int by;
        public int about;
        public int status;
        public String content;
        public List<String> images = new ArrayList<>();
    }

    /** An SMS code sent by userNote; its id is the insertGetId the app sends back. */
    public static final class Note {
        public int id;
        public String phone;
        public String code;
        public boolean used;
    }

    /** The avatar of a new user, a seed image (made absolute against the base). */
    public static final String DEFAULT_PORTRAIT = "seed/static/index/image/header.png";
    /** Seed image urls are root-relative ("/seed/..."); served at the base by Backend, one colour each. */
    private static final Pattern SEED_IMAGE = Pattern.compile("(?<=[\",])/seed/");

    public List<User> users = new ArrayList<>();
    public List<Friend> friends = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public List<Apply> applies = new ArrayList<>();
    public List<Place> places = new ArrayList<>();
    public List<Complaint> complaints = new ArrayList<>();
    /** Files served at their url (uploads, QR codes); base is the server's own url. */
    public final transient Map<String, byte[]> files = new LinkedHashMap<>();
    public transient String base = "http://127.0.0.1/";
    // Areas with their own seed file beside seed.json (seed-<area>.json), each read by its Api class.
    public transient List<OrderApi.Order> orders = new ArrayList<>();
    public transient List<AddressApi.Address> addresses = new ArrayList<>();
    public transient List<RegionApi.Region> regions = new ArrayList<>();
    public transient List<CollectApi.GoodsCollect> goodsCollects = new ArrayList<>();
    public transient List<CollectApi.MerchantCollect> merchantCollects = new ArrayList<>();
    public transient List<MyMerchantApi.Merchant> merchants = new ArrayList<>();
    public transient List<MallApi.Goods> goods = new ArrayList<>();
    public transient List<MallApi.Cart> carts = new ArrayList<>();
    transient List<WalletApi.Card> cards = new ArrayList<>();
    private transient String seedPath;
    private final transient Map<Integer, Note> notes = new HashMap<>();
    private final transient Map<String, String> lastCodes = new HashMap<>();
    private final transient SecureRandom random = new SecureRandom();

    static Store load(String seedPath, String base) {
        Store store;
        try (Reader r = open(Paths.get(seedPath), base)) {
            store = Backend.GSON.fromJson(r, Store.class);
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not readable: " + seedPath, e);
        }
        store.base = base;
        for (User u : store.users) {
            if (u.userId == null) u.userId = String.valueOf(100000 + u.id);
            store.qrCode(u);
        }
        store.seedPath = seedPath;
        return store;
    }

    /** A seed file's text, its seed image urls made absolute against {@code base}. */
    private static Reader open(Path path, String base) throws IOException {
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        return new StringReader(SEED_IMAGE.matcher(text).replaceAll(base + "seed/"));
    }

    /** Reads an area's own seed file {@code name}, found beside seed.json, as {@code type}. */
    <T> T seed(String name, Class<T> type) {
        try (Reader r = open(Paths.get(seedPath).resolveSibling(name), base)) {
            return Backend.GSON.fromJson(r, type);
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not readable: " + name, e);
        }
    }

    /** The rows of page {@code page} (field, from 1; 10 rows a page) of {@code rows}. */
    public static <T> List<T> page(List<T> rows, Backend.Call call) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(call.field("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(rows.size(), (page - 1) * 10);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 10)));
    }

    /** Money as the app shows it, e.g. "38.00". */
    public static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    // ---- users ----

    public User addUser(String phone, String password) {
        User u = new User();
        for (User o : users) u.id = Math.max(u.id, o.id);
        u.id++;
        u.userId = String.valueOf(100000 + u.id);
        u.phone = phone;
        u.name = phone;
        u.password = password;
        u.portrait = base + DEFAULT_PORTRAIT;
        u.inv_code = u.userId;
        qrCode(u);
        users.add(u);
        return u;
    }

    /** The user's QR code (path): what the app's scanners read, {"uid":"<id>","userId":"<userId>"}. */
    private void qrCode(User u) {
        u.path = base + "files/qrcode/" + u.userId + ".png";
        files.put(u.path, Images.qrCode("{\"uid\":\"" + u.id + "\",\"userId\":\"" + u.userId + "\"}"));
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone != null && u.phone.equals(phone)) return u;
        return null;
    }

    public User userById(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByUserId(String userId) {
        for (User u : users) if (u.userId.equals(userId)) return u;
        return null;
    }

    /** Issues a new token ("userId.hex"); earlier tokens of the user stop working. */
    public String issueToken(User u) {
        byte[] b = new byte[8];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(u.userId).append('.');
        for (byte x : b) sb.append(String.format("%02x", x));
        u.token = sb.toString();
        return u.token;
    }

    /** The signed-in user sending {@code call} (fields token and uid), else refuses. */
    public User caller(Backend.Call call) {
        String token = call.field("token");
        String uid = call.field("uid");
        if (token != null && !token.isEmpty()) {
            for (User u : users) {
                if (token.equals(u.token) && (uid == null || uid.equals(String.valueOf(u.id)))) return u;
            }
        }
        throw new Backend.Refused(401, "登录已失效，请重新登录");
    }

    // ---- friends and groups ----

    public List<Friend> friendsOf(User owner) {
        List<Friend> out = new ArrayList<>();
        for (Friend f : friends) if (f.owner == owner.id) out.add(f);
        return out;
    }

    /** What {@code owner} keeps about {@code other}, or null when they are not friends. */
    public Friend friendship(User owner, User other) {
        for (Friend f : friends) if (f.owner == owner.id && f.friend == other.id) return f;
        return null;
    }

    /** Makes {@code a} and {@code b} friends of each other (sides already there are kept). */
    public void befriend(User a, User b) {
        for (User[] side : new User[][]{{a, b}, {b, a}}) {
            if (friendship(side[0], side[1]) != null) continue;
            Friend f = new Friend();
            f.owner = side[0].id;
            f.friend = side[1].id;
            friends.add(f);
        }
    }

    public Group groupById(String groupId) {
        for (Group g : groups) if (g.groupId.equals(groupId)) return g;
        return null;
    }

    // ---- SMS codes ----

    /** Makes a 6-digit code for {@code phone}; there is no SMS gateway, so it goes to the log. */
    public Note newNote(String phone) {
        Note n = new Note();
        n.id = notes.size() + 1;
        n.phone = phone;
        n.code = String.format("%06d", random.nextInt(1000000));
        notes.put(n.id, n);
        lastCodes.put(phone, n.code);
        System.out.println("[backend] SMS code for " + phone + ": " + n.code);
        return n;
    }

    /** Checks fields insertGetId + codes against an unused code sent to {@code phone}, else refuses. */
    public Note checkCode(Backend.Call call, String phone) {
        String codes = call.need("codes", "请输入验证码");
        Note n = null;
        try {
            n = notes.get(Integer.parseInt(call.need("insertGetId", "请先获取验证码")));
        } catch (NumberFormatException ignored) {
        }
        if (n == null || n.used || !n.phone.equals(phone) || !n.code.equals(codes.trim())) {
            throw new Backend.Refused("验证码错误");
        }
        return n;
    }

    public String lastCode(String phone) {
        return lastCodes.get(phone);
    }
}
