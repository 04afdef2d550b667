/*
 * Hosts the JavaScript service layer of a mini app in a web view. The constructor enables
 * JavaScript, routes console messages to ConsoleLogger, registers a JsBridge for scripts and
 * injects polyfills for Array.prototype.includes and Array.from. initService then binds the
 * AppEngineContext once and loads the service code in one of two ways. It either loads a packaged
 * service HTML page with the app config substituted in, or it evaluates the config, framework and
 * app service scripts in order, followed by any subpackage service scripts. As an indexless view,
 * its bridge calls use app-level APIs and its published events fan out to page views.
 */
package com.pelnefen.app.engine.web;

import android.content.Context;

import com.pelnefen.app.engine.AppEngineContext;
import com.pelnefen.app.engine.FrameworkScriptLoader;
import com.pelnefen.app.engine.MiniAppPackage;
import com.pelnefen.app.engine.network.NetworkManager;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.utils.ConsoleLogger;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceWebView extends BaseWebView {
    public static final String TAG = ServiceWebView.class.getSimpleName();
    /**
     * Created in the constructor, exposed to scripts, and returned by getWeixinJSCore.
     */
    private JsBridge jsBridge;

    public ServiceWebView(Context context) {
        super(context);
        // Hands this view's default user agent to NetworkManager so that native requests can
        // present the same user agent.
        NetworkManager.getInstance().setUserAgent(getSettings().getUserAgentString());

        getSettings().setJavaScriptEnabled (true);

        // Console messages are logged with this view's index, and returning the superclass result
        // keeps the default handling.
        setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                ConsoleLogger.logConsoleMessage(getIndex(), consoleMessage);
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // Both overrides only delegate to the defaults, so page loads and requests behave as in a
        // plain web view.
        setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView,s);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                return super.shouldInterceptRequest(webView,s);
            }
        });
        jsBridge = new JsBridge(this);
        // Scripts reach invokeHandler and publishHandler through the object registered under this
        // name; it is registered in the constructor, before initService loads any service code.
        addJavascriptInterface(jsBridge, "WeixinJSCore");

        // Polyfill for Array.prototype.includes
        evaluateJavascript("if (!Array.prototype.includes) {\n" +
                "Object.defineProperty(Array.prototype, 'includes', {\n" +
                "value: function(searchElement, fromIndex) {\n" +
                "if (this == null) {\n" +
                "throw new TypeError('\"this\" is null or not defined');\n" +
                "}\n" +
                "var o = Object(this);\n" +
                "var len = o.length >>> 0;\n" +
                "if (len === 0) {\n" +
                "return false;\n" +
                "}\n" +
                "var n = fromIndex | 0;\n" +
                "var k = Math.max(n >= 0 ? n : len - Math.abs(n), 0);\n" +
                "while (k < len) {\n" +
                "if (o[k] === searchElement) {\n" +
                "return true;\n" +
                "}\n" +
                "k++;\n" +
                "}\n" +
                "return false;\n" +
                "}\n" +
                "});\n" +
                "}",null);

        // Polyfill for Array.from
        evaluateJavascript("if (!Array.from) {\n" +
                "Array.from = (function () {\n" +
                "var toStr = Object.prototype.toString;\n" +
                "var isCallable = function (fn) {\n" +
                "return typeof fn === 'function' || toStr.call(fn) === '[object Function]';\n" +
                "};\n" +
                "var toInteger = function (value) {\n" +
                "var number = Number(value);\n" +
                "if (isNaN(number)) {\n" +
                "return 0;\n" +
                "}\n" +
                "if (number === 0 || !isFinite(number)) {\n" +
                "return number;\n" +
                "}\n" +
                "return (number > 0 ? 1 : -1) * Math.floor(Math.abs(number));\n" +
                "};\n" +
                "var maxSafeInteger = Math.pow(2, 53) - 1;\n" +
                "var toLength = function (value) {\n" +
                "var len = toInteger(value);\n" +
                "return Math.min(Math.max(len, 0), maxSafeInteger);\n" +
                "};\n" +
                "\n" +
                "return function from(arrayLike/*, mapFn, thisArg */) {\n" +
                "var C = this;\n" +
                "var items = Object(arrayLike);\n" +
                "if (arrayLike == null) {\n" +
                "throw new TypeError(\"Array.from requires an array-like object - not null or undefined\");\n" +
                "}\n" +
                "var mapFn = arguments.length > 1 ? arguments[1] : void undefined;\n" +
                "var T;\n" +
                "if (typeof mapFn !== 'undefined') {\n" +
                "if (!isCallable(mapFn)) {\n" +
                "throw new TypeError('Array.from: when provided, the second argument must be a function');\n" +
                "}\n" +
                "if (arguments.length > 2) {\n" +
                "T = arguments[2];\n" +
                "}\n" +
                "}\n" +
                "var len = toLength(items.length);\n" +
                "var A = isCallable(C) ? Object(new C(len)) : new Array(len);\n" +
                "var k = 0;\n" +
                "var kValue;\n" +
                "while (k < len) {\n" +
                "kValue = items[k];\n" +
                "if (mapFn) {\n" +
                "A[k] = typeof T === 'undefined' ? mapFn(kValue, k) : mapFn.call(T, kValue, k);\n" +
                "} else {\n" +
                "A[k] = kValue;\n" +
                "}\n" +
                "k += 1;\n" +
                "}\n" +
                "A.length = len;\n" +
                "return A;\n" +
                "};\n" +
                "}());\n" +
                "}",null);

    }

    /**
     * Does nothing for a null context or for a view that already has an interface manager, so a
     * second call does not reload the service code.
     */
    public void initService(AppEngineContext appEngineContext) {
        if (appEngineContext == null) {
            return;
        }

        if (interfaceManager != null) {
            return;
        }

        // The inherited interfaceManager is set before loading so that bridge calls from the
        // loaded scripts can reach the container.
        this.interfaceManager = appEngineContext;
        MiniAppPackage miniAppPackage = interfaceManager.getMiniAppPackage();
        JSONObject app_config = miniAppPackage.getAppConfig();
        // In the packaged HTML the {{APP_CONFIG}} placeholder is replaced with the config JSON.
        // The base URL is the mini app source directory with a trailing separator, so relative
        // script paths resolve inside it.
        if (miniAppPackage.hasPage("/__service__.html")) {
            String htmlText = miniAppPackage.readPageText("/__service__.html");
            htmlText = htmlText.replace("{{APP_CONFIG}}", app_config.toString());
            loadDataWithBaseURL(
                    FileUtil.toUriString(interfaceManager.getAppContainer().getAppConfig().getMiniAppSourcePath(getContext())) + File.separator,
                    htmlText, "text/html", "UTF-8", null);

        } else {
            // The config is exposed as the global __wxConfig and evaluated before the framework.
            // The order is config, then framework plus app service, then subpackages, so each
            // later script can use globals set by an earlier one.
            String appConfigJSText = "var __wxConfig = " + app_config.toString();
            String frameworkServiceJS = FrameworkScriptLoader.getInstance().getServiceScript(this.getContext());

            String appServiceJS = miniAppPackage.readPageText("/app-service.js");

            evaluateJavascript( appConfigJSText + ";window.logxx = console.log", null);
            // After the framework and app service run, the alias line sets mgc to wx if mgc is
            // absent, otherwise it replaces wx with mgc, so both names refer to the same object.
            evaluateJavascript(frameworkServiceJS + ";" + appServiceJS+";if(!window.mgc) { window.mgc = window.wx } else { window.wx = window.mgc }", null);

            JSONObject launchConfig = miniAppPackage.getLaunchConfig();
            if (launchConfig != null) {
                // Each subPackages entry, such as "pkgA", maps to "/pkgA/app-service.js", which is
                // evaluated only if the package contains it.
                JSONArray paths = launchConfig.optJSONArray("subPackages");
                if (paths != null) {
                    int size = paths.length();
                    for (int i = 0; i < size; i++) {
                        String subpkgPath = "/" + paths.optString(i) + "/app-service.js";
                        if (miniAppPackage.hasPage(subpkgPath)) {
                            String subpageService  = miniAppPackage.readPageText(subpkgPath);
                            evaluateJavascript(subpageService, null);
                        }
                    }
                }
            }

        }

    }

    /**
     * Needs initService to have run with a context; before that interfaceManager is null.
     */
    public AppPage getCurrentAppPage() {
        return interfaceManager.getPageNavigator().getCurrentPage();
    }

    @Override
    public JsBridge getWeixinJSCore() {
        return jsBridge;
    }

    @Override
    public boolean isIndexless() {
        // Marks this as the service view, so JsBridge resolves app-level APIs and fans published
        // events out to page views.
        return true;
    }
}
