/*
 * Binds one game to a list row and runs its whole APK lifecycle from one button: launch the game
 * if the package is installed, install it if the downloaded file is on disk, and otherwise start
 * or resume the download. updateButtonState reads the TasksManager record and the FileDownloader
 * status to choose the button label, the size text and the status line. For a task that is still
 * running, it reattaches the shared downloadListener so progress keeps reaching this row. Launch,
 * download and install steps file statistics records through the report classes and post
 * LetoSandBoxAppEvent codes on the default EventBus. gameModel and taskModel, set during onBind,
 * are the state that every handler and callback reads.
 */
package com.pelnefen.sandbox.download.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.sandbox.download.LetoAppDownloadManager;
import com.pelnefen.sandbox.download.LetoDownloader;
import com.pelnefen.sandbox.download.R;
import com.pelnefen.sandbox.download.TasksManager;
import com.pelnefen.sandbox.download.events.RemoveGameEvent;
import com.pelnefen.sandbox.download.listener.DownloadListenerWrapper;
import com.pelnefen.sandbox.download.listener.ItemActionListener;
import com.pelnefen.sandbox.download.view.GameDownloadProgessButton;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.be.util.AdUtil;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.event.LetoSandBoxAppEvent;
import com.galrenex.leto.game.base.listener.ILetoApkInstallListener;
import com.galrenex.leto.game.base.listener.ILetoApkLaunchListener;
import com.pelnefen.game.cgc.holder.CommonViewHolder;
import com.galrenex.leto.game.base.model.TasksManagerModel;
import com.galrenex.leto.game.base.statistic.ApkGameEvent;
import com.galrenex.leto.game.base.statistic.ApkGameEventReport;
import com.galrenex.leto.game.base.statistic.GameEventReport;
import com.galrenex.leto.game.base.statistic.GameReportInfo;
import com.galrenex.leto.game.base.statistic.MiniGameEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.galrenex.leto.game.base.utils.TimeUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Every onBind rewrites the per-row fields below, so a holder rebound to another game drops the
 * old game's model and task record.
 */
public class DownloadGameHolder extends CommonViewHolder<GameModel> {
    private static final String LOG_TAG = DownloadGameHolder.class.getSimpleName();
    /**
     * The game bound most recently; every click handler and download or install callback reads it,
     * so those report against whichever game was bound last.
     */
    GameModel gameModel;
    View rootView;
    ImageView iconView;
    TextView nameText;
    GameDownloadProgessButton downloadButton;
    Context context;
    View operateView, gameInfoView;
    /**
     * TasksManager record for the bound game, looked up by game id in updateButtonState and again
     * lazily in progress; it is null when the game has no download task, and then the download
     * button only logs.
     */
    private TasksManagerModel taskModel;
    TextView appSizeText;
    TextView statusText;
    String clickTimestamp;
    /**
     * Guards the launch-end report so a repeated onAppLaunched call files it once; each tap that
     * launches an installed game resets it.
     */
    boolean launchReported = false;
    /**
     * Optional row callback; every use is null-checked, so leaving it unset only silences click
     * notifications.
     */
    ItemActionListener actionListener;
    /**
     * Caches the row's subviews once by id; most later code uses them without null checks, and
     * only statusText is checked, in the download callbacks.
     */
    public DownloadGameHolder(Context context, View view) {
        super(view);
        this.rootView = view;
        this.context = context;
        appSizeText = (TextView) view.findViewById(R.id.leto_app_size);
        statusText = (TextView)view.findViewById(R.id.leto_app_status);
        iconView = view.findViewById(R.id.leto_game_icon);
        nameText = view.findViewById(R.id.leto_game_name);
        downloadButton = view.findViewById(R.id.leto_download);
        operateView = view.findViewById(R.id.leto_operate);
        gameInfoView = view.findViewById(R.id.leto_game_info);
        // a non-null style ends in a NullPointerException here
        if(LetoDownloader.getStyle()!=null) {
            LetoDownloader.getStyle();
            throw null;
        }
        if(LetoDownloader.getStyle()!=null) {
            LetoDownloader.getStyle();
            throw null;
        }
        if(LetoDownloader.getStyle()!=null) {
            LetoDownloader.getStyle();
            throw null;
        }
    }

    /**
     * Inflates the row against parent so its layout params apply, with attachToRoot false so the
     * list attaches the view itself.
     */
    public static DownloadGameHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.leto_list_item_app_manager_info, parent, false);
        return new DownloadGameHolder(context, view);
    }

    /**
     * The button gets the listener and the game before updateButtonState runs, because that call
     * may hand the same listener to a running task and sets the initial label and progress.
     */
    @Override
    public void onBind(GameModel model, final int position) {
        gameModel = model;
        GlideUtil.loadRoundedCorner(context, model.getIcon(), iconView, 17);
        nameText.setText(model.getName());
        final GameModel info = model;
        downloadButton.setFileDownloadListener(downloadListener);
        downloadButton.setGameBean(info);
        updateButtonState(model);

        // Tapping the icon or the info area only notifies actionListener; no download or launch
        // work happens there.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( actionListener != null ){
                    actionListener.onActionClick();
                }
            }
        });
        gameInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( actionListener != null ) {
                    actionListener.onActionClick();
                }
            }
        });
        // Download button order: launch an installed package; otherwise, with a task record,
        // install a completed download whose file still exists; every other state starts the
        // download through LetoAppDownloadManager.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LetoTrace.d(LOG_TAG, "click download button");
                if( actionListener != null ){
                    actionListener.onActionClick();
                }
                clickTimestamp = "" + System.currentTimeMillis();
                // The installed check comes first, so an installed game is launched even when a
                // task record and an APK file also exist.
                if (LetoComponent.installedApkGame(context.getApplicationContext(), info.getPackagename())) {
                    // This dialog stays up until a launch callback dismisses it.
                    DialogUtil.showDialog(itemView.getContext(), "");
                    final long startTime = System.currentTimeMillis();
                    launchReported = false;
                    // A per-game id white list decides whether sandbox ads are preferred, and the
                    // launch receives that choice.
                    boolean preferSandboxAd = AdUtil.isPerferSandboxAdInWitheList(info.getId());
                    LetoComponent.launchApkApp(context.getApplicationContext(), info.getPackagename(),preferSandboxAd, new ILetoApkLaunchListener() {
                        // Elapsed time runs from startTime, taken just before launchApkApp, so it
                        // covers the launch call and the wait for this callback.
                        @Override
                        public void onAppLaunched() {
                            if (launchReported) {
                                return;
                            }
                            launchReported = true;
                            long duration = TimeUtil.getStartDuration(startTime);
                            GameReportInfo gameReportInfo = new GameReportInfo(context.getApplicationContext());
                            gameReportInfo.setGame_id(gameModel.getAppId());
                            gameReportInfo.setClassify(gameModel.getClassify());
                            gameReportInfo.setAction(ApkGameEvent.LETO_GAME_LAUNCH_END.getValue());
                            gameReportInfo.setTime_sec(duration);
                            ApkGameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
                            EventBus.getDefault().post(new LetoSandBoxAppEvent(8, 0, "", model));
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.dismissDialog();
                                }
                            });
                        }

                        // Foreground and termination only dismiss the dialog, so whichever
                        // callback arrives first closes it; moving to the background does nothing.
                        @Override
                        public void onAppEnterForeground() {
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.dismissDialog();
                                }
                            });
                        }

                        @Override
                        public void onAppEnterBackground() {

                        }

                        @Override
                        public void onAppTerminated() {
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.dismissDialog();
                                }
                            });
                        }

                        // Failure reports launch-fail without a duration and forwards the error
                        // text in event code 9. It then dismisses the dialog and shows the
                        // launch-failed toast.
                        @Override
                        public void onAppLaunchFailed(final String error) {
                            LetoTrace.d(LOG_TAG, "onAppLaunchFailed: " + error);
                            GameReportInfo gameReportInfo = new GameReportInfo(context.getApplicationContext());
                            gameReportInfo.setGame_id(gameModel.getAppId());
                            gameReportInfo.setClassify(gameModel.getClassify());
                            gameReportInfo.setAction(ApkGameEvent.LETO_GAME_LAUNCH_FAIL.getValue());
                            ApkGameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
                            EventBus.getDefault().post(new LetoSandBoxAppEvent(9, 0, error, model));
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.dismissDialog();
                                    ToastUtil.show(context, "启动失败");
                                }
                            });
                        }
                    });
                    // The launch-start report and event code 7 are filed after launchApkApp is
                    // called; the return then skips the download path.
                    GameReportInfo gameReportInfo = new GameReportInfo(context.getApplicationContext());
                    gameReportInfo.setGame_id(gameModel.getAppId());
                    gameReportInfo.setClassify(gameModel.getClassify());
                    gameReportInfo.setAction(ApkGameEvent.LETO_GAME_LAUNCH_START.getValue());
                    ApkGameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
                    EventBus.getDefault().post(new LetoSandBoxAppEvent(7, 0, "", model));
                    return;
                }
                // Without a task record the tap only logs; taskModel is filled only in
                // updateButtonState and in progress.
                if (taskModel != null) {
                    byte status = FileDownloader.getImpl().getStatus(taskModel.getUrl(), taskModel.getPath());
                    // A completed status whose file has been deleted falls through to a fresh
                    // download, reported just like a first download.
                    if (status == FileDownloadStatus.completed) {
                        File f = new File(taskModel.getPath());
                        if (f.exists()) {
                            // Returning here starts only the install, so no download-start is
                            // reported.
                            installApk(taskModel.getPath());
                            return;
                        }
                        GameReportInfo gameReportInfo = new GameReportInfo(context.getApplicationContext());
                        gameReportInfo.setGame_id(gameModel.getAppId());
                        gameReportInfo.setClassify(gameModel.getClassify());
                        gameReportInfo.setAction(ApkGameEvent.LETO_GAME_DOWNLOAD_START.getValue());
                        ApkGameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
                        EventBus.getDefault().post(new LetoSandBoxAppEvent(0, 0, "", model));
                        LetoAppDownloadManager.start(gameModel, downloadListener);
                        return;
                    }
                    // Every status other than completed, paused or already running included,
                    // reports download-start and calls start again.
                    GameReportInfo gameReportInfo = new GameReportInfo(context.getApplicationContext());
                    gameReportInfo.setGame_id(gameModel.getAppId());
                    gameReportInfo.setClassify(gameModel.getClassify());
                    gameReportInfo.setAction(ApkGameEvent.LETO_GAME_DOWNLOAD_START.getValue());
                    ApkGameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
                    EventBus.getDefault().post(new LetoSandBoxAppEvent(0, 0, "", model));
                    LetoAppDownloadManager.start(gameModel, downloadListener);
                } else {
                    LetoTrace.d(LOG_TAG, "tasksManagerModel is null");
                }
            }
        });

        operateView.setTag(model);
        operateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LetoTrace.d(LOG_TAG, "click ....");
                if (taskModel != null && actionListener != null ) {
                    // Action code passed to actionListener: 1 for any status other than completed,
                    // 0 once the download is completed.
                    int action = FileDownloader.getImpl().getStatus(taskModel.getUrl(), taskModel.getPath()) != FileDownloadStatus.completed ? 1 : 0;
                    actionListener.onItemAction(v, gameModel, action);
                }
            }
        });
    }

    /**
     * One listener per holder, shared by the button, LetoAppDownloadManager.start and the
     * replaceListener wrapper, so callbacks update whatever views this holder currently shows.
     */
    FileDownloadListener downloadListener = new FileDownloadSampleListener() {

        // The task tag is read as the GameModel and tag key 2 as the download start time in ms.
        // Anything thrown in here, such as from a missing tag, is caught and printed, and the
        // remaining steps are skipped.
        @Override
        protected void completed(BaseDownloadTask task) {
            LetoTrace.d(LOG_TAG, "下载完成");
            try {
                if (task != null) {
                    downloadButton.setProgress(100);
                    downloadButton.setText("安装");
                }
                GameModel info = (GameModel) task.getTag();
                long duration = TimeUtil.getStartDuration((long) task.getTag(2));
                GameReportInfo gameReportInfo = new GameReportInfo(context.getApplicationContext());
                gameReportInfo.setGame_id(info.getAppId());
                gameReportInfo.setClassify(info.getClassify());
                gameReportInfo.setTime_sec(duration);

                // Classify 50 goes to the APK game report and posts event code 2; any other
                // classify goes to the mini-game report and posts no sandbox event.
                if (info.getClassify() == 50) {
                    gameReportInfo.setAction(ApkGameEvent.LETO_GAME_DOWNLOAD_END.getValue());
                    ApkGameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
                    EventBus.getDefault().post(new LetoSandBoxAppEvent(2, 0, "", gameModel));
                }else{
                    gameReportInfo.setAction(MiniGameEvent.LETO_GAME_DOWNLOAD_END.getValue());
                    GameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
                }
                EventBus.getDefault().post(new RemoveGameEvent(info));
                // Install begins straight after the download, with no extra tap from the user.
                installApk(task.getPath());

                if(statusText!=null){
                    statusText.setText("加载完成");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


        // Sizes and the percentage come from TasksManager by record id rather than from soFarBytes
        // and totalBytes; taskModel is looked up here when the row was bound before the record
        // existed.
        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            try {
                //刷新进度条
                if (downloadButton != null) {
                    if (taskModel == null) {
                        taskModel = TasksManager.getInstance().findModelByGameId("" + gameModel.getId());
                    }

                    if (taskModel != null) {
                        long totalLength = TasksManager.getInstance().getFileSize(taskModel.getId());
                        long receivedLength = TasksManager.getInstance().getDownloadedBytes(taskModel.getId());
                        // Whole megabytes by integer division, never below 1: 5,500,000 bytes
                        // gives 5371 after the first /1024 and 5 after the second, so 5MB; 300,000
                        // bytes gives 0, shown as 1MB.
                        totalLength = Math.max(totalLength/1024/1024, 1);
                        receivedLength = Math.max(receivedLength/1024/1024, 1);
                        appSizeText.setText(receivedLength + "MB" + "/" + totalLength + "MB");

                        // The progress value serves as both bar position and percent label, on the
                        // same 0 to 100 scale that completed uses when it sets 100.
                        downloadButton.setProgress(TasksManager.getInstance().getProgress(taskModel.getId()));
                        downloadButton.setText(TasksManager.getInstance().getProgress(taskModel.getId()) + "%");
                    }

                    if(statusText!=null){
                        statusText.setText("加载中");
                    }
                }

                LetoTrace.d(LOG_TAG, "下载中：" + task.getId() + "  进度：" + task.getLargeFileSoFarBytes() + "--> " + task.getLargeFileTotalBytes());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };



    /**
     * Refreshes taskModel and picks the row texts in priority order: installed package, then file
     * on disk, then download status. Without a task record nothing changes, so labels left from a
     * previously bound game remain.
     */
    private void updateButtonState(GameModel info) {
        taskModel = TasksManager.getInstance().findModelByGameId("" + info.getId());
        if (taskModel != null) {
            byte status = FileDownloader.getImpl().getStatus(taskModel.getUrl(), taskModel.getPath());

            // Sizes follow the same megabyte rule as progress, with a floor of 1.
            long totalLength = TasksManager.getInstance().getFileSize(taskModel.getId());
            long receivedLength = TasksManager.getInstance().getDownloadedBytes(taskModel.getId());
            totalLength = Math.max(totalLength/1024/1024, 1);
            receivedLength = Math.max(receivedLength/1024/1024, 1);
            if (LetoComponent.installedApkGame(context.getApplicationContext(), info.getPackagename())) {
                //如果已经安装，显示为打开
                downloadButton.setText("打开");
                appSizeText.setText(totalLength + "MB");
                statusText.setText("加载完成");
                return;
            }
            File file = new File(taskModel.getPath());
            // An existing file at the task path counts as a finished download whatever the
            // downloader's status says.
            if (file.exists()) {
                //如果已经下载，显示为安装
                downloadButton.setText("安装");
                appSizeText.setText(totalLength + "MB");
                statusText.setText("加载完成");
                return;
            }

            // Default label and saved progress; the branches below may replace the label.
            downloadButton.setText("下载");
            LetoTrace.d(LOG_TAG, taskModel.getId()+" 恢复下载进度：  进度：" + TasksManager.getInstance().getFileSize(taskModel.getId()) + "--> " + TasksManager.getInstance().getDownloadedBytes(taskModel.getId()));
            downloadButton.setProgress(TasksManager.getInstance().getProgress(taskModel.getId()));
            // For an active task (warn, progress, pending, connected or started) the running
            // download's listener is swapped for a wrapper around downloadListener. After a
            // rebind, its progress and completion then update this row.
            if (status == FileDownloadStatus.warn || status == FileDownloadStatus.progress || status == FileDownloadStatus.pending || status == FileDownloadStatus.connected || status == FileDownloadStatus.started) {
                FileDownloader.getImpl().replaceListener(taskModel.getId(), new DownloadListenerWrapper(downloadListener));
                appSizeText.setText(receivedLength + "MB" +"/"+totalLength + "MB");
                statusText.setText("加载中");

            } else if (status == FileDownloadStatus.completed) {
                // Completed with no file on disk, as already checked above, shows the download
                // label again, matching the tap handler that restarts the download in that case.
                downloadButton.setText("下载");
                appSizeText.setText(totalLength + "MB");
                statusText.setText("");
            } else if (status == FileDownloadStatus.paused) {
                // Paused shows the continue label with the received and total size.
                downloadButton.setText("继续");
                appSizeText.setText(receivedLength + "MB" +"/"+totalLength + "MB");
                statusText.setText("已暂停");
            }else {
                downloadButton.setText("下载");
                appSizeText.setText(totalLength + "MB");
                statusText.setText("");
            }
        }
    }

    /**
     * Hands the APK at path to LetoComponent, then reports install-start and event code 4. The
     * callbacks report install-end with elapsed time, or install-fail with the error.
     */
    private void installApk(String path){
        final long startTime = System.currentTimeMillis();
        LetoComponent.installApkPackage(context, path, new ILetoApkInstallListener() {
            @Override
            public void onAppInstalled() {
                long duration = TimeUtil.getStartDuration(startTime);
                GameReportInfo gameReportInfo = new GameReportInfo(context.getApplicationContext());
                gameReportInfo.setGame_id(gameModel.getAppId());
                gameReportInfo.setTime_sec(duration);
                gameReportInfo.setClassify(gameModel.getClassify());
                gameReportInfo.setAction(ApkGameEvent.LETO_GAME_INSTALL_END.getValue());
                ApkGameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
                EventBus.getDefault().post(new LetoSandBoxAppEvent(5, 0, "", gameModel));
                // The row is refreshed through MainHandler; if installedApkGame now finds the
                // package, the row switches to the open label.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        updateButtonState(gameModel);
                    }
                });
            }

            @Override
            public void onAppInstallFailed(final String error) {
                LetoTrace.d(LOG_TAG, "onAppInstallFailed: " + error);
                GameReportInfo gameReportInfo = new GameReportInfo(context.getApplicationContext());
                gameReportInfo.setGame_id(gameModel.getAppId());
                gameReportInfo.setClassify(gameModel.getClassify());
                gameReportInfo.setAction(ApkGameEvent.LETO_GAME_INSTALL_FAIL.getValue());
                ApkGameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
                EventBus.getDefault().post(new LetoSandBoxAppEvent(6, 0, error, gameModel));
                // Failure only shows a toast; the row keeps its install label, so tapping again
                // retries the install while the file exists.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, "安装失败");
                    }
                });
            }
        });
        GameReportInfo gameReportInfo = new GameReportInfo(context.getApplicationContext());
        gameReportInfo.setGame_id(gameModel.getAppId());
        gameReportInfo.setClassify(gameModel.getClassify());
        gameReportInfo.setAction(ApkGameEvent.LETO_GAME_INSTALL_START.getValue());
        ApkGameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
        EventBus.getDefault().post(new LetoSandBoxAppEvent(4, 0, "", gameModel));
    }

    /**
     * Can be set before or after onBind, since the handlers read the field at click time.
     */
    public void setActionListener(ItemActionListener listener) {
        actionListener = listener;
    }
}
