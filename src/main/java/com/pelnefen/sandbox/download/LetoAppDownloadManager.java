/*
 * Static entry points that drive FileDownloader tasks for games. The task id comes from
 * TasksManager records, looked up by game id or package url. The public mutators are synchronized
 * on the class, so start, pause, delete and listener changes run one at a time. Listeners are
 * always wrapped in DownloadListenerWrapper, and detaching means installing a wrapper around null.
 * Exceptions inside start, pause and delete are printed, not rethrown.
 */
package com.pelnefen.sandbox.download;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.pelnefen.sandbox.download.listener.DownloadListenerWrapper;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.model.TasksManagerModel;

public class LetoAppDownloadManager {

    private static final String TAG = "LetoAppDownloadManager";
    public static LetoAppDownloadManager mInstance = null;
    Context mContext;


    /**
     * Returns a task that the caller must start. If FileDownloader already holds a task under the
     * id TasksManager gives for the package url, that task is reused with the new listener instead
     * of creating a second one.
     */
    public static BaseDownloadTask createDownloadTask(GameModel model, FileDownloadListener listener) {

        int taskId = TasksManager.getInstance().getTaskId(model.getPackageurl());
        BaseDownloadTask.IRunningTask runningTask = FileDownloadList.getImpl().get(taskId);
        if (runningTask != null && runningTask instanceof BaseDownloadTask) {
            BaseDownloadTask task = (BaseDownloadTask) runningTask;
            task.setListener(new DownloadListenerWrapper(listener));
            return task;
        }

        // A new task reports progress at most 300 times, updates its speed no more often than
        // every 400 ms, and carries the model as its tag plus the creation time under tag key 2.
        return FileDownloader.getImpl().create(model.getPackageurl())
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(model)
                .setTag(2, System.currentTimeMillis())
                .setListener(new DownloadListenerWrapper(listener));
    }


    public static synchronized void delete(GameModel model) {
        if (model == null) return;
        try {
            TasksManagerModel tm = TasksManager.getInstance().findModelByGameId("" + model.getId());
            if (tm != null) {
                // The listener is detached before pausing so that the pause callback does not
                // reach the earlier listener.
                FileDownloader.getImpl().replaceListener(tm.getId(), new DownloadListenerWrapper(null));
                FileDownloader.getImpl().pause(tm.getId());
                // Only a game with a task record is affected; any other game is ignored.
                TasksManager.getInstance().deleteTask(tm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void pause(int id) {
        FileDownloader.getImpl().pause(id);
    }

    public static synchronized void removeDownloadListener(GameModel model) {
        if (model == null) return;
        TasksManagerModel tm = TasksManager.getInstance().findModelByGameId("" + model.getId());
        if (tm != null) {
            // The download keeps running but reports to no listener.
            FileDownloader.getImpl().replaceListener(tm.getId(), new DownloadListenerWrapper(null));
        }
    }

    public static synchronized void replaceDownloadListener(GameModel model, FileDownloadListener listener) {
        if (model == null || listener == null) return;
        TasksManagerModel tm = TasksManager.getInstance().findModelByGameId("" + model.getId());
        if (tm != null) {
            FileDownloader.getImpl().replaceListener(tm.getId(), new DownloadListenerWrapper(listener));
        }
    }

    public static synchronized void start(GameModel model, FileDownloadListener listener) {
        try {
            TasksManagerModel tm = TasksManager.getInstance().findModelByGameId("" + model.getId());
            if (tm != null) {
                int taskId = TasksManager.getInstance().getTaskId(model.getPackageurl());
                BaseDownloadTask.IRunningTask runningTask = FileDownloadList.getImpl().get(taskId);
                if (runningTask != null && runningTask instanceof BaseDownloadTask) {
                    BaseDownloadTask task = (BaseDownloadTask) runningTask;
                    // An already running task is only rebound to the new listener, so a running
                    // download is not started again.
                    if (task.isRunning()) {
                        task.setListener(new DownloadListenerWrapper(listener));
                        return;
                    }
                }
                createDownloadTask(model, listener).start();
            } else {
                // Without a record, queryModel is asked for one from the game's id, name, icon and
                // url, and the download starts only if it returns a model.
                tm = TasksManager.getInstance().queryModel("" + model.getId(), model.getName(), model.getIcon(), model.getPackageurl());
                if (tm != null) {
                    createDownloadTask(model, listener).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static synchronized void pause(GameModel model) {
        if (model == null) return;
        try {
            TasksManagerModel tm = TasksManager.getInstance().findModelByGameId("" + model.getId());
            if (tm != null) {
                FileDownloader.getImpl().pause(tm.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
