// Stand-in for the app's backend server: group settings and chat passwords
// (paths groupGet, groupUpdate, groupAdd, groupKick, groupQuit, groupDismiss, encryptExist, encryptVerify,
// encryptMessage, encryptCancel, friendEncrypt, friendEncryptUpdate of ApiService).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatApi {

    static void register(Map<String, Backend.Handler> routes, Store store) {
        // One group by field groupId, as the caller sees it; data = GroupSetEntity.
        routes.put("groupGet", c -> {
            Store.User me = store.caller(c);
            Store.Group g = group(store, c);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("groupId", g.groupId);
            data.put("groupName", g.groupName);
            data.put("portraitUri", g.portraitUri);
            data.put("creatorId", g.creatorId);
            data.put("safety", g.lockedBy.contains(me.userId) ? 1 : 0);
            data.put("number", g.members.size());
            return data;
        });

        // A member renames the group (field groupName) and/or sets its portraitUri.
        routes.put("groupUpdate", c -> {
            Store.Group g = memberOf(store, c);
            String name = c.field("groupName");
            String portrait = c.field("portraitUri");
            if (name == null && portrait == null) throw new Backend.Refused("参数错误");
            if (name != null && name.trim().isEmpty()) throw new Backend.Refused("请输入群名称");
            if (name != null) g.groupName = name.trim();
            if (portrait != null) g.portraitUri = portrait;
            c.msg = "修改成功";
            return c.msg;
        });

        // A member adds users not yet in the group: groupArr = JSON [{"userId": ..}].
        routes.put("groupAdd", c -> {
            Store.Group g = memberOf(store, c);
            List<Store.User> added = users(store, c);
            for (Store.User u : added) {
                if (g.members.contains(u.userId)) throw new Backend.Refused(u.name + "已在群中");
            }
            for (Store.User u : added) g.members.add(u.userId);
            c.msg = "添加成功";
            return c.msg;
        });

        // The owner removes members: groupArr = JSON [{"userId": ..}].
        routes.put("groupKick", c -> {
            Store.Group g = ownedBy(store, c);
            List<Store.User> gone = users(store, c);
            for (Store.User u : gone) {
                if (u.userId.equals(g.creatorId)) throw new Backend.Refused("不能移除群主");
            }
            for (Store.User u : gone) {
                g.members.remove(u.userId);
                g.lockedBy.remove(u.userId);
            }
            c.msg = "移除成功";
            return c.msg;
        });

        // A member (not the owner, who dismisses instead) leaves the group.
        routes.put("groupQuit", c -> {
            Store.User me = store.caller(c);
            Store.Group g = memberOf(store, c);
            if (me.userId.equals(g.creatorId)) throw new Backend.Refused("群主不能退出群组，请解散群组");
            g.members.remove(me.userId);
            g.lockedBy.remove(me.userId);
            c.msg = "已退出群组";
            return c.msg;
        });

        // The owner dismisses the group.
        routes.put("groupDismiss", c -> {
            store.groups.remove(ownedBy(store, c));
            c.msg = "群组已解散";
            return c.msg;
        });

        // Whether the caller's chat password locks the chat: id (friend userId for type 1, groupId for type 2);
        // data = EncryptExistEntity {safety}.
        routes.put("encryptExist", c -> {
            Store.User me = store.caller(c);
            boolean locked;
            if (isGroup(c)) {
                Store.Group g = store.groupById(c.need("id", "参数错误"));
                locked = g != null && g.lockedBy.contains(me.userId);
            } else {
                Store.User u = store.userByUserId(c.need("id", "参数错误"));
                Store.Friend f = u == null ? null : store.friendship(me, u);
                locked = f != null && f.safety != 0;
            }
            return Collections.singletonMap("safety", locked ? 1 : 0);
        });

        // Checks the caller's chat password (field encrypt_pass).
        routes.put("encryptVerify", c -> {
            Store.User me = store.caller(c);
            if (me.encrypt_pass == null) throw new Backend.Refused("请先设置聊天密码");
            if (!me.encrypt_pass.equals(c.need("encrypt_pass", "请输入聊天密码"))) throw new Backend.Refused("聊天密码错误");
            c.msg = "验证成功";
            return c.msg;
        });

        // Locks / unlocks the chat (id, type as for encryptExist) with the caller's chat password.
        routes.put("encryptMessage", c -> lock(store, c, true));
        routes.put("encryptCancel", c -> lock(store, c, false));

        // Sets the caller's first chat password (encrypt_pass, 4 digits); the user's encrypt flag follows.
        routes.put("friendEncrypt", c -> {
            Store.User me = store.caller(c);
            if (me.encrypt_pass != null) throw new Backend.Refused("聊天密码已设置");
            me.encrypt_pass = newPassword(c);
            me.encrypt = 1;
            c.msg = "设置成功";
            return c.msg;
        });

        // Changes the chat password: pass (the old one), encrypt_pass (the new one).
        routes.put("friendEncryptUpdate", c -> {
            Store.User me = store.caller(c);
            if (me.encrypt_pass == null) throw new Backend.Refused("请先设置聊天密码");
            if (!me.encrypt_pass.equals(c.need("pass", "请输入旧密码"))) throw new Backend.Refused("旧密码错误");
            me.encrypt_pass = newPassword(c);
            c.msg = "修改成功";
            return c.msg;
        });
    }

    private static boolean isGroup(Backend.Call c) {
        return "2".equals(c.need("type", "参数错误"));
    }

    private static Object lock(Store store, Backend.Call c, boolean on) {
        Store.User me = store.caller(c);
        if (me.encrypt_pass == null) throw new Backend.Refused("请先设置聊天密码");
        String id = c.need("id", "参数错误");
        if (isGroup(c)) {
            Store.Group g = store.groupById(id);
            if (g == null || !g.members.contains(me.userId)) throw new Backend.Refused("您不在该群中");
            g.lockedBy.remove(me.userId);
            if (on) g.lockedBy.add(me.userId);
        } else {
            Store.User u = store.userByUserId(id);
            Store.Friend f = u == null ? null : store.friendship(me, u);
            if (f == null) throw new Backend.Refused("对方不是您的好友");
            f.safety = on ? 1 : 0;
        }
        c.msg = on ? "已开启聊天加密" : "已关闭聊天加密";
        return c.msg;
    }

    private static String newPassword(Backend.Call c) {
        String pass = c.need("encrypt_pass", "请输入新密码");
        if (!pass.matches("\\d{4}")) throw new Backend.Refused("设置密码为四位数字");
        return pass;
    }

    private static Store.Group group(Store store, Backend.Call c) {
        Store.Group g = store.groupById(c.need("groupId", "参数错误"));
        if (g == null) throw new Backend.Refused("群组不存在");
        return g;
    }

    private static Store.Group memberOf(Store store, Backend.Call c) {
        Store.User me = store.caller(c);
        Store.Group g = group(store, c);
        if (!g.members.contains(me.userId)) throw new Backend.Refused("您不在该群中");
        return g;
    }

    private static Store.Group ownedBy(Store store, Backend.Call c) {
        Store.User me = store.caller(c);
        Store.Group g = group(store, c);
        if (!me.userId.equals(g.creatorId)) throw new Backend.Refused("只有群主才能操作");
        return g;
    }

    /** The users named in field groupArr (JSON [{"userId": ..}]); refuses when none or one is unknown. */
    private static List<Store.User> users(Store store, Backend.Call c) {
        List<Store.User> out = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(c.need("groupArr", "请选择成员")).getAsJsonArray()) {
                Store.User u = store.userByUserId(e.getAsJsonObject().get("userId").getAsString());
                if (u == null) throw new Backend.Refused("用户不存在");
                out.add(u);
            }
        } catch (IllegalStateException | NullPointerException | UnsupportedOperationException
                | com.google.gson.JsonParseException e) {
            throw new Backend.Refused("参数错误");
        }
        if (out.isEmpty()) throw new Backend.Refused("请选择成员");
        return out;
    }
}
