// Stand-in for the app's backend server: sign-up, login and password reset
// (paths userNote, userAdd, userLogin, userUpdate of ApiService).
package backend;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;

final class UserApi {

    static void register(Map<String, Backend.Handler> routes, Store store) {
        // Sends an SMS code to field "username" (the phone); data = UserNoteEntity {id}.
        routes.put("userNote", c -> {
            String phone = c.need("username", "请输入手机号").trim();
            if (!phone.matches("1\\d{10}")) throw new Backend.Refused("请输入正确的手机号码");
            Store.Note n = store.newNote(phone);
            c.msg = "验证码已发送";
            return Collections.singletonMap("id", n.id);
        });

        // Registers: username (phone), password, insertGetId, codes.
        routes.put("userAdd", c -> {
            String phone = c.need("username", "请输入手机号").trim();
            String password = c.need("password", "请输入密码");
            Store.Note n = store.checkCode(c, phone);
            if (store.userByPhone(phone) != null) throw new Backend.Refused("该手机号已注册");
            n.used = true;
            store.addUser(phone, password);
            c.msg = "注册成功";
            return c.msg;
        });

        // Logs in: username (phone), password; data = UserLoginEntity with a new token.
        routes.put("userLogin", c -> {
            Store.User u = store.userByPhone(c.need("username", "请输入手机号").trim());
            if (u == null) throw new Backend.Refused("用户不存在");
            if (!c.need("password", "请输入密码").equals(u.password)) throw new Backend.Refused("密码错误");
            store.issueToken(u);
            JsonObject data = Backend.GSON.toJsonTree(u).getAsJsonObject();
            data.remove("password");
            c.msg = "登录成功";
            return data;
        });

        // Resets the password: username (phone), password, insertGetId, codes.
        routes.put("userUpdate", c -> {
            String phone = c.need("username", "请输入手机号").trim();
            String password = c.need("password", "请输入密码");
            Store.User u = store.userByPhone(phone);
            if (u == null) throw new Backend.Refused("该手机号未注册");
            store.checkCode(c, phone).used = true;
            u.password = password;
            c.msg = "密码修改成功";
            return c.msg;
        });
    }
}
