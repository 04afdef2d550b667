// Stand-in for the CPL task web app the sandbox's task pages load (YwSDK_WebActivity's base "https://sandbox-prod.example?"):
// the media apps (id and secret) and the tasks (games to download and play) are posted first; the page at "/" checks the
// request's sign (md5 of secret + appId + mediaUserId + platform) and lists the tasks, each with a button that hands the
// task's download info to the app's JS bridge (android.startDownloadTask). The platform's statistics of the device's
// condition for games (posted by the game function view) are kept under SYSTEM_CONDITION.
package standin;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class SandboxRoutes {
    public static final String SYSTEM_CONDITION = "sandbox.systemCondition";

    public static void register(StandInServer s) {
        Map<String, String> secrets = s.map("sandbox.cplApps");
        Map<String, JsonObject> tasks = s.map("sandbox.cplTasks");

        // a media app: {"appId": "...", "appSecret": "..."}
        s.route("/sandbox/standin/app", r -> {
            JsonObject app = r.jsonObject();
            secrets.put(app.get("appId").getAsString(), app.get("appSecret").getAsString());
            return ok();
        });
        // a task: the fields of YwSDK_DownloadInfo (stageId, appName, packageName, downloadUrl, appIcon, downloadMethod)
        s.route("/sandbox/standin/task", r -> {
            JsonObject task = r.jsonObject();
            if (!task.has("stageId")) return StandInServer.Reply.json(400, error("stageId missing"));
            tasks.put(task.get("stageId").getAsString(), task);
            return ok();
        });
        s.route("/api/v7/statistic/system_condition", r -> {
            s.<JsonObject>list(SYSTEM_CONDITION).add(r.jsonObject().deepCopy());
            return ok();
        });
        s.route("/", r -> {
            String appId = r.param("appId", "");
            String secret = secrets.get(appId);
            String expected = secret == null ? null
                    : md5(secret + appId + r.param("mediaUserId", "") + r.param("platform", ""));
            if (expected == null || !expected.equals(r.param("sign", ""))) {
                return html(403, "<html><body>sign error</body></html>");
            }
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>任务列表</title></head><body><ul>");
            for (JsonObject task : tasks.values()) {
                String json = StandInServer.GSON.toJson(task).replace("'", "\\'").replace("\"", "&quot;");
                page.append("<li>").append(task.get("appName").getAsString())
                        .append(" <button onclick=\"android.startDownloadTask('").append(json)
                        .append("', 'download')\">下载</button></li>");
            }
            return html(200, page.append("</ul></body></html>").toString());
        });
    }

    static StandInServer.Reply html(int status, String body) {
        return new StandInServer.Reply(status, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "ok");
        return o;
    }

    static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 400);
        o.addProperty("msg", msg);
        return o;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
