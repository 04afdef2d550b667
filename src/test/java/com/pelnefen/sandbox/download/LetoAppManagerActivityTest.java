package com.pelnefen.sandbox.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.model.TasksManagerModel;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.lanravan.minigame.HostServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The game manager ("游戏管理") of the app's APK-game downloads. */
@RunWith(RobolectricTestRunner.class)
public class LetoAppManagerActivityTest {

    /** An APK game (classify 50) and its download task, as the download screen leaves them. */
    private static TasksManagerModel recordedApkGame(Application app, int id, String name) throws Exception {
        GameModel game = new GameModel();
        game.setId(id);
        game.setClassify(50);
        game.setName(name);
        game.setPackagename("com.example." + name.toLowerCase());
        game.setPackageurl(HostServer.get().base() + "/ssp/apk/" + id + ".apk");
        GameUtil.saveGameRecord(app, LoginManager.getUserId(app), 1, game);
        return TasksManager.getInstance().queryModel(String.valueOf(id), name, "", game.getPackageurl());
    }

    @Test
    public void deletingAFinishedTaskRemovesTheTaskItsFileAndItsRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayGameTest.bindDownloadService(app);
        TasksManagerModel task = recordedApkGame(app, 42, "Tetris");
        File apk = new File(task.getPath());

        LetoAppManagerActivity manager = Robolectric.buildActivity(LetoAppManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = manager.findViewById(R.id.list);
        list.getChildAt(0).findViewById(R.id.leto_download).performClick();
        HostServer.waitFor(() -> FileDownloader.getImpl().getStatus(task.getUrl(), task.getPath()) == FileDownloadStatus.completed);
        assertTrue(apk.isFile());

        list.getChildAt(0).findViewById(R.id.leto_operate).performClick();
        TextView menu = manager.getWindow().getDecorView().findViewById(R.id.leto_menu_operate);
        assertEquals("删除任务", menu.getText().toString());
        menu.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(TasksManager.getInstance().findModelByGameId("42"));
        assertFalse(apk.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(GameUtil.getGameList(app, LoginManager.getUserId(app), 50).isEmpty());
    }

    @Test
    public void aFinishedDownloadWhoseFileIsGoneNoLongerShowsAsLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayGameTest.bindDownloadService(app);
        TasksManagerModel task = recordedApkGame(app, 43, "Snake");
        try {
            LetoAppManagerActivity manager = Robolectric.buildActivity(LetoAppManagerActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((RecyclerView) manager.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.leto_download).performClick();
            HostServer.waitFor(() -> FileDownloader.getImpl().getStatus(task.getUrl(), task.getPath()) == FileDownloadStatus.completed);
            // the downloaded APK is gone (cleared by the user or the system) and the game was never installed
            assertTrue(new File(task.getPath()).delete());

            manager = Robolectric.buildActivity(LetoAppManagerActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            TextView status = ((RecyclerView) manager.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.leto_app_status);
            assertEquals("", status.getText().toString());
        } finally {
            TasksManager.getInstance().deleteTask(task);
        }
    }
}
