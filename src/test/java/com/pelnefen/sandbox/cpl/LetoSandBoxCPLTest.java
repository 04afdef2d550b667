package com.pelnefen.sandbox.cpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanravan.minigame.HostServer;
import com.pelnefen.sandbox.cpl.view.web.YwSDK_WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
