// Stand-in for the pay and login SDK's server (com.game.sdk.http.ApiUrls, paths under /api/v7/user/): sign-in with
// an account's user name or mobile and password, and the real-name check of the signed-in user, from its own
// in-memory accounts, which are posted first (/api/v7/standin/sdk_account). Requests come as the SDK's form
// (HttpParamsBuild: "data" holds the request bean's JSON); answers use the platform's envelope
// {"code": 200, "msg": "...", "data": ...}.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class GameSdkRoutes {
    public static void register(StandInServer s) {
        // user name -> account
        Map<String, JsonObject> accounts = s.map("sdk.accounts");
        AtomicInteger memIds = s.state("leto.memIds", () -> new AtomicInteger(10000));

        // an account: {"username": "...", "password": "...", "mobile": "..."}
        s.route("/api/v7/standin/sdk_account", r -> {
            JsonObject given = r.jsonObject();
            if (!given.has("username") || !given.has("password")) return LetoRoutes.fail("400", "username or password missing");
            JsonObject account = new JsonObject();
            account.addProperty("mem_id", String.valueOf(memIds.incrementAndGet()));
            account.add("username", given.get("username"));
            account.add("password", given.get("password"));
            account.addProperty("mobile", given.has("mobile") ? given.get("mobile").getAsString() : "");
            account.addProperty("cp_user_token", UUID.randomUUID().toString().replace("-", ""));
            account.addProperty("realname_status", 0);
            accounts.put(given.get("username").getAsString(), account);
            return LetoRoutes.ok(view(account));
        });
        s.route("/api/v7/user/login", r -> {
            JsonObject data = data(r);
            String name = data.has("username") ? data.get("username").getAsString() : "";
            JsonObject account = null;
            for (JsonObject a : accounts.values()) {
                if (name.equals(a.get("username").getAsString()) || name.equals(a.get("mobile").getAsString())) account = a;
            }
            if (name.isEmpty() || account == null) return LetoRoutes.fail("1002", "账号不存在");
            if (!data.has("password") || !data.get("password").getAsString().equals(account.get("password").getAsString())) {
                return LetoRoutes.fail("1001", "密码错误");
            }
            return LetoRoutes.ok(view(account));
        });
        // the real name of the user the token was handed to
        s.route("/api/v7/user/kyc", r -> {
            JsonObject data = data(r);
            String token = data.has("user_token") ? data.get("user_token").getAsString() : "";
            JsonObject account = null;
            for (JsonObject a : accounts.values()) {
                if (token.equals(a.get("cp_user_token").getAsString())) account = a;
            }
            if (account == null) return LetoRoutes.fail("1003", "未登录");
            if (!data.has("name") || !data.has("idNum")) return LetoRoutes.fail("400", "姓名或身份证号为空");
            account.add("real_name", data.get("name"));
            account.add("id_card", data.get("idNum"));
            account.addProperty("realname_status", 1);
            return LetoRoutes.ok(new JsonObject());
        });
    }

    private static JsonObject data(StandInServer.Request r) {
        try {
            return JsonParser.parseString(r.param("data", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** What a sign-in answers of an account (LoginResultBean's fields). */
    private static JsonObject view(JsonObject account) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"mem_id", "username", "mobile", "cp_user_token", "realname_status"}) v.add(key, account.get(key));
        return v;
    }
}
