/*
 * Lazily created singleton that tracks APK downloads keyed by download URL and pushes status
 * changes to weakly held listeners. Construction registers a package add/remove receiver and, on a
 * TaskExecutor thread, reports installs for persisted DownloadTaskRegistry requests whose package
 * is already installed. subscribe files a listener under the request URL and returns a snapshot
 * from a live Downloader, the persisted registry entry or the install state. toggleDownload
 * creates, pauses or restarts a Downloader whose callbacks notify those listeners. A package-added
 * broadcast reports the install, cancels and forgets the matching download, and notifies listeners
 * with status 7.
 */
package com.norvabex.sspsdk.ssp.download;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.norvabex.sspsdk.component.ToastUtils2;
import com.norvabex.sspsdk.component.download2.DownloadListener2;
import com.norvabex.sspsdk.component.download2.DownloadRequest;
import com.norvabex.sspsdk.component.download2.DownloadTaskRegistry;
import com.norvabex.sspsdk.component.download2.Downloader;
import com.norvabex.sspsdk.component.download2.LaunchDispatcher;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ReportKey;
import com.norvabex.sspsdk.ssp.tracking.AdEventReporter;
import com.norvabex.sspsdk.stats.StatsManager;
import com.norvabex.sspsdk.thread.TaskExecutor;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.AppInstallUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SSPAPP下载管理
 *
 */
public class DownloadManager2 {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile DownloadManager2 instance;

    // packageName/url -> callback
    Map<String, List<WeakReference<StatusListener>>> listeners = new ConcurrentHashMap<>();

    /**
     * Live downloaders by URL. Entries are added in toggleDownload and removed only when an added
     * package matches a registry request.
     */
    private Map<String, Downloader> downloadTasks;

    private DownloadManager2() {

        downloadTasks = new ConcurrentHashMap<>();

        taskRegistry = DownloadTaskRegistry.getInstance(AppContext.get());

        InstallReceiver installReceiver = new InstallReceiver();
        // installCallback is a field initializer, which runs before this constructor body, so it
        // is already non-null here.
        installReceiver.setCallback(installCallback);

        try {
            IntentFilter downloadFilter = new IntentFilter();
            downloadFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            downloadFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            downloadFilter.addDataScheme("package");
            // If registration fails it is only logged; add and remove broadcasts then never
            // arrive, and installs are reported only by the startup sweep below.
            AppContext.get().registerReceiver(installReceiver, downloadFilter);
        } catch (Exception ex) {
            Logger.log("ssp_receiver", "register install re ex:", ex);
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                // This startup sweep catches packages installed while the process was not running,
                // reports AD_EVENT_INSTALLED with the request's download type, and drops the
                // registry entry by package name.
                for (DownloadRequest taskRequest : DownloadTaskRegistry.getAll()) {
                    String packageName = taskRequest.getPackageName();
                    int downloadType = taskRequest.getDownloadType();
                    if (AppInstallUtils.isInstalled(packageName)) {
                        Map<ReportKey, Object> reportParams = new HashMap<>();
                        reportParams.put(ReportKey.KEY_DOWNLOAD_TYPE, downloadType);
                        AdEventReporter.getInstance();
                        AdEventReporter.report(taskRequest.getAdInfo(), AdEvent.AD_EVENT_INSTALLED, reportParams);
                        DownloadTaskRegistry.remove(packageName);
                    }
                }
            }
        });
    }

    /**
     * The lock is taken only while the instance is still null, and the second check stops two
     * racing threads from both constructing.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    private DownloadTaskRegistry taskRegistry;

    /**
     * Called on whatever thread raised the event: the receiver's thread for installs, or the
     * Downloader's callback thread for progress.
     */
    public interface StatusListener {
        void onStatusChanged(DownloadStatus status);
    }

    private InstallReceiver.Callback2 installCallback = new InstallReceiver.Callback2() {
        @Override
        public final void onPackageChanged(String packageName, String action) {
            Logger.log("ssp_download", "registerInstallReceiver: ", packageName,
                    ",action:", action);
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {

                // The registry is queried by package name here, but the task map, registry removal
                // and listeners below are keyed by the request's download URL.
                DownloadRequest taskRequest = DownloadTaskRegistry.getRequest(packageName);
                // Status 7 with progress 0 is the same value subscribe returns for an already
                // installed package.
                DownloadStatus status = new DownloadStatus(7, 0);
                status.setPackageName(packageName);

                if (taskRequest != null) {
                    String downloadUrl = taskRequest.getDownloadUrl();
                    Map<ReportKey, Object> reportParams = new HashMap<>();
                    int downloadType = taskRequest.getDownloadType();
                    reportParams.put(ReportKey.KEY_DOWNLOAD_TYPE, downloadType);
                    AdEventReporter.getInstance();
                    AdEventReporter.report(taskRequest.getAdInfo(), AdEvent.AD_EVENT_INSTALLED, reportParams);
                    Downloader downloadTask = downloadTasks.get(downloadUrl);
                    if (null != downloadTask) {
                        // The running download for this URL is cancelled, then dropped from both
                        // the live map and the registry.
                        downloadTask.cancel();
                    }
                    downloadTasks.remove(downloadUrl);
                    DownloadTaskRegistry.remove(downloadUrl);

                    // Listeners whose referent has been collected are pruned during notification
                    // through the iterator.
                    List<WeakReference<StatusListener>> callbacks = listeners.get(downloadUrl);
                    if (null != callbacks) {
                        Iterator<WeakReference<StatusListener>> iterator = callbacks.iterator();
                        while (iterator.hasNext()) {
                            StatusListener callback = iterator.next().get();
                            if (null != callback) {
                                callback.onStatusChanged(status);
                            } else {
                                iterator.remove();
                            }
                        }
                    }
                } else {
                    // 针对未下载直接安装的应用
                    List<WeakReference<StatusListener>> callbacks = listeners.get(packageName);
                    // With no registry request, listeners stored under the package name itself are
                    // notified instead.
                    if (null != callbacks) {
                        Iterator<WeakReference<StatusListener>> iterator = callbacks.iterator();
                        while (iterator.hasNext()) {
                            StatusListener callback = iterator.next().get();
                            if (null != callback) {
                                callback.onStatusChanged(status);
                            } else {
                                iterator.remove();
                            }
                        }
                    }
                }

                // StatsManager is told about every added package, whether or not it matched a
                // download.
                StatsManager.getInstance().onAppInstalled(packageName);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                StatsManager.getInstance().onAppRemoved(packageName);
            }
        }
    };

    /**
     * No Downloader or listener is involved. The method returns 6 for an empty URL, 7 when the
     * package is installed, 1 when LaunchDispatcher.tryLaunch succeeds with the primary and
     * fallback launch types, and 6 otherwise.
     */
    public static int addApkDownloadTask(DownloadRequest request) {
        Logger.log("ssp_download", "addApkDownloadTask: ", request.getName());
        if (StringUtils2.isEmpty(request.getDownloadUrl())) {
            return 6;
        }

        if (AppInstallUtils.isInstalled(request.getPackageName())) {
            return 7;
        }

        if (LaunchDispatcher.tryLaunch(
                request.getPrimaryLaunchType(), request.getFallbackLaunchType(), request)) {
            return 1;
        }

        return 6;
    }

    /**
     * The checks run in order: null request gives null; empty URL gives 6; installed gives 7, and
     * in both of these cases no listener is added. Otherwise the listener is added, even a null
     * one, which is pruned at the next notification. The result then comes from the live task, or
     * is 0 with no registry entry or a download type of 3 or more, or (5, 100) for a stored status
     * of 5. In every other case it is (2, stored progress); for example, stored type 1, status 3
     * and progress 40 give (2, 40).
     */
    public final DownloadStatus subscribe(DownloadRequest request, StatusListener callback) {
        if (request == null) {
            return null;
        }
        String identifier = request.getDownloadUrl();

        // 下载链接为空的情况
        if (StringUtils2.isEmpty(identifier)) {
            return new DownloadStatus(6, 0);
        }

        // 已安装
        if (AppInstallUtils.isInstalled(request.getPackageName())) {
            return new DownloadStatus(7, 0);
        }

        List<WeakReference<StatusListener>> callbacks = listeners.get(identifier);
        if (null == callbacks) {
            callbacks = new ArrayList<>();
            callbacks.add(new WeakReference<>(callback));
            listeners.put(identifier, callbacks);
        } else {
            callbacks.add(new WeakReference<>(callback));
        }

        // 已有下载任务正在执行
        Downloader task = downloadTasks.get(identifier);
        if (null != task) {
            return new DownloadStatus(task.getStatus(), task.getProgress());
        }

        DownloadRequest taskRequest = DownloadTaskRegistry.getRequest(identifier);
        if (null == taskRequest) {
            return new DownloadStatus(0, 0);
        }

        int downloadType = taskRequest.getDownloadType();
        if (downloadType >= 3) {
            return new DownloadStatus(0, 0);
        }

        // 已下载成功
        if (taskRequest.getStatus() == 5) {
            return new DownloadStatus(5, 100);
        }

        return new DownloadStatus(2, taskRequest.getProgress());
    }

    /**
     * Only the first entry whose referent is this exact callback, compared by identity, is
     * removed. The URL's list stays in the map even when it becomes empty.
     */
    public final void unsubscribe(DownloadRequest request, StatusListener callback) {
        if (request == null) {
            return;
        }
        String downloadUrl = request.getDownloadUrl();

        // 下载链接为空的情况
        if (StringUtils2.isEmpty(downloadUrl)) {
            return;
        }
        List<WeakReference<StatusListener>> callbacks = listeners.get(downloadUrl);
        if (callbacks == null) return;
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i).get() == callback) {
                callbacks.remove(i);
                break;
            }
        }
    }

    /**
     * request must be non-null. An existing task with status 1 is paused; a task in any other
     * status is restarted; if there is no task, a new one is created and started. The method
     * always returns true, and both existing-task branches also show a toast.
     */
    public final boolean toggleDownload(final DownloadRequest request) {
        Downloader downloadTask = downloadTasks.get(request.getDownloadUrl());

        if (null != downloadTask) {
            if (downloadTask.getStatus() == 1) {
                ToastUtils2.showToast(AppContext.get(), "下载暂停", Toast.LENGTH_LONG);
                downloadTask.pause();
            } else {
                ToastUtils2.showToast(AppContext.get(), "应用下载中", Toast.LENGTH_LONG);
                downloadTask.start();
            }
        } else {
            downloadTask = new Downloader(AppContext.get(), request, new DownloadListener2() {
                @Override
                public final void onProgress(String identifier, float progress) {
                    // Status 1 is the value toggleDownload treats as running, so it pauses on the
                    // next toggle.
                    DownloadStatus status = new DownloadStatus(1, progress);

                    List<WeakReference<StatusListener>> callbacks = listeners.get(identifier);
                    if (null != callbacks) {
                        Iterator<WeakReference<StatusListener>> iterator = callbacks.iterator();
                        while (iterator.hasNext()) {
                            StatusListener callback = iterator.next().get();
                            if (null != callback) {
                                callback.onStatusChanged(status);
                            } else {
                                iterator.remove();
                            }
                        }
                    }
                }

                @Override
                public final void onPause(String identifier, float progress) {
                    // Status 2 matches what subscribe reports for a persisted download that has
                    // not finished.
                    DownloadStatus status = new DownloadStatus(2, progress);

                    List<WeakReference<StatusListener>> callbacks = listeners.get(identifier);
                    if (null != callbacks) {
                        Iterator<WeakReference<StatusListener>> iterator = callbacks.iterator();
                        while (iterator.hasNext()) {
                            StatusListener callback = iterator.next().get();
                            if (null != callback) {
                                callback.onStatusChanged(status);
                            } else {
                                iterator.remove();
                            }
                        }
                    }
                }

                @Override
                public final void onFail(String identifier) {
                    // Failure is reported as status 6 with progress 0, the same value used for an
                    // empty download URL.
                    DownloadStatus status = new DownloadStatus(6, 0);

                    List<WeakReference<StatusListener>> callbacks = listeners.get(identifier);
                    if (null != callbacks) {
                        Iterator<WeakReference<StatusListener>> iterator = callbacks.iterator();
                        while (iterator.hasNext()) {
                            StatusListener callback = iterator.next().get();
                            if (null != callback) {
                                callback.onStatusChanged(status);
                            } else {
                                iterator.remove();
                            }
                        }
                    }
                }

                @Override
                public final void onComplete(String identifier, String packageName) {
                    // The one-argument constructor sets status 5 and progress 100 and carries the
                    // package name, matching subscribe's finished case.
                    DownloadStatus status = new DownloadStatus(packageName);

                    List<WeakReference<StatusListener>> callbacks = listeners.get(identifier);
                    if (null != callbacks) {
                        Iterator<WeakReference<StatusListener>> iterator = callbacks.iterator();
                        while (iterator.hasNext()) {
                            StatusListener callback = iterator.next().get();
                            if (null != callback) {
                                callback.onStatusChanged(status);
                            } else {
                                iterator.remove();
                            }
                        }
                    }
                }

                // Start and finish events are ignored; listeners learn about them only through
                // progress, pause, fail and complete.
                @Override
                public final void onStart() {
                }

                @Override
                public final void onFinish() {
                }
            });

            // The task is stored before it starts, so a second toggle during the download finds
            // and pauses it instead of creating a second downloader.
            downloadTasks.put(request.getDownloadUrl(), downloadTask);
            downloadTask.start();
        }

        return true;
    }

}
