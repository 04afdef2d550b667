/*
 * Answers a synchronous script call with the battery charge level and whether the device is
 * charging, both read from the sticky battery-change broadcast. Any exception during the lookup
 * gives a "fail" result with no data.
 */
package com.pelnefen.app.engine.jsapi.device;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetBatteryInfo extends SyncJsApi {

    public static final String NAME = "getBatteryInfo";

    @Override
    public String invokeSyncOnService(ServiceWebView webView, JSONObject args) {
        try {
            // Calculate battery level.
            final IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver does not subscribe to updates; it only returns the last
            // sticky battery intent, so nothing has to be unregistered afterwards.
            Intent batteryStatus = webView.getInterfaceManager().getActivity().registerReceiver(null, ifilter);
            // The raw EXTRA_LEVEL is returned as is, not divided by EXTRA_SCALE, and it defaults
            // to 0 when absent.
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            // Is this device charging?
            final int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Only the CHARGING status counts; full, discharging or a missing extra (-1) all give
            // false.
            final boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

            Map<String, Object> ret = new HashMap<>();
            ret.put("level", level);
            ret.put("isCharging", isCharging);

            return buildResult("ok", ret);
        } catch (Exception e) {
            return buildResult("fail", null);
        }
    }
}
