/*
 * Receives FileDownloader's global monitor callbacks and turns task lifecycle changes into
 * DownStatusChangeEvent posts on the default EventBus. Begin and start callbacks post an event
 * with the task id, tag 0 and tag 1, and only when both tags are strings. When a task ends with
 * the completed status, its stored task record first gets the package name and total byte size
 * written back. The end event then also carries the final status. One lazily created instance is
 * shared through getInstance, and TasksManager installs it as the global monitor.
 */
package com.pelnefen.sandbox.download;

import android.util.Log;

import com.pelnefen.sandbox.download.events.DownStatusChangeEvent;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.model.TasksManagerModel;
import com.galrenex.leto.game.base.trace.LetoTrace;

import org.greenrobot.eventbus.EventBus;

public class GlobalDownloadMonitor implements FileDownloadMonitor.IMonitor {

    /**
     * Holder idiom: INSTANCE is built the first time this nested class is touched, which happens
     * on the first getInstance call, and class initialization runs only once.
     */
    private static final class InstanceHolder {
        private static final GlobalDownloadMonitor INSTANCE = new GlobalDownloadMonitor();
    }

    public static GlobalDownloadMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onRequestStart(final int count, final boolean serial , final FileDownloadListener listener) {
        // %B prints the boolean in upper case, so serial true logs as TRUE.
        final String log = String.format("on request start %d %B", count, serial);
        Log.d("GlobalMonitor", log);
    }

    @Override
    public void onTaskBegin(final BaseDownloadTask task) {
        LetoTrace.d("GlobalMonitor", "任务等待下载:" + task.getTag(0) + " status="+task.getStatus());
        Object tagGame = task.getTag(0);
        Object tagAppId = task.getTag(1);
        // A task without string tags at index 0 and 1 gets only the log line above, and no event
        // is posted.
        if (tagGame != null && (tagGame instanceof String) && tagAppId != null && (tagAppId instanceof String)){
            DownStatusChangeEvent event = new DownStatusChangeEvent(task.getId(), (String)tagGame, (String)tagAppId);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onTaskOver(final BaseDownloadTask task) {
        LetoTrace.d("GlobalMonitor", "任务结束："+task.getStatus());
        LetoTrace.e("GlobalMonitor", "任务结束: "+task.getId()+" 文件大小为："+ TasksManager.getInstance().getFileSize(task.getId()));
        // The end callback reads the default tag as the GameModel. A task with no tag is only
        // logged.
        GameModel model = (GameModel) task.getTag();
        Object tagAppId = task.getTag(1);
        if (model != null){
            byte status = task.getStatus();
            int downloadId = task.getId();
            // Only a completed download updates the stored record. Paused, error and other end
            // states go straight to the event post.
            if (status == FileDownloadStatus.completed){
                TasksManagerModel tasksManagerModel = TasksManager.getInstance().findModelById(downloadId);
                if(tasksManagerModel != null) {
                    tasksManagerModel.setPackageName(model.getPackagename());
                    // Stores the total as a decimal string, so 5242880 bytes becomes "5242880".
                    // TasksManager.getFileSize parses it back when the downloader reports a total
                    // of 0.
                    tasksManagerModel.setGameSize("" + task.getLargeFileTotalBytes());
                    TasksManager.getInstance().updateModel(tasksManagerModel);
                    // Re-reads the record so the log shows the size as stored rather than the
                    // in-memory copy.
                    tasksManagerModel = TasksManager.getInstance().findModelById(tasksManagerModel.getId());
                    LetoTrace.d("更新后的游戏大小="+tasksManagerModel.getGameSize());
                }else{
                    LetoTrace.d("GlobalMonitor", "error not find task by id="+task.getId());
                }
            }
            // Unlike the begin and start events, this event carries the final status. The game id
            // comes from the model, and tag 1 is cast to String.
            DownStatusChangeEvent event = new DownStatusChangeEvent(downloadId, String.valueOf(model.getId()),(String)tagAppId,status);
            EventBus.getDefault().post(event);
            LetoTrace.d("GlobalMonitor", "任务结束:"  + model.getId());
        }
    }

    @Override
    public void onTaskStarted(BaseDownloadTask task) {
        Object tagGame = task.getTag(0);
        Object tagAppId = task.getTag(1);
        LetoTrace.d("GlobalMonitor", "任务开始下载: " + tagGame);
        LetoTrace.e("GlobalMonitor", "任务开始下载: " + tagGame + " 文件大小为："+ TasksManager.getInstance().getFileSize(task.getId()));
        if (tagGame != null && (tagGame instanceof String) && tagAppId != null && (tagAppId instanceof String)) {
            DownStatusChangeEvent mAdapterEvent = new DownStatusChangeEvent(task.getId(), (String)tagGame, (String)tagAppId);
            EventBus.getDefault().post(mAdapterEvent);
        }
    }

    @Override
    public void onRequestStart(BaseDownloadTask task) {
        LetoTrace.d("GlobalMonitor", "任务启动："+ task.getTag(0));
    }
}
