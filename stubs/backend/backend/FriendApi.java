// Stand-in for the app's backend server: friends (paths friendList, friendListMessage of ApiService).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FriendApi {

    static void register(Map<String, Backend.Handler> routes, Store store) {
        // The caller's friends; data = FriendEntity {list}.
        routes.put("friendList", c -> {
            Store.User me = store.caller(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Friend f : store.friendsOf(me)) list.add(row(store, me, store.userById(f.friend)));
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
}
