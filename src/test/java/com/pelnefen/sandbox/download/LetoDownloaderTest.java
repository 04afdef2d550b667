package com.pelnefen.sandbox.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.bean.GameModel;
import com.pelnefen.sandbox.wrap.LetoSandBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetoDownloaderTest {

    @Test
    public void anApkGameOpensTheDownloadScreenOnceTheDownloaderIsSetUpUnlessTheHostDownloadsItself() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameModel game = new GameModel();
        game.setId(42);
        game.setClassify(50);
        game.setPackagename("com.example.game");
        game.setPackageurl("http://127.0.0.1:1/42.apk");
        // an earlier test in this class loader may have booted the app's Application, which sets the downloader up
        Field inited = LetoDownloader.class.getDeclaredField("_inited");
        inited.setAccessible(true);
        inited.setBoolean(null, false);

        LetoSandBox.startApkApp(app, game);
        assertNull(shadowOf(app).getNextStartedActivity());

        LetoDownloader.init(app);
        LetoSandBox.startApkApp(app, game);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LetoGameDownloadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42, ((GameModel) started.getSerializableExtra("game_bean")).getId());

        List<Integer> hostDownloads = new ArrayList<>();
        LetoEvents.setApkDownloadCallback(model -> hostDownloads.add(model.getId()));
        LetoSandBox.startApkApp(app, game);
        LetoEvents.setApkDownloadCallback(null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of(42), hostDownloads);
    }
}
