/*
 * Connects page JavaScript to native API handlers and relays events between web views. JavaScript
 * calls invokeHandler, which parses the arguments and first offers the call to the container's
 * JsApiManager with a callback. If the manager declines, the method is looked up in the app-level
 * or page-level API map and run synchronously or asynchronously. Asynchronous results come back
 * through invokeCallbackHandler, which evaluates a callback call in the same web view; synchronous
 * calls block on a shared lock until the callback stores syncResult. publishHandler forwards
 * events from the service view to listed page views, or from a page view to the service view.
 */
package com.pelnefen.app.engine.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.jsapi.BaseJsApi;
import com.pelnefen.app.engine.jsapi.JsApiManager;
import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.galrenex.leto.game.base.api.ApiCallback;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsBridge {
    /**
     * Result handed from the manager callback to a blocked synchronous call. It is reset to null
     * before each invoke so the wait loop can tell that a fresh result arrived, and it is shared
     * by every call made through this bridge.
     */
    private String syncResult;
    /**
     * Monitor guarding syncResult: the callback notifies on it and the synchronous path waits on
     * it.
     */
    private Object lock = new Object();
    private BaseWebView webView;
    public JsBridge(BaseWebView webView) {
        this.webView = webView;
    }

    /**
     * Exposed to page scripts. args must be JSON object text, and eventId names the JavaScript
     * callback that receives an asynchronous result. Returns the synchronous result text, a
     * SyncJsApi result, or an empty string.
     */
    @JavascriptInterface
    public String invokeHandler(String method, String args, int eventId) {

        Logger.d("WeixinJSCore", new StringBuilder().append("JavascriptInterface;invokeHandler;method=").append(method).append(";args=<JSON>")
                .append(args).append("</JSON>;eventId=").append(eventId).append(";from wvId=").append(webView.getIndex()).toString());

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(args);
        } catch (Exception e) {
            // Unparseable args such as "abc" are reported to the eventId callback as
            // "<method>:fail, fail", and nothing is invoked.
            sendError(eventId, "fail", method);
            return "";
        }

        JsApiManager jsApiManager = (JsApiManager) webView.getInterfaceManager().getAppContainer().getApiManager();
        // Synchronous mode is requested from JavaScript with {"sync":true} inside args; any other
        // value or absence means asynchronous.
        boolean sync = jsonObject.optBoolean("sync", false);
        syncResult = null;
        // A true return means the manager took the call and will call onResult. False falls
        // through to the per-view API maps below.
        if(jsApiManager.invoke(method, args, new ApiCallback(method, "0") {
            @Override
            public void onResult(String json) {
                try {
                    // Null or empty json becomes an empty object, and a missing errCode counts as
                    // 0. For method "scan", "" or {"errCode":0} gets errMsg "scan:ok", while
                    // {"errCode":-1} gets "scan:fail".
                    JSONObject result = new JSONObject(TextUtils.isEmpty(json) ? "{}" : json);
                    if(result.optInt("errCode", 0) == 0) {
                        result.put("errMsg", method + ":ok");
                    } else {
                        result.put("errMsg", method + ":fail");
                    }

                    if(sync) {
                        // The synchronous result is stored and notified from a runnable posted to
                        // the UI thread, which then wakes the thread waiting below.
                        MainHandler.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized(lock) {
                                    syncResult  = result.toString();
                                    lock.notify();
                                }
                            }
                        });
                    } else {
                        String postResult  = result.toString();
                        Logger.d("JsApi",
                                "<========== invokeByModule cb:" + method + ", result: " + postResult  );
                        // Asynchronous results go back to the callback registered for the same
                        // eventId.
                        invokeCallbackHandler(eventId,postResult );
                    }

                } catch (JSONException me) {
                    Logger.printStackTrace(me);
                    if(sync) {
                        synchronized(lock) {
                            // On a JSON error a synchronous caller is still released, with a
                            // minimal fail message; an asynchronous caller receives no callback.
                            syncResult = "{\"errMsg\":" + JSONObject.quote(method + ":fail") + "}";
                            lock.notify();
                        }
                    }
                }
            }
        })) {
            if(sync) {
                // Block the calling thread until the callback hands over the result.
                synchronized(lock) {
                    try {
                        // the result may arrive before this thread waits
                        while (syncResult == null) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {

                    }
                }

                return syncResult;
            }

        } else {
            Map<String, BaseJsApi> apis = null;
            // The service view, which is indexless, resolves app-level APIs, and page views
            // resolve page-level APIs.
            if(webView.isIndexless()) {
                apis = jsApiManager.getAppApis();
            } else {
                apis = jsApiManager.getPageApis();
            }
            BaseJsApi jsApi = apis.get(method);
            if (jsApi != null) {
                if(jsApi instanceof AsyncJsApi) {
                    ((AsyncJsApi) jsApi).invokeAsync(webView, jsonObject, eventId);
                } else if(jsApi instanceof SyncJsApi) {
                    // A SyncJsApi result goes straight back as the return value. AsyncJsApi calls
                    // return "" here and answer later through eventId.
                    return ((SyncJsApi) jsApi).invokeSync(webView, jsonObject);
                }
            } else {
                // An unknown method is only logged; no callback is sent for its eventId.
                Logger.e("JsApi", new StringBuilder().append("!!!!!!!!!!! JavascriptInterface;")
                        .append(webView.isIndexless() ? "invokeHandler;"  : "invokeHandlerPage,").append("unhandled;method=").append(method)
                        .append(";args=<JSON>").append(args).append("</JSON>;eventId=").append(eventId).append(";from wvId=").append(webView.getIndex()).toString());
            }
        }

        return "";
    }

    /**
     * pageIds is JSON array text of target web view ids. params and event are passed through to
     * the subscribers.
     */
    @JavascriptInterface
    public void publishHandler(String event, String params, String pageIds) {
        Logger.d("WeixinJSCore", new StringBuilder().append("JavascriptInterface;publishHandler;event=").append(event).append(";args=<JSON>")
                .append(params).append("</JSON>;webviewIds=").append(pageIds).append(";from wvId=").append(webView.getIndex()).toString());

        String script;
        // The event name and pageIds become quoted JavaScript string literals, and params becomes
        // a literal via toJsonLiteral, so all three can be spliced into script text.
        String eventLiteral = JSONObject.quote(event);
        String paramsLiteral = toJsonLiteral(params);
        String pageIdsLiteral = JSONObject.quote(pageIds);

        ILetoAppContainer container = webView.getInterfaceManager().getAppContainer();
           // From the service view the event fans out to each listed id, with 0 as the source id.
           // Null entries and ids with no registered view are skipped, so "[3,5]" runs the script
           // in views 3 and 5 only if both exist.
           if(webView.isIndexless()) {
               try {
                   JSONArray pages  = new JSONArray(pageIds);
                   for(int i = 0; i < pages.length(); i++) {
                       if(!pages.isNull(i)){
                           int wvid = pages.getInt(i);
                           script = "WeixinJSBridge.subscribeHandler(" + eventLiteral + "," + paramsLiteral + ",0," + pageIdsLiteral + ")";
                           BaseWebView webView = container.getWebViewManager().getWebView(wvid);
                           if (webView!= null) {
                               Logger.d("WeixinJSCore", new StringBuilder().append("JavascriptInterface;publishHandler;postEvaluateJavascript;target=").append(wvid).append(";js=<JAVASCRIPT>")
                                       .append(script).append("</JAVASCRIPT>").toString());
                               webView.runJavascript(script, null);
                           }
                       }

                   }
               } catch (JSONException e) {
                   // A malformed pageIds string or a non-integer entry stops the loop; entries
                   // before it have already been sent.
                   Logger.printStackTrace(e);
               }
           } else {
               // From a page view the event goes to the service view, with this view's index as
               // the source id.
               script= "WeixinJSBridge.subscribeHandler(" + eventLiteral + "," + paramsLiteral + "," + webView.getIndex() + "," + pageIdsLiteral + ")";
               Logger.d("WeixinJSCore", new StringBuilder().append("JavascriptInterface;publishHandler;postEvaluateJavascript;target=").append(-1).append("；js=<JAVASCRIPT>")
                       .append(script).append("</JAVASCRIPT>").toString());
               container.getWebViewManager().getServiceWebView().runJavascript(script, null);
           }
    }

    /**
     * value is inserted into the script as is, so it must already be a valid JavaScript expression
     * such as JSON text.
     */
    public void invokeCallbackHandler(int eventId, String value) {
        Logger.d("WeixinJSCore", new StringBuilder().append("JavascriptInterface;invokeCallbackHandler;jsonString=<JSON>").append(value)
                .append("</JSON>;eventId=").append(eventId).append(";from wvId=").append(webView.getIndex()).toString());
        webView.runJavascript(new StringBuilder().append("WeixinJSBridge.invokeCallbackHandler(").append(eventId).append(",").append(value).append(")").toString(), null);
    }

    /**
     * Runs subscribeHandler in this bridge's own view. The typeof guard makes the script do
     * nothing if the bridge object is not yet defined, and an eventId of 0 is passed as undefined.
     */
    public void subscribeHandler(String eventName, String params, int eventId) {
        Logger.d("WeixinJSCore", new StringBuilder().append("JavascriptInterface;subscribeHandler;name=").append(eventName).append(";jsonString=<JSON>")
                .append(params).append("</JSON>;eventId=").append(eventId).append(";from wvId=").append(webView.getIndex()).toString());

        Object []args = new Object[4];
        args[0] = JSONObject.quote(eventName);
        args[1] = toJsonLiteral(params);
        args[2] = (eventId == 0) ? "undefined" : String.valueOf(eventId);
        args[3] = nativeTimeJson();
        String js = ("typeof WeixinJSBridge !== 'undefined' && WeixinJSBridge.subscribeHandler(%s, %s, %s, %s)");
        js = String.format(js, args);

        webView.runJavascript(js, null);
    }

    /**
     * Turns text into a JavaScript literal by reading its first JSON value. Objects, arrays,
     * numbers and booleans are re-serialized; a string value is re-quoted; JSON null or null input
     * gives "null"; text that cannot be parsed is quoted whole. For example, "true" gives true and
     * {"a":1} stays {"a":1}.
     */
    private static String toJsonLiteral(String json) {
        if (json == null) {
            return "null";
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value == null || value == JSONObject.NULL) {
                return "null";
            }
            if (value instanceof String) {
                return JSONObject.quote((String) value);
            }
            return String.valueOf(value);
        } catch (JSONException e) {
            return JSONObject.quote(json);
        }
    }

    /**
     * Builds a small JSON object carrying the current epoch time in milliseconds; subscribeHandler
     * passes it as the fourth argument.
     */
    static String nativeTimeJson() {
        return String.format("{\"nativeTime\":%d}", System.currentTimeMillis());
    }

    /**
     * Sends errMsg "<apiName>:fail, <reason>" to the callback for eventId. The callback still
     * fires with an empty object if the put fails.
     */
    private void sendError(int eventId, String reason, String apiName) {
        Logger.d("WeixinJSCore", "sendError " + reason);
        JSONObject ret = new JSONObject();
        try {
            ret.put("errMsg", apiName + ":fail, " + reason);
        } catch (JSONException e) {
            Logger.printStackTrace("WeixinJSCore",e);
        }

        invokeCallbackHandler(eventId, ret.toString());
    }
}
