/*
 * Manages the page stack of a mini app inside one Android activity. It builds AppPage views into a
 * single FrameLayout and switches between them for launch, redirect, navigate, relaunch, back and
 * tab switches, reporting each route to the script side through WeixinJSBridge.subscribeHandler
 * calls on the service web view. View work is posted to the UI thread through MainHandler, and the
 * navigating flag lets only one navigateTo, reLaunch or navigateBack run at a time. A route first
 * sends onAppRoute, which records pendingRouteParams; a later notifyRouteDone sends onAppRouteDone
 * and runs the stored afterRouteCallback, which shows the new page and drops the old one. state
 * moves from init to live once the entry page's web view exists and to dead on onRelease, after
 * which most posted callbacks skip their work.
 */
package com.pelnefen.app.engine;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.vallavan.lib.leto.utils.UIUtil;
import com.pelnefen.app.engine.network.NetworkStatusChangeReceiver;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.ui.container.PageConfigList;
import com.pelnefen.app.engine.ui.navigation.NavigationBar;
import com.pelnefen.app.engine.utils.ActivityUtil;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.utils.StatusBarHelper;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.pelnefen.app.extui.lcodecore.tkrefreshlayout2.TwinklingRefreshLayout2;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onRelease is the one method here marked as a lifecycle override; the other lifecycle-style
 * methods are plain public entry points.
 */
public class AppPageController implements AppHost.LifecycleListener {
    public static final String TAG = AppPageController.class.getSimpleName();
    private Activity activity;
    private FrameLayout pageContainer;
    private NavigationBar.NavigationBackListener navBarCallback;
    /**
     * Top page of the stack, read and swapped by every routing method and by posted UI runnables,
     * so it is volatile; onRelease sets it to null, which is why several posted runnables
     * null-check it.
     */
    private volatile AppPage currentPage;
    /**
     * Set by compareAndSet at the start of navigateTo, reLaunch and navigateBack. It is cleared
     * when their animation or load completes, or when no page web view is created. While it is
     * set, those three calls are dropped, and navigateBack still reports true.
     */
    private AtomicBoolean navigating;
    /**
     * Built in launchEntryPage from the app config; every routing method reads it to map a path to
     * a tab index, so launchEntryPage has to run before any of them.
     */
    private PageConfigList pageList;
    /**
     * Runnable handed to launchEntryPage and run by onLoadFinish after the app container has been
     * told the page finished loading.
     */
    private Runnable loadFinishCallback;
    /**
     * Every AppPage made through createPage; routing methods call removePage after destroying a
     * page, and onRelease destroys whatever is still listed.
     */
    private List<AppPage> pages;
    private boolean resumed;
    private AppEngineContext appContext;
    /**
     * Network types the script side may receive; the receiver callback replaces any other reported
     * value with "unknown".
     */
    private static final List<String> NETWORK_TYPES = Arrays.asList("wifi", "2g", "3g", "4g", "none", "unknown");
    private NetworkStatusChangeReceiver networkReceiver;
    /**
     * Params of the route last built by buildRouteParams; notifyRouteDone consumes them and sets
     * the field back to null, so one route produces at most one onAppRouteDone.
     */
    private JSONObject pendingRouteParams;
    /**
     * Work deferred until the route finishes, such as revealing a freshly loaded page;
     * notifyRouteDone runs it once and clears it.
     */
    private Runnable afterRouteCallback;
    /**
     * Held by onRelease while tearing down and by onPullDownRefresh while checking state, so a
     * refresh event cannot be sent in the middle of a release.
     */
    public final Object stateLock = new Object();
    /**
     * Holds one of the three STATE constants; volatile because it is written from launch and
     * release and read inside posted UI runnables.
     */
    private volatile int state;

    // 状态常量
    private static final int STATE_INIT = 0;
    /**
     * Reached only in launchEntryPage once the entry page web view has been created; refresh,
     * share and callback events require it.
     */
    private static final int STATE_LIVE = 1;
    /**
     * Set by onRelease and never left; posted callbacks compare against it to skip work on a
     * released controller.
     */
    private static final int STATE_DEAD = 2;

    /**
     * Only stores its collaborators and creates an empty page container; no page exists until
     * launchEntryPage is called.
     */
    public AppPageController(Activity host, NavigationBar.NavigationBackListener backListener, AppEngineContext context) {
        state = STATE_INIT;
        navigating = new AtomicBoolean(false);
        this.activity = host;
        this.navBarCallback = backListener;
        this.appContext = context;
        this.pageContainer = new FrameLayout(this.activity);
        this.pages = new ArrayList();
    }

    public void launchEntryPage(final String path, final Intent start, final Runnable runnable, final long startupTime) {
        // Built synchronously, before the UI-thread work is posted, so routing calls made right
        // after this method returns find the tab list.
        this.pageList = new PageConfigList(this.appContext.getMiniAppPackage().getAppConfig());
        this.loadFinishCallback = runnable;

        MainHandler.runOnUIThread(new Runnable() {
            public void run() {
                // Defaults to an empty string, so a config without entryPagePath takes the failure
                // branch below instead of failing later on a null.
                String entryPagePath = appContext.getMiniAppPackage().getAppConfig().optString("entryPagePath", "");
                if (TextUtils.isEmpty(entryPagePath)) {
                    Logger.e(AppPageController.TAG, "entry path is empty");
                    String appId = appContext.getAppId();
                    long endTime = System.currentTimeMillis();

                    // 使用 EventLogger 发送失败事件
                    Map<String, String> failParams = new HashMap<>();
                    failParams.put("app_id", appId);
                    failParams.put("status", "-1");
                    // Elapsed milliseconds since launch; for example startupTime 1000 and endTime
                    // 1850 give "850".
                    failParams.put("duration", String.valueOf(endTime - startupTime));
                    // getStringExtra returns null for absent extras, and HashMap accepts those
                    // null values, so missing launch extras still produce an event.
                    failParams.put("mode", start.getStringExtra("start_mode"));
                    failParams.put("start_from", start.getStringExtra("start_from"));
                    failParams.put("extend_attr2", start.getStringExtra("session_id"));
                    failParams.put("extend_attr3", start.getStringExtra("session_pause"));

                    EventLogger.onEvent(EventLogger.EVENT_MINAPP_LOAD_FIRST_PAGE, failParams);

                    EventLogger.onLaunchEndEvent(start, -1, "entry path is empty");

                    Toast.makeText(activity, "读取应用主页面配置失败，请退出重试！", Toast.LENGTH_SHORT).show();
                    // Ends the activity without leaving STATE_INIT, so refresh, share and callback
                    // events stay disabled.
                    ActivityUtil.finish(activity);
                } else {
                    String realPath = path;
                    // An empty requested path falls back to the configured entry page.
                    if (TextUtils.isEmpty(realPath)) {
                        realPath = entryPagePath;
                    }

                    int pageIndex = 0;
                    // Finds which tab matches the path; with tabs ["a","b"] and path "b",
                    // pageIndex becomes 1, and a path matching no tab keeps index 0. The match is
                    // exact, so a path carrying "?query" matches no tab.
                    for (int i = 0; i < pageList.getTabCount(); i++) {
                        if (realPath.equals(pageList.getTabItem(i).pagePath)) {
                            pageIndex = i;
                            break;
                        }
                    }
                    // No opener is passed, so this page is a stack root and updateNavigationBar
                    // hides its back button.
                    currentPage = createPage(activity, pageList, realPath, null);
                    String finalPath = realPath;
                    Logger.e(TAG, "in  loadLauncherPage function not loadPage: " + finalPath);
                    // loadPage returns the page web view, or null when none could be created; the
                    // callback receives the web view id once the content has loaded.
                    PageWebView pageWebView = currentPage.loadPage(pageIndex, realPath, (new ValueCallback<Integer>() {
                        public void onReceiveValue(Integer viewId) {
                            this.onLoaded(viewId);
                        }

                        public void onLoaded(final Integer viewId) {
                            MainHandler.runOnUIThread(new Runnable() {
                                public void run() {
                                    // Loading is asynchronous, so the controller may have been
                                    // released before this runs; a dead controller must not attach
                                    // views or report the launch.
                                    if (state != STATE_DEAD) {
                                        // The page is attached only after its content has loaded,
                                        // so nothing is shown before that point.
                                        currentPage.attachTo(pageContainer);
                                        updateNavigationBar();
                                        // onAppRouteDone for this launch follows only when
                                        // notifyRouteDone runs later and finds the params stored
                                        // here.
                                        notifyAppRoute("appLaunch", viewId, finalPath);
                                        Logger.e(TAG,"loadLauncherPage loadPage callBack: " + finalPath);
                                        long endTime = System.currentTimeMillis();

                                        // 使用 EventLogger 发送成功事件
                                        Map<String, String> successParams = new HashMap<>();
                                        successParams.put("app_id", appContext.getAppId());
                                        successParams.put("status", "1");
                                        successParams.put("duration", String.valueOf(endTime - startupTime));
                                        successParams.put("mode", start.getStringExtra("start_mode"));
                                        successParams.put("start_from", start.getStringExtra("start_from"));
                                        successParams.put("extend_attr2", start.getStringExtra("session_id"));
                                        successParams.put("extend_attr3", start.getStringExtra("session_pause"));

                                        EventLogger.onEvent(EventLogger.EVENT_MINAPP_LOAD_FIRST_PAGE, successParams);
                                        EventLogger.onLaunchEndEvent(start, 1, null);
                                    }
                                }
                            });
                        }
                    }));
                    // No web view means the launch cannot proceed, so a failure event is logged
                    // and the activity is closed.
                    if (pageWebView == null) {
                        Logger.e(TAG, "failed to create page webview");
                        long endTime = System.currentTimeMillis();

                        // 使用 EventLogger 发送创建失败事件
                        Map<String, String> createFailParams = new HashMap<>();
                        createFailParams.put("app_id", appContext.getAppId());
                        createFailParams.put("status", "-1");
                        createFailParams.put("duration", String.valueOf(endTime - startupTime));
                        createFailParams.put("mode", start.getStringExtra("start_mode"));
                        createFailParams.put("start_from", start.getStringExtra("start_from"));
                        createFailParams.put("extend_attr2", start.getStringExtra("session_id"));
                        createFailParams.put("extend_attr3", start.getStringExtra("session_pause"));

                        EventLogger.onEvent(EventLogger.EVENT_MINAPP_LOAD_FIRST_PAGE, createFailParams);
                        EventLogger.onLaunchEndEvent(start, -1, "create page webview fail");

                        Toast.makeText(activity, "打开应用主页面失败，请退出重试！", Toast.LENGTH_SHORT).show();
                        ActivityUtil.finish(activity);
                    } else {
                        // Pull-to-refresh gestures are forwarded to the script side;
                        // onPullDownRefresh ignores them until state is live.
                        currentPage.getRefreshLayout().setOnRefreshListener(
                                new com.pelnefen.app.extui.lcodecore.tkrefreshlayout2.OnRefreshListener() {
                            @Override
                            public void onRefresh(TwinklingRefreshLayout2 layout) {
                                onPullDownRefresh();
                            }
                        });
                        appContext.uploadToBeacon(appContext.getMiniAppPackage().getAppName(),
                                appContext.getMiniAppPackage().getAppVersion(),
                                appContext.getMiniAppPackage().getAppType(), finalPath);
                        // Set as soon as loadPage returns a web view, which can be before the load
                        // callback attaches the page.
                        state = STATE_LIVE;
                    }
                }
            }
        });
    }

    /**
     * Splits fullPath at the first '?' and parses the rest as query parameters. For example
     * "pages/a?id=3&x=y" gives path "pages/a" and query {"id":"3","x":"y"}. A '?' at position 0 is
     * not treated as a separator, so the whole string becomes the path with an empty query. For a
     * repeated key, Uri.getQueryParameter returns the first value.
     */
    private JSONObject buildRouteParams(String openType, int webviewId, String fullPath) {
        JSONObject params = new JSONObject();
        try {
            int index = fullPath.indexOf("?");
            JSONObject query = new JSONObject();
            String realPath = fullPath;
            if (index > 0) {
                realPath = fullPath.substring(0, index);
                try {
                    Uri u = Uri.parse(fullPath);
                    for (String k : u.getQueryParameterNames()) {
                        query.put(k, u.getQueryParameter(k));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            params.put("path", realPath);
            params.put("openType", openType);
            params.put("webviewId", webviewId);
            params.put("query", query);

            // Each call overwrites the stored params, so notifyRouteDone reports only the most
            // recent route.
            pendingRouteParams = params;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public AppPage getCurrentPage() {
        return this.currentPage;
    }

    public ViewGroup getPageContainer() {
        return this.pageContainer;
    }

    /**
     * Replaces the current page with a new one that keeps the current page's opener, so the stack
     * depth is unchanged and the back button state carries over. It reads the opener from
     * currentPage, so a page must already be shown.
     */
    public void redirectTo(final String path) {
        Logger.e(TAG, "in redirectTo function  not loadPage : " + path);
        MainHandler.runOnUIThread(new Runnable() {
            public void run() {
                if (state != STATE_DEAD) {
                    AppPage page = createPage(activity, pageList, path, currentPage.getOpenerAppPage());
                    final AppPage p = currentPage;
                    currentPage = page;
                    // The new page is attached but kept invisible while it loads, so the old page
                    // stays on screen until the route is done.
                    page.attachTo(pageContainer);
                    page.setVisibility(View.INVISIBLE);
                    page.loadPage(0, path, new ValueCallback<Integer>() {
                        public void onReceiveValue(Integer viewId) {
                            this.onLoaded(viewId);
                        }

                        public void onLoaded(Integer viewId) {
                            Logger.e(TAG, "redirectTo loadPage callBack:" + path);
                            if (state != STATE_DEAD) {
                                notifyAppRoute("redirectTo", viewId, path);
                                // Deferred so the old page is destroyed and the new one revealed
                                // only when notifyRouteDone runs; a later route that sets its own
                                // callback first replaces this one.
                                setAfterRouteCallback(new Runnable() {
                                    public void run() {
                                        if (p != null) {
                                            p.detachFromContainer();
                                            p.destroy();
                                            removePage(p);
                                        }
                                        page.setVisibility(View.VISIBLE);
                                    }
                                });
                                updateNavigationBar();
                            }
                        }
                    });
                    appContext.uploadToBeacon(appContext.getMiniAppPackage().getAppName(),
                            appContext.getMiniAppPackage().getAppVersion(),
                            appContext.getMiniAppPackage().getAppType(), path);
                }
            }
        });
    }

    /**
     * Pushes a new page whose opener is the current page. Calls made while another navigation is
     * in progress are dropped without any effect. navigating is cleared only when the slide-in
     * animation ends or when no web view is created.
     */
    public void navigateTo(final String path) {
        if (navigating.compareAndSet(false, true)) {
            Logger.e(TAG, "in navigateTo function  not loadPage: " + path);
            MainHandler.runOnUIThread(new Runnable() {
                public void run() {
                    if (state != STATE_DEAD) {
                        final AppPage p = createPage(activity, pageList, path, currentPage);
                        final AppPage old = currentPage;
                        currentPage = p;
                        // Refresh is turned off for the loading page; updateNavigationBar later
                        // sets it from the page's enablePullDownRefresh config.
                        currentPage.setRefreshEnable(false);
                        p.attachTo(pageContainer);
                        // Loaded behind the current page invisibly; it becomes visible when the
                        // slide-in animation starts.
                        p.setVisibility(View.INVISIBLE);
                        PageWebView pageWebView = p.loadPage(0, path, new ValueCallback<Integer>() {
                            public void onReceiveValue(Integer viewId) {
                                this.onLoaded(viewId);
                            }

                            public void onLoaded(final Integer viewId) {
                                Logger.e(TAG, "navigateTo loadPage callBack: " + path);
                                if (state != STATE_DEAD) {
                                    notifyAppRoute("navigateTo", viewId, path);
                                    // The slide-in runs only once notifyRouteDone executes this
                                    // callback, so the new page stays hidden until the route is
                                    // confirmed done.
                                    setAfterRouteCallback(new Runnable() {
                                        public void run() {
                                            // The new page starts offset by the old page's width
                                            // and slides to 0 over 250 ms; with a width of 1080 it
                                            // moves from x=1080 to x=0.
                                            TranslateAnimation animation = new TranslateAnimation(old.getMeasuredWidth(), 0.0F, 0.0F, 0.0F);
                                            animation.setDuration(250L);
                                            animation.setAnimationListener(new Animation.AnimationListener() {
                                                public void onAnimationStart(Animation animation) {
                                                    currentPage.setVisibility(View.VISIBLE);
                                                }

                                                public void onAnimationEnd(Animation animation) {
                                                    // The old page is paused, not destroyed, because it
                                                    // stays in the stack as the opener that navigateBack
                                                    // returns to.
                                                    old.pauseCurrentPage();
                                                    navigating.set(false);
                                                }

                                                public void onAnimationRepeat(Animation animation) {
                                                }
                                            });
                                            currentPage.startAnimation(animation);
                                        }
                                    });
                                    updateNavigationBar();
                                }
                            }
                        });
                        if (pageWebView == null) {
                            // Clears the guard so a failed page load does not block every later
                            // navigation.
                            navigating.set(false);
                        } else {
                            appContext.uploadToBeacon(appContext.getMiniAppPackage().getAppName(),
                                    appContext.getMiniAppPackage().getAppVersion(),
                                    appContext.getMiniAppPackage().getAppType(), path);
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces the whole stack with one new root page. The old chain is collected first, the new
     * page is loaded and attached, and then every old page is destroyed. Calls made while another
     * navigation runs are dropped.
     */
    public void reLaunch(final String path) {
        if (navigating.compareAndSet(false, true)) {
            MainHandler.runOnUIThread(new Runnable() {
                public void run() {
                    if (state != STATE_DEAD) {
                        final List<AppPage> openerPages = new ArrayList();
                        AppPage p = currentPage;
                        // Walks from the top page through each opener to the root, so the list
                        // holds every page of the current stack and none created below.
                        while (p != null) {
                            openerPages.add(p);
                            p = p.getOpenerAppPage();
                        }

                        // Strips any query for the tab lookup. "pages/b?x=1" gives "pages/b"; a
                        // path starting with '?' (index 0) or without one keeps its full length.
                        int index = path.indexOf("?");
                        if (index <= 0) {
                            index = path.length();
                        }

                        String purePath = path.substring(0, index);
                        int pageIndex = 0;

                        if (!TextUtils.isEmpty(purePath)) {
                            for (int i = 0; i < pageList.getTabCount(); i++) {
                                if (purePath.equals(pageList.getTabItem(i).pagePath)) {
                                    pageIndex = i;
                                    break;
                                }
                            }

                            if (pageIndex >= pageList.getTabCount()) {
                                pageIndex = 0;
                            }
                        }

                        // Created with no opener, so the relaunched page becomes the stack root.
                        final AppPage page = createPage(activity, pageList, path, null);
                        PageWebView pageWebView = page.loadPage(pageIndex, path, new ValueCallback<Integer>() {
                            public void onReceiveValue(Integer viewId) {
                                this.onLoaded(viewId);
                            }

                            public void onLoaded(final Integer viewId) {
                                Logger.debug("loadPage: " + path);
                                MainHandler.runOnUIThread(new Runnable() {
                                    public void run() {
                                        Logger.debug("into runOnUIThread: " + path + " " + state);
                                        if (state != STATE_DEAD) {
                                            Logger.debug("into runOnUIThread add me to parent: " + path);
                                            page.attachTo(pageContainer);
                                            // The new page is attached and made current before the
                                            // old pages are removed, so the container is never
                                            // left without a page.
                                            currentPage = page;
                                            updateNavigationBar();
                                            navigating.set(false);
                                            notifyAppRoute("reLaunch", viewId, path);

                                            // Destroys every page of the previous stack and drops
                                            // it from the tracked list.
                                            Iterator<AppPage> iterator = openerPages.iterator();
                                            while (iterator.hasNext()) {
                                                AppPage p = iterator.next();
                                                Logger.debug("relaunch remove view: " + p.getCurrentPageWebView().viewTag);
                                                p.detachFromContainer();
                                                p.destroy();
                                                removePage(p);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                        if (pageWebView == null) {
                            navigating.set(false);
                        } else {
                            appContext.uploadToBeacon(appContext.getMiniAppPackage().getAppName(),
                                    appContext.getMiniAppPackage().getAppVersion(),
                                    appContext.getMiniAppPackage().getAppType(), path);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns false when the controller is dead, there is no page or the current page is a root,
     * so the caller can handle the back action itself. It returns true whenever it takes the
     * request, including when another navigation is running and the request is ignored. It closes
     * up to delta pages but never the root: with root←A←B←C and delta 2, C and B close and A
     * shows; delta 5 closes C, B and A and shows root; delta 0 or less closes nothing.
     */
    public boolean navigateBack(final int delta) {
        if (state != STATE_DEAD && this.currentPage != null && this.currentPage.getOpenerAppPage() != null) {
            if (!navigating.compareAndSet(false, true)) {
                return true;
            } else {
                MainHandler.runOnUIThread(new Runnable() {
                    public void run() {
                        // Checked again on the UI thread because the stack may have changed since
                        // the call was accepted.
                        if (currentPage != null && currentPage.getOpenerAppPage() != null) {
                            final AppPage p = currentPage;
                            currentPage.setRefreshEnable(false);
                            AppPage top = currentPage;

                            final List closePages;
                            for (closePages = new ArrayList(); closePages.size() < delta &&
                                top.getOpenerAppPage() != null; top = top.getOpenerAppPage()) {
                                closePages.add(top);
                            }

                            currentPage = top;
                            // The revealed page slides in from the left by the width of the page
                            // being left; a width of 1080 moves it from x=-1080 to x=0 over 250
                            // ms.
                            TranslateAnimation m = new TranslateAnimation(-p.getMeasuredWidth(), 0.0F, 0.0F, 0.0F);
                            m.setDuration(250L);
                            m.setAnimationListener(new Animation.AnimationListener() {
                                public void onAnimationStart(Animation animation) {
                                }

                                // Closed pages are destroyed only after the animation, so they
                                // stay in the container while the revealed page slides over them.
                                public void onAnimationEnd(Animation animation) {
                                    if (state != STATE_DEAD) {
                                        Iterator iterator = closePages.iterator();
                                        while (iterator.hasNext()) {
                                            AppPage p = (AppPage) iterator.next();
                                            p.detachFromContainer();
                                            p.destroy();
                                            removePage(p);
                                        }

                                        updateNavigationBar();
                                        navigating.set(false);
                                        // The revealed page was paused when it was covered by
                                        // navigateTo, so it is resumed here.
                                        currentPage.resumeCurrentPage();
                                    }
                                }

                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            top.startAnimation(m);
                            PageWebView pageWebView = top.getCurrentPageWebView();
                            // The revealed page is already loaded, so onAppRoute and
                            // onAppRouteDone are sent back to back, using its web view index and
                            // path.
                            notifyAppRoute("navigateBack", pageWebView.getIndex(), pageWebView.getPagePath());
                            notifyRouteDone();
                            // Raises the revealed page above the pages being closed so the
                            // slide-in is drawn on top.
                            pageContainer.bringChildToFront(top);
                        }
                    }
                });
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Replaces any callback still pending from an earlier route.
     */
    private void setAfterRouteCallback(Runnable callback) {
        this.afterRouteCallback = callback;
    }

    /**
     * Builds the onAppRoute call on the caller's thread, which also stores the params for
     * notifyRouteDone, and evaluates it on the service web view from the UI thread. The result is
     * only logged.
     */
    public void notifyAppRoute(String openType, int webviewId, String fullPath) {
        String message = "WeixinJSBridge.subscribeHandler(\"onAppRoute\", " +
                this.buildRouteParams(openType, webviewId, fullPath) + ");";
        Logger.debug("============= subscribeOnAppRoute data:" +
                this.buildRouteParams(openType, webviewId, fullPath));
        MainHandler.runOnUIThread(new Runnable() {
            public void run() {
                appContext.getWebViewManager().getServiceWebView().evaluateJavascript(message,
                        new ValueCallback<String>() {
                            public void onReceiveValue(String value) {
                                onEvaluated(value);
                            }

                            public void onEvaluated(final String value) {
                                Logger.debug("============= subscribeOnAppRoute data call back: " + value);
                            }
                        });
            }
        });
    }

    /** Drops the callback still waiting for the previous route to finish. */
    public void resetBridge() {
        this.afterRouteCallback = null;
    }

    /**
     * Sends onAppRouteDone with the stored params and their webviewId, then clears them. With
     * params {"webviewId":3,...} the call ends with ", 3);". Calling it again without a new route
     * sends nothing.
     */
    public void notifyRouteDone() {
        if (this.pendingRouteParams != null) {
            final String message = "WeixinJSBridge.subscribeHandler(\"onAppRouteDone\", " +
                    this.pendingRouteParams + ", " +
                    this.pendingRouteParams.optInt("webviewId") + ");";
            // Cleared before posting, so a second call arriving before the post runs cannot send
            // the same route twice.
            this.pendingRouteParams = null;

            MainHandler.runOnUIThread(new Runnable() {
                public void run() {
                    // The deferred route work runs only on a controller that is not dead; the
                    // script message below is sent either way.
                    if (state != STATE_DEAD && afterRouteCallback != null) {
                        afterRouteCallback.run();
                        afterRouteCallback = null;
                    }
                    appContext.getWebViewManager().getServiceWebView().runJavascript(message, null);
                }
            });
        }
    }

    /**
     * Posted to the UI thread, and the page is null-checked because onRelease may have cleared it
     * by then.
     */
    public void setRefreshEnable(final boolean enable) {
        MainHandler.runOnUIThread(new Runnable() {
            public void run() {
                if (currentPage != null) {
                    currentPage.setRefreshEnable(enable);
                }
            }
        });
    }

    public void stopRefreshing() {
        MainHandler.runOnUIThread(new Runnable() {
            public void run() {
                if (currentPage != null) {
                    currentPage.stopRefreshing();
                }
            }
        });
    }

    public void startRefreshing() {
        MainHandler.runOnUIThread(new Runnable() {
            public void run() {
                if (currentPage != null) {
                    currentPage.startRefreshing();
                }
            }
        });
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Tells the app container and runs the launch callback, then sends any pending onAppRouteDone
     * 50 ms later in a separate post. preCreatePageWebView runs directly on the calling thread.
     */
    public void onLoadFinish() {
        MainHandler.runOnUIThread(new Runnable() {
            public void run() {
                appContext.getAppContainer().onPageLoadFinish();
                if (loadFinishCallback != null) {
                    loadFinishCallback.run();
                }
            }
        });
        MainHandler.runOnUIThread(new Runnable() {
            public void run() {
                notifyRouteDone();
            }
        }, 50);
        this.appContext.getAppContainer().getWebViewManager().preCreatePageWebView(this.activity, appContext);
    }

    /**
     * Re-lays out the current page's tab bar and reapplies its status bar colors. Missing config
     * keys default to black text on white.
     */
    public void onForeground() {
        this.resumed = true;
        if (this.currentPage != null) {
            this.currentPage.relayoutTabBar();
            JSONObject pageConfig = this.currentPage.getCurrentPageWebView().getPageConfig();

            applyNavigationBarStyle(
                    pageConfig.optString("navigationBarTextStyle", "black"),
                    pageConfig.optString("navigationBarBackgroundColor", "#ffffff"),
                    pageConfig.optString("backgroundColor", "#ffffff")
            );
        }
    }

    /**
     * An empty textStyle skips the activity status bar color and text color and only reaches the
     * page. Otherwise bgColor is normalized by ColorUtil before Color.parseColor, which throws on
     * a string it cannot read. Text style is matched without case: dark spellings pass 0, light
     * spellings pass 1, and any other value leaves the text color unchanged. currentPage must be
     * non-null here.
     */
    public void applyNavigationBarStyle(String textStyle, String bgColor, String bgColorTop) {
        if (!TextUtils.isEmpty(textStyle)) {
            UIUtil.setColor(this.activity, Color.parseColor(ColorUtil.standardizeColor(bgColor)), 0);
            switch (textStyle.toLowerCase()) {
                case "#000":
                case "#000000":
                case "black":
                case "dark":
                    StatusBarHelper.setStatusBarTextColor(this.activity, 0);
                    break;
                case "#fff":
                case "#ffffff":
                case "white":
                case "light":
                    StatusBarHelper.setStatusBarTextColor(this.activity, 1);
            }
        }

        this.currentPage.applyStatusBarStyle(textStyle, bgColor, bgColorTop);
    }

    /**
     * Starting at the current page, destroys each page that is not in tab mode, walking down the
     * opener chain. With tabRoot←A←B and B current, B and A are destroyed and tabRoot is shown. If
     * a tab page remains, it is reattached, switched to the path, and both route events are sent
     * at once; otherwise a new root page is loaded.
     */
    public void switchTab(final String path) {
        MainHandler.runOnUIThread(new Runnable() {
            public void run() {
                AppPage top;
                for (top = currentPage; top != null && !top.isTabMode(); top = top.getOpenerAppPage()) {
                    top.detachFromContainer();
                    top.destroy();
                    removePage(top);
                }

                // A surviving tab page is already loaded, so onAppRouteDone can follow onAppRoute
                // immediately.
                if (top != null) {
                    top.attachTo(pageContainer);
                    currentPage = top;
                    top.switchTabByPath(path);
                    updateNavigationBar();
                    PageWebView webView = top.getCurrentPageWebView();
                    notifyAppRoute("switchTab", webView.getIndex(), path);
                    notifyRouteDone();
                } else {
                    int pageIndex = -1;
                    // pageIndex keeps -1 when no tab entry matches the path, and the last matching
                    // entry wins if several match.
                    for (int i = 0; i < pageList.getTabCount(); i++) {
                        if (path.equals(pageList.getTabItem(i).pagePath)) {
                            pageIndex = i;
                        }
                    }

                    final AppPage newPage = createPage(activity, pageList, path, null);
                    newPage.loadPage(pageIndex, path, new ValueCallback<Integer>() {
                        public void onReceiveValue(Integer webviewId) {
                            this.onLoaded(webviewId);
                        }

                        public void onLoaded(final Integer webviewId) {
                            MainHandler.runOnUIThread(new Runnable() {
                                public void run() {
                                    newPage.attachTo(pageContainer);
                                    currentPage = newPage;
                                    updateNavigationBar();
                                    // The new page reports only onAppRoute here; onAppRouteDone
                                    // follows when notifyRouteDone is called later.
                                    notifyAppRoute("switchTab", webviewId, path);
                                }
                            });
                        }
                    });
                }

                appContext.uploadToBeacon(appContext.getMiniAppPackage().getAppName(),
                        appContext.getMiniAppPackage().getAppVersion(),
                        appContext.getMiniAppPackage().getAppType(), path);
            }
        });
    }

    /**
     * Every page goes through here so it is tracked in pages and destroyed by onRelease if still
     * alive.
     */
    private AppPage createPage(Activity activity, PageConfigList pageConfigList,
                               String pagePath, AppPage appPage) {
        AppPage p = new AppPage(activity, navBarCallback, pageConfigList, pagePath, appPage, appContext);
        pages.add(p);
        return p;
    }

    private void removePage(AppPage page) {
        pages.remove(page);
    }

    /**
     * Pauses the current page, stops listening for network changes, and then sends onAppHide
     * before onAppEnterBackground to the service web view.
     */
    public void onBackground() {
        AppPage page = this.getCurrentPage();
        if (page != null) {
            page.pauseCurrentPage();
        }

        this.unregisterNetworkReceiver();
        if (this.appContext != null && this.appContext.getWebViewManager().getServiceWebView() != null) {
            ServiceWebView webView = this.appContext.getWebViewManager().getServiceWebView();
            webView.evaluateJavascript("WeixinJSBridge.subscribeHandler(\"onAppHide\");", null);
            webView.evaluateJavascript("WeixinJSBridge.subscribeHandler(\"onAppEnterBackground\");", null);
        }
    }

    /**
     * Resumes the current page and restarts network listening. It sends onAppEnterForeground and
     * then onAppShow, which carries the query JSON when one is given.
     */
    public void onAppForeground(JSONObject query) {
        AppPage page = this.getCurrentPage();
        if (page != null) {
            page.resumeCurrentPage();
        }

        this.registerNetworkReceiver();
        if (this.appContext != null && this.appContext.getWebViewManager().getServiceWebView() != null) {
            ServiceWebView webView = this.appContext.getWebViewManager().getServiceWebView();
            webView.evaluateJavascript("WeixinJSBridge.subscribeHandler(\"onAppEnterForeground\");", null);
            if (query != null) {
                webView.evaluateJavascript(String.format("WeixinJSBridge.subscribeHandler(\"onAppShow\", %s);",
                        query.toString()), null);
            } else {
                webView.evaluateJavascript("WeixinJSBridge.subscribeHandler(\"onAppShow\");", null);
            }
        }
    }

    /**
     * The back button is shown only when the current page has an opener; the page's config then
     * sets the title, refresh and colors.
     */
    public void updateNavigationBar() {
        if (this.currentPage != null) {
            if (this.currentPage.getOpenerAppPage() == null) {
                this.currentPage.getNavigationBar().hideBackButton();
            } else {
                this.currentPage.getNavigationBar().showBackButton();
            }

            this.applyPageConfig(this.currentPage.getCurrentPageWebView().getPageConfig());
        }
    }

    /**
     * Applies the title, enables pull-down refresh only when enablePullDownRefresh is true
     * (default false), and sets the bar colors with black text and white backgrounds as defaults.
     */
    public void applyPageConfig(final JSONObject pageConfig) {
        if (this.currentPage != null) {
            LetoTrace.d("test", "app ui controller, on page switch!");
            this.currentPage.getNavigationBar().setTitle(pageConfig.optString("navigationBarTitleText"));
            this.currentPage.setRefreshEnable(pageConfig.optBoolean("enablePullDownRefresh", false));
            this.applyNavigationBarStyle(
                    pageConfig.optString("navigationBarTextStyle", "black"),
                    pageConfig.optString("navigationBarBackgroundColor", "#ffffff"),
                    pageConfig.optString("backgroundColor", "#ffffff")
            );
        }
    }

    /**
     * Runs under stateLock so the state check and the send cannot interleave with onRelease. It
     * sends only while live and a page web view exists. For page index 3 the call is
     * subscribeHandler("onPullDownRefresh",{},3,"[3]").
     */
    public void onPullDownRefresh() {
        synchronized (this.stateLock) {
            if (this.state != STATE_DEAD && this.state != STATE_INIT &&
                    this.currentPage != null && this.currentPage.getCurrentPageWebView() != null) {
                int index = this.currentPage.getCurrentPageWebView().getIndex();
                this.appContext.getWebViewManager().getServiceWebView().evaluateJavascript(
                        "WeixinJSBridge.subscribeHandler(\"onPullDownRefresh\",{}," + index + ",\"[" + index + "]\")",
                        null);
            }
        }
    }

    /**
     * Sends only while live with a current page web view; for index 2 and a button share the
     * payload is {"fromShareButton":true},2,"[2]".
     */
    public void sendShareAppMessage(boolean fromShareButton) {
        if (this.state != STATE_DEAD && this.state != STATE_INIT &&
                this.currentPage != null && this.currentPage.getCurrentPageWebView() != null) {
            int index = this.currentPage.getCurrentPageWebView().getIndex();
            Map<String, Object> map = new HashMap();
            map.put("fromShareButton", fromShareButton);
            JSONObject jsonObject = new JSONObject(map);
            this.appContext.getWebViewManager().getServiceWebView().evaluateJavascript(
                    "WeixinJSBridge.subscribeHandler(\"onShareAppMessage\"," + jsonObject.toString() +
                            "," + index + ",\"[" + index + "]\")",
                    null);
        }
    }

    /**
     * Maps result to an errMsg status: -2 gives "fail cancel", 0 gives "ok", and anything else
     * gives "fail". For example method "share" with result 0 yields {"errMsg":"share:ok"},
     * delivered to the given callback id.
     */
    public void invokeCallback(String method, int callbackId, int result) {
        if (this.state != STATE_DEAD && this.state != STATE_INIT &&
                this.currentPage != null && this.currentPage.getCurrentPageWebView() != null) {
            String status;
            switch (result) {
                case -2:
                    status = "fail cancel";
                    break;
                case 0:
                    status = "ok";
                    break;
                default:
                    status = "fail";
            }

            Map<String, Object> map = new HashMap();
            map.put("errMsg", method + ":" + status);
            JSONObject jsonObject = new JSONObject(map);
            this.appContext.getWebViewManager().getServiceWebView().getWeixinJSCore()
                    .invokeCallbackHandler(callbackId, jsonObject.toString());
        }
    }

    private void registerNetworkReceiver() {
        // Registers only when no receiver exists and the controller is alive, so repeated
        // foreground events do not stack receivers.
        if (this.networkReceiver == null) {
            if (this.state != STATE_DEAD) {
                this.networkReceiver = new NetworkStatusChangeReceiver( new NetworkStatusChangeReceiver.NetworkChangeListener() {
                    public void onNetworkChanged(String networkType) {
                        if (appContext != null && appContext.getWebViewManager() != null &&
                                appContext.getWebViewManager().getServiceWebView() != null) {
                            // An unlisted type such as "5g" is reported as "unknown"; isConnected
                            // is false only for "none".
                            if (!AppPageController.NETWORK_TYPES.contains(networkType)) {
                                networkType = "unknown";
                            }

                            JSONObject data = new JSONObject();
                            try {
                                data.put("isConnected", !networkType.equals("none"));
                                data.put("networkType", networkType);
                            } catch (JSONException e) {
                                // ignore
                            }

                            String eventData = data.toString();
                            String message = "WeixinJSBridge.subscribeHandler(\"onNetworkStatusChange\", " +
                                    eventData + ");";
                            appContext.getWebViewManager().getServiceWebView().evaluateJavascript(message, null);
                        }
                    }
                });
                // Listens for the connectivity change broadcast action.
                activity.registerReceiver(networkReceiver,
                        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        }
    }

    /**
     * Unregisters and clears the field, so a later registerNetworkReceiver creates a fresh
     * receiver; it does nothing when none is registered.
     */
    private void unregisterNetworkReceiver() {
        if (this.networkReceiver != null) {
            activity.unregisterReceiver(this.networkReceiver);
            this.networkReceiver = null;
        }
    }

    /**
     * Under stateLock, marks the controller dead first so pending UI callbacks skip their work. It
     * then clears the current page, stops network listening, and destroys and forgets every
     * tracked page.
     */
    @Override
    public void onRelease() {
        synchronized (this.stateLock) {
            this.state = STATE_DEAD;
            this.currentPage = null;
            this.unregisterNetworkReceiver();
            for (AppPage page : pages) {
                page.destroy();
            }
            pages.clear();
        }
    }
}
