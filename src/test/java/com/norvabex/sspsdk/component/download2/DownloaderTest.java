package com.norvabex.sspsdk.component.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanravan.minigame.HostServer;
import com.norvabex.sspsdk.util.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = HostServer.fresh();
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        HostServer.stop();
    }

    @Test
    public void aDownloadTheServerKeepsFailingIsTriedThreeTimesMoreThenReportedFailed() throws Exception {
        // the server tells the APK's size but fails every request for its bytes
        server.route("/ssp/broken/*", r -> {
            if (r.header("Range") == null) return StandInServer.Reply.bytes("application/vnd.android.package-archive", new byte[1024]);
            server.list("tries").add(r.header("Range"));
            return new StandInServer.Reply(500, "text/plain", "down".getBytes());
        });
        String url = server.base() + "/ssp/broken/app.apk";
        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                .setDownloadUrlValue(url).setApkNameValue("com.standin.adapp").build();
        CountDownLatch failed = new CountDownLatch(1);
        new Downloader(RuntimeEnvironment.getApplication(), request, new DownloadListener2() {
            @Override public void onProgress(String id, float progress) { }
            @Override public void onPause(String id, float progress) { }
            @Override public void onFail(String id) { failed.countDown(); }
            @Override public void onComplete(String id, String packageName) { }
            @Override public void onStart() { }
            @Override public void onFinish() { }
        }).start();

        // one second between tries
        assertTrue("failure reported", failed.await(10, TimeUnit.SECONDS));
        List<String> tries = server.list("tries");
        assertEquals(List.of("bytes=0-", "bytes=0-", "bytes=0-", "bytes=0-"), tries);
    }
}
