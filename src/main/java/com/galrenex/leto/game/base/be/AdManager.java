package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.api.be.platform.AdPlatformConfig;
import com.galrenex.leto.game.base.be.bean.AdClassMapping;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.util.AdUtil;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's ad hub: it holds the ad configuration of the channel (one AdConfig per platform, in the
 * server's order of preference), starts each configured platform's manager, and builds the ad
 * adapters (com.pelnefen.game.ad.*) by the class names AdUtil maps to each platform.
 * The configuration is fetched from the server at init and kept for the next start.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static final String PREFS = "leto_ad_config";
    private static final String KEY_CONFIG = "config";

    private static AdManager _instance;
    private static HashMap<String, AdClassMapping> _mapping;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context mContext;
    private final List<AdConfig> mConfigs = new ArrayList<>();
    private final Map<String, AdPlatformConfig> mPlatforms = new HashMap<>();
    private final Map<String, Object> mManagers = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** The ad configuration answer: the platforms' ad settings and per-platform flags. */
    static class ConfigData {
        List<AdConfig> ads;
        List<AdPlatformConfig> platforms;
    }

    private AdManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Creates the hub, applies the configuration kept from the last start, and fetches the current one. */
    public static synchronized void init(Context context) {
        if (_instance != null) {
            return;
        }
        _instance = new AdManager(context);
        String cached = _instance.prefs().getString(KEY_CONFIG, null);
        if (!TextUtils.isEmpty(cached)) {
            _instance.apply(cached, false);
        }
        _instance.fetchConfig();
    }

    /** The hub, or null before init. */
    public static AdManager getInstance() {
        return _instance;
    }

    /** The per-platform settings of a platform key ("kssdk" ...), or null when the configuration has none. */
    public static AdPlatformConfig getAdPlatform(String platform) {
        AdManager m = _instance;
        if (m == null || platform == null) {
            return null;
        }
        synchronized (m) {
            return m.mPlatforms.get(platform);
        }
    }

    /** The adapter class names of a platform key (AdUtil's map, probed once). */
    public static synchronized AdClassMapping getClassMapping(String platform) {
        if (_mapping == null) {
            _mapping = AdUtil.getSupportAdPlatform();
        }
        return platform == null ? null : _mapping.get(platform);
    }

    /** The url the configuration is fetched from. */
    String configUrl() {
        return SdkApi.getRequestUrl() + "ad/config?channel_id=" + BaseAppUtil.getChannelID(mContext);
    }

    void fetchConfig() {
        Request request = new Request.Builder().url(configUrl()).get().build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LetoTrace.w(TAG, "ad config request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    LetoTrace.w(TAG, "ad config answer " + response.code());
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        apply(body, true);
                    }
                });
            }
        });
    }

    /** Takes a configuration answer ({code, data:{ads, platforms}}): keeps it and starts the platforms' managers. */
    synchronized boolean apply(String answer, boolean keep) {
        ConfigData data;
        try {
            JSONObject json = new JSONObject(answer);
            if (json.optInt("code", 200) != 200 || json.optJSONObject("data") == null) {
                LetoTrace.w(TAG, "ad config refused: " + json.optString("msg"));
                return false;
            }
            data = new Gson().fromJson(json.getJSONObject("data").toString(), new TypeToken<ConfigData>() {
            }.getType());
        } catch (Exception e) {
            LetoTrace.w(TAG, "bad ad config: " + e.getMessage());
            return false;
        }
        mConfigs.clear();
        mPlatforms.clear();
        if (data.ads != null) {
            for (AdConfig c : data.ads) {
                if (c != null && !TextUtils.isEmpty(c.getPlatform())) {
                    mConfigs.add(c);
                }
            }
        }
        if (data.platforms != null) {
            for (AdPlatformConfig p : data.platforms) {
                if (p != null && p.getPlatform() != null) {
                    mPlatforms.put(p.getPlatform(), p);
                }
            }
        }
        if (keep) {
            prefs().edit().putString(KEY_CONFIG, answer).apply();
        }
        for (AdConfig c : mConfigs) {
            startManager(c);
        }
        return true;
    }

    private void startManager(AdConfig config) {
        AdClassMapping mapping = getClassMapping(config.getPlatform());
        if (mapping == null || TextUtils.isEmpty(mapping.getManager()) || mManagers.containsKey(config.getPlatform())) {
            return;
        }
        try {
            Object manager = Class.forName(mapping.getManager()).getConstructor(Context.class, AdConfig.class)
                    .newInstance(mContext, config);
            mManagers.put(config.getPlatform(), manager);
        } catch (Throwable e) {
            LetoTrace.w(TAG, "cannot start " + mapping.getManager() + ": " + e);
        }
    }

    /** The configured platforms, in the order of preference. */
    public synchronized List<AdConfig> getAdConfigs() {
        return new ArrayList<>(mConfigs);
    }

    /**
     * The splash configuration to use: the first platform with a splash placement (and, when
     * requireAdapter, with a splash adapter in the app); null means no splash ad.
     */
    public synchronized AdConfig getActiveSplashAdConfig(boolean requireAdapter) {
        for (AdConfig c : mConfigs) {
            if (TextUtils.isEmpty(c.getSplash_pos_id())) {
                continue;
            }
            if (!requireAdapter || adapterClass(c, AdConst.AD_TYPE_SPLASH) != null) {
                return c;
            }
        }
        return null;
    }

    /** The first platform that has a placement and an adapter for the ad form; null when none has. */
    public synchronized AdConfig getActiveAdConfig(int adType) {
        for (AdConfig c : mConfigs) {
            if (!TextUtils.isEmpty(BaseAd.posIdOf(c, adType)) && adapterClass(c, adType) != null) {
                return c;
            }
        }
        return null;
    }

    /** The adapter class name for a platform's ad form, or null when the platform has none. */
    static String adapterClass(AdConfig config, int adType) {
        AdClassMapping m = getClassMapping(config.getPlatform());
        if (m == null) {
            return null;
        }
        String name;
        switch (adType) {
            case AdConst.AD_TYPE_SPLASH:
                name = m.getSplash();
                break;
            case AdConst.AD_TYPE_BANNER:
                name = m.getBanner();
                break;
            case AdConst.AD_TYPE_INTERSTITIAL:
                name = m.getInterstitial();
                break;
            case AdConst.AD_TYPE_FULL_VIDEO:
                name = m.getFullVideo();
                break;
            case AdConst.AD_TYPE_INTERSTITIAL_VIDEO:
                name = m.getInterstitialVideo();
                break;
            case AdConst.AD_TYPE_FEED:
                name = m.getFeed();
                break;
            default:
                name = m.getRewardedVideo();
        }
        return TextUtils.isEmpty(name) || !AdUtil.isExist(name) ? null : name;
    }

    /** Builds the splash adapter of the configuration and starts loading it (unless it failed while made); the caller shows it. */
    public BaseAd getSplashAD(Context context, AdConfig config, ViewGroup container, int orientation, IAdListener listener) {
        BaseAd ad = createAd(context, config, AdConst.AD_TYPE_SPLASH, container, orientation, listener);
        if (ad != null && !ad.isFailed()) {
            ad.load();
        }
        return ad;
    }

    /**
     * Builds the adapter of a platform's ad form with the constructor every adapter has,
     * (Context, ViewGroup, AdConfig, int, listener); null when there is none or it fails.
     */
    public BaseAd createAd(Context context, AdConfig config, int adType, ViewGroup container, int orientation, IAdListener listener) {
        if (config == null) {
            return null;
        }
        String name = adapterClass(config, adType);
        if (name == null) {
            return null;
        }
        startManagerFor(config);
        try {
            for (Constructor<?> ctor : Class.forName(name).getConstructors()) {
                Class<?>[] p = ctor.getParameterTypes();
                if (p.length == 5 && p[0].isInstance(context) && p[2] == AdConfig.class
                        && (listener == null || p[4].isInstance(listener))) {
                    return (BaseAd) ctor.newInstance(context, container, config, orientation, listener);
                }
            }
        } catch (Throwable e) {
            LetoTrace.w(TAG, "cannot build " + name + ": " + e);
        }
        return null;
    }

    private synchronized void startManagerFor(AdConfig config) {
        startManager(config);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
