/*
 * Creates, caches and tracks the web views of one mini app session. A page view can be pre-built
 * on the UI thread and parked in cachedViews, then taken by obtainPageWebView, which rebinds its
 * context or builds a new view. Each view handed out is registered by index in webViewsById, so
 * JsBridge can route events by id. The single service view is kept in its own field and registered
 * too, and removeWebView and cleanup destroy views and drop them from the maps.
 */
package com.pelnefen.app.engine.web;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.pelnefen.app.engine.AppEngineContext;
import com.pelnefen.app.engine.utils.Logger;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WebViewManager {
    public static final String TAG = WebViewManager.class.getSimpleName();

    /**
     * Pre-created views keyed "pageWebView" or "serviceWebView", so at most one of each is held.
     */
    private final Map<String, BaseWebView> cachedViews = new HashMap<>();
    private final Map<Integer, BaseWebView> webViewsById = new HashMap<>();

    private ServiceWebView serviceWebView;

    public void preCreatePageWebView(final Context context, final AppEngineContext appEngineContext) {
        // Creation is posted to the UI thread, and the cache is checked only when the runnable
        // runs, so repeated calls keep a single cached page view.
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (cachedViews.get("pageWebView") == null) {
                    Logger.d(TAG, "preCreatePageWebView new");
                    PageWebView webview = new PageWebView(context);
                    webview.attachInterfaceManager(appEngineContext);
                    cachedViews.put("pageWebView", webview);
                } else {
                    Logger.d(TAG, "preCreatePageWebView exists");
                }
            }
        });
    }

    public void createServiceWebView(final Context context, final AppEngineContext appEngineContext) {
        Logger.d(TAG, "createAndInitServiceWebView...");
        ServiceWebView webView = null;
        if (cachedViews.containsKey("serviceWebView")) {
            // A cached service view is taken out of the cache so it is used only once.
            webView = (ServiceWebView) cachedViews.remove("serviceWebView");
        }
        if (webView == null) {
            Logger.d(TAG, "have not pre create ServiceWebView, create new");
            // The application context keeps the service view from holding on to the caller's
            // context.
            webView = new ServiceWebView(context.getApplicationContext());
        } else {
            Logger.d(TAG, "use pre create ServiceWebView");
        }

        serviceWebView = webView;
        serviceWebView.initService(appEngineContext);
        webViewsById.put(serviceWebView.getIndex(), serviceWebView);
    }

    public PageWebView obtainPageWebView(final Context context, final AppEngineContext appEngineContext) {

        PageWebView webView = null;
        if(cachedViews.containsKey("pageWebView")) {
            webView = (PageWebView) cachedViews.remove("pageWebView");
        }
        // replaceViewContext returns false for a missing or unrebindable view. In that case any
        // pre-created view is destroyed and a new one is built with the given context.
        if(!replaceViewContext(context, webView)) {
            if(webView != null) {
                webView.destroy();
            }
            Logger.d(TAG, "create new PageWebView");
            webView = new PageWebView(context);
        } else {
            Logger.d(TAG, "use pre create PageWebView");
        }
        // Only a view without an interface manager has its history cleared and gets one attached;
        // a view from preCreatePageWebView already has one.
        if(webView.getInterfaceManager() == null) {
            webView.clearHistory();
            webView.attachInterfaceManager(appEngineContext);
        }

        webView.setBackgroundColor(appEngineContext.getMiniAppPackage().getBackgroundColor());
        webViewsById.put(webView.getIndex(), webView);

        // The view is detached from any previous parent so the caller can add it to a new
        // container.
        ViewParent vp = webView.getParent();
        if(vp != null && vp instanceof ViewGroup) {
            ((ViewGroup) vp).removeView(webView);
        }
        return webView;
    }

    // Rebinds a pre-created view to the given context through reflection.
    private boolean replaceViewContext(Context context, PageWebView wv) {
        // Returns true when the view already uses the given context or the View mContext field was
        // swapped by reflection, and false for a null view or a failed swap.
        if(wv != null) {
            Context old = wv.getContext();
            if(old != context) {
                try {
                    Field f = View.class.getDeclaredField("mContext");
                    f.setAccessible(true);
                    f.set(wv, context);
                } catch (Exception e) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public ServiceWebView getServiceWebView() {
        return serviceWebView;
    }

    public BaseWebView getWebView(int wvId) {
        return webViewsById.get(wvId);
    }

    public void removeWebView(int wvId) {
        // Unknown ids are ignored; a known view is unregistered before it is destroyed.
        BaseWebView webView = webViewsById.remove(wvId);
        if(webView == null) {
            return;
        }

        Logger.d(TAG, "remove PageWebView, destroy");
        webView.destroy();
    }

    public void cleanup() {
        Logger.d(TAG, "cleanup...");
        // Pre-created views that were never handed out are destroyed here along with every
        // registered view.
        if (!cachedViews.isEmpty()) {
            for (BaseWebView webView : cachedViews.values()) {
                webView.destroy();
            }
            cachedViews.clear();
        }

        if (!webViewsById.isEmpty()) {
            for (BaseWebView webView : webViewsById.values()) {
                webView.destroy();
            }
            webViewsById.clear();
        }

        if(serviceWebView != null) {
            serviceWebView.destroy();
        }
    }


}
