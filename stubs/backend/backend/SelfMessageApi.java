// Stand-in for the app's backend server: the minimal "my info" (path friendSelfMessage of ApiService)
// that the 我的 tab needs to open its rows: the user's own fields and whether a merchant application
// exists. A fuller friendSelfMessage (card count, influence, level...) replaces this one; it keeps
// exist_merchant from MyMerchantApi.of.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class SelfMessageApi {

    static void register(Map<String, Backend.Handler> routes, Store store) {
        // The caller's own info; data = UserInfoEntity.
        routes.put("friendSelfMessage", c -> {
            Store.User me = store.caller(c);
            JsonObject data = Backend.GSON.toJsonTree(me).getAsJsonObject();
            data.remove("password");
            data.remove("token");
            data.addProperty("exist_merchant", MyMerchantApi.of(store, me) == null ? 0 : 1);
            return data;
        });
    }
}
