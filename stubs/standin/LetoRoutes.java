// Stand-in for the platform's servers (the mini-game API under /api/v7/ and the reward server under /api/v1/):
// game catalogue and details, mini-app login codes and user info, account sync and coins, games' daily tasks,
// from in-memory state.
// Answers use the platform's envelope {"code": 200, "msg": "...", "data": ...}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class LetoRoutes {
    /** Coins one user may get a day; beyond it the server answers COIN_LIMIT (LetoError.MGC_COIN_LIMIT). */
    static final int DAILY_COIN_LIMIT = 10000;
    static final String COIN_LIMIT = "10001";
    /** The add-coin source of a daily task's coins (MGCDialogUtil), whose extra_id is the task's id. */
    static final String DAILY_TASK_SOURCE = "100";

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "ok");
        o.add("data", data);
        return o;
    }

    static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    public static void register(StandInServer s) {
        Map<String, JsonObject> games = s.map("leto.games");
        Map<String, JsonObject> accounts = s.map("leto.accounts");
        Map<String, String[]> codes = s.map("leto.loginCodes");
        Map<String, Integer> coinsToday = s.map("leto.coinsToday");
        AtomicInteger memIds = s.state("leto.memIds", () -> new AtomicInteger(10000));
        if (games.isEmpty()) {
            addGame(games, 1001, "Block Puzzle", 7);
            addGame(games, 1002, "Star Runner", 7);
        }

        // the catalogue: a game (JSON of GameModel's fields, "id" required) is added or replaced; a game with no
        // packageurl is answered with the package GamePackages builds for it
        s.route("/api/v7/standin/game", r -> {
            JsonObject game = r.jsonObject();
            if (!game.has("id")) return fail("400", "id missing");
            games.put(game.get("id").getAsString(), game);
            return ok(game);
        });
        s.route("/api/v7/game/gameInfo", r -> {
            JsonObject game = games.get(r.param("game_id", ""));
            return game == null ? fail("404", "no such game") : ok(GamePackages.describe(s, game));
        });
        s.route(GamePackages.PATH + "*", r -> GamePackages.serve(s, games, r));
        s.route("/api/v7/mgc/channel_recommend_games", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject game : games.values()) {
                JsonObject item = GamePackages.describe(s, game).deepCopy();
                item.add("game_id", game.get("id"));
                if (game.has("name")) item.add("game_name", game.get("name"));
                list.add(item);
            }
            return ok(list);
        });

        // APK games of the catalogue (classify 50) as the game detail page reads them
        s.route("/api/v7/gameCenter/otherGames", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject game : games.values()) {
                if (game.has("classify") && game.get("classify").getAsInt() == 50) list.add(apkView(GamePackages.describe(s, game)));
            }
            return ok(list);
        });
        s.route("/api/v7/gameCenter/gameDetail", r -> {
            JsonObject game = games.get(r.param("game_id", ""));
            return game == null ? fail("404", "no such game") : ok(apkView(GamePackages.describe(s, game)));
        });

        // the game centre's user of a platform user: type 2 fetches it, type 1 creates it
        Map<String, JsonObject> cgcUsers = s.map("leto.cgcUsers");
        s.route("/api/v7/cgc/user_info", r -> {
            JsonObject data;
            try {
                data = com.google.gson.JsonParser.parseString(r.param("data", "{}")).getAsJsonObject();
            } catch (RuntimeException e) {
                return fail("400", "bad data");
            }
            String mobile = data.has("mobile") ? data.get("mobile").getAsString() : "";
            if (mobile.isEmpty()) return fail("400", "mobile missing");
            int type = data.has("type") ? data.get("type").getAsInt() : 2;
            JsonObject user = cgcUsers.get(mobile);
            if (user == null && type == 1) {
                user = new JsonObject();
                user.addProperty("userName", "u" + mobile.substring(Math.max(0, mobile.length() - 4)));
                user.addProperty("avatarUrl", "");
                user.addProperty("gameCoinOne", 0);
                user.addProperty("gameCoinTwo", 0);
                user.addProperty("cgc_guid", UUID.randomUUID().toString());
                user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                cgcUsers.put(mobile, user);
            }
            return user == null ? fail("404", "no such user") : ok(user);
        });
        // the game centre's game list: whatever was posted last, and how often it changed
        AtomicInteger cgcVersion = s.state("leto.cgcVersion", () -> new AtomicInteger(0));
        Map<String, JsonElement> cgcList = s.map("leto.cgcList");
        s.route("/api/v7/standin/cgc_game_list", r -> {
            cgcList.put("list", r.jsonObject());
            cgcVersion.incrementAndGet();
            return ok(r.jsonObject());
        });
        s.route("/api/v7/cgc/game_list", r -> ok(cgcList.getOrDefault("list", new JsonObject())));
        s.route("/api/v7/cgc/game_list_version", r -> {
            JsonObject v = new JsonObject();
            v.addProperty("version", cgcVersion.get());
            return ok(v);
        });

        // account sync: the host's user becomes (or stays) a platform account, keyed by its mobile
        s.route("/api/v1/inspire/user/synuser", r -> {
            String mobile = r.param("mobile");
            if (mobile == null || mobile.isEmpty()) return fail("400", "mobile missing");
            JsonObject account = accounts.computeIfAbsent(mobile, m -> {
                JsonObject a = new JsonObject();
                a.addProperty("mem_id", String.valueOf(memIds.incrementAndGet()));
                a.addProperty("mobile", m);
                a.addProperty("cp_user_token", UUID.randomUUID().toString().replace("-", ""));
                a.addProperty("coins", 0);
                return a;
            });
            String nickname = r.param("nickname", "");
            account.addProperty("username", nickname.isEmpty() ? "u" + account.get("mem_id").getAsString() : nickname);
            account.addProperty("portrait", r.param("portrait", ""));
            account.addProperty("sex", r.param("sex", "0"));
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"mem_id", "mobile", "username", "cp_user_token"}) answer.add(key, account.get(key));
            return ok(answer);
        });

        // a game's daily tasks (GameTaskResultBean's fields, done_times the progress so far) are set here; each one's
        // state is worked out for the asking user: claimed today (coins added with the daily-task source and the
        // task's id), claimable (done) or to do
        Map<String, JsonArray> gameTasks = s.map("leto.gameTasks");
        Map<String, Boolean> taskClaims = s.map("leto.taskClaims");
        s.route("/api/v7/standin/game_tasks", r -> {
            JsonObject body = r.jsonObject();
            if (!body.has("game_id") || !body.has("tasks")) return fail("400", "game_id or tasks missing");
            gameTasks.put(body.get("game_id").getAsString(), body.getAsJsonArray("tasks"));
            return ok(body);
        });
        s.route("/api/v1/inspire/user/daily_task", r -> {
            String today = r.param("mobile", "") + "@" + LocalDate.now();
            JsonArray list = new JsonArray();
            for (JsonElement e : gameTasks.getOrDefault(r.param("game_id", ""), new JsonArray())) {
                JsonObject task = e.getAsJsonObject().deepCopy();
                int done = task.has("done_times") ? task.get("done_times").getAsInt() : 0;
                int max = task.has("max_times") ? task.get("max_times").getAsInt() : 1;
                boolean claimed = task.has("task_id") && taskClaims.containsKey(today + "#" + task.get("task_id").getAsString());
                task.addProperty("status", claimed ? 2 : done >= max ? 1 : 0);
                list.add(task);
            }
            return ok(list);
        });

        s.route("/api/v1/inspire/user/add_coin", r -> {
            String mobile = r.param("mobile", "");
            int coin;
            try {
                coin = Integer.parseInt(r.param("coin", ""));
            } catch (NumberFormatException e) {
                return fail("400", "coin missing");
            }
            if (coin <= 0) return fail("400", "coin must be positive");
            String dayKey = mobile + "@" + LocalDate.now();
            synchronized (coinsToday) {
                int today = coinsToday.getOrDefault(dayKey, 0);
                if (today + coin > DAILY_COIN_LIMIT) return fail(COIN_LIMIT, "daily coin limit reached");
                coinsToday.put(dayKey, today + coin);
            }
            if (DAILY_TASK_SOURCE.equals(r.param("source"))) taskClaims.put(dayKey + "#" + r.param("extra_id", ""), true);
            JsonObject account = accounts.get(mobile);
            if (account != null) {
                synchronized (account) {
                    account.addProperty("coins", account.get("coins").getAsInt() + coin);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("add_coins", coin);
            return ok(answer);
        });

        // mini-app login: a code for the user and app, which the app keeps and trades for the user's info as it needs
        s.route("/api/v7/user/login_code", r -> {
            String mobile = r.param("mobile", "");
            if (mobile.isEmpty()) return fail("400", "mobile missing");
            String code = UUID.randomUUID().toString().replace("-", "");
            codes.put(code, new String[]{mobile, r.param("app_id", "")});
            JsonObject answer = new JsonObject();
            answer.addProperty("code", code);
            return ok(answer);
        });
        s.route("/api/v7/user/user_info", r -> {
            String[] owner = codes.get(r.param("code", ""));
            if (owner == null || !owner[1].equals(r.param("app_id", ""))) return fail("401", "invalid code");
            JsonObject account = accounts.get(owner[0]);
            JsonObject user = new JsonObject();
            user.addProperty("openId", Integer.toHexString((owner[1] + "/" + owner[0]).hashCode()));
            user.addProperty("nickName", account == null ? "guest" : account.get("username").getAsString());
            user.addProperty("avatarUrl", account == null ? "" : account.get("portrait").getAsString());
            user.addProperty("gender", account == null ? 0 : Integer.parseInt(account.get("sex").getAsString()));
            JsonObject answer = new JsonObject();
            answer.add("userInfo", user);
            answer.addProperty("encryptedData", "");
            answer.addProperty("signature", "");
            answer.addProperty("iv", "");
            return ok(answer);
        });
    }

    private static JsonObject apkView(JsonObject game) {
        JsonObject v = new JsonObject();
        v.add("game_id", game.get("id"));
        copy(game, "name", v, "game_name");
        copy(game, "icon", v, "game_icon");
        copy(game, "classify", v, "classify");
        copy(game, game.has("apkurl") ? "apkurl" : "packageurl", v, "apk_url");
        copy(game, game.has("apkpackagename") ? "apkpackagename" : "packagename", v, "package_name");
        copy(game, "version", v, "version");
        copy(game, "play_num", v, "play_num");
        copy(game, "intro", v, "game_intro");
        copy(game, "size", v, "game_size");
        return v;
    }

    private static void copy(JsonObject from, String key, JsonObject to, String as) {
        if (from.has(key)) to.add(as, from.get(key));
    }

    private static void addGame(Map<String, JsonObject> games, int id, String name, int classify) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("appId", String.valueOf(id));
        g.addProperty("name", name);
        g.addProperty("icon", "");
        g.addProperty("classify", classify);
        g.addProperty("version", "1.0.0");
        games.put(String.valueOf(id), g);
    }
}
