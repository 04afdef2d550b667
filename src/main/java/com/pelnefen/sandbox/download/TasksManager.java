/*
 * Process-wide registry that pairs stored download task records, kept through TaskDao, with live
 * state from FileDownloader. init creates the single instance, and getInstance returns null until
 * then. connectService binds the download service, points the save root at an apk_cache folder on
 * internal storage, and installs GlobalDownloadMonitor if no global monitor is set. The other
 * methods look up, update and delete records, and compute size and progress for a task id.
 * getFileSize falls back to stored data when the downloader reports nothing.
 */
package com.pelnefen.sandbox.download;

import android.content.Context;
import android.util.SparseArray;

import com.pelnefen.sandbox.download.db.TaskDao;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.galrenex.leto.game.base.config.FileConfig;
import com.galrenex.leto.game.base.model.TasksManagerModel;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.File;

public class TasksManager {

    private static TasksManager instance;
    /**
     * Filled in the static block below. Several status codes share a label: connected, progress
     * and started get one label, and blockComplete and completed get another.
     */
    private static SparseArray<String> statusLabels = new SparseArray<String>();

    private TaskDao dao;
    private Context appContext;
    private FileDownloadConnectListener connectListener;

    // Display labels keyed by download status code
    static {
        statusLabels.put(FileDownloadStatus.INVALID_STATUS, "失效");
        statusLabels.put(FileDownloadStatus.pending, "等待");
        statusLabels.put(FileDownloadStatus.connected, "下载中");
        statusLabels.put(FileDownloadStatus.progress, "下载中");
        statusLabels.put(FileDownloadStatus.started, "下载中");
        statusLabels.put(FileDownloadStatus.blockComplete, "安装");
        statusLabels.put(FileDownloadStatus.retry, "重试");
        statusLabels.put(FileDownloadStatus.completed, "安装");
        statusLabels.put(FileDownloadStatus.paused, "暂停");
        statusLabels.put(FileDownloadStatus.error, "错误");
        statusLabels.put(FileDownloadStatus.warn, "警告");
        statusLabels.put(8, "启动");
    }

    private TasksManager(Context appContext) {
        dao = new TaskDao(appContext);
        // The dao receives the context as passed, while the field keeps the application context,
        // so holding the field does not keep an activity alive.
        this.appContext = appContext.getApplicationContext();
    }

    public static TasksManager getInstance() {
        return instance;
    }

    private void initDownloadPath() {
        // mkdir creates only the last folder level, so the parent directory returned by
        // FileConfig.getInternalSdCard must already exist.
        String path = FileConfig.getInternalSdCard(appContext) + "/apk_cache";
        File btPath = new File(path);
        if (!btPath.exists()) {
            btPath.mkdir();
        }
        LetoTrace.d("DownloadTasksManager", "init download path: " + path);
        // Replaces any save root set earlier, including one set through
        // LetoDownloader.setDefaultSaveRootPath.
        FileDownloadUtils.setDefaultSaveRootPath(path);
    }

    public void connectService() {
        // Binding happens only while the service is disconnected. The old connect listener is
        // removed before the new one is added, so listeners do not pile up across calls.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            if (connectListener != null) {
                FileDownloader.getImpl().removeServiceConnectListener(connectListener);
            }
            connectListener = new FileDownloadConnectListener() {
                @Override
                public void connected() {
                    LetoTrace.d("DownloadTasksManager", "下载服务已经连接成功！");
                }

                @Override
                public void disconnected() {
                    LetoTrace.d("DownloadTasksManager", "下载服务解除连接！");
                }
            };
            FileDownloader.getImpl().addServiceConnectListener(connectListener);
        }
        // Runs on every call, whether or not the service was already connected, so the save root
        // is reset each time.
        initDownloadPath();
        // A monitor that is already installed is kept. GlobalDownloadMonitor is set only when none
        // exists.
        if (FileDownloadMonitor.getMonitor() == null) {
            FileDownloadMonitor.setGlobalMonitor(GlobalDownloadMonitor.getInstance());
        }
    }

    /**
     * Returns true only when a record exists for the game and the downloader reports its file at
     * the stored path as completed. Any throwable, including from the dao, yields false.
     */
    public boolean isTaskDownloaded(String gameId) {
        try {
            TasksManagerModel model = dao.findByGameId(gameId);
            if (model != null) {
                int id = model.getId();
                if (FileDownloader.getImpl().getStatus(id, model.getPath()) == FileDownloadStatus.completed) {
                    return true;
                }
            }
        } catch (Throwable tr) {
        }
        return false;
    }

    public static void init(Context appContext) {
        // Only the first call creates the instance. Later calls keep it, even when they pass a
        // different context.
        if (instance == null) {
            synchronized (TasksManager.class) {
                if (instance == null)
                    instance = new TasksManager(appContext);
            }
        }
    }

    /**
     * Takes the downloader's total first. If that is 0, it uses the stored gameSize string, and if
     * there is none, the length of the file at the stored path. For example, total 0 with gameSize
     * "2048" returns 2048, and a non-numeric gameSize returns 0.
     */
    public long getFileSize(int id) {
        long size = FileDownloader.getImpl().getTotal(id);
        if (size == 0) {
            TasksManagerModel model = TasksManager.getInstance().findModelById(id);
            if (model != null && model.getGameSize() != null) {
                try {
                    return Long.parseLong(model.getGameSize());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return size;
                }
            } else if (model != null) {
                File file = new File(model.getPath());
                if (file.exists() && file.isFile()) {
                    return file.length();
                } else {
                    LetoTrace.d("file is not exist: " + model.getPath());
                }
            }
        }
        return size;
    }

    public TasksManagerModel queryModel(String gameId, String name, String icon, String url) {
        try {
            return dao.queryModel(gameId, name, icon, url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The id column is matched as text, so id 42 queries "42".
     */
    public TasksManagerModel findModelById(int id) {
        return dao.findBy("id", "" + id);
    }

    public TasksManagerModel findModelByGameId(String gameId) {
        return dao.findByGameId(gameId);
    }

    public boolean deleteTask(TasksManagerModel tasksManagerModel) {
        // Clears the downloader's data for this id and path before deleting the record. The result
        // reflects only the record deletion.
        FileDownloader.getImpl().clear(tasksManagerModel.getId(), tasksManagerModel.getPath());
        boolean result = dao.delete(tasksManagerModel.getId());
        return result;
    }

    public boolean hasTask(String gameId) {
        return dao.hasTask(gameId);
    }

    /**
     * Percent done, truncated to an int: 300 of 1000 bytes gives 30. An unknown or zero total
     * gives 0.
     */
    public int getProgress(int id) {
        long total = FileDownloader.getImpl().getTotal(id);
        long soFar = FileDownloader.getImpl().getSoFar(id);
        if (total <= 0) {
            return 0;
        } else {
            return (int) (soFar * 100.0 / total);
        }
    }

    /**
     * The id is derived from the url together with its default save path, so it changes whenever
     * the save root changes.
     */
    public int getTaskId(String url) {
        final String path = FileDownloadUtils.getDefaultSaveFilePath(url);
        return FileDownloadUtils.generateId(url, path);
    }

    /**
     * Dao errors are printed and reported as false instead of being thrown.
     */
    public boolean updateModel(TasksManagerModel tasksManagerModel) {
        try {
            return dao.update(tasksManagerModel);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the byte count straight from the downloader, without the stored-record fallback that
     * getFileSize uses.
     */
    public long getDownloadedBytes(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }
}
