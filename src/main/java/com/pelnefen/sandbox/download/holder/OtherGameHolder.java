/*
 * Binds one "other game" row (name, intro, star score, rounded icon and a download button) and
 * keeps that button in step with the game's download and install. onBind builds a GameModel from
 * the row, hands it and the shared downloadListener to the button, then calls updateButtonState to
 * restore the label and progress from TasksManager and FileDownloader. The listener refreshes
 * progress while downloading; on completion it reports statistics and calls installApk.
 * installApk's callbacks report the result and re-run updateButtonState on the main handler. The
 * fields gameModel and taskModel are shared by bind, listener and install code, and gameModel is
 * replaced on every bind.
 */
package com.pelnefen.sandbox.download.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.sandbox.download.R;
import com.pelnefen.sandbox.download.TasksManager;
import com.pelnefen.sandbox.download.beans.OtherGame;
import com.pelnefen.sandbox.download.listener.DownloadListenerWrapper;
import com.pelnefen.sandbox.download.view.GameDownloadProgessButton;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.event.LetoSandBoxAppEvent;
import com.galrenex.leto.game.base.listener.ILetoApkInstallListener;
import com.pelnefen.game.cgc.holder.CommonViewHolder;
import com.galrenex.leto.game.base.model.TasksManagerModel;
import com.galrenex.leto.game.base.statistic.ApkGameEvent;
import com.galrenex.leto.game.base.statistic.ApkGameEventReport;
import com.galrenex.leto.game.base.statistic.GameEventReport;
import com.galrenex.leto.game.base.statistic.GameReportInfo;
import com.galrenex.leto.game.base.statistic.MiniGameEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.galrenex.leto.game.base.utils.TimeUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 其他游戏
 */

public class OtherGameHolder extends CommonViewHolder<OtherGame> {
    private static final String logTag = OtherGameHolder.class.getSimpleName();
    Context context;
    int position;
    /**
     * Created lazily on the first click and then kept, so later binds of this holder reuse the
     * first position and index.
     */
    GameExtendInfo extendInfo;
    /**
     * Rebuilt by each onBind; the listener and installApk read whichever model was bound last.
     */
    GameModel gameModel;

    private ImageView iconView;
    private TextView gameNameView;
    private TextView descView;
    private TextView scoreView;
    private GameDownloadProgessButton downloadButton;
    /**
     * Reassigned on every updateButtonState call; progress() only fills it when it is still null.
     */
    private TasksManagerModel taskModel;


    /**
     * The position is fixed at construction and is used only when building extendInfo.
     */
    public OtherGameHolder(View view, int position) {
        super(view);
        this.position = position;
        this.context = view.getContext();
        downloadButton = view.findViewById(R.id.leto_open_btn);
        gameNameView = view.findViewById(R.id.leto_tv_game_name);
        descView = view.findViewById(R.id.leto_tv_desc);
        iconView = view.findViewById(R.id.leto_game_icon);
        scoreView = view.findViewById(R.id.leto_tv_score);
    }

    public static OtherGameHolder create(Context ctx, ViewGroup parent, int position) {
        // attachToRoot is false, so the parent's layout params apply but the caller's adapter adds
        // the view.
        View view = LayoutInflater.from(ctx).inflate(R.layout.leto_game_detail_list_item_other_game, parent, false);
        return new OtherGameHolder(view, position);
    }

    @Override
    public void onBind(final OtherGame data, final int index) {
        final Context ctx = itemView.getContext();

        gameNameView.setText(data.getGame_name());
        descView.setText(data.getGameIntro());
        // Always one decimal place, e.g. 4 gives "4.0" and 3.67 gives "3.7".
        DecimalFormat df = new DecimalFormat("0.0");
        String score = df.format(data.getGame_star());
        scoreView.setText(score );
        GlideUtil.loadRoundedCorner(ctx, data.getGame_icon(), iconView, 20);
        gameModel = new GameModel();
        // Name, package and URL are set before the two parseInt calls. A non-numeric id or
        // classify throws, and the catch keeps the fields already set.
        try {
            gameModel.setName(data.getGame_name());
            gameModel.setPackagename(data.getPackageName());
            gameModel.setPackageurl(data.getApk_url());
            gameModel.setId(Integer.parseInt(data.getGame_id()));
            gameModel.setClassify(Integer.parseInt(data.getClassify()));
        } catch (Throwable ignored) {
        }
        downloadButton.setProgressDrawable(ctx.getResources().getDrawable(R.drawable.leto_game_detail_process_button_progressbar_style));
        downloadButton.setTextColor(ColorUtil.parseColor("#000000"));
        // The button gets the same listener instance that updateButtonState may reattach to a
        // running task, so both paths drive this holder's view.
        downloadButton.setFileDownloadListener(downloadListener);
        downloadButton.setGameBean(gameModel);
        // Runs after setGameBean so the label reflects any task already stored for this game id.
        updateButtonState(gameModel);
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // With no APK URL the click only shows a toast and still reports the click as
                // handled.
                if (TextUtils.isEmpty(data.getApk_url())) {
                    ToastUtil.show(ctx, MResource.getIdByName(ctx, "R.string.leto_game_not_online"));
                    return true;
                }
                if (extendInfo ==null){
                    // The rank is 1-based, e.g. index 0 is stored as 1.
                    extendInfo = new GameExtendInfo(position,0,index+1,0);
                }
                // A separate local model with the icon and version added. Classify is forced to
                // 50, the value completed() tests to pick the APK report path.
                GameModel gameModel = new GameModel();
                gameModel.setId(Integer.parseInt(data.getGame_id()));
                gameModel.setName(data.getGame_name());
                gameModel.setIcon(data.getGame_icon());
                gameModel.setVersion(data.getVersion());
                gameModel.setPackageurl(data.getApk_url());
                gameModel.setPackagename(data.getPackageName());
                gameModel.setClassify(50);
                LetoComponent.startApkApp(ctx, gameModel);
                return true;
            }
        });
    }
    /**
     * Shared by the button and by the DownloadListenerWrapper that updateButtonState installs on
     * an active task.
     */
    FileDownloadListener downloadListener = new FileDownloadSampleListener() {


        @Override
        protected void completed(BaseDownloadTask task) {
            LetoTrace.d(logTag,"下载完成");
            try {
                if(task!=null){
                    downloadButton.setProgress(100);
                    downloadButton.setText("安装");
                }
                GameModel gameBean = (GameModel) task.getTag();
                // Tag key 2 is expected to hold the start timestamp as a Long; getStartDuration
                // turns it into the reported duration.
                long downedTime = TimeUtil.getStartDuration((Long) task.getTag(2));
                GameReportInfo gameReportInfo = new GameReportInfo(context.getApplicationContext());
                gameReportInfo.setGame_id(gameBean.getAppId());
                gameReportInfo.setClassify(gameBean.getClassify());
                gameReportInfo.setTime_sec(downedTime);

                // Classify 50 sends an APK download-end event plus a sandbox event of type 2; any
                // other classify sends a mini-game event only.
                if (gameBean.getClassify() == 50) {
                    gameReportInfo.setAction(ApkGameEvent.LETO_GAME_DOWNLOAD_END.getValue());
                    ApkGameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
                    // Posts the holder's bound gameModel, not the model taken from the task tag.
                    EventBus.getDefault().post(new LetoSandBoxAppEvent(2, 0, "", gameModel));
                } else {
                    gameReportInfo.setAction(MiniGameEvent.LETO_GAME_DOWNLOAD_END.getValue());
                    GameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
                }

                installApk(task.getPath());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            try {
                if (downloadButton!= null) {
                    if (taskModel == null) {
                        // The lookup runs only while taskModel is null; once found, the model is
                        // reused for later callbacks.
                        taskModel = TasksManager.getInstance().findModelByGameId(gameModel.getId()+"");
                    }

                    if (taskModel != null) {
                        downloadButton.setProgress(TasksManager.getInstance().getProgress(taskModel.getId()));
                        downloadButton.setText(TasksManager.getInstance().getProgress(taskModel.getId()) + "%");
                    }

                }
                LetoTrace.d(logTag, "下载中：" + task.getId() + "  进度：" +task.getLargeFileSoFarBytes() +"--> "+task.getLargeFileTotalBytes());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };



    /**
     * Decides the label in priority order: installed gives "打开" (open), a file already at the task
     * path gives "安装", and otherwise "下载" (download) with saved progress and a status-specific
     * label. Nothing changes when no task exists for the game id.
     */
    private void updateButtonState(GameModel data) {
        taskModel = TasksManager.getInstance().findModelByGameId(data.getId()+"");

        if (taskModel != null) {
            // The status is looked up by URL and path, the same pair the task was stored with.
            byte status = FileDownloader.getImpl().getStatus(taskModel.getUrl(), taskModel.getPath());
            long totalSize = TasksManager.getInstance().getFileSize(taskModel.getId());
            long downloadSize = TasksManager.getInstance().getDownloadedBytes(taskModel.getId());
            long totalMBSize = totalSize / 1024 / 1024;
            totalMBSize = Math.max(totalMBSize,1);
            long downloadMBSize = downloadSize / 1024 / 1024;
            downloadMBSize = Math.max(downloadMBSize,1);
            // Checked before the file, so an installed game shows "打开" even if the APK is still on
            // disk.
            boolean isInstalledApkGame = LetoComponent.installedApkGame(context.getApplicationContext(), data.getPackagename());
            if (isInstalledApkGame) {
                downloadButton.setText("打开");
                return;
            }

            File apkFile = new File(taskModel.getPath());
            boolean isExist = apkFile.exists();
            // An existing file at the task path is taken as a finished download, whatever the
            // downloader status is.
            if (isExist) {
                downloadButton.setText("安装");
            } else {
                downloadButton.setText("下载");
                LetoTrace.d(logTag, taskModel.getId() + " 恢复下载进度：" +"  进度："+TasksManager.getInstance().getFileSize(taskModel.getId()) +"--> "+TasksManager.getInstance().getDownloadedBytes(taskModel.getId()));
                downloadButton.setProgress(TasksManager.getInstance().getProgress(taskModel.getId()));
                switch (status) {
                    case FileDownloadStatus.warn:
                    case FileDownloadStatus.pending:
                    case FileDownloadStatus.progress:
                    case FileDownloadStatus.started:
                    case FileDownloadStatus.connected:
                        // For any active status, the running task's listener is replaced so that
                        // progress and completion reach this holder's button after a rebind.
                        FileDownloader.getImpl().replaceListener(taskModel.getId(), new DownloadListenerWrapper(downloadListener));
                        break;
                    case FileDownloadStatus.paused:
                        // A paused task shows "继续" (continue) and keeps the restored progress bar.
                        downloadButton.setText("继续");
                        break;
                    case FileDownloadStatus.completed:
                        // The status says completed, but the file is missing here, so the label
                        // falls back to "下载".
                        downloadButton.setText("下载");

                        break;
                    case FileDownloadStatus.error:
                    default:
                        downloadButton.setText("下载");
                        break;
                }
            }
        }
    }

    private void installApk(String path) {
        // The start time is captured before installing so onAppInstalled can report the install
        // duration.
        long installedTime = System.currentTimeMillis();
        // Each callback reports the install result with an APK event code and a sandbox event: 6
        // for failure, 5 for success.
        LetoComponent.installApkPackage(context, path, new ILetoApkInstallListener() {
            @Override
            public void onAppInstallFailed(String log) {

                LetoTrace.d(logTag, "onAppInstallFailed: " + log);
                GameReportInfo gameReportInfo = new GameReportInfo(context.getApplicationContext());
                gameReportInfo.setGame_id(gameModel.getAppId());
                gameReportInfo.setClassify(gameModel.getClassify());
                gameReportInfo.setAction(ApkGameEvent.LETO_GAME_INSTALL_FAIL.getValue());
                ApkGameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
                EventBus.getDefault().post(new LetoSandBoxAppEvent(6, 0, log, gameModel));
                // The toast is posted through MainHandler instead of being shown on the callback's
                // thread.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, "安装失败");
                    }
                });
            }

            @Override
            public void onAppInstalled() {
                long downedTime = TimeUtil.getStartDuration(installedTime);
                GameReportInfo gameReportInfo = new GameReportInfo(context.getApplicationContext());
                gameReportInfo.setGame_id(gameModel.getAppId());
                gameReportInfo.setTime_sec(downedTime);
                gameReportInfo.setClassify(gameModel.getClassify());
                gameReportInfo.setAction(ApkGameEvent.LETO_GAME_INSTALL_END.getValue());
                ApkGameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
                EventBus.getDefault().post(new LetoSandBoxAppEvent(5, 0, "", gameModel));

                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Re-running updateButtonState after a successful install switches the
                        // label to "打开".
                        updateButtonState(gameModel);
                    }
                });
            }
        });

        // The install-start report and sandbox event 4 are sent after installApkPackage returns,
        // so they may arrive after a fast result callback.
        GameReportInfo gameReportInfo = new GameReportInfo(context.getApplicationContext());
        gameReportInfo.setGame_id(gameModel.getAppId());
        gameReportInfo.setClassify(gameModel.getClassify());
        gameReportInfo.setAction(ApkGameEvent.LETO_GAME_INSTALL_START.getValue());
        ApkGameEventReport.reportStatisticLog(context.getApplicationContext(), gameReportInfo, null);
        EventBus.getDefault().post(new LetoSandBoxAppEvent(4, 0, "", gameModel));
    }

}
