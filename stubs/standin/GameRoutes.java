// Stand-in for the challenge game centre's server (com.pelnefen.game.cgc.util.YikeApiUtil, paths under /game/):
// matchmaking from the players who have a score in a game, score reports that keep each player's best score and
// give a coupon for the players beaten, today's coupons and the extra one a watched video gives, coins a game hands
// its player (they make the day's profit ranking, from which a player may erase themselves) and each channel's
// recharge list, from in-memory state. A request names its user by the guid and token the platform's
// /api/v7/cgc/user_info handed out (LetoRoutes' "leto.cgcUsers").
// Answers use the envelope YikeHttpCallback reads: {"code": 200, "msg": "...", "data": ...}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class GameRoutes {
    /** Players a match holds at most besides the one asking (the matchmaking screen has ten places). */
    static final int MATCH_SIZE = 10;

    public static void register(StandInServer s) {
        Map<String, JsonObject> users = s.map("leto.cgcUsers");
        // game id -> (guid -> best score)
        Map<String, Map<String, Integer>> scores = s.map("game.scores");
        // guid -> today's coupons
        Map<String, List<JsonObject>> coupons = s.map("game.coupons");
        AtomicInteger couponIds = s.state("game.couponIds", () -> new AtomicInteger(0));

        s.route("/game/gameIndex/getGamers", r -> {
            JsonObject me = user(users, r.param("guid"), r.param("token"));
            if (me == null) return LetoRoutes.fail("1001", "not logged in");
            Map<String, Integer> game = scores.getOrDefault(r.param("gameId", ""), new ConcurrentHashMap<>());
            JsonArray others = new JsonArray();
            for (Map.Entry<String, Integer> e : game.entrySet()) {
                JsonObject other = byGuid(users, e.getKey());
                if (other == null || e.getKey().equals(me.get("cgc_guid").getAsString())) continue;
                if (others.size() == MATCH_SIZE) break;
                JsonObject player = new JsonObject();
                player.addProperty("guid", e.getKey());
                player.add("avatarUrl", other.get("avatarUrl"));
                player.add("userName", other.get("userName"));
                player.addProperty("score", e.getValue());
                others.add(player);
            }
            JsonObject room = new JsonObject();
            room.add("otherGamers", others);
            return LetoRoutes.ok(room);
        });

        s.route("/game/task/reportScore", r -> {
            JsonObject body = r.jsonObject();
            JsonObject me = user(users, r.param("guid"), r.param("token"));
            if (me == null) return LetoRoutes.fail("1001", "not logged in");
            JsonObject action = body.has("actions") && body.get("actions").isJsonObject()
                    ? body.getAsJsonObject("actions") : null;
            if (action == null || !action.has("gameId") || !action.has("score")) {
                return LetoRoutes.fail("1001", "no score");
            }
            String gameId = action.get("gameId").getAsString();
            int score = action.get("score").getAsInt();
            Map<String, Integer> game = scores.computeIfAbsent(gameId, k -> new ConcurrentHashMap<>());
            // a player counts as beaten only when the server holds a lower score of theirs in this game
            int beaten = 0;
            String named = action.has("guid") && !action.get("guid").isJsonNull() ? action.get("guid").getAsString() : "";
            for (String guid : named.isEmpty() ? new String[0] : named.split(",")) {
                Integer theirs = game.get(guid);
                if (theirs != null && theirs < score) beaten++;
            }
            String guid = me.get("cgc_guid").getAsString();
            game.merge(guid, score, Math::max);
            if (beaten > 0) {
                List<JsonObject> mine = coupons.computeIfAbsent(guid, k -> new CopyOnWriteArrayList<>());
                for (JsonObject c : mine) c.addProperty("recently", false);
                JsonObject coupon = new JsonObject();
                coupon.addProperty("couponId", "c" + couponIds.incrementAndGet());
                coupon.addProperty("couponSize", beaten);
                coupon.addProperty("recently", true);
                coupon.addProperty("video", true);
                mine.add(coupon);
            }
            return LetoRoutes.ok(new JsonObject());
        });

        s.route("/game/coupon/getTodayCoupon", r -> {
            JsonObject me = user(users, r.param("guid"), r.param("token"));
            if (me == null) return LetoRoutes.fail("1001", "not logged in");
            return LetoRoutes.ok(today(coupons.getOrDefault(me.get("cgc_guid").getAsString(), new ArrayList<>())));
        });

        // a video watched for a coupon that offers one gives one more coupon; the answer is today's coupons
        s.route("/game/coupon/videoTodayCoupon", r -> {
            JsonObject me = user(users, r.param("guid"), r.param("token"));
            if (me == null) return LetoRoutes.fail("1001", "not logged in");
            List<JsonObject> mine = coupons.getOrDefault(me.get("cgc_guid").getAsString(), new ArrayList<>());
            JsonObject watched = null;
            for (JsonObject c : mine) {
                if (c.get("couponId").getAsString().equals(r.param("couponId")) && c.get("video").getAsBoolean()) watched = c;
            }
            if (watched == null) return LetoRoutes.fail("1001", "no video for this coupon");
            watched.addProperty("video", false);
            JsonObject extra = new JsonObject();
            extra.addProperty("couponId", "c" + couponIds.incrementAndGet());
            extra.addProperty("couponSize", 1);
            extra.addProperty("recently", false);
            extra.addProperty("video", false);
            mine.add(extra);
            return LetoRoutes.ok(today(mine));
        });

        // coins a game hands its player (opType 5): added to the player's coins and to the day's profit
        // day -> (guid -> profit)
        Map<String, Map<String, Integer>> profits = s.map("game.profits");
        s.route("/game/gameCoinOne/updateGameCoinOneByGeneralForSdk", r -> {
            JsonObject me = user(users, r.param("guid"), r.param("token"));
            if (me == null) return LetoRoutes.fail("1001", "not logged in");
            if (!"5".equals(r.param("opType"))) return LetoRoutes.fail("1001", "unknown opType");
            int coins = Integer.parseInt(r.param("gameCoinOne", "0"));
            synchronized (me) {
                me.addProperty("gameCoinOne", me.get("gameCoinOne").getAsInt() + coins);
            }
            profits.computeIfAbsent(LocalDate.now().toString(), k -> new ConcurrentHashMap<>())
                    .merge(me.get("cgc_guid").getAsString(), coins, Integer::sum);
            return LetoRoutes.ok(new JsonObject());
        });
        // erasing one's rank (opType 4) takes the player off today's ranking
        s.route("/game/gameCoinOne/updateGameCoinOneForSdk", r -> {
            JsonObject me = user(users, r.param("guid"), r.param("token"));
            if (me == null) return LetoRoutes.fail("1001", "not logged in");
            if (!"4".equals(r.param("opType"))) return LetoRoutes.fail("1001", "unknown opType");
            profits.getOrDefault(LocalDate.now().toString(), new ConcurrentHashMap<>()).remove(me.get("cgc_guid").getAsString());
            return LetoRoutes.ok(new JsonObject());
        });
        // the day's players by profit, a page of them (pageNum from 1), and the asking player's own place
        s.route("/game/rank/rankInfo", r -> {
            JsonObject me = user(users, r.param("guid"), r.param("token"));
            if (me == null) return LetoRoutes.fail("1001", "not logged in");
            LocalDate day = "yesterday".equals(r.param("dayType")) ? LocalDate.now().minusDays(1) : LocalDate.now();
            List<Map.Entry<String, Integer>> order = new ArrayList<>(profits.getOrDefault(day.toString(), new ConcurrentHashMap<>()).entrySet());
            order.sort((a, b) -> b.getValue() - a.getValue());
            int size = Integer.parseInt(r.param("pageSize", "10"));
            int first = (Math.max(1, Integer.parseInt(r.param("pageNum", "1"))) - 1) * size;
            JsonObject data = new JsonObject();
            JsonArray ranks = new JsonArray();
            for (int i = 0; i < order.size(); i++) {
                JsonObject player = byGuid(users, order.get(i).getKey());
                JsonObject info = new JsonObject();
                info.addProperty("rankNum", String.valueOf(i + 1));
                info.addProperty("profit", order.get(i).getValue());
                info.add("nickName", player == null ? null : player.get("userName"));
                info.add("avatarUrl", player == null ? null : player.get("avatarUrl"));
                if (i >= first && i < first + size) ranks.add(info);
                if (order.get(i).getKey().equals(me.get("cgc_guid").getAsString())) data.add("personalInfo", info);
            }
            data.add("ranks", ranks);
            return LetoRoutes.ok(data);
        });

        // each channel's recharge list (PromotionBean: hot, limits, preferential of RechargeItem), set here
        Map<String, JsonObject> rechargeLists = s.map("game.rechargeLists");
        s.route("/game/standin/recharge_list", r -> {
            JsonObject list = r.jsonObject();
            if (!list.has("channelId")) return LetoRoutes.fail("1001", "channelId missing");
            rechargeLists.put(list.remove("channelId").getAsString(), list);
            return LetoRoutes.ok(list);
        });
        s.route("/game/recharge/rechargeListForSdk", r -> {
            if (user(users, r.param("guid"), r.param("token")) == null) return LetoRoutes.fail("1001", "not logged in");
            return LetoRoutes.ok(rechargeLists.getOrDefault(r.param("channelId", ""), new JsonObject()));
        });
    }

    /** Today's coupons as the game centre's client reads them (YikeTodayCouponResultBean). */
    private static JsonObject today(List<JsonObject> coupons) {
        JsonArray today = new JsonArray();
        int total = 0;
        for (JsonObject c : coupons) {
            today.add(c.deepCopy());
            total += c.get("couponSize").getAsInt();
        }
        JsonObject data = new JsonObject();
        data.addProperty("weekCouponNum", total);
        data.add("todayCoupons", today);
        return data;
    }

    /** The game-centre user with this guid and token, or null. */
    static JsonObject user(Map<String, JsonObject> users, String guid, String token) {
        JsonObject u = byGuid(users, guid);
        return u != null && token != null && token.equals(text(u.get("token"))) ? u : null;
    }

    static JsonObject byGuid(Map<String, JsonObject> users, String guid) {
        if (guid == null) return null;
        for (JsonObject u : users.values()) {
            if (guid.equals(text(u.get("cgc_guid")))) return u;
        }
        return null;
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
