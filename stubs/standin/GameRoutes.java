// Stand-in for the challenge game centre's server (com.pelnefen.game.cgc.util.YikeApiUtil, paths under /game/):
// matchmaking from the players who have a score in a game, score reports that keep each player's best score and
// give a coupon for the players beaten, and today's coupons, from in-memory state. A request names its user by the
// guid and token the platform's /api/v7/cgc/user_info handed out (LetoRoutes' "leto.cgcUsers").
// Answers use the envelope YikeHttpCallback reads: {"code": 200, "msg": "...", "data": ...}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
            JsonArray today = new JsonArray();
            int total = 0;
            for (JsonObject c : coupons.getOrDefault(me.get("cgc_guid").getAsString(), new ArrayList<>())) {
                today.add(c.deepCopy());
                total += c.get("couponSize").getAsInt();
            }
            JsonObject data = new JsonObject();
            data.addProperty("weekCouponNum", total);
            data.add("todayCoupons", today);
            return LetoRoutes.ok(data);
        });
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
