/*
 * Collects device, session and request data for a tracking report and writes it as key/value pairs
 * into a JSON object. Device fields are read when the object is created, while the timestamp is
 * taken when writeJson runs. writeJson copies the request's extra params first, so the SDK's own
 * keys overwrite any duplicates. The keys in ENCRYPTED_KEYS are then removed and replaced by one
 * encrypted "encp" value.
 */
package com.norvabex.sspsdk.ssp.tracking;

import com.norvabex.sspsdk.device.IdDispatcher;
import com.norvabex.sspsdk.ssp.SdkSettings;
import com.norvabex.sspsdk.ssp.model.AdRequest2;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Common device and request parameters attached to tracking reports.
 */
final class TrackingRequest {
    /**
     * The plain values of these keys never appear in the output; they travel only inside encp.
     */
    static final Set<String> ENCRYPTED_KEYS = new HashSet<>(Arrays.asList(new String[]{"a", "n", "m", "w", "ltt", "lgt"}));
    String deeplink;
    String checkId;
    String eventId;
    Map<String, Object> eventParams;
    Map<String, Object> customParams;
    int eventType;
    int trackingType;
    int retryCount;
    long eventTime;
    String adZoneId;
    String creativeId;
    String orderItemId;
    String templateType;
    String clickArea;
    String deliverType;
    String creativeUrl;
    String landingUrl;
    String userId = IdDispatcher.getInstance().getUserId();
    String androidId = IdDispatcher.getInstance().getAndroidId();
    /**
     * The IMEI is digested once, at construction.
     */
    private String imei = ViewUtils.md5(IdDispatcher.getInstance().getImei());
    private String wifiMac = IdDispatcher.getInstance().getWifiMac();
    private String macAddress = IdDispatcher.getInstance().getMacAddress();
    private String oaid = SdkSettings.getOaid();
    String deviceId = SdkSettings.getDeviceId();
    String sdkVersion = "1.3.12";
    String hostVersion;
    String realNetworkType;
    String sessionId;
    String requestId;
    Map<String, Object> extraParams;
    String networkType;

    TrackingRequest(final AdRequest2 request) {
        hostVersion = IdDispatcher.getInstance().getHostVersion();
        realNetworkType = IdDispatcher.getInstance().getRealNetworkType();
        if (request != null) {
            sessionId = request.getSessionId();
            requestId = request.getRequestId();
            extraParams = request.getExtraParams();
            // When request is null, networkType stays null, and writeJson then skips "nw".
            networkType = "" + request.getNetworkType();
        }
    }

    final void writeJson(final JSONStringer stringer) {
        try {
            Map<String, Object> map = new HashMap<>(32);
            if (extraParams != null) {
                map.putAll(extraParams);
            }
            map.put("u", userId);
            map.put("a", androidId);
            map.put("nw", networkType);
            map.put("e", sessionId);
            map.put("n", imei);
            map.put("w", wifiMac);
            map.put("m", macAddress);
            map.put("oaid", oaid);
            // The timestamp is taken in milliseconds at write time, not at construction.
            map.put("s", System.currentTimeMillis());
            map.put("av", sdkVersion);
            map.put("vv", hostVersion);
            map.put("rnw", realNetworkType);
            map.put("skt", "1");
            map.put("ltt", SdkSettings.getLatitude());
            map.put("lgt", SdkSettings.getLongitude());
            // Runs after ltt and lgt are added so they are included, and before encv and the
            // device id keys, which stay plain.
            encryptFields(map, ENCRYPTED_KEYS, "encp");
            map.put("encv", "1");
            // Partner mode sends the device id as "y" along with "mk". Otherwise it goes under
            // "sspd" with "sspt" set to 1.
            if (SdkSettings.isPartnerMode()) {
                map.put("y", deviceId);
                map.put("mk", SdkSettings.getMediaKey());
            } else {
                map.put("sspd", deviceId);
                map.put("sspt", "1");
            }
            // Writes pairs only, with no object() or endObject() call, so the caller must already
            // have an object open on the stringer.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Null values are skipped, so keys with absent data are left out rather than
                // written as null.
                if (entry.getValue() != null) {
                    stringer.key(entry.getKey()).value(entry.getValue());
                }
            }
        } catch (JSONException e) {
            // On a JSON error the stringer keeps whatever pairs were written before the failure.
            Logger.warn("toJsonObject(): ", e);
        }
    }

    /**
     * Moves the values of the given keys out of the map, joined as "key:value;...",
     * and stores them encrypted under the target key.
     */
    private static Map<String, Object> encryptFields(final Map<String, Object> map, final Set<String> keys,
                                                     final String targetKey) {
        // Walks the keys in the set's own iteration order. An absent key contributes an empty
        // value, while a key present with a null value becomes "null". The map is changed in place
        // and returned. For example, two keys give "a:x;n:y", and deleteCharAt drops the trailing
        // ";". A non-empty key set is needed so there is a character to delete.
        StringBuffer buffer = new StringBuffer();
        for (String key : keys) {
            buffer.append(key);
            buffer.append(":");
            buffer.append(ViewUtils.urlEncode(map.containsKey(key) ? String.valueOf(map.get(key)) : ""));
            buffer.append(";");
            map.remove(key);
        }
        map.put(targetKey,
                ViewUtils.encryptBase64(buffer.deleteCharAt(buffer.length() - 1).toString(),
                "YOUR_32_CHAR_ENCRYPTION_KEY_HERE", 32));
        return map;
    }
}
