/*
 * Static entry point that sets up the download library once, binds its service, manages the save
 * directory and opens the download screen. init must run before initDownloadTask, because
 * initDownloadTask calls through the TasksManager instance that init creates. The flags and the
 * style live in static fields shared by all callers. Each startDownload overload only forwards to
 * LetoGameDownloadActivity.start, with defaults filled in where the caller gives fewer arguments.
 */
package com.pelnefen.sandbox.download;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.pelnefen.sandbox.download.view.DownloadFloatView;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.view.BaseDownloadFloat;

import java.io.File;

public class LetoDownloader {

    private static final String TAG = LetoDownloader.class.getSimpleName();

    private static DownloadStyle _downloadStyle;
    private static boolean _inited;
    private static boolean _enableGameDetail;

    public static boolean enableGameDetail() {
        return _enableGameDetail;
    }

    public static String getDefaultSaveRootPath() {
        return FileDownloadUtils.getDefaultSaveRootPath();
    }

    public static DownloadStyle getStyle() {
        return _downloadStyle;
    }

    public static void init(Application app) {
        // Logging is switched on even when a repeated call returns early below.
        FileDownloadLog.NEED_LOG = true;
        // A call made after an earlier call has finished returns here, so library setup and
        // TasksManager.init are not repeated.
        if (_inited) {
            return;
        }
        // Both timeouts are in milliseconds, so 30_000 means 30 seconds for connecting and 30
        // seconds for each read.
        FileDownloader.setupOnApplicationOnCreate(app)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(30_000) // set connection timeout.
                        .readTimeout(30_000) // set read timeout.
                ))
                .commit();
        // TasksManager is created after library setup. _inited is set last, so an exception above
        // leaves it false.
        TasksManager.init(app);
        _inited = true;
    }

    public static void initDownloadTask() {
        // Relies on init having created the TasksManager, because getInstance returns null until
        // then.
        TasksManager.getInstance().connectService();
    }

    public static boolean isInited() {
        return _inited;
    }

    public static BaseDownloadFloat newDownloadFloat(Activity activity, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        return DownloadFloatView.showFloat(activity, paddingLeft, paddingRight, paddingTop, paddingBottom);
    }

    public static BaseDownloadFloat newDownloadFloat(Activity activity) {
        return DownloadFloatView.showFloat(activity);
    }

    /**
     * The path is accepted only when it is non-empty, exists and is a directory. Otherwise the
     * failure is logged and the current root stays. A later TasksManager.connectService call sets
     * its own apk_cache root and replaces this one.
     */
    public static void setDefaultSaveRootPath(String pathDir) {
        if (TextUtils.isEmpty(pathDir)) {
            LetoTrace.d(TAG,"set default path fail: path is empty");
            return;
        }
        File pathFile = new File(pathDir);
        if (!pathFile.exists()) {
            LetoTrace.d(TAG,"set default path fail: please create path firstly");
            return;
        }
        if (!pathFile.isDirectory()) {
            LetoTrace.d(TAG,"set default path fail: the path is not directory");
            return;
        }
        FileDownloadUtils.setDefaultSaveRootPath(pathDir);
    }

    public static void setStyle(DownloadStyle style) {

    }

    public static void startDownload(Context context, GameModel gameModel) {
        LetoTrace.d("call downloader to download: " + gameModel.getPackageurl());
        // Fills in an empty union app id, the default scene, the current time in milliseconds as
        // the client key, and compact 0.
        LetoGameDownloadActivity.start(context, "", gameModel, LetoScene.DEFAULT, String.valueOf(System.currentTimeMillis()), 0);
    }

    public static void startDownload(Context context, String unionAppId, GameModel gameModel, boolean standalone, LetoScene scene, String clientKey, boolean directStart, int compact) {
        LetoGameDownloadActivity.start(context, unionAppId, gameModel, scene, clientKey, compact);
    }

    public static void startDownload(Context context, GameModel gameModel, String clientKey) {
        LetoTrace.d("call downloader to download: " + gameModel.getPackageurl());
        // Uses the same defaults as the two-argument form, except that the caller supplies the
        // client key.
        LetoGameDownloadActivity.start(context, "", gameModel, LetoScene.DEFAULT,
                clientKey, 0);
    }

    public static void startDownload(Context context, String unionAppId, String appId, boolean standalone, LetoScene scene, String clientKey, boolean directStart, int compact) {
        LetoTrace.d("call downloader to download: " + appId);
        // Hands the app id and every flag to the activity unchanged, instead of passing a
        // GameModel.
        LetoGameDownloadActivity.start(context, unionAppId, appId, standalone, scene, clientKey, directStart, compact);
    }

    /**
     * The flag is stored here and read back through enableGameDetail.
     */
    public static void supportGameDetail(boolean support) {
        _enableGameDetail = support;
    }
}
