package com.pelnefen.sandbox.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galrenex.leto.game.base.model.TasksManagerModel;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TasksManagerTest {

    @Test
    public void recordsAGameDownloadTaskAndItsState() {
        Application app = RuntimeEnvironment.getApplication();
        FileDownloader.setupOnApplicationOnCreate(app);
        TasksManager.init(app);
        TasksManager tasks = TasksManager.getInstance();
        String url = "http://127.0.0.1:1/game/42.apk";

        TasksManagerModel model = tasks.queryModel("42", "Tetris", "icon.png", url);
        assertEquals(FileDownloadUtils.generateId(url, FileDownloadUtils.getDefaultSaveFilePath(url)), model.getId());
        assertEquals(tasks.getTaskId(url), model.getId());
        assertEquals(url, model.getUrl());
        assertEquals("Tetris", model.getGameName());
        assertTrue(tasks.hasTask("42"));
        assertFalse(tasks.isTaskDownloaded("42"));

        // asking again for the same game gives the same task
        assertEquals(model.getId(), tasks.queryModel("42", "Tetris", "icon.png", url).getId());

        model.setGameSize("2048");
        model.setPackageName("com.example.tetris");
        model.setStatus(8);
        assertTrue(tasks.updateModel(model));
        TasksManagerModel read = tasks.findModelById(model.getId());
        assertEquals("2048", read.getGameSize());
        assertEquals(8, read.getStatus());
        assertEquals(2048, tasks.getFileSize(model.getId()));

        assertTrue(tasks.deleteTask(read));
        assertNull(tasks.findModelByGameId("42"));
        assertFalse(tasks.hasTask("42"));
    }
}
