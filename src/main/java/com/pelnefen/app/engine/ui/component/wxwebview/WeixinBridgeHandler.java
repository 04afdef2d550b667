/*
 * Implements the native side of the WeixinJSBridge protocol for an HTMLWebView. A ready notice
 * makes the page flush its queue, and the queued calls come back as a set-result payload whose SHA
 * key is checked before each call is dispatched. Supported calls are answered with signed callback
 * messages run back in the page, and mini program API calls are forwarded to the engine's service
 * web view. init sends sys:init after the bridge script has been injected.
 */
package com.pelnefen.app.engine.ui.component.wxwebview;

import com.pelnefen.app.engine.AppEngineContext;
import com.pelnefen.app.engine.utils.Logger;
import com.galrenex.leto.game.base.utils.NetUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeixinBridgeHandler implements JsBridgeInterface.BridgeListener {
    private HTMLWebView webView;
    /**
     * Set from HTMLWebView.setInterfaceManager; invokeMiniProgramApi and HTMLWebView's close and
     * payment paths dereference it.
     */
    private AppEngineContext appEngine;

    public static final String TAG = WeixinBridgeHandler.class.getSimpleName();

    public WeixinBridgeHandler(HTMLWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReady(String msg) {
        try {
            // Only the dispatch_message notice triggers a fetch; _fetchQueue makes the page send
            // its pending calls back through onSetResult.
            if (msg.equals("weixin://dispatch_message/")) {
                webView.runJavascript("WeixinJSBridge._fetchQueue();", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetResult(String msg) {
        if (!msg.startsWith("weixin://private/setresult/")) {
            return;
        }

        try {
            msg = msg.substring(27);
            String[] splitedMsg = msg.split("&");

            String setResultId = splitedMsg[0];
            String bodyEncoded = splitedMsg[1];
            String bodyDecoded = BridgeUtil.decode(bodyEncoded);
            // Payloads other than the fetched queue, and the dummy body, are acknowledged without
            // processing so the page can send the next one.
            if (!setResultId.equals("SCENE_FETCHQUEUE")) {
                webView.runJavascript("WeixinJSBridge._continueSetResult()", null);
                return;
            }

            if (bodyDecoded.equals("dummy")) {
                webView.runJavascript("WeixinJSBridge._continueSetResult()", null);
                return;
            }

            // Slashes are masked while parsing so that reading __json_message back as text does
            // not turn them into \/, keeping the hashed text identical to what was signed; the key
            // itself is read from an unmasked parse.
            JSONObject jsonObject = new JSONObject(bodyDecoded.replace("/", "_SLASH_ESCAPE_"));
            String jsonStr_m_msg = jsonObject.optString("__json_message").replace("_SLASH_ESCAPE_", "/");
            String m_msg_sha_key = BridgeUtil.calcSha(jsonStr_m_msg);
            String pass_sha_key = new JSONObject(bodyDecoded).optString("__sha_key");
            if (!m_msg_sha_key.equals(pass_sha_key)) {
                // A mismatch lands in the outer catch, which only logs, so _continueSetResult is
                // not sent for this payload.
                throw new RuntimeException("SHA not match. " + "pass: " + pass_sha_key + ", calc: " + m_msg_sha_key);
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr_m_msg);
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        try {
                            // Each element must be a JSON string holding one message; a bad
                            // element is logged and the loop moves on to the next.
                            String message = (String) jsonArray.get(i);
                            handleInvoke(message);
                        } catch (Exception e) {
                            Logger.logException(TAG, e);
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }

                webView.runJavascript("WeixinJSBridge._continueSetResult()", null);
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

    }

    private void handleInvoke(String message) throws Exception {
        JSONObject jsonO = new JSONObject(message);
        String msgType = jsonO.optString("__msg_type");
        // Only messages of type call are dispatched; any other type is ignored without a reply.
        if (msgType.equals("call")) {
            invokeMethod(jsonO.optString("func"), jsonO.optJSONObject("params"), jsonO.optString("__callback_id"));
        }

    }

    private void invokeMethod(String method, JSONObject params, String callbackId) throws Exception {
        Logger.e("HTML_WEBVIEW_INVOKE", "METHOD: " + method + ", PARAMS: " + params + ", CALLBACKID: " + callbackId);

        // Four method names are handled; an unknown one is only logged, and its callback id never
        // receives a reply.
        if (method.equals("preVerifyJSAPI")) {
            sendCallback(method, new JSONObject(), callbackId);
        } else if (method.equals("getNetworkType")) {
            JSONObject result = new JSONObject();
            result.put("networkType", NetUtil.getNetworkType(webView.getContext()));
            sendCallback(method, result, callbackId);
        } else if (method.equals("log")) {
            Logger.e("HTML_WEBVIEW_LOG", params.optString("msg"));
            sendCallback(method, new JSONObject(), callbackId);
        } else if (method.equals("invokeMiniProgramAPI")) {
            invokeMiniProgramApi(params, callbackId);
        } else {
            Logger.e("HTML_WEBVIEW_UNHANDLED", "METHOD: " + method);
        }
    }

    private void invokeMiniProgramApi(JSONObject params, String callbackId) throws Exception {
        // The page's params object is passed unchanged as the onWebInvokeAppService event to the
        // service web view, so any reply comes from that side, not from sendCallback.
        appEngine.getWebViewManager().getServiceWebView().runJavascript("WeixinJSBridge.subscribeHandler(\"onWebInvokeAppService\", " + params + ")", null);
    }

    private void sendCallback(String method, JSONObject result, String callbackId) throws Exception {
        // For example, getNetworkType produces errMsg "getNetworkType:ok" beside networkType.
        result.put("errMsg", method + ":ok");

        JSONObject cb = new JSONObject();
        cb.put("__callback_id", callbackId);
        cb.put("__params", result);
        cb.put("__msg_type", "callback");
        sendMessage(cb);
    }

    public void sendEvent(String eventId, JSONObject params) throws Exception {
        JSONObject jsonO = new JSONObject();
        jsonO.put("__msg_type", "event");
        jsonO.put("__event_id", eventId);
        jsonO.put("__params", params);
        sendMessage(jsonO);
    }

    private void sendMessage(JSONObject msg) throws Exception {
        // The digest is taken over the text with \/ turned back into /, so slash escaping in
        // toString does not change it; this mirrors the slash masking used when checking incoming
        // keys.
        String s = msg.toString().replace("\\/", "/");
        String sha1 = BridgeUtil.calcSha(s);
        JSONObject jsonMsg = new JSONObject();
        jsonMsg.put("__json_message", msg);
        jsonMsg.put("__sha_key", sha1);
        webView.runJavascript("WeixinJSBridge._handleMessageFromWeixin(" + jsonMsg + ");", null);
    }

    /**
     * Called once the bridge script has run; a JSON failure is only printed.
     */
    public void init() {
        try {
            sendEvent("sys:init", new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAppEngine(AppEngineContext appEngine) {
        this.appEngine = appEngine;
    }

    public AppEngineContext getAppEngine() {
        return appEngine;
    }
}
