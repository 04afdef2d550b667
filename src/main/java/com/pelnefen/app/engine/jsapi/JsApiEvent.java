/*
 * Pushes an event from native code into a web view. Callers pick a target view and event id, set
 * the parameters, and then call invoke, which hands the API name, the parameter JSON and the id to
 * the view's JS core subscribeHandler. Each setter returns this so the steps can be chained.
 * attach, prepare, setTarget, setWebView, setData and dispatch are plain aliases of the other
 * methods.
 */
package com.pelnefen.app.engine.jsapi;

import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.BaseWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Map;

import org.json.JSONObject;

/**
 * JsApi事件, 用于触发外界, 比如触发页面, 比如服务等
 * 继承该类, 并定义NAME属性
 */
public abstract class JsApiEvent extends JsApiBase {
    public static final String TAG = JsApiEvent.class.getSimpleName();

    /**
     * The target view; it stays null until a setter receives a non-null view.
     */
    private BaseWebView webView;
    private int eventId;
    /**
     * The parameters as a JSON string, built in setParams.
     */
    private String params;

    /**
     * 用时, 设置参数对象, 然后触发invoke()
     */
    public final JsApiEvent setServiceWebView(ServiceWebView serviceWebView) {
        // A null view is ignored and any earlier target is kept; the service view's hashCode
        // serves as the event id.
        if (serviceWebView != null) {
            this.webView = serviceWebView;
            this.eventId = serviceWebView.hashCode();
        }
        return this;
    }

    /**
     * 用时, 设置参数对象, 然后触发invoke()
     * @param targetWebView Webview
     * @param targetEventId 事件id
     */
    public final JsApiEvent setWebViewAndEventId(BaseWebView targetWebView, int targetEventId) {
        if (targetWebView != null) {
            this.webView = targetWebView;
            this.eventId = targetEventId;
        }
        return this;
    }

    /**
     * 设置自定义的参数
     */
    public final JsApiEvent setParams(Map params) {
        // Null params become an empty JSON object "{}" rather than staying unset.
        if (params == null) {
            this.params = "{}";
        } else {
            this.params = new JSONObject(params).toString();
        }
        return this;
    }

    /**
     * 事件触发
     */
    public final boolean invoke() {
        Logger.d(TAG, "invokeJsApiEvent:" + getName());

        // Returns false, with nothing sent, when no target view has been set.
        if (webView != null) {
            webView.getWeixinJSCore().subscribeHandler(getName(), params, eventId);
            return true;
        }
        return false;
    }

    public final JsApiEvent attach(BaseWebView targetWebView, int targetEventId) {
        return setWebViewAndEventId(targetWebView, targetEventId);
    }

    public final JsApiEvent prepare(BaseWebView targetWebView, int targetEventId) {
        return setWebViewAndEventId(targetWebView, targetEventId);
    }

    public final JsApiEvent setTarget(BaseWebView targetWebView, int targetEventId) {
        return setWebViewAndEventId(targetWebView, targetEventId);
    }

    public final JsApiEvent setWebView(ServiceWebView serviceWebView) {
        return setServiceWebView(serviceWebView);
    }

    public final JsApiEvent setData(Map params) {
        return setParams(params);
    }

    public final boolean dispatch() {
        return invoke();
    }
}
