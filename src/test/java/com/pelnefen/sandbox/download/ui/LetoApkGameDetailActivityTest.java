package com.pelnefen.sandbox.download.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galrenex.leto.game.base.bean.GameModel;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.pelnefen.sandbox.download.view.DownloadFloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The detail page of an APK game and the downloads its float reports. */
@RunWith(RobolectricTestRunner.class)
public class LetoApkGameDetailActivityTest {

    private static GameModel game(int id) {
        GameModel game = new GameModel();
        game.setId(id);
        game.setClassify(50);
        game.setPackagename("com.example.game" + id);
        game.setPackageurl("http://127.0.0.1:1/" + id + ".apk");
        return game;
    }

    /** The float's own download listener reports a task's progress, as FileDownloader calls it. */
    private static void progress(LetoApkGameDetailActivity page, GameModel game, int percent) throws Exception {
        Field listener = DownloadFloatView.class.getDeclaredField("gDownloadListener");
        listener.setAccessible(true);
        Method progress = FileDownloadListener.class.getDeclaredMethod("progress", BaseDownloadTask.class, int.class, int.class);
        progress.setAccessible(true);
        BaseDownloadTask task = FileDownloader.getImpl().create(game.getPackageurl()).setTag(game);
        progress.invoke(listener.get(page.downloadFloat), task, percent, 100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePageShowsTheProgressOfItsOwnGameOnly() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LetoApkGameDetailActivity.class).putExtra("GAME_MODE", game(7));
        LetoApkGameDetailActivity page = Robolectric.buildActivity(LetoApkGameDetailActivity.class, intent).setup().get();

        progress(page, game(8), 40);
        assertEquals("", page.downloadButton.getText());
        progress(page, game(7), 60);
        assertEquals("60%", page.downloadButton.getText());
    }
}
