/*
 * Opens the system dialer prefilled with a number supplied by the script, and reports success once
 * the dial activity has been started. The number is checked first. A failure to start is logged
 * and reported with a fixed message.
 */
package com.pelnefen.app.engine.jsapi.device;

import android.content.Intent;
import android.net.Uri;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;

import org.json.JSONObject;

public class MakePhoneCall extends AsyncJsApi {

    public static final String NAME = "makePhoneCall";

    @Override
    public void invokeService(ServiceWebView webView, JSONObject args, int seq) {
        try {
            final String phoneNumber = args.optString("phoneNumber", "");
            // Only digits and hyphens pass, and at least one is required: "010-1234" passes, while
            // "", "+86 10" and "(010)" fail.
            if (!phoneNumber.matches("([0-9\\-])+")) {
                callbackFailWithMessage(webView, seq, "fail:invalid phone number");
                return;
            }

            final Intent intent = new Intent();
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            webView.getContext().getApplicationContext().startActivity(intent);

            invokeCallbackOk(webView, seq, new HashMap<String, Object>());
        } catch (Exception e) {
            Logger.e("JsApi", e);
            callbackFailWithMessage(webView, seq, "fail:makePhoneCall failed");
        }
    }
}
