/*
 * Process-wide static store of the SDK's configuration: app identity, user targeting data,
 * host-supplied identifiers, and the server URLs and timeouts used for requests. init and
 * setClientInfo fill it from the host's config. The host's QyCustomMade object, when present,
 * supplies oaid, location, channel, fingerprint and, for "qc_" app ids, the qyid. Several values
 * are cached in static fields and backed by LocalStorage keys, so their getters try memory, then
 * storage, then a built-in default, and their setters write both. Mixer failures are counted, and
 * repeated failures restore the default mixer URL.
 */
package com.norvabex.sspsdk.ssp;

import android.text.TextUtils;

import com.norvabex.sspsdk.QyClientInfo;
import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.QyLocation;
import com.norvabex.sspsdk.QySdkConfig;
import com.norvabex.sspsdk.core.QyidUpdater;
import com.norvabex.sspsdk.device.IdDispatcher;
import com.norvabex.sspsdk.storage.LocalStorage;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class SdkSettings {
    private static String appId;
    private static String appName;
    private static String keyWord;
    private static String userSex;
    /**
     * 0 means no age was given, since setClientInfo only accepts 1 to 98.
     */
    private static int userAge;
    private static String qyid;

    private static String mixerUrl;
    private static String track2Url;
    private static String etxUrl;
    private static String pbUrl;

    private static String dims;
    private static int[] timeouts;
    /**
     * Held in memory only between increments, so it starts from 0 in each new process.
     */
    private static int mixerFailCount;

    /**
     * True until init replaces it with the host's flag.
     */
    private static boolean debug = true;

    /**
     * Public and non-final, so other classes can read and replace these URLs directly.
     */
    public static String statsUrl = "https://stats.adhost.example/mcp2.gif";
    public static String resourceUrl = "http://assets.adhost.example/app?";
    private static String dspUrl;

    public static QyCustomMade customMade;

    public static void init(QySdkConfig config) {
        appId = config.getAppId();
        appName = config.getAppName();
        debug = config.isDebug();
        customMade = config.getQyCustomMade();
        // Derives the logger level from the debug flag: 0 in debug builds, 3 otherwise.
        Logger.setLevel(debug ? 0 : 3);
    }

    public static void setClientInfo(QyClientInfo clientInfo) {
        int age = clientInfo.getUserAge();
        // Ages outside 1 to 98 are ignored and the earlier value is kept, e.g. 0 or 120 leave
        // userAge unchanged.
        if (age > 0 && age < 99) {
            userAge = age;
        }

        String sex = clientInfo.getUserSex();
        // The comparison is case-sensitive, so "m" or "male" are ignored.
        if ("M".equals(sex) || "F".equals(sex)) {
            userSex = sex;
        }

        String kw = clientInfo.getKeyWord();
        // An empty keyword does not clear an earlier one; none of these fields can be cleared
        // through this method.
        if (!StringUtils2.isEmpty(kw)) {
            keyWord = kw;
        }
    }

    public static String getOaid() {
        return customMade != null ? customMade.getOaid() : null;
    }

    /** The device id sent with trackings: the host's fingerprint if it gives one, else the SDK's. */
    public static String getDeviceId() {
        String fingerprint = getDeviceFingerprint();
        return StringUtils2.isEmpty(fingerprint) ? IdDispatcher.getInstance().getUniqueId() : fingerprint;
    }

    /** Partner apps ("qc_" app ids) send their device id and media key in their own fields. */
    public static boolean isPartnerMode() {
        return isQcAppId();
    }

    public static String getMediaKey() {
        return appId;
    }

    public static void setQyid(String id) {
        // Empty or unchanged ids are skipped, so storage is not rewritten and QyidUpdater is not
        // notified again.
        if (!StringUtils2.isEmpty(id) && !id.equals(qyid)) {
            qyid = id;

            // Persisted under "dqyid" so getQyid can recover it after a restart.
            LocalStorage.getInstance(AppContext.getContext()).put("dqyid", id);
            // For "qc_" apps the updater is not notified, because getQyid takes their qyid from
            // customMade instead.
            if (!isQcAppId()) {
                QyidUpdater.getInstance().onQyidChanged(id);
            }
        }
    }

    public static String getKeyWord() {
        return keyWord;
    }

    public static String getMixerUrl() {
        // Lookup order is memory, then the "dmu" storage key, then the built-in default.
        if (!StringUtils2.isEmpty(mixerUrl)) {
            return mixerUrl;
        }

        // Read from local
        mixerUrl = LocalStorage.getInstance(AppContext.getContext()).get("dmu");
        if (!StringUtils2.isEmpty(mixerUrl)) {
            return mixerUrl;
        }

        // The default is cached in memory but not written to storage.
        mixerUrl = "https://api.adhost.example/mixer";
        return mixerUrl;
    }

    public static String getPbUrl() {
        if (!StringUtils2.isEmpty(pbUrl)) {
            return pbUrl;
        }

        pbUrl = LocalStorage.getInstance(AppContext.getContext()).get("dpbu");
        if (!StringUtils2.isEmpty(pbUrl)) {
            return pbUrl;
        }

        pbUrl = "https://stats.adhost.example/scp2.gif";
        return pbUrl;
    }

    public static String getEtxUrl() {
        if (!StringUtils2.isEmpty(etxUrl)) {
            return etxUrl;
        }

        // Unlike the mixer and pb URLs, etx and track2 have no stored copy, so after a restart
        // they fall back to the default until set again.
        etxUrl = "https://api.adhost.example/etx";
        return etxUrl;
    }

    public static String getTrack2Url() {
        if (!StringUtils2.isEmpty(track2Url)) {
            return track2Url;
        }

        track2Url = "https://api.adhost.example/track2";
        return track2Url;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getUserSex() {
        return userSex;
    }

    public static int getUserAge() {
        return userAge;
    }

    public static String getLatitude() {
        if (customMade != null) {
            QyLocation location = customMade.getQyLocation();
            if (location != null) {
                // Empty string rather than null when no host object or location exists.
                return "" + location.mLatitude;
            }
        }

        return "";
    }

    public static String getLongitude() {
        if (customMade != null) {
            QyLocation location = customMade.getQyLocation();
            if (location != null) {
                return "" + location.mLongitude;
            }
        }

        return "";
    }

    public static String getQyid() {
 		// For "qc_" apps the host's value is returned even when null, and the stored qyid is
 		// ignored.
 		if (isQcAppId() && customMade != null) {
 			return customMade.getQyid();
 		}

        // Loaded from storage lazily; if storage holds nothing it stays null and is read again on
        // the next call.
        if (qyid == null) {
            qyid = LocalStorage.getInstance(AppContext.getContext()).get("dqyid");
        }

        return qyid;
    }

    public static String getIqid() {
        if (customMade != null) {
            return customMade.getIqid();
        }

        return null;
    }

    public static String getChannelId() {
        return customMade != null ? customMade.getChannelId() : null;
    }

    public static String getDeviceFingerprint() {
        return customMade != null ? customMade.getDeviceFingerprint() : null;
    }

    public static boolean isQcAppId() {
        // Prefix check, e.g. "qc_abc" is true and "abc_qc" is false.
        return !TextUtils.isEmpty(appId) && appId.startsWith("qc_");
    }

    public static String getDims() {
        // No default exists, so this can return null or empty when nothing was ever stored.
        if (!StringUtils2.isEmpty(dims)) {
            return dims;
        }

        dims = LocalStorage.getInstance(AppContext.getContext()).get("dims");
        return dims;
    }

    /**
     * Parses the stored JSON array once and caches it, e.g. "[3000,8000]" gives {3000, 8000}. An
     * empty array, a missing key or a parse error all lead to the default {5000, 10000}.
     */
    public static int[] getTimeouts() {
        if (timeouts != null) {
            return timeouts;
        }

        String str = LocalStorage.getInstance(AppContext.getContext()).get("dmto");

        try {
            if (!TextUtils.isEmpty(str)) {
                JSONArray array = new JSONArray(str);

                int len = array.length();
                if (len > 0) {
                    int[] t = new int[len];
                    for (int i = 0; i < len; i++) {
                        // optInt yields 0 for entries that are not numbers, e.g. ["a",3000] gives
                        // {0, 3000}.
                        t[i] = array.optInt(i);
                    }

                    timeouts = t;
                }
            }
        } catch (JSONException e) {
            Logger.e("getTimeout: ", e);
            timeouts = null;
        }

        if (timeouts != null) {
            return timeouts;
        }

        // The default is cached in memory only, so a stored array is not read again once this has
        // run.
        timeouts = new int[]{5000, 10000};
        return timeouts;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setMixerUrl(String url) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }

        mixerUrl = url;
        LocalStorage.getInstance(AppContext.getContext()).put("dmu", mixerUrl);
    }

    public static void setDspUrl(String url) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }

        dspUrl = url;
        // Stored under "dspu"; this class has no getter for it.
        LocalStorage.getInstance(AppContext.getContext()).put("dspu", dspUrl);
    }

    public static void setTrack2Url(String url) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }

        // Memory only, unlike setMixerUrl and setPbUrl, which also persist.
        track2Url = url;
    }

    public static void setEtxUrl(String url) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }

        etxUrl = url;
    }

    public static void setPbUrl(String url) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }

        pbUrl = url;
        LocalStorage.getInstance(AppContext.getContext()).put("dpbu", pbUrl);
    }

    public static void setDims(String s) {
        // Unlike the URL setters, any value, including null or empty, is stored and persisted.
        dims = s;
        LocalStorage.getInstance(AppContext.getContext()).put("dims", dims);
    }

    public static void setTimeouts(JSONArray array) {
        // A null or empty array is ignored and the previous timeouts stay.
        if (array != null && array.length() > 0) {
            int[] t = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                t[i] = array.optInt(i);
            }

            timeouts = t;
            // Stored as JSON text so getTimeouts can parse it again after a restart.
            LocalStorage.getInstance(AppContext.getContext()).put("dmto", array.toString());
        }
    }

    public static void countMixerFailure() {
        mixerFailCount++;
        // On the 20th failure the URL reverts to the default and the count resets. "dmec" is
        // written after the reset, so the stored count is "0". setMixerUrl does not reset the
        // count, so failures carry across URL changes.
        if (mixerFailCount >= 20) {
            mixerFailCount = 0;
            mixerUrl = "https://api.adhost.example/mixer";

            Map<String, String> map = new HashMap<>(2);
            map.put("dmu", "https://api.adhost.example/mixer");
            map.put("dmec", "" + mixerFailCount);
            LocalStorage.getInstance(AppContext.getContext()).putAll(map);
        }
    }

    public static void resetMixerFailure() {
        // Skips the storage write when nothing needs resetting, since this runs after each
        // success.
        if (mixerFailCount == 0) {
            return;
        }

        mixerFailCount = 0;
        LocalStorage.getInstance(AppContext.getContext()).put("dmec", "0");
    }
}
