package com.pelnefen.sandbox.cpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lanravan.minigame.HostServer;
import com.pelnefen.sandbox.cpl.event.YwSDK_EventBusEntity;
import com.pelnefen.sandbox.cpl.view.H5DownloadHelpActivity;
import com.pelnefen.sandbox.cpl.view.web.YwSDK_WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetoSandBoxCPLTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = HostServer.fresh();
        post("/sandbox/standin/app", "{\"appId\":\"cpl7\",\"appSecret\":\"s3cret\"}");
        post("/sandbox/standin/task", "{\"stageId\":11,\"appName\":\"Star Runner\",\"packageName\":\"com.example.star\","
                + "\"downloadUrl\":\"" + server.base() + "/star.apk\",\"downloadMethod\":0}");
    }

    @After
    public void tearDown() {
        HostServer.stop();
    }

    @Test
    public void theTaskListPageIsSignedForTheMediaUserAndListsTheServersTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LetoSandBoxCPL.initCPL(app, "s3cret", "cpl7", "u100", "");
        LetoSandBoxCPL.setMediaUserId("u200");
        LetoSandBoxCPL.openCPLGameList(app);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(YwSDK_WebActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.startsWith(server.base() + "/?platform=1&deviceIdentity=&appId=cpl7&mediaUserId=u200&sign="));
        assertTrue(url, url.endsWith("&needLogin=1#/gameList/"));

        String page = get(url);
        assertTrue(page, page.contains("Star Runner"));
        assertTrue(page, page.contains("android.startDownloadTask("));

        // a sign made for another user is refused
        assertEquals(403, status(url.replace("mediaUserId=u200", "mediaUserId=u300")));
    }

    @Test
    public void theDownloadHelpPageHandsOnTheApkUrlWhenItIsThePagesLastField() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), H5DownloadHelpActivity.class)
                .putExtra("url", server.base() + "/help");
        H5DownloadHelpActivity help = Robolectric.buildActivity(H5DownloadHelpActivity.class, start).setup().get();
        Object bridge = shadowOf((WebView) help.findViewById(R.id.web_view)).getJavascriptInterface("android");
        Method getDocument = bridge.getClass().getMethod("getDocument", String.class);
        getDocument.setAccessible(true);
        Downloads downloads = new Downloads();
        EventBus.getDefault().register(downloads);
        try {
            getDocument.invoke(bridge, "<script>var app = {\"name\":\"Star Runner\",\"apkUrl\":\"" + server.base() + "/star.apk\"}</script>");
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(downloads);
        }
        assertEquals(List.of(server.base() + "/star.apk"), downloads.urls);
        assertTrue(help.isFinishing());
    }

    public static class Downloads {
        final List<String> urls = new ArrayList<>();

        @Subscribe
        public void onEvent(YwSDK_EventBusEntity event) {
            if ("h5_download_h5".equals(event.getMsg())) urls.add(event.getData().getString("url"));
        }
    }

    private void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    private int status(String url) throws Exception {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }
}
