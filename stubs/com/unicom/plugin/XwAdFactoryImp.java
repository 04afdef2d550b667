/*
 * Stand-in for the xw08 ad plugin (com.unicom.plugin.XwAdFactoryImp inside assets/unicomadv2.jar),
 * which PluginLoader loads by reflection and which cannot be had. It serves the members the SDK
 * calls: getPluginVer, checkUpdate, init, loadAd and getAdDelegate. Ads come from the stand-in
 * server named by the system property "minigame.server" (routes /xw08/ad/*, see standin.SspRoutes):
 * load asks for an ad of the slot, show records the impression, click the click, and reward asks
 * the server for the reward id once the video has played. Listeners are called in the SDK's order:
 * load, show, (click), video complete, reward, close. Reward video, banner and native ads are
 * served; other kinds answer onError.
 */
package com.unicom.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.unicom.adsdk.XWAdSDKListener;
import com.unicom.adsdk.XWNative;
import com.unicom.xw08.XWAdSdk;
import com.unicom.xw08.activity.AdDelegate;
import com.unicom.xw08.activity.RewardVideoAdActivity;
import com.unicom.xw08.ads.CommonListener;
import com.unicom.xw08.ads.banner.BannerAdListener;
import com.unicom.xw08.ads.nativ.NativeAd;
import com.unicom.xw08.ads.nativ.NativeAdListener;
import com.unicom.xw08.ads.rewardvideo.RewardVideoAdListener;
import com.unicom.xw08.model.AdRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XwAdFactoryImp {

    public static final int ERROR_NOT_INIT = 4001;
    public static final int ERROR_NETWORK = 4002;
    public static final int ERROR_UNSUPPORTED = 4003;

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static String appId;
    static String appKey;
    /** The reward video that show() handed to RewardVideoAdActivity, picked up by getAdDelegate(1). */
    static StandInRewardVideoAd pendingReward;

    public static int getPluginVer() {
        return XWAdSdk.getSdkVersion();
    }

    public static void checkUpdate(Context context) {
        // The stand-in plugin has no newer build to fetch.
    }

    public static void init(Application application, String sdkKey, XWAdSDKListener listener) {
        init(application, sdkKey, null, listener);
    }

    public static void init(Application application, String sdkKey, String key, XWAdSDKListener listener) {
        boolean ok = application != null && sdkKey != null && !sdkKey.isEmpty();
        if (ok) {
            appId = sdkKey;
            appKey = key;
        }
        if (listener != null) {
            if (ok) listener.onSuccess();
            else listener.onFail();
        }
    }

    public static AdDelegate getAdDelegate(int type) {
        if (type == 1 && pendingReward != null) {
            StandInRewardVideoAd ad = pendingReward;
            pendingReward = null;
            return new RewardVideoDelegate(ad);
        }
        return null;
    }

    /** values: activity, request, ad container, extra view, listener (AdManager.loadAd). */
    public static void loadAd(Object[] values) {
        final Activity activity = (Activity) values[0];
        final AdRequest request = (AdRequest) values[1];
        final ViewGroup container = (ViewGroup) values[2];
        final CommonListener listener = (CommonListener) values[4];
        if (listener == null) return;
        final int placementId = placementId(request);
        final String type;
        if (listener instanceof RewardVideoAdListener) type = "reward";
        else if (listener instanceof BannerAdListener) type = "banner";
        else if (listener instanceof NativeAdListener) type = "native";
        else {
            listener.onError(ERROR_UNSUPPORTED, placementId, "ad type not served");
            return;
        }
        if (appId == null) {
            listener.onError(ERROR_NOT_INIT, placementId, "sdk not initialised");
            return;
        }
        final Map<String, String> form = new LinkedHashMap<>();
        form.put("appId", appId);
        form.put("codeId", request.getCodeId());
        form.put("type", type);
        form.put("count", String.valueOf(Math.max(1, request.getAdCount())));
        Object userId = request.getExtraMap().get("userId");
        form.put("userId", userId != null ? String.valueOf(userId) : XWNative.sTempUserId);
        Object ext = request.getExtraMap().get("ext");
        form.put("ext", ext != null ? String.valueOf(ext) : null);
        new Thread(() -> {
            final JSONObject answer = post("/xw08/ad/load", form);
            MAIN.post(() -> {
                if (answer == null) {
                    listener.onError(ERROR_NETWORK, placementId, "ad server unreachable");
                    return;
                }
                if (answer.optInt("code", -1) != 0) {
                    listener.onError(answer.optInt("code"), placementId, answer.optString("msg"));
                    return;
                }
                JSONArray ads = answer.optJSONArray("ads");
                if (ads == null || ads.length() == 0) {
                    listener.onError(ERROR_NETWORK, placementId, "no ad");
                    return;
                }
                deliver(activity, container, listener, ads);
            });
        }, "xw08-load").start();
    }

    static void deliver(Activity activity, ViewGroup container, CommonListener listener, JSONArray ads) {
        if (listener instanceof RewardVideoAdListener) {
            ((RewardVideoAdListener) listener).onRewardVideoAdLoad(
                    new StandInRewardVideoAd(ads.optJSONObject(0), (RewardVideoAdListener) listener));
        } else if (listener instanceof BannerAdListener) {
            StandInBannerAd.show(activity, container, ads.optJSONObject(0), (BannerAdListener) listener);
        } else {
            List<NativeAd> list = new ArrayList<>();
            for (int i = 0; i < ads.length(); i++) {
                list.add(new StandInNativeAd(ads.optJSONObject(i), (NativeAdListener) listener));
            }
            ((NativeAdListener) listener).onNativeAdLoad(list);
        }
    }

    static int placementId(AdRequest request) {
        try {
            return Integer.parseInt(request.getCodeId());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Starts the reward video screen for the ad; the screen asks getAdDelegate(1) for it. */
    static void showReward(Activity activity, StandInRewardVideoAd ad) {
        pendingReward = ad;
        activity.startActivity(new Intent(activity, RewardVideoAdActivity.class));
    }

    /** Reports an event of an ad to the server off the main thread; the answer goes to done on the main thread. */
    static void report(final String event, final String adId, final Callback done) {
        new Thread(() -> {
            Map<String, String> form = new LinkedHashMap<>();
            form.put("adId", adId);
            final JSONObject answer = post("/xw08/ad/" + event, form);
            if (done != null) MAIN.post(() -> done.onAnswer(answer));
        }, "xw08-" + event).start();
    }

    interface Callback {
        void onAnswer(JSONObject answer);
    }

    /** POSTs a form to the stand-in server; null when the server is not set or not reachable. */
    static JSONObject post(String path, Map<String, String> form) {
        String base = System.getProperty("minigame.server");
        if (base == null || base.isEmpty()) return null;
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (e.getValue() == null) continue;
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + path).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) return null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
            in.close();
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    static void onClick(View view, Runnable action) {
        view.setClickable(true);
        view.setOnClickListener(v -> action.run());
    }
}
