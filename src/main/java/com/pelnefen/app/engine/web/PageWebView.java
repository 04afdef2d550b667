/*
 * Turns a single X5 web view into one mini-app page: it serves the page's files out of the app
 * package or local storage, injects framework and page scripts, and keeps the page's config,
 * native overlay views and embedded HTML views. A page is loaded in one of two modes. If the
 * package has a `__page__.html` template, the page script is baked into that template and loaded
 * as data. Otherwise an empty frame URL is loaded; onPageFinished injects polyfills and framework
 * scripts, and the page script waits in a single pending slot until injectFrameScripts reports the
 * frame is ready. attachInterfaceManager must run before lifecycle, config, touch and back-press
 * calls, since those use the interface manager and native view deck without null checks.
 */
package com.pelnefen.app.engine.web;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnefen.app.engine.FrameworkScriptLoader;
import com.pelnefen.app.engine.AppEngineContext;
import com.pelnefen.app.engine.MiniAppPackage;
import com.pelnefen.app.engine.nativeview.NativeViewManager;
import com.pelnefen.app.engine.ui.component.wxwebview.HTMLWebView;
import com.pelnefen.app.engine.utils.ConsoleLogger;
import com.pelnefen.app.engine.utils.FileNameUtils;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.utils.MimeUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PageWebView extends BaseWebView {
    public static final String TAG = PageWebView.class.getSimpleName();
    /**
     * Static, so it is shared by every instance. loadPage in template mode overwrites it with the
     * mini-app source path plus a separator, which changes what onPageFinished and
     * shouldInterceptRequest treat as package URLs for all pages.
     */
    private static String basePageUrl = "https://servicewechat.com/";

    /**
     * Created in attachInterfaceManager. Its root container is added over the web content, and
     * scroll, configuration, attach and detach events are forwarded to it.
     */
    private NativeViewManager nativeDeck;

    public String pagePath;
    /** Names the page in logs: the path of the page it shows. */
    public String viewTag;
    /**
     * Holds at most one deferred page-script run; a second call to runWhenPageFrameReady before
     * the frame is ready replaces the first.
     */
    private Runnable pendingRunnable;
    /**
     * Reset by loadPageFrame and set only in the callback of injectFrameScripts. Until then, page
     * scripts are queued instead of evaluated.
     */
    private boolean pageFrameLoaded;
    private boolean loaded;

    /**
     * Last vertical scroll offset, in pixels, as reported by onScrollChanged.
     */
    private int scrollY = 0;

    /**
     * Private copy of the page's config. The pull-down-refresh and title setters change only this
     * copy.
     */
    private JSONObject pageConfig = new JSONObject();
    /**
     * Embedded HTML views keyed by the id the caller passes to addInnerWebView. They are destroyed
     * together with this page.
     */
    private Map<Integer, HTMLWebView> innerWebViews = new HashMap<Integer, HTMLWebView>();

    /**
     * Static cache of the `__page__.html` text with the app config already filled in. It is built
     * once, on the first template-mode load, and reused by every later page and instance.
     */
    private static String pageHtmlTemplate = null;

    /**
     * Set by loadPage when the page path starts with a subpackage root, otherwise null. It selects
     * which frame-end marker and which page-frame.js are used.
     */
    private String subPackageRoot;

    private JsBridge weixinJSCore;

    /**
     * One-shot listener set in template mode. onPageFinished calls it with this page's index and
     * then clears it.
     */
    private ValueCallback<Integer> loadCallback;

    /**
     * Enables JavaScript and turns off zoom and password saving. It then installs the console,
     * navigation and request-interception clients, registers the JS bridge and, when the X5
     * extension is present, applies its video and scrollbar settings.
     */
    public PageWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setSupportZoom(false);
        getSettings().setSavePassword(false);
        this.setOnLongClickListener(new OnLongClickListener() { // 禁用长按事件
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the default long-press behaviour is
                // suppressed everywhere except in editable text fields.
                return getHitTestResult().getType() != WebView.HitTestResult.EDIT_TEXT_TYPE;
            }
        });

        setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                // Console output is logged under this page's index so that messages from several
                // pages can be told apart.
                ConsoleLogger.log(getIndex(), message);
                return super.onConsoleMessage(message);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.info(TAG, "onPageStarted, mInterfaceManager sBasePageUrl=========== " + basePageUrl + ", url: " + url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.info(TAG, "onPageFinished, mInterfaceManager sBasePageUrl=========== " + basePageUrl);
                super.onPageFinished(view, url);
                // Without an interface manager there is no package to read from, so both script
                // injection and the load callback are skipped.
                if (interfaceManager == null) {
                    Logger.error(TAG, "onPageFinished, mInterfaceManager is null");
                    return;
                }
                // Injection happens only for package URLs when an app config exists. Polyfills and
                // __wxConfig go in first, because the framework scripts injected below may use
                // them.
                if (!TextUtils.isEmpty(url) && url.startsWith(basePageUrl)
                        && interfaceManager.getMiniAppPackage().getAppConfig() != null) {
                    injectPolyfills();

                    // Only the bare frame page triggers framework injection. If the package ships
                    // its own page-frame.html, the framework script is injected directly;
                    // otherwise the app's wxss and page-frame scripts run first and chain into
                    // injectFrameScripts.
                    if (("page-frame.html").equals(url.substring(basePageUrl.length()))) {
                            if (interfaceManager.getMiniAppPackage().hasPage("/page-frame.html")) {
                                injectFrameScripts();
                            } else {
                                injectAppScripts();
                            }
                        }
                }

                // The load callback runs on the UI thread and is nulled after one call, so it
                // fires for the first page-finished event after loadPage and not again.
                MainHandler.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadCallback != null) {
                            loadCallback.onReceiveValue(getIndex());
                            loadCallback = null;
                        }
                    }
                });

            }

            // Serves package and local-file requests from this engine instead of the network. The
            // URL is decoded and, if it is under the base page URL, reduced to a package-relative
            // path. The HTTP file-host form is rewritten to the wxfile scheme. Anything unmatched,
            // or requested before a package exists, goes to the default handling.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String urlx) {
                Logger.debug(TAG, "shouldInterceptRequest: " + urlx);
                String url = urlx;
                // Decoding failures are only logged; matching then continues on the raw URL.
                try {
                    url = URLDecoder.decode(url);
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                }
                if (!TextUtils.isEmpty(url) && (url.startsWith(basePageUrl) || url.contains("wxfile://") || url.contains("http://wxfile.open.weixin.qq.com/"))) {
                    if (interfaceManager == null || interfaceManager.getMiniAppPackage() == null) {
                        return super.shouldInterceptRequest(view, url);
                    }
                    String filePath ;
                    if(url.startsWith(basePageUrl)){
                        filePath = url.substring(basePageUrl.length());
                    }else{
                        filePath = url;
                    }
                    // Normalizes the HTTP form of the file host to the wxfile scheme, so both
                    // forms resolve through the same local-path lookup below.
                    filePath = filePath.replace("http://wxfile.open.weixin.qq.com/", "wxfile://");
                    // Any path with a `..` segment is not served from the package or local storage
                    // and is left to the default handling.
                    if (hasParentSegment(filePath)) {
                        return super.shouldInterceptRequest(view, url);
                    }
                    Object content = null;
                    // Temporary and stored files, and any other wxfile path, are opened from the
                    // app's local storage. A missing file leaves content null. Everything else is
                    // read from the package as bytes, with a leading slash.
                    if(filePath.contains("wxfile://tmp_") || filePath.contains("wxfile://store_")){
                        String localPath = FileNameUtils.getLocalPath(getContext(), getAppId(), filePath);
                        try {
                            content = new FileInputStream(localPath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (!filePath.contains("wxfile://")) {
                        content = interfaceManager.getMiniAppPackage().readPageBytes("/" + filePath);
                    } else {
                        String localPath = FileNameUtils.getLocalPath(getContext(), getAppId(), filePath);
                        try {
                            content = new FileInputStream(localPath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // Empty means null, a zero-length byte array, or a stream whose
                        // available() is not positive. A missing or empty page-frame.html still
                        // gets an empty HTML document so the frame page loads and onPageFinished
                        // can inject into it.
                        if (content == null ||
                                (content instanceof byte[] && ((byte[]) content).length <=0) ||
                                (content instanceof InputStream && ((InputStream) content).available() <=0)
                            ) {
                            if (content instanceof InputStream) {
                                ((InputStream) content).close();
                            }
                            //if url is page-frame.html, response empty html
                            if (("page-frame.html").equals(filePath)) {
                                return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(
                                        "<html></html>".getBytes()));
                            }else{
                                return super.shouldInterceptRequest(view, url);
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // HTML bodies are read fully into memory so the text can be inspected before
                    // the response is built.
                    if (filePath.endsWith(".html")) {
                        byte[] array = null;
                        boolean changed = false;
                        if (content instanceof byte[]) {
                            changed = true;
                            array = (byte[])content;
                        } else if (content instanceof InputStream) {
                            array = FileNameUtils.readBytes((InputStream) content);
                            changed = true;
                        }
                        String strContent = new String(array);
                        // Renaming every "Content-Security-Policy" occurrence means a
                        // page-declared policy under that name is no longer recognized, so it does
                        // not limit the scripts injected into the page.
                        if (strContent.contains("Content-Security-Policy")) {
                            array = strContent.replace("Content-Security-Policy",
                                    "Content-Security-Policy-Ineffective").getBytes();
                            changed = true;
                        }
                        WebResourceResponse response;
                        if (changed) {
                            response = new WebResourceResponse("text/html", "UTF-8",
                                    new ByteArrayInputStream(array));
                        } else {
                            response = new WebResourceResponse("text/html", "UTF-8",
                                    (InputStream) content);
                        }

                        return response;
                    } else {
                        // Non-HTML files get a MIME type guessed from the path, and the bytes or
                        // stream are wrapped as the body.
                        String mimeType = MimeUtil.getMimeType(filePath);
                        Logger.warn("shouldInterceptRequest", (url + ":" + mimeType));
                        return new WebResourceResponse(mimeType, "UTF-8",
                                content instanceof byte[] ? new ByteArrayInputStream((byte[]) content) : (InputStream) content);
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }
        });

        weixinJSCore = new JsBridge(this);
        // Exposes the bridge to page JavaScript as the global `WeixinJSCore`.
        addJavascriptInterface(weixinJSCore, "WeixinJSCore");
        // The X5 extension is null when the view falls back to a system web view, and then these
        // video and scrollbar settings are skipped.
        if (getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("supportLiteWnd", false);

            // 视频控制参数。
            getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            // 视频播放检测用户在场操作。
            Bundle dataInlineToFull = new Bundle();
            dataInlineToFull.putBoolean("require", false);
            getX5WebViewExtension().invokeMiscMethod("setVideoPlaybackRequiresUserGesture", dataInlineToFull);
            getX5WebViewExtension().setVerticalTrackDrawable(null);
            getX5WebViewExtension().active();
        }
    }

    /**
     * Must be called before the lifecycle, configuration and back-press methods below, because
     * they use interfaceManager and nativeDeck without a null check. The native view root is added
     * full size as a child of this view.
     */
    public void attachInterfaceManager(AppEngineContext mInterfaceManager) {
        this.interfaceManager = mInterfaceManager;
        nativeDeck = new NativeViewManager(getContext(), this);
        addView(nativeDeck.getRootContainer(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onPause(){
        super.onPause();
        Logger.debug(TAG, "PageWebView onPause");
        nativeDeck.onPause();
        interfaceManager.onPageCreated(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        Logger.debug(TAG, "PageWebView onResume");
        nativeDeck.onResume();
        interfaceManager.onPageStarted(this);
    }

    /**
     * The native view deck gets configuration changes too, so it can relayout its views.
     */
    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        nativeDeck.updateOrientation(configuration);
    }

    /**
     * Fetched through the interface manager on each call instead of being stored.
     */
    public ServiceWebView getServiceWebView() {
        return this.interfaceManager.getWebViewManager().getServiceWebView();
    }

    public NativeViewManager getNativeDeck() {
        return nativeDeck;
    }

    @Override
    public JsBridge getWeixinJSCore() {
        return this.weixinJSCore;
    }

    /**
     * Runs the page code at once if the frame is ready; otherwise parks it in pendingRunnable,
     * which injectFrameScripts runs once after setting pageFrameLoaded.
     */
    private void runWhenPageFrameReady(final String code, final ValueCallback<Integer> valueCallback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                evaluateScript(code, valueCallback);
            }
        };
        if (pageFrameLoaded) {
            runnable.run();
        } else {
            pendingRunnable = runnable;
        }
    }

    /**
     * Wraps the page's parsed content in JavaScript that polls every 50 ms. It waits until the
     * frame flag, `__wxAppCode__`, the frame-end marker and a complete document are all present,
     * and then runs evalPageJs once, guarded by pageJsLoad. Subpackage pages wait for the
     * subpackage end marker instead of the main one.
     */
    private String buildPageFrameScript(String pageCode) {
        String end = !TextUtils.isEmpty(subPackageRoot) ?
            "window.__subPageFrameEndTime__" : "window.__pageFrameEndTime__";

        // `__path__` is set from pagePath inside single quotes with no escaping, and
        // checkPageFrameLoaded starts the polling immediately.
        return "if (typeof wx === 'undefined') {" +
                "    wx = {}" +
                " };wx.isMorganAppEngine = true;" +

                "var pageJsLoad = false;" +
                "function evalPageJs() {" +
                "   console.log('evalPageJs =====eeeeeee');" + getPageJsFromHtml(pageCode) +
                "};" +
                "function checkPageFrameLoaded() {" +
                "   console.log('checkPageFrameLoaded');" +
                "   if(window.pageFrameLoaded && window.__wxAppCode__ && " + end + " && document.readyState == 'complete') {" +
                "       console.log('check to evalPageJS', window.pageFrameLoaded, window.__wxAppCode__, " + end + ", document.readyState);" +
                "       if(!pageJsLoad) {" +
                "           pageJsLoad = true;" +
                "           evalPageJs()" +
                "       }" +
                "   } else {" +
                "       console.log(`check: ${window.pageFrameLoaded}, ${window.__wxAppCode__}, ${" + end + "}, ${document.readyState}`);" +
                "       setTimeout(checkPageFrameLoaded, 50);" +
                "   }" +
                "};" +
                "__path__='" + pagePath + "';console.log('getPageJsFormHtml======11555');checkPageFrameLoaded();";
    }

    /**
     * The callback receives this page's index, not the script result. Because the wrapper may
     * still be polling through setTimeout, the callback can fire before the page script itself has
     * run.
     */
    private void evaluateScript(String pageCode, final ValueCallback<Integer> valueCallback) {
        String script = buildPageFrameScript(pageCode);

        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(getIndex());
                }
            }
        });

    }

    /**
     * Parses the page file as XML and turns it into plain JavaScript. Text of a `style` element
     * becomes code that adds a style element, text of a `page` element becomes a `page` element
     * appended to the body, and `script` text is appended as it is. Style and page text is
     * Base64-encoded and decoded with atob, so quotes and newlines cannot break the generated
     * string literal. Any parse error is rethrown unchecked.
     */
    private String getPageJsFromHtml(String html) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser parser = factory.newPullParser();

            try {
                // The input is escaped first. For example `if(a && b?1:2)` becomes `if(a
                // &amp;&amp; b&#63;1:2)`, which the parser reports back as the original text. If
                // escaping throws, the unescaped HTML is parsed instead.
                parser.setInput(new StringReader(escapeXmlText(html.trim())));
            }catch (Exception e){
                parser.setInput(new StringReader(html));
                Logger.info(TAG, "getPageJsFormHtml new StringReader exception=%s", e.getMessage());
            }
            int eventType = parser.getEventType();
            String currentTagName = null;
            StringBuilder pageJs = new StringBuilder();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.END_DOCUMENT:
                    case XmlPullParser.END_TAG:
                        // Text is kept only while the most recent event was a start tag, so text
                        // following a nested closing tag inside the same element is dropped.
                        currentTagName = null;
                        break;

                    case XmlPullParser.START_TAG:
                        currentTagName = parser.getName();
                        break;

                    case XmlPullParser.TEXT:
                        if ("style".equals(currentTagName)) {
                            String css = parser.getText();
                            if (!TextUtils.isEmpty(css)) {
                                pageJs.append(String.format("var style = document.createElement('style');" +
                                                "style.innerHTML = atob(\"%s\");" +
                                                "document.head.appendChild(style);",
                                        Base64.encodeToString(css.getBytes(), Base64.NO_WRAP)));
                            }
                        }

                        if ("page".equals(currentTagName)) {
                            String page = parser.getText();
                            if (!TextUtils.isEmpty(page)) {
                                pageJs.append(String.format("var page = document.createElement('page');" +
                                                "page.innerHTML = atob(\"%s\");" +
                                                "document.body.appendChild(page);",
                                        Base64.encodeToString(page.getBytes(), Base64.NO_WRAP)));
                            }
                        }

                        // An empty script element adds nothing, because its text is normalized to
                        // an empty string.
                        if ("script".equals(currentTagName)) {
                            String script = parser.getText();
                            if ( TextUtils.isEmpty(script)) {
                                script = "";
                            }
                            pageJs.append(script);
                        }
                    default:
                        break;
                }
                eventType = parser.next();
            }

            return pageJs.toString();
        } catch (Throwable e) {
            // Parser errors surface as a RuntimeException to the caller of buildPageFrameScript.
            throw new RuntimeException(e);
        }

    }

    /**
     * Every `&` becomes `&amp;` and every `?` becomes `&#63;`, so ampersands and question marks
     * inside script or style text reach the parser as entities, which it decodes back to the same
     * characters.
     */
    private String escapeXmlText(String text){
        return text.replaceAll("&","&amp;").replaceAll("[?]","&#63;");
    }

    /**
     * Backslashes are treated as separators and each segment is trimmed. For example `a\..\b` and
     * `a/ .. /b` both return true, while `a..b/c` returns false.
     */
    private static boolean hasParentSegment(String path) {
        for (String part : path.replace('\\', '/').split("/")) {
            if ("..".equals(part.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clearing pageFrameLoaded first makes any page script submitted after this call wait for the
     * new frame's framework injection.
     */
    public void loadPageFrame() {
        pageFrameLoaded = false;
        loadUrl("https://servicewechat.com/page-frame.html");
    }

    /**
     * Runs app-wxss.js, when the package has it, followed by page-frame.js, and only after that
     * evaluation injects the framework scripts. With subpackage root `pkgA` the path is
     * `/pkgA/page-frame.js`; without one it is `/page-frame.js`.
     */
    private void injectAppScripts(){
            MiniAppPackage miniAppPackage = interfaceManager.getMiniAppPackage();
            boolean hasSubPackage = !TextUtils.isEmpty(subPackageRoot);
            String appWxss = "";
            if (miniAppPackage.hasPage("/app-wxss.js")) {
                appWxss = miniAppPackage.readPageText("/app-wxss.js");
            }

            String code = appWxss + ";" +
                    miniAppPackage.readPageText(String.format("%s/page-frame.js",
                            hasSubPackage ? "/" + subPackageRoot : ""));


            runJavascript(code, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                   injectFrameScripts();
                }
            });
    }

    /**
     * Adds an Array.from fallback, but only when the engine lacks one. It runs before any app
     * script on every frame load.
     */
    private void injectPolyfills() {
        runJavascript("if (!Array.from) {\n" +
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
                // 1. Let C be the this value.
                "var C = this;\n" +

                // 2. Let items be ToObject(arrayLike).
                "var items = Object(arrayLike);\n" +

                // 3. ReturnIfAbrupt(items).
                "if (arrayLike == null) {\n" +
                "throw new TypeError(\"Array.from requires an array-like object - not null or undefined\");\n" +
                "}\n" +

                // 4. If mapfn is undefined, then let mapping be false.
                "var mapFn = arguments.length > 1 ? arguments[1] : void undefined;\n" +
                "var T;\n" +
                "if (typeof mapFn !== 'undefined') {\n" +
                // 5. else
                // 5. a If IsCallable(mapfn) is false, throw a TypeError exception.
                "if (!isCallable(mapFn)) {\n" +
                "throw new TypeError('Array.from: when provided, the second argument must be a function');\n" +
                "}\n" +

                // 5. b. If thisArg was supplied, let T be thisArg; else let T be undefined.
                "if (arguments.length > 2) {\n" +
                "T = arguments[2];\n" +
                "}\n" +
                "}\n" +

                // 10. Let lenValue be Get(items, "length").
                // 11. Let len be ToLength(lenValue).
                "var len = toLength(items.length);\n" +

                // 13. If IsConstructor(C) is true, then
                // 13. a. Let A be the result of calling the [[Construct]] internal method
                // of C with an argument list containing the single item len.
                // 14. a. Else, Let A be ArrayCreate(len).
                "var A = isCallable(C) ? Object(new C(len)) : new Array(len);\n" +

                // 16. Let k be 0.
                "var k = 0;\n" +
                // 17. Repeat, while k < len (also steps a - h)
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
                // 18. Let putStatus be Put(A, "length", len, true).
                "A.length = len;\n" +
                // 20. Return A.
                "return A;\n" +
                "};\n" +
                "}());\n" +
                "}", null);

        // Defines `__wxConfig` from the app config's JSON text, so app scripts can read it as a
        // global, and copies console.log to `window.logxx`.
        String code = "var __wxConfig = " + interfaceManager.getMiniAppPackage().getAppConfig();
        runJavascript(code + ";" +
                "window.logxx = console.log",
                null);
    }

    /**
     * Evaluates the framework's web view script plus a few globals, and aliases `wx` and `mgc` so
     * both names point to the same object whichever existed first.
     */
    private void injectFrameScripts() {
        String webviewScript = FrameworkScriptLoader.getInstance().getWebviewScript(getContext());
        String code = webviewScript + ";function __test__(){return '__test_';};var pageFrameLoaded = true;console.log('onPageFinished, mInterfaceManager sBasePageUrl===========');;" +
                "if(!window.mgc) { window.mgc = window.wx } else { window.wx = window.mgc }";
        runJavascript(code, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // Only now is the frame marked ready. A page script queued by
                // runWhenPageFrameReady runs once here and the slot is cleared.
                pageFrameLoaded = true;
                if (pendingRunnable != null) {
                    pendingRunnable.run();
                    pendingRunnable = null;
                }
            }
        });
    }

    /** Tells the page it is shown again. */
    public void dispatchPageShow() {
        weixinJSCore.subscribeHandler("onPageShow", "{}", getIndex());
    }

    /** Tells the page it is hidden. */
    public void dispatchPageHide() {
        weixinJSCore.subscribeHandler("onPageHide", "{}", getIndex());
    }

    public String getPagePath() {
        return pagePath;
    }

    /**
     * Returns without any work, and without calling valueCallback, when the URL is empty or equals
     * the current page path.
     */
    public void loadPage(String url, ValueCallback<Integer> valueCallback) {
        if (TextUtils.isEmpty(url) || url.equals(pagePath)) {
            return;
        }
        interfaceManager.getAppContainer().onPageLoadStart();
        MiniAppPackage miniAppPackage = interfaceManager.getMiniAppPackage();
        setPageConfig(miniAppPackage.getPageConfig(url));
        // Strips the query. For example `pages/index/index?id=3` becomes `pages/index/index`, and
        // the next line makes it `pages/index/index.html`. A URL starting with `?` is left as it
        // is because idx must be positive.
        int idx = url.indexOf("?");
        if (idx > 0){
            url = url.substring(0, idx);
        }
        pagePath = url.endsWith(".html") ? url : (url + ".html");
        viewTag = pagePath;
        // Cleared before each load so a subpackage root from the previous page does not carry
        // over.
        subPackageRoot = null;
        //检查页面是否属于分包
        JSONObject launchConfig = miniAppPackage.getLaunchConfig();
        // Each entry of `subPackages` is read as a string root. For example root `pkgA` matches
        // `pkgA/pages/x.html` and sets subPackageRoot to `pkgA`; the trailing slash keeps
        // `pkgAB/...` from matching. The first match wins.
        if (launchConfig != null && !TextUtils.isEmpty(pagePath)) {
            JSONArray subPackages = launchConfig.optJSONArray("subPackages");
            if (subPackages != null && subPackages.length() > 0) {
                for (int i = 0, len = subPackages.length(); i < len; i++) {
                    String pkgRoot = subPackages.optString(i);
                    if (pagePath.startsWith(pkgRoot + "/")) {
                        subPackageRoot = pkgRoot;
                        break;
                    }
                }
            }
        }
        // Template mode: the page is delivered as data, and completion is reported by
        // onPageFinished through loadCallback.
        if (miniAppPackage.hasPage("/__page__.html")) {
            this.loadCallback = valueCallback;

            // The template is filled with the app config only once. Later loads, including from
            // other instances, reuse the cached text.
            if (pageHtmlTemplate == null){
                JSONObject config = interfaceManager.getMiniAppPackage().getAppConfig();
                pageHtmlTemplate = miniAppPackage.readPageText("/__page__.html");
                pageHtmlTemplate = pageHtmlTemplate.replace("{{APP_CONFIG}}", config.toString());
            }
            // The page's own file is parsed and wrapped, then substituted for the template's
            // page-script placeholder.
            String pageInnerJs = buildPageFrameScript(miniAppPackage.readPageText("/" + pagePath));
            String pageHtml = pageHtmlTemplate.replace("{{PAGE_INNER_JS}}",pageInnerJs);
            String baseUrl = FileUtil.toUriString(interfaceManager.getAppContainer().getAppConfig().getMiniAppSourcePath(getContext()));
            // This also changes the static base URL that onPageFinished and shouldInterceptRequest
            // match, for every instance.
            basePageUrl = baseUrl + File.separator;

            loadDataWithBaseURL(basePageUrl, pageHtml, "text/html", "UTF-8", null);

        } else {
            // Frame mode: loads the empty frame, and the page script waits until the framework is
            // injected. Completion is reported through evaluateScript's callback.
            loadPageFrame();
            String pageJs = miniAppPackage.readPageText("/" + pagePath);
            runWhenPageFrameReady(pageJs, valueCallback);
        }

    }

    /**
     * Copies by round-tripping through JSON text, so later edits to this page's config do not
     * touch the object passed in. A parse failure leaves an empty config.
     */
    public void setPageConfig(JSONObject pageConfig) {
        try {
            this.pageConfig = new JSONObject(pageConfig.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            this.pageConfig = new JSONObject();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Stored before the super call, so getCurrentPageScrollY already reflects the new offset
        // while the scroll is handled.
        scrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
        // Native views are offset by the same scroll amounts so they stay aligned with the web
        // content.
        if (null != nativeDeck) {
            nativeDeck.setOffset(l, t);
        }
    }

    public int getCurrentPageScrollY() {
        return scrollY;
    }

    /**
     * On each touch-down, pull-to-refresh is enabled only if the page config allows it and the
     * touch is not on an editable text field. A null hit-test result also disables it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        try {
            WebView.HitTestResult hitTestResult = getHitTestResult();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (hitTestResult != null && hitTestResult.getType() != WebView.HitTestResult.EDIT_TEXT_TYPE) {
                    this.interfaceManager.getPageNavigator().setRefreshEnable(isPullDownRefreshEnabled());
                } else {
                    this.interfaceManager.getPageNavigator().setRefreshEnable(false);
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so the event is always passed on to the web view.
            Logger.warn(TAG, e.getMessage());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * After the web view is destroyed, every embedded HTML view is destroyed and the map emptied,
     * and then the interface manager is told this page finished.
     */
    @Override
    public void destroy() {
        super.destroy();
        // 释放内嵌View
        if (innerWebViews != null && !innerWebViews.isEmpty()) {
            for (HTMLWebView innerWebView : innerWebViews.values()) {
                innerWebView.destroy();
            }
            innerWebViews.clear();
        }
        if (interfaceManager != null) {
            interfaceManager.onPageFinished(this);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Changes only this page's private config copy; dispatchTouchEvent reads it on the next
     * touch-down.
     */
    public void setPullDownRefresh(boolean enable) {
        try {
            pageConfig.put("enablePullDownRefresh", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setNavigationBarTitleText(String title) {
        try {
            pageConfig.put("navigationBarTitleText", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * False when the key is absent.
     */
    public boolean isPullDownRefreshEnabled() {
        return pageConfig.optBoolean("enablePullDownRefresh", false);
    }

    public String getNavigationBarTitleText() {
        return pageConfig.optString("navigationBarTitleText");
    }

    public JSONObject getPageConfig() {
        return pageConfig;
    }

    /**
     * With the X5 extension, a new ARGB_8888 bitmap the size of the view is created and filled
     * from the visible snapshot on each call. Without it, the platform drawing cache is returned.
     */
    @Override
    public Bitmap getDrawingCache() {
        if(getX5WebViewExtension() == null) {
            return super.getDrawingCache();
        }else{
            Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);   //获取缓存图片
            //调用X5截图方法
            getX5WebViewExtension().snapshotVisible(new Canvas(b), false, false, false, false);
            return b;
        }
    }

    public Map<Integer, HTMLWebView> getInnerHTMLWebViewMap() {
        return innerWebViews;
    }

    /**
     * Adding an embedded view turns off pull-down refresh for this page. Sizes and offsets come in
     * density-independent units and are scaled by display density: width 100 at density 3 becomes
     * 300 px. Any failure is logged and reported as false.
     */
    public boolean addInnerWebView(int innerHTMLViewId, int left, int top, int width, int height) {
        try {
            pageConfig.put("enablePullDownRefresh", false);
            HTMLWebView innerHTMLView = new HTMLWebView(interfaceManager.getAppContainer().getActivity(),innerHTMLViewId);
            innerHTMLView.setInterfaceManager(interfaceManager);
            float density = DensityUtil.getDisplayDensity(getContext());
            FrameLayout.LayoutParams rl = null;
            if (this instanceof FrameLayout) {
                rl = new FrameLayout.LayoutParams((int) (width * density), (int) (height * density));
                rl.leftMargin = (int) (left * density);
                rl.topMargin = (int) (density * top);
            }
            addView(innerHTMLView, rl);
            innerWebViews.put(innerHTMLViewId, innerHTMLView);
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }

    /**
     * An unknown id makes the lookup null; the resulting exception is caught and reported as
     * false.
     */
    public boolean loadInnerWebViewUrl(int innerHTMLViewId, String url) {
        try {
            HTMLWebView innerWebView = innerWebViews.get(innerHTMLViewId);
            innerWebView.loadUrl(url);
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }

    /**
     * Checks every history entry except the last, which is the current page. For example, with
     * `about:blank`, `a` and `b` it finds `a` and returns true, and with `about:blank` and `b` it
     * returns false. A single entry is never back history.
     */
    private boolean hasBackHistory(HTMLWebView webView) {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int steps = webBackForwardList.getSize();
        if (steps > 1) {
            for (int i = 0; i < steps-1; i++) {
                if (!"about:blank".equalsIgnoreCase(webBackForwardList.getItemAtIndex(i).getUrl()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Always returns true, whether or not a view was registered under the id.
     */
    public boolean removeInnerWebView(int webviewId) {
        HTMLWebView removed = innerWebViews.remove(webviewId);
        if (removed != null) {
            removeView(removed);
            removed.destroy();
        }
        return true;
    }

    /**
     * Returns true when the back press was consumed here. A busy native view consumes it outright.
     * Otherwise the first embedded view in HashMap iteration order, which is not defined, goes
     * back if there is more than one embedded view or it has real history.
     */
    public boolean handleBackPressed() {
        if (nativeDeck.isInnerViewBusy()){
            return true;
        }

        if (innerWebViews.isEmpty()) {
            return false;
        }
        HTMLWebView innerWebView = innerWebViews.values().iterator().next();
        boolean desiredBackStack = innerWebViews.size() > 1 || hasBackHistory(innerWebView);
        return desiredBackStack && innerWebView.goBackIfPossible();
    }

    /**
     * The native view deck is detached along with the X5 extension. The null check covers calls
     * made before attachInterfaceManager.
     */
    @Override
    public void deactivateX5Extension() {
        super.deactivateX5Extension();
        Logger.debug(TAG, "PageWebView deactive");
        if(nativeDeck != null) {
            nativeDeck.onDetach();
        }
    }

    @Override
    public void activateX5Extension() {
        super.activateX5Extension();
        Logger.debug(TAG, "PageWebView active");
        if(nativeDeck != null) {
            nativeDeck.onAttach();
        }
    }

    /**
     * Result of the last hit test against native cover views. Actions other than down, up, move
     * and cancel reuse the value from the previous test.
     */
    private boolean nativeTouchHit;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
      // Masking removes the pointer index bits, so the action comparison works for multi-touch
      // events too.
      int ac = ev.getAction() & MotionEvent.ACTION_MASK;
      if(ac == MotionEvent.ACTION_DOWN
          || ac == MotionEvent.ACTION_UP
          || ac == MotionEvent.ACTION_MOVE
          || ac == MotionEvent.ACTION_CANCEL) {
          int x = (int)ev.getRawX(), y = (int)ev.getRawY();
          // Raw screen coordinates are passed, so the hit test sees the same coordinate space
          // regardless of this view's scroll.
          nativeTouchHit = getNativeDeck().hitTestCover(x, y);
      }
      // touches on a native cover view are also passed to the web content view
      if(nativeTouchHit) {
          getView().onTouchEvent(ev);
      }
      // The normal intercept decision is still returned, so the extra delivery above does not
      // change whether this view intercepts the event.
      return super.onInterceptTouchEvent(ev);
    }


}
