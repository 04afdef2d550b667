// Stand-in server routes for the ad networks of the parts helper: the xw08 ad plugin
// (com.unicom.plugin.XwAdFactoryImp stand-in) under /xw08/ad/*, and the SSP SDK's mixer (/mixer,
// com.norvabex.sspsdk.ssp.provider.AdProvider) with its tracking pings (/ssp/track) and stats
// (/mcp2.gif). The ad
// network is not rebuilt: a load serves the stand-in's own house ad for the slot and keeps it in
// the server's state; show, click, reward and tracking events are recorded against it, and a
// reward is granted once per shown reward video. An SSP house ad shows the server's own image
// (/ssp/creative/*; reward and roll ads name a video there, which only a simulated player plays)
// and offers its own small app (/ssp/apk/*, package com.standin.adapp, an APK of just a
// manifest, built with aapt) as a direct download. The Klevin SDK's cloud config
// (/api/ad_conf/read) answers the stand-in's own config; its log reports (/api/sdk/report_log) are kept.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class SspRoutes {

    /** Seconds a reward video plays before the reward. */
    static final int REWARD_SECONDS = 15;

    public static void register(StandInServer server) {
        server.route("/xw08/ad/load", r -> xwLoad(server, r));
        server.route("/xw08/ad/show", r -> xwEvent(server, r, "shows"));
        server.route("/xw08/ad/click", r -> xwEvent(server, r, "clicks"));
        server.route("/xw08/ad/reward", r -> xwReward(server, r));
        server.route("/mixer", r -> mixer(server, r));
        server.route("/ssp/track", r -> track(server, r));
        server.route("/ssp/creative/*", r -> StandInServer.Reply.bytes("image/png", java.util.Base64.getDecoder().decode(CREATIVE_PNG)));
        server.route("/ssp/apk/*", r -> apk(server, r));
        server.route("/api/ad_conf/read", r -> klevinConfig(server, r));
        server.route("/api/sdk/report_log", r -> {
            server.list("klevin.logs").add(r.bodyText());
            return answer(0, "ok");
        });
        server.route("/mcp2.gif", r -> {
            server.list("ssp.stats").add(new LinkedHashMap<>(r.query));
            return answer(0, "ok");
        });
    }

    /** The house ad's image: an 8x8 blue PNG. */
    static final String CREATIVE_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGOwrfuPFTEMLQkA/L5ugVSGU/MAAAAASUVORK5CYII=";
    /** The house ad's app: an APK holding only the manifest of package com.standin.adapp. */
    static final String APP_APK = "UEsDBBQAAgAIAAAAIQBtoLohpAEAAPADAAATAAAAQW5kcm9pZE1hbmlmZXN0LnhtbJVTu07DQBCcixNiyIOAKHgElBqJOCAKoISeAiQKuhAnJCIxlh2oKRA1NQXfkE+g5hMo+QI+AAnm1ufEOEICX8a3Nzu7t3vnWLDxYQEKVdxngEVMHjdhrxK7xDnxSDwTI8JWQJHYIE6IB+KJeCFeiTfinfgkCrhFGwFC9HAND0d8u2SmPcdoYiCeBbTIDODT0ydzyogrnP1QAyt/UMW7eePcOWqbuKDd5ypP26MioK4nvW+iiyGHjwM4HCF36VI9oDJEPaWvmxoc8j53d+hpU+dM5YXs5pNvUdfEpVSzTEbXM0SHyoCZDnEj/bi/dPKfmMmJ2lK/R74j9Q0Tp1yXdVRvj2/doyv9+FRZ2CbToDVDqyF2tM5gB/tyj5G2z+iW1BXf0DzvJM68Jblrkrs2zg7cKZtfIbCWUapKBDmlQkJB/yrsVu8EfPHJSRVckx8leP0UaC9x5M1Zz5hZ+2ygogyn55KcCKxSnC+hWzcc/x4oG1154kfRcEXDzUqfwkms5uZSsbrePZMzrrdi6lWJerNyK1Gcni3Tfzou5rOp/lWKj8/rG1BLAQIXAxQAAgAIAAAAIQBtoLohpAEAAPADAAATAAAAAAAAAAAAIAC2gQAAAABBbmRyb2lkTWFuaWZlc3QueG1sUEsFBgAAAAABAAEAQQAAANUBAAAAAA==";
    static final String APP_PACKAGE = "com.standin.adapp";

    /** The house ad's APK, from the offset a "Range: bytes=N-" header asks for; each fetch is counted. */
    static Object apk(StandInServer server, StandInServer.Request r) {
        byte[] apk = java.util.Base64.getDecoder().decode(APP_APK);
        int from = 0;
        String range = r.header("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Math.min(apk.length, parseInt(range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-')), 0));
        }
        server.list("ssp.apk.fetches").add(r.path);
        return new StandInServer.Reply(from == 0 ? 200 : 206, "application/vnd.android.package-archive",
                java.util.Arrays.copyOfRange(apk, from, apk.length));
    }

    /** Seconds a Klevin ad stays showable after it was served, in the stand-in's config. */
    static final int KLEVIN_EXPIRE_SECONDS = 1800;

    /** The Klevin SDK's cloud config for a media app: all ad sites on, one splash strategy. */
    static Object klevinConfig(StandInServer server, StandInServer.Request r) {
        String appId = r.param("media_app_id");
        if (appId == null || appId.isEmpty()) {
            return StandInServer.Reply.json(400, answer(400, "media_app_id is required"));
        }
        server.list("klevin.config.requests").add(new LinkedHashMap<>(r.query));
        Map<String, Object> sdk = new LinkedHashMap<>();
        sdk.put("config_ver", "standin-1");
        sdk.put("ad_total_status", 1);
        sdk.put("ad_expire_time", KLEVIN_EXPIRE_SECONDS);
        Map<String, Object> sites = new LinkedHashMap<>();
        for (String site : new String[]{"ad_splash", "ad_reward", "ad_interstial"}) sites.put(site, 1);
        Map<String, Object> strategy = new LinkedHashMap<>();
        strategy.put("teamplate", List.of(101));
        strategy.put("skip_time", 5);
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("request_interval", 3600);
        config.put("klevinsdk", sdk);
        config.put("ad_site_status", sites);
        config.put("ad_strategy", List.of(strategy));
        return config;
    }

    /** The SSP mixer: one slot of the requested code id holding one house ad with its trackings. */
    static Object mixer(StandInServer server, StandInServer.Request r) {
        String appId = r.param("appId");
        String codeId = r.param("codeId");
        String adType = r.param("adType", "UNKNOW");
        if (appId == null || appId.isEmpty() || codeId == null || codeId.isEmpty()) {
            return StandInServer.Reply.json(400, answer(400, "appId and codeId are required"));
        }
        int n = server.state("ssp.counter", AtomicInteger::new).incrementAndGet();
        String adId = "ssp" + n;
        Map<String, Object> trackings = new LinkedHashMap<>();
        for (String event : new String[]{"impression", "start", "complete", "click", "close", "download", "downloaded", "installed"}) {
            trackings.put(event, Collections.singletonList(server.base() + "/ssp/track?event=" + event + "&adId=" + adId));
        }
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("adId", adId);
        ad.put("title", "Stand-in ad " + n);
        ad.put("description", adType + " ad for slot " + codeId);
        ad.put("order", 1);
        ad.put("material", 2);
        boolean video = adType.equals("REWARD") || adType.equals("ROLL");
        ad.put("creative", Map.of("url", server.base() + "/ssp/creative/" + adId + (video ? ".mp4" : ".png"), "type", video ? "video" : "image"));
        ad.put("downloadUrl", server.base() + "/ssp/apk/" + adId + ".apk");
        ad.put("apkName", APP_PACKAGE);
        ad.put("appName", "Stand-in app");
        if (adType.equals("REWARD") || adType.equals("ROLL")) {
            ad.put("length", REWARD_SECONDS * 1000);
            ad.put("videoDuration", REWARD_SECONDS * 1000);
        }
        ad.put("trackings", trackings);
        Map<String, Object> slot = new LinkedHashMap<>();
        slot.put("adZoneId", codeId);
        slot.put("type", 1);
        slot.put("ads", Collections.singletonList(ad));
        Map<String, Object> served = new LinkedHashMap<>();
        served.put("appId", appId);
        served.put("codeId", codeId);
        served.put("adType", adType);
        served.put("requestId", r.param("requestId"));
        server.map("ssp.served").put(adId, served);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("adSlots", Collections.singletonList(slot));
        answer.put("trackingTimeouts", Collections.singletonList(5000));
        return answer;
    }

    /** A tracking ping of a served SSP ad, kept in order under "ssp.tracking". */
    static Object track(StandInServer server, StandInServer.Request r) {
        String adId = r.param("adId", "");
        if (!server.map("ssp.served").containsKey(adId)) {
            return StandInServer.Reply.json(404, answer(404, "unknown ad"));
        }
        Map<String, Object> ping = new LinkedHashMap<>(r.query);
        server.list("ssp.tracking").add(ping);
        return answer(0, "ok");
    }

    /** The served xw08 ads by id. */
    static Map<String, Map<String, Object>> xwServed(StandInServer server) {
        return server.map("xw08.served");
    }

    static Object xwLoad(StandInServer server, StandInServer.Request r) {
        String appId = r.param("appId");
        String codeId = r.param("codeId");
        String type = r.param("type", "");
        if (appId == null || appId.isEmpty()) return answer(1001, "appId missing");
        if (codeId == null || codeId.isEmpty()) return answer(1002, "codeId missing");
        if (!type.equals("reward") && !type.equals("banner") && !type.equals("native")) {
            return answer(1003, "unknown ad type " + type);
        }
        int count = Math.max(1, Math.min(5, parseInt(r.param("count"), 1)));
        AtomicInteger counter = server.state("xw08.counter", AtomicInteger::new);
        List<Map<String, Object>> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int n = counter.incrementAndGet();
            String adId = "xw" + n;
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("adId", adId);
            ad.put("title", "Stand-in ad " + n);
            ad.put("desc", type + " ad for slot " + codeId);
            if (type.equals("reward")) ad.put("duration", REWARD_SECONDS);
            Map<String, Object> record = new LinkedHashMap<>(ad);
            record.put("appId", appId);
            record.put("codeId", codeId);
            record.put("type", type);
            record.put("userId", r.param("userId"));
            record.put("ext", r.param("ext"));
            record.put("shows", 0);
            record.put("clicks", 0);
            xwServed(server).put(adId, Collections.synchronizedMap(record));
            ads.add(ad);
        }
        Map<String, Object> answer = answer(0, "ok");
        answer.put("ads", ads);
        return answer;
    }

    static Object xwEvent(StandInServer server, StandInServer.Request r, String counter) {
        Map<String, Object> ad = xwServed(server).get(r.param("adId", ""));
        if (ad == null) return answer(404, "unknown ad");
        synchronized (ad) {
            ad.put(counter, (Integer) ad.get(counter) + 1);
        }
        return answer(0, "ok");
    }

    static Object xwReward(StandInServer server, StandInServer.Request r) {
        Map<String, Object> ad = xwServed(server).get(r.param("adId", ""));
        if (ad == null) return answer(404, "unknown ad");
        synchronized (ad) {
            if (!"reward".equals(ad.get("type"))) return answer(409, "not a reward video");
            if ((Integer) ad.get("shows") == 0) return answer(409, "reward video not shown");
            if (ad.get("rewardId") != null) return answer(409, "reward already granted");
            String rewardId = UUID.randomUUID().toString();
            ad.put("rewardId", rewardId);
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("rewardId", rewardId);
            reward.put("adId", ad.get("adId"));
            reward.put("userId", ad.get("userId"));
            reward.put("ext", ad.get("ext"));
            server.list("xw08.rewards").add(reward);
            Map<String, Object> answer = answer(0, "ok");
            answer.put("rewardId", rewardId);
            return answer;
        }
    }

    static Map<String, Object> answer(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }
}
