/*
 * Binds one Activity to the mini app engine. The constructor builds an AppEngineContext and takes
 * its page controller, and the host forwards launch, lifecycle, share and callback calls to those
 * two. openApp switches the active package, creates the service web view and launches the entry
 * page, while open reuses the active package to show another page. destroy sets state to 1 and
 * releases listeners and the engine, after which openApp and addListener are refused. These three
 * methods lock on the AppHost class, so they exclude each other across every instance.
 */
package com.pelnefen.app.engine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.pelnefen.app.engine.interfaces.IExternalService;
import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.ui.navigation.NavigationBar;
import com.pelnefen.app.engine.utils.Checks;
import com.pelnefen.app.engine.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class AppHost {

    public static final String TAG = AppHost.class.getSimpleName();

    private Activity activity;
    private AppEngineContext engine;
    private AppPageController controller;

    private MiniAppPackage activeApp;

    public interface LifecycleListener {
        void onRelease();
    }

    /**
     * Weak keys, so the host does not keep a listener reachable; the controller is registered in
     * the constructor so destroy releases it.
     */
    private WeakHashMap<LifecycleListener, Boolean> listeners;
    /**
     * Volatile so that canGoBack, which reads it without the lock, sees the write made by destroy.
     */
    private volatile int state = 0; // 1 表示release状态

    private AppHost(Activity activity, NavigationBar.NavigationBackListener navigationBarListener, IExternalService service, ILetoAppContainer lbsAppContainer) {
        Checks.checkNotNull(activity);

        this.activity = activity;
        engine = new AppEngineContext(activity, navigationBarListener, service, lbsAppContainer);
        controller = engine.getPageNavigator();

        listeners = new WeakHashMap<>();
        addListener(controller);
    }

    public static AppHost create(Activity activity, NavigationBar.NavigationBackListener navigationBarListener, IExternalService service, ILetoAppContainer lbsAppContainer) {
        return new AppHost(activity, navigationBarListener, service, lbsAppContainer);
    }

    /**
     * Reuses activeApp, so openApp must have run first; otherwise the call ends as a launch-end
     * event with status 1.
     */
    public void open(Intent intent, Runnable successRunnable) {
        String pagePath = intent.getStringExtra("pagepath");

        if(activeApp == null || TextUtils.equals(pagePath, getPagePath())) {
            // 没有正在运行的小程序，或要打开的页面与当前页面相同，则不继续
            EventLogger.onLaunchEndEvent(intent, 1, null);
        } else {
            openApp(activeApp, intent, successRunnable);
        }
    }

    /**
     * Replaces whatever is shown with the entry page given by "pagepath". After destroy it logs
     * status -1 and returns. Old views are removed and the package is set on the engine before
     * createServiceWebView receives the engine, and openTs is passed as the start time of this
     * launch.
     */
    public void openApp(MiniAppPackage app, Intent data, Runnable successRunnable) {
        synchronized (AppHost.class) {
            if (state == 1) {
                EventLogger.onLaunchEndEvent(data, -1, "engine status error");
                return;
            }
            String title = data.getStringExtra("title");
            String pagePath = data.getStringExtra("pagepath");
            Logger.info(TAG, "name:%s appid:%s pagePath:%s", title, app.getAppId(), pagePath);

            Map<String, String> eventData = new HashMap<String, String>();
            eventData.put("app_id", app.getAppId());
            eventData.put("status", String.valueOf(0));
            eventData.put("mode", data.getStringExtra("start_mode"));
            eventData.put("start_from", data.getStringExtra("start_from"));
            eventData.put("extend_attr2", data.getStringExtra("session_id"));
            eventData.put("extend_attr3", data.getStringExtra("session_pause"));
            EventLogger.onEvent(EventLogger.EVENT_MINAPP_LOAD_FIRST_PAGE, eventData);

            long openTs = System.currentTimeMillis();

            getContainer().removeAllViews();

            this.activeApp = app;
            engine.setMiniAppPackage(app);
            engine.getAppContainer().getWebViewManager().createServiceWebView(activity, engine);
            controller.launchEntryPage(pagePath, data, successRunnable, openTs);
        }
    }

    public void onShow() {
        if (controller != null) {
            controller.onForeground();
        }
    }

    public void onHide() {
        if (controller != null) {
            controller.onBackground();
        }
        if (engine != null) {
            engine.onPause();
        }
    }

    public void onAppForeground(JSONObject query) {
        if (controller != null) {
            controller.onAppForeground(query);
        }
        if (engine != null) {
            engine.onResume();
        }
    }

    public void sendShareAppMessage(boolean fromShareButton) {
        if (controller != null) {
            controller.sendShareAppMessage(fromShareButton);
        }
    }

    public void invokeCallback(String method, int callbackId, int result) {
        if (controller != null) {
            controller.invokeCallback(method, callbackId, result);
        }
    }

    public void addListener(LifecycleListener listener) {
        synchronized (AppHost.class) {
            if (state == 1) {
                return;
            }
            listeners.put(listener, true);
        }
    }

    /**
     * Sets state first so openApp and addListener refuse new work, then notifies each listener
     * still reachable, drops the map and destroys the engine. listeners is null afterwards, which
     * is why addListener checks state before touching it.
     */
    public void destroy() {
        synchronized (AppHost.class) {
            state = 1;
            for (LifecycleListener lifecycleListener : listeners.keySet()) {
                lifecycleListener.onRelease();
            }
            listeners.clear();
            listeners = null;
            engine.onDestroy();

            getContainer().removeAllViews();
        }
    }

    /** Leaves the mini app: the container finishes and releases the host as it goes. */
    public void exit() {
        activity.finish();
    }

    /**
     * False once destroyed. The current page gets the first chance through its own canGoBack;
     * otherwise the method returns whatever controller.navigateBack(1) reports.
     */
    public boolean canGoBack() {
        if (state == 1 || controller == null) {
            return false;
        }
        if (controller.getCurrentPage() != null && controller.getCurrentPage().canGoBack()) {
            return true;
        }
        return controller.navigateBack(1);
    }

    /**
     * Page container from the controller, or null without a controller; openApp and destroy call
     * removeAllViews on the result directly.
     */
    public ViewGroup getContainer() {
        if (controller != null) {
            return controller.getPageContainer();
        }
        return null;
    }

    public AppPage getPage() {
        return controller != null ? controller.getCurrentPage() : null;
    }

    public String getPagePath() {
        if (controller != null && controller.getCurrentPage() != null) {
            return controller.getCurrentPage().getPagePath();
        }
        return null;
    }
}
