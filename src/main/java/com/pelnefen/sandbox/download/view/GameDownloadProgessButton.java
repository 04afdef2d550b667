/*
 * A download button for one game, made of a progress bar, a text label and an optional video icon,
 * inflated by every constructor. Once a game is set, the label is worked out from three checks in
 * order: whether the app is installed, whether TasksManager holds a task for the game id, and the
 * FileDownloader status for that task's url and path. While the view is attached to a window it is
 * registered with EventBus, redraws on status events for its own game, and starts or pauses the
 * task on network events. On detach it unregisters and gives the task a DownloadListenerWrapper
 * built with null.
 */
package com.pelnefen.sandbox.download.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnefen.sandbox.download.LetoAppDownloadManager;
import com.pelnefen.sandbox.download.R;
import com.pelnefen.sandbox.download.TasksManager;
import com.pelnefen.sandbox.download.events.DownStatusChangeEvent;
import com.pelnefen.sandbox.download.listener.DownloadListenerWrapper;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.bean.NetConnectEvent;
import com.galrenex.leto.game.base.model.TasksManagerModel;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameDownloadProgessButton extends FrameLayout {
    private static final String TAG = GameDownloadProgessButton.class.getSimpleName();
    /**
     * Passed to LetoAppDownloadManager.start whenever this view starts a download, so set it
     * before setGameBean, which may start one at once.
     */
    FileDownloadListener _downloadListener;
    ProgressBar pbDownload;
    TextView tvDownloadTip;
    boolean isEnable = true;
    int mButtonBackgroundRes;
    private Context mContext;
    private GameModel gameBean;
    /**
     * The task last found for gameBean, or null if none was found. updateUI and onNetConnectEvent
     * refresh it, and onDetachedFromWindow reads it to swap the listener.
     */
    private TasksManagerModel tasksManagerModel;
    /**
     * Label colour while enabled; 0 means fall back to leto_white. initUI sets it to leto_white
     * and setTextColor overrides it.
     */
    int mTextColor;
    ImageView videoIcon;


    public void setFileDownloadListener(FileDownloadListener downloadListener) {
        this._downloadListener = downloadListener;
    }

    public GameModel getGameBean() {
        return gameBean;
    }

    /**
     * gameBean must be non-null. The lookup goes into a local, not the field. If the downloader
     * reports that task in progress, start is called again with the current _downloadListener. The
     * label is not redrawn here; that happens on attach and on status events.
     */
    public void setGameBean(GameModel gameBean) {
        this.gameBean = gameBean;
        TasksManagerModel tasksManagerModel = TasksManager.getInstance().findModelByGameId(gameBean.getId() + "");
        if (tasksManagerModel != null) {
            byte status = FileDownloader.getImpl().getStatus(tasksManagerModel.getUrl(),
                    tasksManagerModel.getPath());
            if( status == FileDownloadStatus.progress){
                LetoAppDownloadManager.start(gameBean, _downloadListener);
            }
        }
    }

    public void setProgress(int progress) {
        pbDownload.setProgress(progress);
    }

    public String getText() {
        return tvDownloadTip.getText().toString();
    }

    public void setText(String text) {
        tvDownloadTip.setText(text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check stops a second register call on re-attach, which EventBus would reject with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Redraws at once because events posted while detached were never received.
        updateUI(null);
        LetoTrace.d(TAG, "EventBus register");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            LetoTrace.d(TAG, "EventBus unregister");
        }
        // A task seen during the last lookup gets a listener wrapper built with null, so the
        // downloader is no longer handed _downloadListener for it through this view.
        if (null != tasksManagerModel) {
            FileDownloader.getImpl().replaceListener(tasksManagerModel.getId(),
                    new DownloadListenerWrapper(null));
        }
    }

    /**
     * Must run before any setter that touches pbDownload, tvDownloadTip or videoIcon; every
     * constructor calls it.
     */
    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.leto_game_download_layout_progress_button, this, true);
        pbDownload = (ProgressBar) findViewById(R.id.pb_download);
        tvDownloadTip = (TextView) findViewById(R.id.tv_download_tip);
        mTextColor = getResources().getColor(R.color.leto_white);
        videoIcon = (ImageView) findViewById(R.id.video_icon);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownFileStatusChange(DownStatusChangeEvent event) {
        if (null == gameBean) return;
        // Status events for other game ids are ignored.
        if (gameBean.getId() == event.id) {
            updateUI(event);
        }
    }

    /**
     * Priority 1 delivers this handler the event ahead of subscribers with the default priority 0
     * on the same thread mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onNetConnectEvent(NetConnectEvent event) {
        if (null == gameBean) return;
        tasksManagerModel = TasksManager.getInstance().findModelByGameId(gameBean.getId() + "");
        if (tasksManagerModel == null) return;
        byte status = FileDownloader.getImpl().getStatus(tasksManagerModel.getUrl(),
                tasksManagerModel.getPath());
        // Type 1 resumes a task that is in error or paused. Any other type pauses a task that is
        // in progress, started or connected. Every other status, such as pending or completed, is
        // left alone.
        if (event.type == 1) {
            if (status == FileDownloadStatus.error ||
                    status == FileDownloadStatus.paused) {
                //开始任务
                LetoTrace.e("start", "恢复下载：" + tasksManagerModel.getGameName());
                LetoAppDownloadManager.start(gameBean, _downloadListener);
            }
        }else {
            if (status == FileDownloadStatus.progress ||
                    status == FileDownloadStatus.started ||
                    status == FileDownloadStatus.connected) {
                //暂停任务
                LetoTrace.e("start", "暂停下载：" + tasksManagerModel.getGameName());
                FileDownloader.getImpl().pause(tasksManagerModel.getId());
            }
        }
    }

    private void updateUI(DownStatusChangeEvent event) {
        // Order matters: the enabled or disabled colours are set first, then an installed app ends
        // with its label, and only then is the task state checked.
        if (null == gameBean) return;
        //设置enable
        if (isEnable) {
            // updateUI only ever sets the bar to 100; the download percentage shows in the label,
            // and setProgress is the only other way to move the bar.
            pbDownload.setEnabled(true);
            pbDownload.setProgress(100);
            //设置文字
            if (mTextColor != 0) tvDownloadTip.setTextColor(mTextColor);
            else
                tvDownloadTip.setTextColor(getResources().getColor(R.color.leto_white));
        } else {
            tvDownloadTip.setTextColor(getResources().getColor(R.color.leto_text_lowgray));
            pbDownload.setEnabled(false);
        }

        //查看小游戏是否安装
        if (LetoComponent.supportApkGame() && LetoComponent
                .installedApkGame(getContext().getApplicationContext(), gameBean.getPackagename())) {
            tvDownloadTip.setText("打开");
            return;
        }

        //查看是否有下载任务
        tasksManagerModel = TasksManager.getInstance(). findModelByGameId(gameBean.getId() + "");
        if (tasksManagerModel == null) {
            tvDownloadTip.setText("下载");
        } else if (tasksManagerModel.getStatus() == 8) {
            if (new File(tasksManagerModel.getPath()).exists()) {
                tasksManagerModel.setStatus(0);
                TasksManager.getInstance().updateModel(tasksManagerModel);
                tvDownloadTip.setText("安装");
            } else {
                //文件被删除后，重新下载
                TasksManager.getInstance().deleteTask(tasksManagerModel);
                tvDownloadTip.setText("下载");
            }
        } else
        {
            // Any other stored status defers to the live downloader status for the task's url and
            // path.
            int status = FileDownloader.getImpl().getStatus(tasksManagerModel.getUrl(),
                    tasksManagerModel.getPath());

            // A status with no case here leaves the earlier label unchanged.
            switch (status) {
                case FileDownloadStatus.error:
                    tvDownloadTip.setText("重试");
                    break;
                case FileDownloadStatus.pending:
                    tvDownloadTip.setText("等待");
                    break;
                case FileDownloadStatus.paused:
                    tvDownloadTip.setText("暂停");
                    break;
                case FileDownloadStatus.blockComplete:
                    if (LetoComponent.supportApkGame() && LetoComponent.installedApkGame(getContext().getApplicationContext(), gameBean.getPackagename())) {
                        tvDownloadTip.setText("打开");
                    } else {
                        tvDownloadTip.setText("安装");
                    }
                    break;
                case FileDownloadStatus.completed:
                    if (LetoComponent.supportApkGame() && LetoComponent.installedApkGame(getContext().getApplicationContext(),
                            gameBean.getPackagename())) {
                        tvDownloadTip.setText("启动");
                    } else {
                        tvDownloadTip.setText("安装");
                    }
                    break;
                case FileDownloadStatus.warn:
                case FileDownloadStatus.progress:
                case FileDownloadStatus.connected:
                case FileDownloadStatus.started:
                    // The percentage from TasksManager gets a % suffix, for example 42 becomes
                    // "42%". The colour set next applies even when isEnable is false, replacing
                    // the low-gray set above.
                    tvDownloadTip.setText(TasksManager.getInstance().getProgress(tasksManagerModel.getId()) + "%");  //百分比
                    if (mTextColor != 0) tvDownloadTip.setTextColor(mTextColor);
                    else tvDownloadTip.setTextColor(getResources().getColor(R.color.leto_white));
                    break;
                case FileDownloadStatus.INVALID_STATUS:
                    tvDownloadTip.setText("等待");
                    break;
                case FileDownloadStatus.retry:
                    tvDownloadTip.setText("重试");
                    break;
            }
        }
    }

    public GameDownloadProgessButton(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public GameDownloadProgessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public GameDownloadProgessButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    /**
     * Stored only; it takes effect at the next updateUI, on attach or on a matching status event.
     */
    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * Also kept in mTextColor so that updateUI applies it again; passing 0 makes updateUI fall
     * back to leto_white.
     */
    public void setTextColor(int color) {
        mTextColor = color;
        tvDownloadTip.setTextColor(color);
    }

    public void setTextSize(int textSize) {
        tvDownloadTip.setTextSize(textSize);
    }


    public void setTextBold() {
        TextPaint tp = tvDownloadTip.getPaint();
        tp.setFakeBoldText(true);
    }

    public void setProgressDrawable(Drawable drawable) {
        if (pbDownload != null) {
            pbDownload.setProgressDrawable(drawable);
        }
    }

    public void setButtonBg(int res) {
        mButtonBackgroundRes = res;
    }


    public void setVideoIconVisible(boolean visible) {
        videoIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVideoIconRes(int res) {
        videoIcon.setImageResource(res);
    }

    /**
     * The cast relies on the icon's params being FrameLayout.LayoutParams, as they are for a child
     * of this FrameLayout. All three values are pixels.
     */
    public void setVideoIconSize(int width, int height, int rightMargin) {
        LayoutParams lp = (LayoutParams) videoIcon.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.rightMargin = rightMargin;
        videoIcon.setLayoutParams(lp);
    }

    public void setVideoIconMarginRight(int rightMarginRight) {
        LayoutParams lp = (LayoutParams) videoIcon.getLayoutParams();
        lp.rightMargin = rightMarginRight;
        videoIcon.setLayoutParams(lp);
    }

    public void setTipMarginRight(int rightMarginRight) {
        LayoutParams lp = (LayoutParams) tvDownloadTip.getLayoutParams();
        lp.rightMargin = rightMarginRight;
        tvDownloadTip.setLayoutParams(lp);
    }
}
