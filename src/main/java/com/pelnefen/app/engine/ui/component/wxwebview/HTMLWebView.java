package com.pelnefen.app.engine.ui.component.wxwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.pelnefen.app.engine.AppEngineContext;
import com.pelnefen.app.engine.FrameworkScriptLoader;
import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.BaseWebView;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HTMLWebView extends BaseWebView {
    private WeixinBridgeHandler bridgeHandler;
    /**
     * Set by page script through setLetoAppH5PayCallback and read by loadPayUrl after the payment
     * app returns; an empty value there means close.
     */
    private String payCallbackUrl;
    /**
     * Becomes true once closeWebView runs and is never reset; it makes later close calls no-ops
     * and turns off the custom URL handling.
     */
    private boolean closed;

    public HTMLWebView(Context context, int index) {
        super(context);
        bridgeHandler = new WeixinBridgeHandler(this);
        setIndex(index);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSavePassword(true);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setAppCacheEnabled(true); //缓存
        webSettings.setDatabaseEnabled(true); //数据库存储api权限
        webSettings.setDomStorageEnabled(true); //本地存储api权限

        // Bridge messages from the injected script reach WeixinBridgeHandler under this name,
        // while "__wx" exposes this class's annotated methods to the page.
        addJavascriptInterface(new JsBridgeInterface(bridgeHandler), "_qb_weapp_jsbridge_");
        addJavascriptInterface(this, "__wx");

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return super.onConsoleMessage(cm);
            }

            // Grants every origin's location request and asks the callback to retain the grant, so
            // the page never prompts.
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                if (null != callback) {
                    callback.invoke(origin, true, true);
                }
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.d("ConsoleMessage", "shouldOverrideUrlLoading: " + url);
                // Once closed, every URL goes straight to the default handling.
                if (!closed) {
                    final Context context = getContext();
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();

                    if ("weixin".equalsIgnoreCase(scheme)) { // weixin://wap/pay?xxxxx
                        String host = uri.getHost();
                        String path = uri.getPath();
                        if ("wap".equalsIgnoreCase(host) && "/pay".equalsIgnoreCase(path)) {
                            try {
                                // Request code 48 ties the result listener to this launch, and
                                // both success and failure continue with loadPayUrl. If the
                                // context is not an Activity nothing is launched, yet the URL is
                                // still reported as handled.
                                if (context instanceof Activity) {
                                    bridgeHandler.getAppEngine().getAppContainer().setActivityResultListener(48,
                                            new IJsApiListener() {
                                                @Override
                                                public void onSuccess(Map<String, Object> result) {
                                                    loadPayUrl();
                                                }

                                                @Override
                                                public void onFail(String error) {
                                                    loadPayUrl();
                                                }
                                            });
                                    ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 48);
                                }
                            } catch (Exception e) {
                                // Starting the intent throws when no app handles the weixin
                                // scheme; the user is told and the view closes.
                                MainHandler.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(getContext(), "无法拉起微信, 请检查是否安装了微信");
                                        closeWebView();
                                    }
                                });
                            }
                            return true;
                        }
                    } else if ("a.app.qq.com".equalsIgnoreCase(uri.getHost())) {
                        // Store links on a.app.qq.com open the store app directly when they carry
                        // a pkgname; without one the page loads normally.
                        String packageName;
                        if (!TextUtils.isEmpty(packageName = uri.getQueryParameter("pkgname"))) {
                            openAppStore(packageName);
                            return true;
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // These globals are set on every finished load, before the bridge check, so page
                // scripts that test them see a mini program environment.
                runJavascript("window.__wxjs_environment=\"miniprogram\"", null);
                runJavascript("window.__isQB=true", null);
                // The check yields the string "true" only when no bridge exists; parseBoolean
                // turns anything else into false, so a page that already has WeixinJSBridge is
                // left alone.
                runJavascript("'undefined' === typeof window.WeixinJSBridge", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        handleResult(s);
                    }

                    private void handleResult(String str) {
                        if (Boolean.parseBoolean(str))
                            initJsBridge();
                    }

                });
            }
        });
    }

    private void openAppStore(String packageName) {
        Context context = getContext();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("market://details?id=" + packageName);
        try {
            intent.setPackage("com.tencent.android.qqdownloader");
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShort(context, MResource.getIdByName(context, "R.string.please_install_tencent_app_store"));
        }
    }

    /**
     * Continues after the payment app returns. A callback URL ending in .htm or .html is shown
     * directly, while any other is fetched as a verification endpoint whose JSON decides the
     * outcome, with a loading dialog shown until then.
     */
    private void loadPayUrl() {
        if (TextUtils.isEmpty(payCallbackUrl)) {
            closeWebView();
            return;
        }

        if (payCallbackUrl.endsWith(".htm") || payCallbackUrl.endsWith(".html")) {
            loadUrl(payCallbackUrl);
        } else {
            final Context context = getContext();
            DialogUtil.showDialog(context, context.getString(MResource.getIdByName(context, "R.string.loading")));
            // Each outcome is posted to the UI thread because the dialog, toast and view calls
            // below must run there.
            OkHttpUtil.get(payCallbackUrl, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    MainHandler.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.dismissDialog();
                            ToastUtil.show(context, "校验失败");
                            closeWebView();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (null == response || null == response.body()) {
                        MainHandler.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.dismissDialog();
                                ToastUtil.show(context, "校验失败");
                                closeWebView();
                            }
                        });
                        return;
                    }

                    try {
                        String string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        // A missing code counts as 0, meaning success. For example {"code":0}
                        // shows the success toast and closes, {"code":1,"url":"retry.html"} loads
                        // that URL, and {"code":1} with no url is treated as a verification
                        // failure.
                        int code = jsonObject.optInt("code", 0);
                        if (code == 0) {
                            MainHandler.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.dismissDialog();
                                    ToastUtil.show(context, "支付成功");
                                    closeWebView();
                                }
                            });
                        } else {
                            final String url = jsonObject.optString("url");
                            if (!TextUtils.isEmpty(url)) {
                                MainHandler.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        loadUrl(url);
                                    }
                                });
                            } else {
                                MainHandler.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        ToastUtil.show(context, "校验失败");
                                        closeWebView();
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not a JSON object lands here and is handled like any
                        // other verification failure.
                        MainHandler.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.dismissDialog();
                                ToastUtil.show(context, "校验失败");
                                closeWebView();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Runs the framework's bridge script, then sends the sys:init event once evaluation finishes;
     * the callback ignores the evaluated value. Any failure while loading or running the script is
     * swallowed, which leaves the page without a bridge.
     */
    private void initJsBridge() {
        try {
            runJavascript(FrameworkScriptLoader.getInstance().getWxjsScript(getContext()), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    handleResult(s);
                }

                private void handleResult(String str) {
                    bridgeHandler.init();
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Must be called before payment handling or closing, because both reach the app container
     * through the handler's engine.
     */
    public void setInterfaceManager(AppEngineContext appEngine) {
        bridgeHandler.setAppEngine(appEngine);
    }

    /**
     * Needs a PageWebView parent and an engine set through setInterfaceManager. closed is set
     * before removal, so a second call from the page, a failed verification or a later URL check
     * does nothing.
     */
    private void closeWebView() {
        if (getParent() == null || closed) {
            return;
        }

        closed = true;

        ((PageWebView) getParent()).removeInnerWebView(getIndex());
        bridgeHandler.getAppEngine().getAppContainer().getAppHost().exit();
    }

    /**
     * Returns true when a history step was consumed, so the caller can skip its own back handling.
     */
    public boolean goBackIfPossible() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * Stores the URL that loadPayUrl uses after the payment app returns; if the page never calls
     * this, the view simply closes after payment.
     */
    @JavascriptInterface
    public void setLetoAppH5PayCallback(String callbackUrl) {
        payCallbackUrl = callbackUrl;
    }

    /**
     * Page script calls this method, so the close is posted to the UI thread before touching the
     * view.
     */
    @JavascriptInterface
    public void letoClose() {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                closeWebView();
            }
        });
    }

    /**
     * Navigates this view to a URL supplied by the page, posted to the UI thread like letoClose.
     */
    @JavascriptInterface
    public void letoRedirect(final String url) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    public void _getAllHosts(String hosts) {
    }

    /**
     * Returns the same fixed string on every call.
     */
    @JavascriptInterface
    public String _getDgtVerifyRandomStr() {
        return "leto";
    }

    @JavascriptInterface
    public void _getHtmlContent(String html) {

    }

    @JavascriptInterface
    public boolean _isDgtVerifyEnabled() {
        return false;
    }

    @JavascriptInterface
    public void _ready(boolean isReady) {
    }

    @JavascriptInterface
    public void _sendMessage(String msg) {
    }
}
