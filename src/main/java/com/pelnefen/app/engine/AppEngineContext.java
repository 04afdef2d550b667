/*
 * Holds the per-activity state of a running mini app and hands out its helpers. The constructor
 * eagerly builds the page controller, page manager, web view helper and activity manager, passing
 * each this context. Other helpers are built lazily on first request, either by double-checked
 * locking on a volatile field with its own lock object or by a getter synchronized on this
 * instance. The lifecycle callbacks forward only to helpers that already exist, so pausing or
 * destroying never creates one. setMiniAppPackage should run before anything reads the app id,
 * because getAppId and the file manager depend on it.
 */
package com.pelnefen.app.engine;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.text.TextUtils;

import com.pelnefen.app.engine.audio.AudioManager;
import com.pelnefen.app.engine.bluetooth.BluetoothHelper;
import com.pelnefen.app.engine.device.sensor.SensorController;
import com.pelnefen.app.engine.fs.FileManager;
import com.pelnefen.app.engine.helper.ActivityHelper;
import com.pelnefen.app.engine.manager.ActivityManager2;
import com.pelnefen.app.engine.manager.PageManager;
import com.pelnefen.app.engine.manager.WebViewHelper;
import com.pelnefen.app.engine.interfaces.IExternalService;
import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.jsapi.impl.location.handler.LocationApiHandler;
import com.pelnefen.app.engine.lifecycle.LifecycleHandler;
import com.pelnefen.app.engine.network.c.WebSocketManager;
import com.pelnefen.app.engine.storage.Storage;
import com.pelnefen.app.engine.ui.navigation.NavigationBar;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.WebViewManager;

public class AppEngineContext {
    /**
     * Null until setMiniAppPackage is called; the getters that read it need that call first.
     */
    private MiniAppPackage miniAppPackage;
    /**
     * Copied from the package in setMiniAppPackage; while it is null or empty, getAppId falls back
     * to the launching intent.
     */
    private String appId;
    private IExternalService externalService;
    private ILetoAppContainer appContainer;
    private Activity activity;
    private AppPageController pageNavigator;
    private PageManager pageManager;
    private WebViewHelper webViewHelper;
    private ActivityManager2 activityManager;

    /**
     * The four eager collaborators receive this context during construction, so at that point they
     * see it with no package and no app id set.
     */
    public AppEngineContext(Activity activity, NavigationBar.NavigationBackListener navigationBackListener, IExternalService externalService,
                            ILetoAppContainer appContainer) {
        this.activity = activity;
        this.externalService = externalService;
        this.appContainer = appContainer;
        pageNavigator = new AppPageController(activity, navigationBackListener, this);
        pageManager = new PageManager(activity, this);
        webViewHelper = new WebViewHelper(activity, this);
        activityManager = new ActivityManager2(activity, this);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The package must be non-null, because its id is read at once; both fields change together so
     * getAppId and getMiniAppPackage agree.
     */
    public void setMiniAppPackage(MiniAppPackage miniAppPackage) {
        this.miniAppPackage = miniAppPackage;
        this.appId = miniAppPackage.getAppId();
    }

    public MiniAppPackage getMiniAppPackage() {
        return miniAppPackage;
    }

    /**
     * With no stored id, reads the "appid" string extra from the activity's intent without storing
     * it, so each such call reads the intent again. Any exception is swallowed and the stored
     * value, null or empty, is returned. Example: before setMiniAppPackage, with extra "abc", it
     * returns "abc".
     */
    public String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            try {
                return activity.getIntent().getStringExtra("appid");
            } catch (Exception e) {

            }
        }
        return appId;
    }

    public IExternalService getExternalService() {
        return externalService;
    }

    public ILetoAppContainer getAppContainer() {
        return appContainer;
    }

    public AppPageController getPageNavigator() {
        return pageNavigator;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public WebViewHelper getWebViewHelper() {
        return webViewHelper;
    }

    public ActivityManager2 getActivityManager() {
        return activityManager;
    }

    /**
     * Not cached; each call goes through the container, so the container passed to the constructor
     * must be non-null.
     */
    public WebViewManager getWebViewManager() {
        return getAppContainer().getWebViewManager();
    }

    // ActivityHelper - 延迟加载，仅在调用 getActivityHelper() 时创建
    private volatile ActivityHelper activityHelper;
    /**
     * The field above is volatile so a thread that skips the lock still sees a fully built helper;
     * each lazy helper has its own lock, so building one never blocks another.
     */
    private final Object activityHelperLock = new Object();

    /**
     * Checks without locking, then re-checks under the lock so that two racing callers build only
     * one helper and both get the same instance.
     */
    public ActivityHelper getActivityHelper() {
        if (activityHelper == null) {
            synchronized (activityHelperLock) {
                if (activityHelper == null) {
                    activityHelper = new ActivityHelper(activity);
                }
            }
        }
        return activityHelper;
    }

    // LocationApiHandler - 延迟加载，仅在调用 getLocationApiHandler() 时创建
    private volatile LocationApiHandler locationApiHandler;
    private final Object locationApiLock = new Object();

    public LocationApiHandler getLocationApiHandler() {
        if (locationApiHandler == null) {
            synchronized (locationApiLock) {
                if (locationApiHandler == null) {
                    locationApiHandler = new LocationApiHandler(activity);
                }
            }
        }
        return locationApiHandler;
    }

    // BluetoothHelper - 延迟加载，仅在调用 getBluetoothHelper() 时创建
    private volatile BluetoothHelper bluetoothHelper;
    private final Object bluetoothHelperLock = new Object();

    public BluetoothHelper getBluetoothHelper() {
        if (bluetoothHelper == null) {
            synchronized (bluetoothHelperLock) {
                if (bluetoothHelper == null) {
                    bluetoothHelper = new BluetoothHelper(activity);
                }
            }
        }
        return bluetoothHelper;
    }

    // WebSocketManager - 延迟加载，仅在调用 getWebSocketManager() 时创建
    private volatile WebSocketManager webSocketManager;
    private final Object webSocketManagerLock = new Object();

    public WebSocketManager getWebSocketManager() {
        if (webSocketManager == null) {
            synchronized (webSocketManagerLock) {
                if (webSocketManager == null) {
                    // Unlike the other lazy helpers, it is built without the activity.
                    webSocketManager = new WebSocketManager();
                }
            }
        }
        return webSocketManager;
    }

    // LifecycleHandler - 延迟加载，仅在调用 getLifecycleHandler() 时创建
    private volatile LifecycleHandler lifecycleHandler;
    private final Object lifecycleLock = new Object();

    public LifecycleHandler getLifecycleHandler() {
        if (lifecycleHandler == null) {
            synchronized (lifecycleLock) {
                if (lifecycleHandler == null) {
                    // Receives this context rather than the activity, so it can reach the other
                    // helpers through it.
                    lifecycleHandler = new LifecycleHandler(this);
                }
            }
        }
        return lifecycleHandler;
    }

    private Storage storage;
    private FileManager fileManager;
    private SensorController sensorController;
    private ResourceManager resourceManager;
    private AudioManager audioManager;
    /**
     * Starts true, so sharing is offered until something calls setShareMenuVisible(false);
     * volatile so a write on one thread is seen on others.
     */
    private volatile boolean shareMenuVisible = true;

    /** Whether the more menu offers sharing; showShareMenu and hideShareMenu set it. */
    public boolean isShareMenuVisible() {
        return shareMenuVisible;
    }

    public void setShareMenuVisible(boolean visible) {
        shareMenuVisible = visible;
    }

    /**
     * These synchronized getters all share this instance's monitor, unlike the per-helper lock
     * objects above, so only one of them can run at a time.
     */
    public synchronized AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = new AudioManager();
        }
        return audioManager;
    }

    public synchronized Storage getStorage() {
        if (storage == null) {
            storage = new Storage(activity);
        }
        return storage;
    }

    public synchronized FileManager getFileManager() {
        if (fileManager == null) {
            // Takes the app id at first creation and keeps it; if called before setMiniAppPackage,
            // it keeps the intent's id or null.
            fileManager = new FileManager(activity, getAppId());
        }
        return fileManager;
    }

    /**
     * Same instance as getFileManager; creates it on first use if needed.
     */
    public FileManager getFileSystemManager() {
        return getFileManager();
    }

    public synchronized SensorController getSensorController() {
        if (sensorController == null) {
            sensorController = new SensorController(activity);
        }
        return sensorController;
    }

    public synchronized ResourceManager getResourceManager() {
        if (resourceManager == null) {
            resourceManager = new ResourceManager(activity, this);
        }
        return resourceManager;
    }

    public void onPause() {
        // 只有当helper已创建时才调用，避免触发延迟初始化
        if (activityHelper != null) {
            activityHelper.onPause();
        }
        if (lifecycleHandler != null) {
            lifecycleHandler.onPause();
        }
    }

    public void onResume() {
        // 只有当helper已创建时才调用，避免触发延迟初始化
        if (activityHelper != null) {
            activityHelper.onResume();
        }
        if (lifecycleHandler != null) {
            lifecycleHandler.onResume();
        }
    }

    public void onPageCreated(PageWebView webview) {
        // 只有当lifecycleHandler已创建时才调用
        if (lifecycleHandler != null) {
            lifecycleHandler.onPageCreated(webview);
        }
    }

    public void onPageStarted(PageWebView pageWebView) {
        // 只有当lifecycleHandler已创建时才调用
        if (lifecycleHandler != null) {
            lifecycleHandler.onPageStarted(pageWebView);
        }
    }

    public void onPageFinished(PageWebView pageWebView) {
        // 只有当lifecycleHandler已创建时才调用
        if (lifecycleHandler != null) {
            lifecycleHandler.onPageFinished(pageWebView);
        }
    }

    /**
     * Each release runs only if that helper was created; the synchronized fields are read here
     * without the monitor.
     */
    public void onDestroy() {
        // 只释放已创建的helper，避免触发延迟初始化
        if (locationApiHandler != null) {
            locationApiHandler.release();
        }
        if (lifecycleHandler != null) {
            lifecycleHandler.onDestroy();
        }
        if (webSocketManager != null) {
            webSocketManager.closeAll();
        }
        if (bluetoothHelper != null) {
            bluetoothHelper.stopListening();
        }
        if (sensorController != null) {
            sensorController.release();
        }
        if (audioManager != null) {
            audioManager.release();
        }

        // Always runs, unlike the releases above, and goes through the container.
        getWebViewManager().cleanup();

        // Any fragment still registered under these tags is dismissed. The cast assumes it is a
        // DialogFragment and throws ClassCastException if it is not.
        final String[] locationDialogTags = new String[] {
                "chooseLocation",
                "openLocation"
        };
        for (String tag : locationDialogTags) {
            Fragment prev = activity.getFragmentManager().findFragmentByTag(tag);
            if (prev != null) {
                DialogFragment dialogFragment = (DialogFragment) prev;
                dialogFragment.dismiss();
            }
        }

    }

    /**
     * Only writes the four values to the error log through Logger.e.
     */
    public void uploadToBeacon(String pkgName, String appid, String entryId, String pagePath) {
        Logger.e("UploadToBeacon", String.format("pkgname:%s,appid:%s,entryid:%s,pagepath:%s", pkgName, appid, entryId, pagePath));
    }
}
