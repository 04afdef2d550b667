/*
 * Keeps an in-memory catalogue of the apps installed inside the sandbox engine and notifies
 * registered listeners whenever it changes. The constructor starts a background poll that waits
 * until the engine is launched and its app list is loaded. initForSandbox then registers the
 * observer, loads the installed apps the engine reports, fires the listeners, marks the manager
 * ready and runs the ready task. After that, the observer callbacks add or remove entries by
 * package name and call updateList. The list and the map must stay in step, so the two methods
 * that change them are synchronized on the instance.
 */
package com.pelnefen.sandbox.wrap;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.pelnefen.sandbox.bean.InstalledAppInfo;
import com.pelnefen.sandbox.container.interfaces.IAppObserver;
import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.engine.listener.AppObserver;
import com.pelnefen.sandbox.wrap.async.AsyncTasks;
import com.pelnefen.sandbox.wrap.listener.ILetoAppUpdateListener;
import com.pelnefen.sandbox.wrap.model.AppData;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LetoAppManager {

    private static final String TAG = "LetoAppManager";
    /**
     * Stays null until one of the init overloads runs; after that it holds the single shared
     * instance.
     */
    public static LetoAppManager mInstance;
    Context mContext;
    /**
     * Kept in insertion order and handed out directly by getAppList; being copy-on-write, callers
     * can iterate it while observer callbacks change it.
     */
    private List<AppData> _appList = new CopyOnWriteArrayList<>();
    /**
     * Indexes the list entries by package name, so addAppData can reject duplicates and
     * removeAppData can find the exact object to drop.
     */
    private Map<String, AppData> _appMap = new HashMap<>();

    /**
     * Becomes true only after the initial load and listener notification, just before the ready
     * task runs.
     */
    boolean isInited = false;
    private List<ILetoAppUpdateListener> mAppUpdateListeners = new CopyOnWriteArrayList<>();
    /**
     * Each install or uninstall callback first updates the catalogue and then notifies the
     * listeners; progress callbacks only log.
     */
    private IAppObserver _appObserver = new AppObserver() {

        @Override
        public void onAppInstalled(String packageName) throws RemoteException {
            LetoTrace.d(TAG, "onAppInstalled: " + packageName);
            addAppData(packageName);
            updateList();
        }

        @Override
        public void onAppInstalledAsUser(int userId, String packageName) throws RemoteException {
            LetoTrace.d(TAG, "onAppInstalledAsUser: " + packageName);
            addAppData(packageName);
            updateList();
        }

        @Override
        public void onAppUninstalled(String packageName) throws RemoteException {
            LetoTrace.d(TAG, "onAppUninstalled: " + packageName);
            removeAppData(packageName);
            updateList();
        }

        @Override
        public void onAppUninstalledAsUser(int userId, String packageName) throws RemoteException {
            LetoTrace.d(TAG, "onAppUninstalledAsUser: " + packageName);
            removeAppData(packageName);
            updateList();
        }

        @Override
        public void onAppInstallProgress(String pkgName, int progress) throws RemoteException {
            LetoTrace.d(TAG, "onAppInstallProgress: " + pkgName + ", progress=" + progress);
        }
    };

    @Deprecated
    public static LetoAppManager init(Context context) {
        return init(context, null);
    }

    /**
     * Double-checked locking means only the first call constructs the instance; later calls return
     * it and ignore their context and readyTask.
     */
    @Deprecated
    public static LetoAppManager init(Context context, Runnable readyTask) {
        if (mInstance == null) {
            synchronized (LetoAppManager.class) {
                if (mInstance == null) {
                    mInstance = new LetoAppManager(context, readyTask);
                }
            }
        }
        return mInstance;
    }

    public static LetoAppManager init(final Activity activity) {
        if (mInstance == null) {
            synchronized (LetoAppManager.class) {
                if (mInstance == null) {
                    mInstance = new LetoAppManager(activity);
                }
            }
        }
        return mInstance;
    }

    /**
     * Holds the application context rather than the caller's; readyTask runs only once the sandbox
     * wait has finished.
     */
    public LetoAppManager(Context ctx, Runnable readyTask) {
        mContext = ctx.getApplicationContext();
        waitSandbox(readyTask);
    }

    /**
     * The SDK request handler is added on the UI thread, and only after the sandbox is ready.
     */
    public LetoAppManager(final Activity activity) {
        mContext = activity.getApplicationContext();
        waitSandbox(new Runnable() {
            @Override
            public void run() {
                MainHandler.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        addRequestHandler(activity);
                    }
                });
            }
        });
    }

    private static void addRequestHandler(Activity activity) {
        LetoTrace.d("addLSBSdkRequestHandler");
        LetoSandBox.addLSBSdkRequestHandler(activity);
    }

    /**
     * A package already in the map is skipped, so repeated install events never duplicate it.
     * Metadata comes from the first user returned by getInstalledUsers. If loading the label or
     * icon throws, the error is printed and the app is left out of both the list and the map.
     */
    private synchronized void addAppData(String packageName) {
        if (_appMap.containsKey(packageName)) return;
        if (mContext == null) return;

        AppData data = new AppData();
        InstalledAppInfo apkInfo = LSBEngine.get().getInstalledAppInfo(packageName, 0);
        ApplicationInfo ai = apkInfo.getApplicationInfo(apkInfo.getInstalledUsers()[0]);
        try {
            PackageManager pkgManager = mContext.getApplicationContext().getPackageManager();
            CharSequence label = ai.loadLabel(pkgManager);
            if (label != null) {
                data.setName(label.toString());
            }
            Drawable icon = ai.loadIcon(pkgManager);
            data.setIcon(icon);
            data.setPkgName(packageName);
            data.setFirstInstallTime(apkInfo.firstInstallTime);
            data.setLastUpdateTime(apkInfo.lastUpdateTime);
            data.setVersionCode(apkInfo.versionCode);
            data.setVersionName(apkInfo.versionName);

            _appList.add(data);
            _appMap.put(packageName, data);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


    }

    /**
     * Removing from the map first yields the same object to take out of the list; unknown packages
     * are ignored.
     */
    private synchronized void removeAppData(String packageName) {
        if (!_appMap.containsKey(packageName)) return;
        AppData appData = _appMap.remove(packageName);
        _appList.remove(appData);
    }

    /**
     * Interruption is printed and swallowed, so the polling loop keeps running.
     */
    private void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void waitSandbox(final Runnable readyTask) {
        AsyncTasks.when(() -> {
            // Poll until the engine is launched and its app list is loaded
            while (!LSBEngine.get().isEngineLaunched() || !LSBEngine.get().isAppListLoaded()) {
                LSBEngine.get().waitForServer();
                // Waits one second between checks after each waitForServer call.
                sleep(1000);
            }
            return null;
        }).done(result -> {
            LetoTrace.d(TAG, "waitSandbox done");
            initForSandbox(readyTask);
        });
    }

    /**
     * The observer is registered before the installed apps are read, so an install arriving during
     * the loop is still seen; addAppData's duplicate check keeps such an app from appearing twice.
     */
    private void initForSandbox(Runnable readyTask) {
        LSBEngine.get().registerObserver(_appObserver);
        List<InstalledAppInfo> installedApps = LSBEngine.get().getInstalledApps(0);
        for (InstalledAppInfo appInfo : installedApps) {
            addAppData(appInfo.packageName);
        }
        // Listeners are notified once for the whole initial batch rather than once per app.
        updateList();
        isInited = true;
        if (readyTask != null) {
            readyTask.run();
        }

        // A failure here is only printed, because isInited is already true and the ready task has
        // already run.
        try {
            String chid = BaseAppUtil.getChannelID(mContext);
            LetoSandBox.shareFile(chid, "MGC_APPID");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public List<AppData> getAppList() {
        return _appList;
    }

    public boolean isInitSuccess() {
        return isInited;
    }

    /**
     * A listener that is already registered is not added again, so each listener gets one onUpdate
     * per change.
     */
    public void addUpdateListener(ILetoAppUpdateListener listener) {
        if (mAppUpdateListeners == null) {
            mAppUpdateListeners = new CopyOnWriteArrayList<>();
        }
        if (!mAppUpdateListeners.contains(listener)) {
            mAppUpdateListeners.add(listener);
        }
    }


    public void removeUpdateListener(ILetoAppUpdateListener listener) {
        if (mAppUpdateListeners == null) {
            return;
        }
        if (mAppUpdateListeners.contains(listener)) {
            mAppUpdateListeners.remove(listener);
        }
    }

    /**
     * Detaches the observer registered in initForSandbox; the list keeps whatever it last
     * contained.
     */
    public void onDestroy() {
        LSBEngine.get().unregisterObserver(_appObserver);
    }

    /**
     * Runs on whichever thread delivered the engine event or finished the wait; iterating the
     * copy-on-write list lets a listener remove itself inside onUpdate.
     */
    void updateList() {
        LetoTrace.d(TAG, "updateList ... ");
        if (mAppUpdateListeners != null && mAppUpdateListeners.size() > 0) {
            for (ILetoAppUpdateListener listener : mAppUpdateListeners) {
                listener.onUpdate();
            }
        }
    }

}
