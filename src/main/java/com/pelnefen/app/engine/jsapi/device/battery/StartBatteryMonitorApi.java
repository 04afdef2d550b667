package com.pelnefen.app.engine.jsapi.device.battery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app onBatteryInfoChange events (level, charging) until stopBatteryMonitor.
 */
public class StartBatteryMonitorApi extends AsyncJsApi {
    public static final String NAME = "startBatteryMonitor";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        final Activity activity = webView.getInterfaceManager().getActivity();
        synchronized (StartBatteryMonitorApi.class) {
            if (receiver != null) {
                callbackOk(webView, callbackId);
                return;
            }
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    JSONObject info = new JSONObject();
                    try {
                        info.put("level", intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
                        info.put("isCharging", status == BatteryManager.BATTERY_STATUS_CHARGING);
                    } catch (JSONException ignored) {
                    }
                    webView.getWeixinJSCore().subscribeHandler("onBatteryInfoChange", info.toString(), 0);
                }
            };
            receiverContext = activity.getApplicationContext();
            receiverContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        callbackOk(webView, callbackId);
    }

    static BroadcastReceiver receiver;
    static Context receiverContext;

    /** Ends the battery events; false when none were started. */
    static boolean stop() {
        synchronized (StartBatteryMonitorApi.class) {
            if (receiver == null) {
                return false;
            }
            receiverContext.unregisterReceiver(receiver);
            receiver = null;
            receiverContext = null;
            return true;
        }
    }
}
