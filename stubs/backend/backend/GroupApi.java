// Stand-in for the app's backend server: group chats (paths groupMembers, groupCreate, groupList of ApiService).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GroupApi {

    static void register(Map<String, Backend.Handler> routes, Store store) {
        // Members of the group in field groupId; data = FriendEntity {list}.
        routes.put("groupMembers", c -> {
            Store.User me = store.caller(c);
            Store.Group g = store.groupById(c.need("groupId", "参数错误"));
            if (g == null) throw new Backend.Refused("群组不存在");
            if (!g.members.contains(me.userId)) throw new Backend.Refused("您不在该群中");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String userId : g.members) {
                Store.User u = store.userByUserId(userId);
                if (u != null) list.add(FriendApi.row(store, me, u));
            }
            return Collections.singletonMap("list", list);
        });

        // Creates a group named groupName (portraitUri) of the caller and the users in members
        // (JSON [{"id": userId}]), the caller its creator; data = GroupIdEntity {groupId}.
        routes.put("groupCreate", c -> {
            Store.User me = store.caller(c);
            Store.Group g = new Store.Group();
            g.groupName = c.need("groupName", "请填写群名称").trim();
            g.portraitUri = c.need("portraitUri", "请上传群头像");
            g.creatorId = me.userId;
            g.members.add(me.userId);
            try {
                for (JsonElement e : JsonParser.parseString(c.need("members", "参数错误")).getAsJsonArray()) {
                    String userId = e.getAsJsonObject().get("id").getAsString();
                    if (store.userByUserId(userId) == null) throw new Backend.Refused("用户不存在");
                    if (!g.members.contains(userId)) g.members.add(userId);
                }
            } catch (IllegalStateException | NullPointerException | JsonParseException e) {
                throw new Backend.Refused("参数错误");
            }
            if (g.members.size() < 2) throw new Backend.Refused("请至少邀请一位好友创建群组");
            int top = 200000;
            for (Store.Group o : store.groups) {
                g.id = Math.max(g.id, o.id);
                top = Math.max(top, Integer.parseInt(o.groupId));
            }
            g.id++;
            g.groupId = String.valueOf(top + 1);
            store.groups.add(g);
            c.msg = "创建成功";
            return Collections.singletonMap("groupId", g.groupId);
        });

        // The groups the caller is in; data = GroupListEntity {list}.
        routes.put("groupList", c -> {
            Store.User me = store.caller(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Group g : store.groups) {
                if (!g.members.contains(me.userId)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", g.id);
                row.put("groupId", g.groupId);
                row.put("groupName", g.groupName);
                row.put("portraitUri", g.portraitUri);
                list.add(row);
            }
            return Collections.singletonMap("list", list);
        });
    }
}
