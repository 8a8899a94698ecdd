// Stand-in for the app's backend server: group chats (path groupMembers of ApiService).
package backend;

import java.util.ArrayList;
import java.util.Collections;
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
    }
}
