/*
 * Wraps the LSBEngine sandbox and the LetoApk helpers in static calls that start the sandbox and
 * install, launch, query and uninstall APK apps inside it. The two launch methods look up a
 * GameModel for the package and post the launch to the UI thread. Each lifecycle callback is
 * posted to the UI thread again and goes first to the caller's listener, then to every lifecycle
 * listener registered in LetoEvents, tagged with the game id. Most engine-backed queries catch any
 * Throwable and return a fallback value (null, 0, false, "" or true). The only shared mutable
 * state is the lazily loaded downloader class: supportDownload fills it, and startApkApp and
 * openSandBoxCPLDetail call into it through reflection.
 */
package com.pelnefen.sandbox.wrap;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pelnefen.sandbox.bean.InstalledAppInfo;
import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.engine.listener.AppLifecycleListener;
import com.pelnefen.sandbox.engine.listener.IInitializeListener;
import com.pelnefen.sandbox.sdk.LetoApk;
import com.pelnefen.sandbox.sdk.listener.IApkInstallListener;
import com.pelnefen.sandbox.sdk.listener.IApkLaunchListener;
import com.pelnefen.sandbox.wrap.handler.LSBSdkRequestHandler;
import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.listener.ILetoApkInstallListener;
import com.galrenex.leto.game.base.listener.ILetoApkLaunchListener;
import com.galrenex.leto.game.base.listener.ILetoApkLifecycleListener;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Has no instance state; every member is static, so all callers share the one cached downloader
 * class.
 */
public class LetoSandBox {
    private final static String TAG = LetoSandBox.class.getSimpleName();
    /**
     * Reflective handle on the optional downloader class. It is null until supportDownload loads
     * it, and stays null while that class cannot be found.
     */
    private static Class _letoDownloadClass;
    /**
     * Resolved with Class.forName at runtime, so the downloader module is an optional dependency
     * and does not have to be on the compile classpath.
     */
    private static final String LetoDownloadClass = "com.pelnefen.sandbox.download.LetoDownloader";

    /**
     * Starts the sandbox engine with a wrapper listener. When the sandbox is ready, the wrapper
     * shares the channel ID into the sandbox under "MGC_APPID" before it calls the caller's
     * listener. Any Throwable is printed and swallowed, so a failed init gives the caller no error
     * and no callback.
     */
    public static void init(Context context, final IInitializeListener initListener) {
        try {
            // Below Android 7.0 (API 24) this logs and returns before the engine is touched, so
            // none of initListener's callbacks ever fire.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                LetoTrace.e("init fail: android os need 7.0 or over");
                return;
            }
            // If the host has no channel ID, a non-empty HS_APPID manifest meta-data value becomes
            // LetoCore's initial app id. If both are empty, nothing is set and init goes on.
            String channelID = BaseAppUtil.getChannelID(context);
            if(TextUtils.isEmpty(channelID)){
                String hs_appid = BaseAppUtil.getMetaStringValue(context,"HS_APPID");
                if(!TextUtils.isEmpty(hs_appid)){
                    LetoCore.setInitialAppId(hs_appid);
                }
            }

            // A null context ends init here, before the engine starts, so no callback is ever
            // delivered.
            if (context == null) {
                LetoTrace.e("init fail: context is null");
                return;
            }

            // The engine holds this wrapper, not initListener. Each forwarding method checks
            // initListener for null because the caller may pass none.
            LSBEngine.get().init(context, new IInitializeListener() {
                @Override
                public void onLetoSandboxReady() {
                    // Runs before the caller's onLetoSandboxReady, so the share has already been
                    // requested when the caller reacts to readiness.
                    LetoSandBox.shareFile(BaseAppUtil.getChannelID(context), "MGC_APPID");
                    if (initListener != null) {
                        initListener.onLetoSandboxReady();
                    }
                }

                // The process callbacks pass through unchanged, with the package name reported by
                // the engine.
                @Override
                public void onAppProcessReady(String appPkgName) {
                    if (initListener != null) {
                        initListener.onAppProcessReady(appPkgName);
                    }
                }

                @Override
                public void onAppProcessStarted() {
                    if (initListener != null) {
                        initListener.onAppProcessStarted();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a listener that logs readiness and shares the channel ID again. Combined with the
     * wrapper in the two-argument init, readiness calls shareFile twice with the same content and
     * filename "MGC_APPID".
     */
    public static void init(Context context) {
        init(context, new IInitializeListener() {
            @Override
            public void onLetoSandboxReady() {
                LetoTrace.d(TAG, "onLetoSandboxReady");
                LetoSandBox.shareFile(BaseAppUtil.getChannelID(context), "MGC_APPID");
            }
            @Override
            public void onAppProcessReady(String appPkgName) { }
            @Override
            public void onAppProcessStarted() { }
        });
    }

    /**
     * Launches a package through LSBEngine directly, with user id 0 and the preferSandboxAd flag.
     * An empty name fails at once on the calling thread with the message "packageName is null".
     * The GameModel lookup also runs on the calling thread; only the engine call is posted to the
     * UI thread.
     */
    public static void launchApkApp(Context context, String packageName, boolean preferSandboxAd, ILetoApkLaunchListener launchListener) {
        if (TextUtils.isEmpty(packageName)) {
            LetoTrace.e(TAG, "packageName is null");
            if (launchListener != null) {
                launchListener.onAppLaunchFailed("packageName is null");
            }
            return;
        }
        // Resolved once and captured by every callback below. If it is null, lifecycle listeners
        // still get called, but with an empty game id.
        final GameModel gameModel = GameUtil.getApkGameModel(context, packageName);
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // The 0 is the sandbox user id. Only exceptions thrown while launchApp itself
                    // runs reach the catch below; later failures arrive through onAppLaunchFailed.
                    LSBEngine.get().launchApp(packageName, 0, preferSandboxAd, new AppLifecycleListener() {
                        // Tells the caller's listener first, then each LetoEvents lifecycle
                        // listener. It is static, so it captures nothing and takes all its data as
                        // parameters. The listener-list getter is called twice, once for the null
                        // check and once for the loop.
                        private static void handleForeground(ILetoApkLaunchListener launchListener, GameModel gameModel, String packageName) {
                            if (launchListener != null) {
                                launchListener.onAppEnterForeground();
                            }
                            String gameId = "";
                            if (gameModel != null) {
                                // Concatenating with "" turns the numeric id into text: a model
                                // with id 1234 gives listeners the string "1234".
                                gameId = "" + gameModel.getId();
                            }
                            if (LetoEvents.getLetoApkLifecycleListener() != null) {
                                for (ILetoApkLifecycleListener client : LetoEvents.getLetoApkLifecycleListener()) {
                                    client.onAppEnterForeground(gameId, packageName);
                                }
                            }
                        }

                        private static void handleBackground(ILetoApkLaunchListener launchListener, GameModel gameModel, String packageName) {
                            if (launchListener != null) {
                                launchListener.onAppEnterBackground();
                            }
                            String gameId = "";
                            if (gameModel != null) {
                                gameId = "" + gameModel.getId();
                            }
                            if (LetoEvents.getLetoApkLifecycleListener() != null) {
                                for (ILetoApkLifecycleListener client : LetoEvents.getLetoApkLifecycleListener()) {
                                    client.onAppEnterBackground(gameId, packageName);
                                }
                            }
                        }

                        // The caller receives an empty message here, unlike the "launch failed:
                        // ..." text used when launchApp throws. Lifecycle listeners get only the
                        // game id and package.
                        private static void handleLaunchFailed(ILetoApkLaunchListener launchListener, GameModel gameModel, String packageName) {
                            if (launchListener != null) {
                                launchListener.onAppLaunchFailed("");
                            }
                            String gameId = "";
                            if (gameModel != null) {
                                gameId = "" + gameModel.getId();
                            }
                            if (LetoEvents.getLetoApkLifecycleListener() != null) {
                                for (ILetoApkLifecycleListener client : LetoEvents.getLetoApkLifecycleListener()) {
                                    client.onAppLaunchFailed(gameId, packageName);
                                }
                            }
                        }

                        private static void handleTerminated(ILetoApkLaunchListener launchListener, GameModel gameModel, String packageName) {
                            if (launchListener != null) {
                                launchListener.onAppTerminated();
                            }
                            String gameId = "";
                            if (gameModel != null) {
                                gameId = "" + gameModel.getId();
                            }
                            if (LetoEvents.getLetoApkLifecycleListener() != null) {
                                for (ILetoApkLifecycleListener client : LetoEvents.getLetoApkLifecycleListener()) {
                                    client.onAppTerminated(gameId, packageName);
                                }
                            }
                        }

                        private static void handleLaunched(ILetoApkLaunchListener launchListener, GameModel gameModel, String packageName) {
                            if (launchListener != null) {
                                launchListener.onAppLaunched();
                            }
                            String gameId = "";
                            if (gameModel != null) {
                                gameId = "" + gameModel.getId();
                            }
                            if (LetoEvents.getLetoApkLifecycleListener() != null) {
                                for (ILetoApkLifecycleListener client : LetoEvents.getLetoApkLifecycleListener()) {
                                    client.onAppLaunched(gameId, packageName);
                                }
                            }
                        }

                        // Each engine callback logs and then reposts its handler through
                        // MainHandler, so listeners run on the UI thread. The userId argument is
                        // dropped, and the package name reported by the engine, not the requested
                        // one, is forwarded.
                        @Override
                        public void onAppEnterForeground(String pkgName, int userId) {
                            LetoTrace.d(TAG, "onAppEnterForeground: " + pkgName);
                            MainHandler.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleForeground(launchListener, gameModel, pkgName);
                                }
                            });
                        }

                        @Override
                        public void onAppEnterBackground(String pkgName, int userId) {
                            LetoTrace.d(TAG, "onAppEnterBackground: " + pkgName);
                            MainHandler.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleBackground(launchListener, gameModel, pkgName);
                                }
                            });
                        }

                        @Override
                        public void onAppTerminated(String pkgName, int userId) {
                            LetoTrace.d(TAG, "onAppTerminated: " + pkgName);
                            MainHandler.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleTerminated(launchListener, gameModel, pkgName);
                                }
                            });
                        }

                        @Override
                        public void onAppLaunchFailed(String pkgName, int userId) {
                            LetoTrace.d(TAG, "onAppLaunchFailed: " + pkgName);
                            MainHandler.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleLaunchFailed(launchListener, gameModel, pkgName);
                                }
                            });
                        }

                        @Override
                        public void onAppLaunched(String pkgName, int userId) {
                            LetoTrace.d(TAG, "onAppLaunched: " + pkgName);
                            MainHandler.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleLaunched(launchListener, gameModel, pkgName);
                                }
                            });
                        }
                    });
                }catch (Throwable e){
                    // A synchronous launch error reaches only the caller's listener, with the
                    // exception message added. LetoEvents lifecycle listeners are not told about
                    // this case.
                    e.printStackTrace();
                    if (launchListener != null) {
                        launchListener.onAppLaunchFailed("launch failed: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Launches through LetoApk.launchApp with the context instead of calling the engine directly,
     * and has no preferSandboxAd flag. The checks, GameModel lookup and UI-thread posting are the
     * same as in the four-argument form. With no try/catch here, an exception from
     * LetoApk.launchApp does not become onAppLaunchFailed.
     */
    public static void launchApkApp(Context context, String packageName, ILetoApkLaunchListener launchListener) {
        if (TextUtils.isEmpty(packageName)) {
            LetoTrace.e(TAG, "packageName is null");
            if (launchListener != null) {
                launchListener.onAppLaunchFailed("packageName is null");
            }
            return;
        }
        final GameModel gameModel = GameUtil.getApkGameModel(context, packageName);
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                LetoApk.launchApp(context, packageName, new IApkLaunchListener() {
                    // These helpers mirror the ones in the four-argument launch: caller's listener
                    // first, then each registered lifecycle listener with the game id string.
                    private static void handleForeground(ILetoApkLaunchListener launchListener, GameModel gameModel, String packageName) {
                        if (launchListener != null) {
                            launchListener.onAppEnterForeground();
                        }
                        String gameId = "";
                        if (gameModel != null) {
                            gameId = "" + gameModel.getId();
                        }
                        if (LetoEvents.getLetoApkLifecycleListener() != null) {
                            for (ILetoApkLifecycleListener client : LetoEvents.getLetoApkLifecycleListener()) {
                                client.onAppEnterForeground(gameId, packageName);
                            }
                        }
                    }

                    private static void handleBackground(ILetoApkLaunchListener launchListener, GameModel gameModel, String packageName) {
                        if (launchListener != null) {
                            launchListener.onAppEnterBackground();
                        }
                        String gameId = "";
                        if (gameModel != null) {
                            gameId = "" + gameModel.getId();
                        }
                        if (LetoEvents.getLetoApkLifecycleListener() != null) {
                            for (ILetoApkLifecycleListener client : LetoEvents.getLetoApkLifecycleListener()) {
                                client.onAppEnterBackground(gameId, packageName);
                            }
                        }
                    }

                    // As in the other launch path, the caller gets an empty failure message.
                    private static void handleLaunchFailed(ILetoApkLaunchListener launchListener, GameModel gameModel, String packageName) {
                        if (launchListener != null) {
                            launchListener.onAppLaunchFailed("");
                        }
                        String gameId = "";
                        if (gameModel != null) {
                            gameId = "" + gameModel.getId();
                        }
                        if (LetoEvents.getLetoApkLifecycleListener() != null) {
                            for (ILetoApkLifecycleListener client : LetoEvents.getLetoApkLifecycleListener()) {
                                client.onAppLaunchFailed(gameId, packageName);
                            }
                        }
                    }

                    private static void handleTerminated(ILetoApkLaunchListener launchListener, GameModel gameModel, String packageName) {
                        if (launchListener != null) {
                            launchListener.onAppTerminated();
                        }
                        String gameId = "";
                        if (gameModel != null) {
                            gameId = "" + gameModel.getId();
                        }
                        if (LetoEvents.getLetoApkLifecycleListener() != null) {
                            for (ILetoApkLifecycleListener client : LetoEvents.getLetoApkLifecycleListener()) {
                                client.onAppTerminated(gameId, packageName);
                            }
                        }
                    }

                    private static void handleLaunched(ILetoApkLaunchListener launchListener, GameModel gameModel, String packageName) {
                        if (launchListener != null) {
                            launchListener.onAppLaunched();
                        }
                        String gameId = "";
                        if (gameModel != null) {
                            gameId = "" + gameModel.getId();
                        }
                        if (LetoEvents.getLetoApkLifecycleListener() != null) {
                            for (ILetoApkLifecycleListener client : LetoEvents.getLetoApkLifecycleListener()) {
                                client.onAppLaunched(gameId, packageName);
                            }
                        }
                    }

                    // LetoApk's callbacks take no arguments, so the packageName passed to
                    // launchApkApp is what gets logged and forwarded to listeners.
                    @Override
                    public void onAppEnterForeground() {
                        LetoTrace.d(TAG, "onAppEnterForeground: " + packageName);
                        MainHandler.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handleForeground(launchListener, gameModel, packageName);
                            }
                        });
                    }

                    @Override
                    public void onAppEnterBackground() {
                        LetoTrace.d(TAG, "onAppEnterBackground: " + packageName);
                        MainHandler.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handleBackground(launchListener, gameModel, packageName);
                            }
                        });
                    }

                    @Override
                    public void onAppTerminated() {
                        LetoTrace.d(TAG, "onAppTerminated: " + packageName);
                        MainHandler.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handleTerminated(launchListener, gameModel, packageName);
                            }
                        });
                    }

                    @Override
                    public void onAppLaunchFailed() {
                        LetoTrace.d(TAG, "onAppLaunchFailed: " + packageName);
                        MainHandler.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handleLaunchFailed(launchListener, gameModel, packageName);
                            }
                        });
                    }

                    @Override
                    public void onAppLaunched() {
                        LetoTrace.d(TAG, "onAppLaunched: " + packageName);
                        MainHandler.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handleLaunched(launchListener, gameModel, packageName);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns the engine's list for user 0. The result is null when there is no engine instance or
     * the call throws, so callers must handle null.
     */
    public static List<InstalledAppInfo> getInstalledApps() {
        try{
            // The null check only guards against a missing engine singleton; get() is called again
            // for the real request.
            if (LSBEngine.get() != null) {
                return LSBEngine.get().getInstalledApps(0);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * An empty name only logs a warning. Engine errors are printed and swallowed, so the caller
     * gets no sign of success or failure.
     */
    public static void uninstallApp(String packagename) {
        try{
            if (!TextUtils.isEmpty(packagename)) {
                if (LSBEngine.get() != null) {
                    LSBEngine.get().uninstallApp(packagename);
                }
            } else {
                LetoTrace.w("packagename is null");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * Checks the path before delegating. An empty path, a path that does not exist, or a directory
     * each fail at once through the listener with a specific message, e.g. "apk path is not file:
     * /data/x" for a directory. These early failures are reported on the calling thread; results
     * from LetoApk are posted to the UI thread.
     */
    public static void installApkPackage(Context context, String apkPath, final ILetoApkInstallListener installListener) {
        LetoTrace.d(TAG, " install " + apkPath);
        if (TextUtils.isEmpty(apkPath)) {
            if (installListener != null) {
                installListener.onAppInstallFailed("apk path is null");
            }
            return;
        }
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            if (installListener != null) {
                installListener.onAppInstallFailed("apk path is not exist: " + apkPath);
            }
            return;
        }
        if (!apkFile.isFile()) {
            if (installListener != null) {
                installListener.onAppInstallFailed("apk path is not file: " + apkPath);
            }
            return;
        }
        // The package name LetoApk reports is only logged; the caller's onAppInstalled takes no
        // arguments.
        LetoApk.installPackage(context, apkPath, new IApkInstallListener() {

            // Static helpers that check the listener for null, because installListener may
            // legitimately be null.
            private static void notifyInstalled(ILetoApkInstallListener installListener) {
                if (installListener != null) {
                    installListener.onAppInstalled();
                }
            }

            private static void notifyInstallFailed(ILetoApkInstallListener installListener, String errorMessage) {
                if (installListener != null) {
                    installListener.onAppInstallFailed(errorMessage);
                }
            }

            @Override
            public void onAppInstalled(String pkg) {
                LetoTrace.d(TAG, pkg + " install success ... ");
                MainHandler.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyInstalled(installListener);
                    }
                });
            }

            @Override
            public void onAppInstallFailed(String pkg, String errorMessage) {
                LetoTrace.d(TAG, pkg + " install fail: " + errorMessage);
                MainHandler.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyInstallFailed(installListener, errorMessage);
                    }
                });
            }
        });
    }

    /**
     * An empty argument returns "" without calling LetoApk; otherwise LetoApk's result is returned
     * as is, with no exception handling.
     */
    public static String getApkVersionName(Context context, String apkPkg) {
        LetoTrace.d(TAG, "getApkVersionName: " + apkPkg);
        if (TextUtils.isEmpty(apkPkg)) {
            LetoTrace.e(TAG, "apk path is null");
            return "";
        }
        return LetoApk.getApkVersionName(context, apkPkg);
    }

    /**
     * 是否为64bit
     */
    public static boolean is64Bit() {
        // Any Throwable from the static engine check gives false, the same as a genuine 32-bit
        // answer.
        try{
            return LSBEngine.is64Bit();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否已经安装该apk游戏
     */
    public static boolean installedApkGame(Context context, String packageName) {
        // Unlike the engine-backed queries, there is no try/catch here, so exceptions from LetoApk
        // reach the caller.
        boolean isInstall = LetoApk.isAppInstalled(context, packageName);
        LetoTrace.d(TAG, "installedApkGame: " + packageName + " isInstall=" + isInstall);
        return isInstall;
    }

    /**
     * 获取安装apk的存储大小
     */
    public static long getAppInstallSize(String packageName) {
        // Returns 0 both when there is no engine and when the call throws, so a 0 result cannot be
        // told apart from a failure.
        try{
            if(LSBEngine.get() != null){
                return LSBEngine.get().getAppInstallSize(packageName);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 获取安装apk的数据大小
     */
    public static long getAppDataSize(String packageName) {
        // As with the install size, 0 covers both a missing engine and an exception.
        try{
            if(LSBEngine.get() != null){
                return LSBEngine.get().getAppDataSize(packageName);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The empty string is the fallback for a missing engine or an exception.
     */
    public static String getAppDataSizeString(String packageName){
        try{
            if(LSBEngine.get() != null){
                return LSBEngine.get().getAppDataSizeString(packageName);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 沙盒启动apk - 方式二
     */
    public static void startApkApp(Context context, GameModel gameModel) {
        // Uses the current time in milliseconds, as text, for clientKey, so each call gets a
        // different 13-digit key unless two calls land in the same millisecond.
        startApkApp(context, gameModel, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 沙盒启动apk - 方式二
     */
    public static void startApkApp(Context context, GameModel gameModel, String clientKey) {
        // A null model logs and returns; no downloader is contacted.
        if (null == gameModel) {
            LetoTrace.e(TAG, "start final: game info is null ");
            return;
        }
        LetoTrace.d(TAG, "startApkApp: " + gameModel.getPackagename());
        try{
            // A registered third-party download callback takes priority and receives the model.
            // The built-in downloader is tried only when no callback is set, its class has loaded,
            // and LetoComponent reports it initialized.
            if (LetoEvents.getApkDownloadCallback() != null) {
                LetoTrace.d("call third downloader to download: " + gameModel.getPackageurl());
                //第三方组件下载
                LetoEvents.getApkDownloadCallback().downloadGame(gameModel);
            } else {
                if (supportDownload()) {
                    if(LetoComponent.isSandboxDownloaderInited()){
                        // Finds startDownload(Context, GameModel, String) by reflection. The Class
                        // object is passed as the receiver, which Java ignores only if
                        // startDownload is static; otherwise invoke throws and the catch below
                        // handles it.
                        Method launch = _letoDownloadClass.getMethod("startDownload", Context.class, GameModel.class, String.class);
                        launch.invoke(_letoDownloadClass, context, gameModel, clientKey);
                    }else{
                        LetoTrace.e("please init downloader firstly ");
                    }
                } else {
                    //request import download module (dependence)
                    LetoTrace.w(TAG, "please import download module...");
                }
            }
        }catch (Throwable e){
            // Reflection and downloader errors, such as a missing method or an exception inside
            // startDownload, are printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Retries Class.forName on every call until it succeeds. After that, the cached class is
     * returned with no further lookup. Load failures are swallowed without logging.
     */
    public static boolean supportDownload() {
        if (_letoDownloadClass == null) {
            try {
                _letoDownloadClass = Class.forName(LetoDownloadClass);
            } catch (Throwable e) {
            }
        }
        return null != _letoDownloadClass;
    }

    /**
     * Uses the same dispatch order as startApkApp, but calls the two-argument
     * startDownload(Context, GameModel), so no client key is sent.
     */
    public static void openSandBoxCPLDetail(Context context, GameModel gameModel){
        if (null == gameModel) {
            LetoTrace.e(TAG, "start final: game info is null ");
            return;
        }
        LetoTrace.d(TAG, "startApkApp: " + gameModel.getPackagename());
        try{
            if (LetoEvents.getApkDownloadCallback() != null) {
                LetoTrace.d("call third downloader to download: " + gameModel.getPackageurl());
                //第三方组件下载
                LetoEvents.getApkDownloadCallback().downloadGame(gameModel);
            } else {
                if (supportDownload()) {
                    if(LetoComponent.isSandboxDownloaderInited()){
                        // If the downloader class declares no two-argument startDownload,
                        // getMethod throws NoSuchMethodException, which the catch below prints.
                        Method launch = _letoDownloadClass.getMethod("startDownload", Context.class, GameModel.class);
                        launch.invoke(_letoDownloadClass, context, gameModel);
                    }else{
                        LetoTrace.e("please init downloader firstly ");
                    }
                } else {
                    //request import download module (dependence)
                    LetoTrace.w(TAG, "please import download module...");
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 判断 APP是否正在运行
     */
    public static boolean isAppRunning(String pkg) {
        // Returns false when there is no engine or the call throws, the same as "not running".
        try{
            if (LSBEngine.get() != null) {
                return LSBEngine.get().isAppRunning(pkg);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断 APP是否正在启动
     */
    public static boolean isAppLaunching(String pkg) {
        // As with isAppRunning, a missing engine or an exception reads as "not launching".
        try{
            if (LSBEngine.get() != null) {
                return LSBEngine.get().isAppLaunching(pkg);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 共享文件到沙盒内部存储
     */
    public static void shareFile(String content, String filename) {
        // Does nothing when there is no engine. Both init paths call this overload with the
        // channel ID once the sandbox is ready.
        try{
            if (LSBEngine.get() != null) {
                LSBEngine.get().shareFile(content, filename);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * Passes inCache unchanged to the engine's three-argument overload; errors are swallowed as in
     * the two-argument form.
     */
    public static void shareFile(String content, String filename, boolean inCache){
        try{
            if (LSBEngine.get() != null) {
                LSBEngine.get().shareFile(content, filename, inCache);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 是否是app进程
     */
    public static boolean isAppProcess() {
        // Without an engine the current process is never reported as an app process.
        try{
            if (LSBEngine.get() == null) {
                return false;
            } else {
                return LSBEngine.get().isAppProcess();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The fallback is the opposite of isAppProcess: with no engine, or on error, this reports
     * true.
     */
    public static boolean isMainProcess(){
        try{
            if (LSBEngine.get() == null) {
                return true;
            } else {
                return LSBEngine.get().isMainProcess();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Delegates straight to LetoAppManager with no null check or exception handling.
     */
    public static void initAppManager(Context context) {
        LetoAppManager.init(context);
    }

    public static void addLSBSdkRequestHandler(Activity context){
        // The parameter is already typed Activity, so this test fails only for null, which logs
        // and returns.
        if (!(context instanceof Activity)) {
            LetoTrace.e(TAG, " context need activity");
            return;
        }
        try{
            // Order matters here: the handler is initialized, registered with the engine, then
            // replenCache is called on it. getInstance() is handed to the engine before its null
            // check, so a failed init registers null and then logs the main-thread hint.
            LSBSdkRequestHandler.init(context);
            LSBEngine.get().setSdkRequestHandler(LSBSdkRequestHandler.getInstance());
            if(LSBSdkRequestHandler.getInstance() != null){
                LSBSdkRequestHandler.getInstance().replenCache();
            }else{
                LetoTrace.e(TAG, "LSBSdkRequestHandler init fail, please init in main thread.");
            }

        }catch (Throwable e){
            // Includes the case where LSBEngine.get() returns null and the setSdkRequestHandler
            // call throws; the exception is printed and swallowed.
            e.printStackTrace();
        }
    }

}
