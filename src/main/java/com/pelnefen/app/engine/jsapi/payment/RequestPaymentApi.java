package com.pelnefen.app.engine.jsapi.payment;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Pays for an order; no payment service is connected, so it is refused.
 */
public class RequestPaymentApi extends AsyncJsApi {
    public static final String NAME = "requestPayment";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        // no payment service is connected to the mini app engine: every payment is refused
        callbackFailWithMessage(webView, callbackId, "fail:payment not supported");
    }
}
