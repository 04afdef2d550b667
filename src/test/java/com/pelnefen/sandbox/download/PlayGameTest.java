package com.pelnefen.sandbox.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.event.LetoSandBoxAppEvent;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.StorageUtil;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.RealTabHost;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.ui.MainActivity;
import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.pelnefen.sandbox.download.view.SelfSeekBarView;
import com.pelnefen.sandbox.wrap.LetoSandBox;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

/** 开始玩 on the first tab: the game download screen fetches a game's package and starts it in the container of its kind. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class PlayGameTest {
    private static FileDownloadService service;
    private final List<LetoSandBoxAppEvent> events = new ArrayList<>();
    private Application app;
    private MainActivity main;

    @Subscribe
    public void onGameEvent(LetoSandBoxAppEvent event) {
        events.add(event);
    }

    /** Signs in, posts the games to the platform's server and opens the main screen on the games tab. */
    private void start(String openid, String... games) throws Exception {
        HostServer.login(openid);
        EventBus.getDefault().register(this);
        app = RuntimeEnvironment.getApplication();
        bindDownloadService(app);
        // as on a device the storage has room
        ShadowStatFs.registerStats(new File("/"), 100000, 50000, 50000);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (String game : games) HostServer.post("/api/v7/standin/game", game);
        GameMode.getInstance().setShowType(1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostServer.waitFor(() -> list() != null && list().getAdapter().getItemCount() >= 2 + games.length);
    }

    /** As on a device, the app's download service binds (the manifest declares it): one service for the process, as
     * FileDownloader keeps its connection in statics, so one for this class loader, bound for each test's app. Its
     * handler takes over the one message flow of this JVM, which in the app's process (the service runs in another)
     * stays the tasks' own gate: give it back, or the downloads' messages go to no task. Robolectric drops the main
     * looper's messages when a test ends, and FileDownloader's message station (a static) then waits for ever for the
     * batch it posted last, handing no later message to the main thread: let that batch go. */
    static void bindDownloadService(Application app) throws Exception {
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        if (service == null) {
            service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get();
            MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        Field batch = FileDownloadMessageStation.class.getDeclaredField("disposingList");
        batch.setAccessible(true);
        ((List<?>) batch.get(FileDownloadMessageStation.getImpl())).clear();
    }

    private RecyclerView list() {
        return main.findViewById(MResource.getIdByName(main, "R.id.leto_list"));
    }

    /** Taps 开始玩 on the game's row and opens the download screen it starts. */
    @SuppressWarnings("unchecked")
    private LetoGameDownloadActivity tap(String name) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list(), adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (name.contentEquals(((TextView) row.itemView.findViewById(MResource.getIdByName(main, "R.id.leto_game_name"))).getText())) {
                shadowOf(app).clearNextStartedActivities();
                row.itemView.findViewById(MResource.getIdByName(main, "R.id.leto_game_play")).performClick();
                return Robolectric.buildActivity(LetoGameDownloadActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps 开始玩 and runs the download screen until it starts something or ends. */
    private LetoGameDownloadActivity play(String name) throws Exception {
        LetoGameDownloadActivity screen = tap(name);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || screen.isFinishing());
        return screen;
    }

    /** Waits as a device runs: FileDownloader hands its callbacks to the main thread as delayed messages, so the
     * main looper's clock moves on while waiting. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        HostServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    private static long fetches(String gameId) throws Exception {
        return HostServer.get().requests().stream().filter(r -> r.startsWith("GET /api/v7/standin/package/" + gameId + "/")).count();
    }

    @Test
    public void playDownloadsAMiniGameWithProgressRunsItAndRunsItAgainWithoutDownloading() throws Exception {
        start("o-play", "{\"id\":2101,\"appId\":\"2101\",\"name\":\"Tiny Tower\",\"classify\":7,\"version\":\"1.0.0\"}");

        LetoGameDownloadActivity screen = play("Tiny Tower");
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals("com.vallavan.lib.leto.main.LetoActivity", game.getComponent().getClassName());
        assertEquals("2101", game.getStringExtra(LetoComponent.EXTRA_APP_ID));
        File dir = StorageUtil.getMiniAppSourceDir(app, "2101");
        assertTrue(new File(dir, "game.json").isFile());
        assertTrue(FileUtil.readContent(new File(dir, "service.html")).contains("Tiny Tower"));
        // the screen heard the download's progress before its end
        assertTrue(events.stream().anyMatch(e -> e.get_action() == 1 && e.get_progress() > 0 && e.get_progress() < 100));
        assertEquals(100, ((SelfSeekBarView) screen.findViewById(R.id.leto_progress)).getProgress());
        assertTrue(screen.isFinishing());
        assertEquals(2, fetches("2101")); // the size (a range of one byte), then the package

        play("Tiny Tower");
        assertEquals("com.vallavan.lib.leto.main.LetoActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, fetches("2101"));
    }

    @Test
    public void eachKindOfGameStartsInItsContainerAndADownloadedOneStartsAgainWithoutDownloading() throws Exception {
        start("o-kinds",
                "{\"id\":2111,\"appId\":\"2111\",\"name\":\"Web Dash\",\"classify\":11,\"version\":\"1.0.0\"}",
                "{\"id\":2112,\"appId\":\"2112\",\"name\":\"Zip Dash\",\"classify\":12,\"version\":\"1.0.0\"}",
                "{\"id\":2116,\"appId\":\"2116\",\"name\":\"Mini Shop\",\"classify\":16,\"version\":\"1.0.0\"}",
                "{\"id\":2150,\"appId\":\"2150\",\"name\":\"Big Tower\",\"classify\":50,\"version\":\"1.2.0\",\"packagename\":\"com.example.tower\"}",
                "{\"id\":2199,\"appId\":\"2199\",\"name\":\"Odd One\",\"classify\":99,\"version\":\"1.0.0\"}");
        String base = HostServer.get().base() + "/api/v7/standin/package/";

        play("Web Dash");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("com.vallavan.lib.leto.main.LetoWebContainerActivity", web.getComponent().getClassName());
        assertEquals(base + "2111/index.html", web.getStringExtra("url"));

        play("Zip Dash");
        web = shadowOf(app).getNextStartedActivity();
        assertEquals("com.vallavan.lib.leto.main.LetoWebContainerActivity", web.getComponent().getClassName());
        File index = new File(StorageUtil.getMiniAppSourceDir(app, "2112"), "index.html");
        assertEquals(FileUtil.toUriString(index.getPath()), web.getStringExtra("url"));
        assertTrue(FileUtil.readContent(index).contains("Zip Dash"));

        for (int round = 0; round < 2; round++) {
            play("Mini Shop");
            Intent miniApp = shadowOf(app).getNextStartedActivity();
            assertEquals("com.pelnefen.app.LetoAppActivity", miniApp.getComponent().getClassName());
            assertEquals("2116", miniApp.getStringExtra("appid"));
            String pkg = new String(Files.readAllBytes(new File(miniApp.getStringExtra("filepath")).toPath()), StandardCharsets.ISO_8859_1);
            assertTrue(pkg.contains("/app-config.json") && pkg.contains("Mini Shop"));

            events.clear();
            LetoGameDownloadActivity screen = play("Big Tower");
            waitFor(screen::isFinishing);
            assertEquals(new ComponentName("com.example.tower", "com.example.tower.GameActivity"),
                    shadowOf(app).getNextStartedActivity().getComponent());
            assertTrue(LetoSandBox.installedApkGame(app, "com.example.tower"));
            assertEquals("1.2.0", LetoSandBox.getApkVersionName(app, "com.example.tower"));
            Set<Integer> steps = new TreeSet<>();
            for (LetoSandBoxAppEvent e : events) steps.add(e.get_action());
            // the first play downloads (with progress), installs and launches; the second only launches
            assertEquals(round == 0 ? Set.of(0, 1, 2, 4, 5, 7, 8) : Set.of(7, 8), steps);
        }
        assertEquals(2, fetches("2116"));
        assertEquals(2, fetches("2150"));

        LetoGameDownloadActivity odd = play("Odd One");
        assertTrue(odd.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(fetches("2199") > 0);
    }

    @Test
    public void aDownloadPausedOnTheScreenDoesNotStartTheGameAndTheNextPlayResumesIt() throws Exception {
        start("o-pause", "{\"id\":2160,\"appId\":\"2160\",\"name\":\"Slow Tower\",\"classify\":7,\"version\":\"1.0.0\"}");
        String url = HostServer.get().base() + "/api/v7/standin/package/2160/game.zip";
        // the package's body is held back until the screen has paused the download
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger bodies = new AtomicInteger();
        HostServer.get().route("/api/v7/standin/package/2160/game.zip", r -> {
            if (!"bytes=0-0".equals(r.header("Range"))) {
                bodies.incrementAndGet();
                release.await(30, TimeUnit.SECONDS);
            }
            Request.Builder fetch = new Request.Builder().url(url.replace("game.zip", "held.zip"));
            if (r.header("Range") != null) fetch.header("Range", r.header("Range"));
            try (Response answer = new OkHttpClient().newCall(fetch.build()).execute()) {
                StandInServer.Reply reply = new StandInServer.Reply(answer.code(), answer.header("Content-Type"), answer.body().bytes());
                if (answer.header("Content-Range") != null) reply.headers.put("Content-Range", answer.header("Content-Range"));
                return reply;
            }
        });

        LetoGameDownloadActivity screen = tap("Slow Tower");
        waitFor(() -> bodies.get() == 1 && screen.downloadTask != null);
        screen.onCancel();
        release.countDown();
        String path = FileDownloadUtils.getDefaultSaveFilePath(url);
        waitFor(() -> FileDownloader.getImpl().getStatus(url, path) == FileDownloadStatus.paused);
        assertEquals(FileDownloadStatus.paused, FileDownloader.getImpl().getStatus(url, path));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        play("Slow Tower");
        assertEquals("com.vallavan.lib.leto.main.LetoActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(StorageUtil.getMiniAppSourceDir(app, "2160"), "game.json").isFile());
    }
}
