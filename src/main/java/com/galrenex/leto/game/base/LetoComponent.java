package com.galrenex.leto.game.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.listener.ILetoApkInstallListener;
import com.galrenex.leto.game.base.listener.ILetoApkLaunchListener;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.view.BaseDownloadFloat;

import java.lang.reflect.Method;

/**
 * The platform's way into its optional modules: the APK sandbox (LetoSandBox), the game downloader (LetoDownloader),
 * the mini-app engine (LetoApp) and the mini-game container (LetoActivity, LetoWebContainerActivity). Each is reached
 * by name, so the base library builds and runs without them; a missing module makes the call do nothing (or answer
 * false / null) and leaves a log line.
 */
public class LetoComponent {
    private static final String TAG = "LetoComponent";
    static final String SANDBOX = "com.pelnefen.sandbox.wrap.LetoSandBox";
    static final String DOWNLOADER = "com.pelnefen.sandbox.download.LetoDownloader";
    static final String MINI_APP = "com.pelnefen.app.LetoApp";
    static final String GAME_ACTIVITY = "com.vallavan.lib.leto.main.LetoActivity";
    static final String WEB_ACTIVITY = "com.vallavan.lib.leto.main.LetoWebContainerActivity";

    /** Extras of the intent that starts a game in the mini-game container. */
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_SRC_APP_ID = "src_app_id";
    public static final String EXTRA_GAME_MODEL = "game_model";
    public static final String EXTRA_STANDALONE = "standalone";
    public static final String EXTRA_APP_PATH = "app_path";
    public static final String EXTRA_SCENE = "scene";
    public static final String EXTRA_CLIENT_KEY = "client_key";
    public static final String EXTRA_DIRECT_START = "direct_start";
    public static final String EXTRA_LAUNCH_TYPE = "launch_type";
    public static final String EXTRA_COMPACT = "compact";

    private static Object call(String className, String method, Class<?>[] types, Object... args) {
        try {
            Method m = Class.forName(className).getMethod(method, types);
            return m.invoke(null, args);
        } catch (ClassNotFoundException e) {
            LetoTrace.w(TAG, className + " is not in this build: " + method + " skipped");
        } catch (Throwable e) {
            LetoTrace.e(TAG, className + "." + method + " failed: " + e);
        }
        return null;
    }

    private static boolean isTrue(Object o) {
        return o instanceof Boolean && (Boolean) o;
    }

    private static boolean present(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    // ---- APK games in the sandbox ----

    public static boolean supportApkGame() {
        return present(SANDBOX);
    }

    public static boolean installedApkGame(Context context, String packageName) {
        return isTrue(call(SANDBOX, "installedApkGame", new Class[]{Context.class, String.class}, context, packageName));
    }

    public static String getApkVersionName(Context context, String packageName) {
        Object v = call(SANDBOX, "getApkVersionName", new Class[]{Context.class, String.class}, context, packageName);
        return v == null ? "" : v.toString();
    }

    public static void installApkPackage(Context context, String apkPath, ILetoApkInstallListener listener) {
        if (!supportApkGame()) {
            if (listener != null) listener.onAppInstallFailed("sandbox not supported");
            return;
        }
        call(SANDBOX, "installApkPackage", new Class[]{Context.class, String.class, ILetoApkInstallListener.class},
                context, apkPath, listener);
    }

    public static void launchApkApp(Context context, String packageName, boolean preferSandboxAd, ILetoApkLaunchListener listener) {
        if (!supportApkGame()) {
            if (listener != null) listener.onAppLaunchFailed("sandbox not supported");
            return;
        }
        call(SANDBOX, "launchApkApp", new Class[]{Context.class, String.class, boolean.class, ILetoApkLaunchListener.class},
                context, packageName, preferSandboxAd, listener);
    }

    public static boolean isLaunchingSandboxApp(String packageName) {
        return isTrue(call(SANDBOX, "isAppLaunching", new Class[]{String.class}, packageName));
    }

    public static boolean isRunningSandboxApp(String packageName) {
        return isTrue(call(SANDBOX, "isAppRunning", new Class[]{String.class}, packageName));
    }

    public static void startApkApp(Context context, GameModel gameModel) {
        call(SANDBOX, "startApkApp", new Class[]{Context.class, GameModel.class}, context, gameModel);
    }

    // ---- downloader ----

    public static boolean isSandboxDownloaderInited() {
        return isTrue(call(DOWNLOADER, "isInited", new Class[0]));
    }

    /** The floating download progress view on the activity, or null without the downloader. */
    public static BaseDownloadFloat getDownloadFloatView(Context context, int left, int right, int top, int bottom) {
        if (!(context instanceof Activity)) return null;
        return (BaseDownloadFloat) call(DOWNLOADER, "newDownloadFloat",
                new Class[]{Activity.class, int.class, int.class, int.class, int.class}, context, left, right, top, bottom);
    }

    // ---- mini apps and mini games ----

    public static void startMiniApp(Context context, GameModel gameModel, String packagePath, String srcAppId, LetoScene scene) {
        call(MINI_APP, "startMiniApp", new Class[]{Context.class, GameModel.class, String.class, String.class},
                context, gameModel, packagePath, srcAppId);
    }

    /** Starts an unpacked game package in the mini-game container. */
    public static void startGame(Context context, String srcAppId, GameModel gameModel, boolean standalone, String localPath,
                                 LetoScene scene, String clientKey, boolean directStart, int launchType, int compact) {
        Intent intent = gameIntent(context, GAME_ACTIVITY, srcAppId, gameModel, standalone, clientKey, launchType, compact);
        if (intent == null) return;
        intent.putExtra(EXTRA_APP_PATH, localPath);
        intent.putExtra(EXTRA_SCENE, scene == null ? LetoScene.DEFAULT : scene);
        intent.putExtra(EXTRA_DIRECT_START, directStart);
        context.startActivity(intent);
    }

    /** Starts an unpacked H5 game (its index.html) in the web container. */
    public static void startH5Game(Context context, String srcAppId, String indexHtmlUri, int orientation, int fullScreen,
                                   GameModel gameModel, boolean standalone, int sceneOrdinal, String clientKey, int launchType, int compact) {
        startWeb(context, srcAppId, gameModel == null ? "" : gameModel.getName(), indexHtmlUri, gameModel, standalone,
                sceneOrdinal, clientKey, launchType, compact);
    }

    /** Opens web content of the platform (type 4 a novel, 1 a web game) in the web container. */
    public static void startH5(Context context, String srcAppId, String gameId, String title, String url, int type, int orientation,
                               boolean standalone, GameModel gameModel, LetoScene scene, String clientKey, int compact) {
        startWeb(context, srcAppId, title, url, gameModel, standalone, scene == null ? 0 : scene.ordinal(), clientKey, type, compact);
    }

    private static void startWeb(Context context, String srcAppId, String title, String url, GameModel gameModel, boolean standalone,
                                 int sceneOrdinal, String clientKey, int launchType, int compact) {
        Intent intent = gameIntent(context, WEB_ACTIVITY, srcAppId, gameModel, standalone, clientKey, launchType, compact);
        if (intent == null) return;
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra(EXTRA_SCENE, LetoScene.values()[Math.max(0, Math.min(sceneOrdinal, LetoScene.values().length - 1))]);
        context.startActivity(intent);
    }

    private static Intent gameIntent(Context context, String activity, String srcAppId, GameModel gameModel, boolean standalone,
                                     String clientKey, int launchType, int compact) {
        if (!present(activity)) {
            LetoTrace.w(TAG, activity + " is not in this build: game not started");
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, activity);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (gameModel != null) {
            intent.putExtra(EXTRA_APP_ID, String.valueOf(gameModel.getId()));
            intent.putExtra(EXTRA_GAME_MODEL, gameModel);
        }
        intent.putExtra(EXTRA_SRC_APP_ID, srcAppId);
        intent.putExtra(EXTRA_STANDALONE, standalone);
        intent.putExtra(EXTRA_CLIENT_KEY, clientKey);
        intent.putExtra(EXTRA_LAUNCH_TYPE, launchType);
        intent.putExtra(EXTRA_COMPACT, compact);
        return intent;
    }
}
