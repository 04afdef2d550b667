// Stand-in routes of the ad server and the statistics upload (part of the stand-in server, standin.StandInServer):
// the ad configuration per channel (posted, then served), ad tracking, the sandbox ad box steps, tracking-url hits
// and the statistics logs, all kept in the server's state; and the reward module's idiom questions (inspire/chengyu/qalist).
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
            MINIGAME = "statistic.minigame", APKGAME = "statistic.apkgame", IDIOMS = "reward.idioms";
    /** Idiom questions a page, and the answers a day. */
    static final int IDIOM_PAGE_SIZE = 10, IDIOM_DAILY_HITS = 50;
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
        server.route("/api/v1/inspire/chengyu/qalist", request -> {
            List<JsonObject> idioms = server.list(IDIOMS);
            synchronized (idioms) {
                if (idioms.isEmpty()) {
                    idioms.add(idiom(1, "画蛇添足", 2, "足", new String[]{"手", "足", "脚", "尾"}, "比喻做了多余的事，非但无益，反而不合适。", "《战国策·齐策二》"));
                    idioms.add(idiom(2, "守株待兔", 0, "守", new String[]{"守", "看", "等", "坐"}, "比喻死守狭隘经验，不知变通。", "《韩非子·五蠹》"));
                    idioms.add(idiom(3, "亡羊补牢", 3, "牢", new String[]{"圈", "门", "牢", "墙"}, "比喻出了问题以后想办法补救，免得继续受损失。", "《战国策·楚策四》"));
                }
            }
            int page;
            try {
                page = Math.max(1, Integer.parseInt(request.param("page", "1")));
            } catch (NumberFormatException e) {
                page = 1;
            }
            // the questions go round: a page past the end starts again from the first question
            JsonArray list = new JsonArray();
            int from = (page - 1) * IDIOM_PAGE_SIZE % idioms.size();
            for (int i = 0; i < Math.min(IDIOM_PAGE_SIZE, idioms.size()); i++) {
                list.add(idioms.get((from + i) % idioms.size()));
            }
            JsonObject data = new JsonObject();
            data.addProperty("correct_sum", 0);
            data.addProperty("today_hits", IDIOM_DAILY_HITS);
            data.addProperty("active_rule", "每答对一题得金币，每天最多答 " + IDIOM_DAILY_HITS + " 题。");
            data.add("list", list);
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

    /** One question: the idiom in the middle row of the 6×4 grid with one character blanked ("x"). */
    static JsonObject idiom(int id, String text, int blank, String answer, String[] choices, String explain, String source) {
        JsonObject o = new JsonObject();
        o.addProperty("idiom_id", id);
        o.addProperty("true_answer", answer);
        o.addProperty("conis_num_min", 10);
        o.addProperty("conis_num_max", 30);
        o.addProperty("bei", 3);
        JsonArray answers = new JsonArray();
        for (String c : choices) answers.add(c);
        o.add("answer_list", answers);
        JsonArray words = new JsonArray();
        for (int i = 0; i < text.length(); i++) {
            JsonObject w = new JsonObject();
            w.addProperty("index", 14 + i);
            w.addProperty("word", i == blank ? "x" : String.valueOf(text.charAt(i)));
            words.add(w);
        }
        o.add("words", words);
        o.addProperty("cy1", text);
        o.addProperty("explain1", explain);
        o.addProperty("chu1", source);
        return o;
    }

    private static Map<String, Object> ok(JsonObject data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 200);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }
}
