// Stand-in routes of the ad server and the statistics upload (part of the stand-in server, standin.StandInServer):
// the ad configuration per channel (posted, then served), ad tracking, the sandbox ad box steps, tracking-url hits
// and the statistics logs, all kept in the server's state.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdRoutes {
    /** State keys: ad configuration per channel, and the reports received, in order. */
    public static final String CONFIGS = "ad.configs", TRACE = "ad.trace", SANDBOX_BOX = "ad.sandbox_box",
            DOTS = "ad.dot", BENEFIT = "statistic.benefit", GAME_LOG = "statistic.game_log",
            MINIGAME = "statistic.minigame", APKGAME = "statistic.apkgame";
    static final String BASE = "/api/v7/";

    public static void register(final StandInServer server) {
        server.route(BASE + "ad/config", request -> {
            Map<String, JsonObject> configs = server.map(CONFIGS);
            String channel = request.param("channel_id", "");
            if ("POST".equals(request.method)) {
                JsonObject posted = request.jsonObject();
                JsonObject data = new JsonObject();
                data.add("ads", posted.has("ads") ? posted.get("ads") : new JsonArray());
                data.add("platforms", posted.has("platforms") ? posted.get("platforms") : new JsonArray());
                configs.put(channel, data);
                return ok(data);
            }
            JsonObject data = configs.containsKey(channel) ? configs.get(channel) : configs.get("");
            if (data == null) {
                data = new JsonObject();
                data.add("ads", new JsonArray());
                data.add("platforms", new JsonArray());
            }
            return ok(data);
        });
        keep(server, "ad/trace", TRACE);
        keep(server, "ad/sandbox_box", SANDBOX_BOX);
        keep(server, "ad/dot", DOTS);
        keep(server, "statistic/benefit", BENEFIT);
        keep(server, "statistic/game_log", GAME_LOG);
        keep(server, "statistic/minigame", MINIGAME);
        keep(server, "statistic/apkgame", APKGAME);
    }

    /** A report route: the JSON body (or the query of a GET) joins the list under the key. */
    private static void keep(final StandInServer server, String path, final String key) {
        server.route(BASE + path, request -> {
            List<JsonObject> list = server.list(key);
            JsonObject entry = request.jsonObject().deepCopy();
            for (Map.Entry<String, String> e : request.query.entrySet()) {
                entry.addProperty(e.getKey(), e.getValue());
            }
            list.add(entry);
            JsonObject data = new JsonObject();
            data.addProperty("count", list.size());
            return ok(data);
        });
    }

    private static Map<String, Object> ok(JsonObject data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 200);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }
}
