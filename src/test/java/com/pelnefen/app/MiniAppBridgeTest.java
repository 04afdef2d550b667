package com.pelnefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lanravan.minigame.HostServer;
import com.pelnefen.app.engine.web.JsBridge;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** A mini app opened in the container: its service calls reach the JS APIs and the answers come back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniAppBridgeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInServer server;
    private ServiceWebView webView;
    private ShadowWebView service;
    private int nextId = 1;

    @Before
    public void startServer() throws Exception {
        // the app's servers are this stand-in's before anything asks them
        server = new StandInServer(0).start();
        System.setProperty(StandInServer.PROPERTY, server.base());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(StandInServer.PROPERTY);
    }

    /** Writes a .mgcpkg as the engine reads it: 14 header bytes, the entry count, the entries, the files. */
    private File pack(Map<String, String> files) throws Exception {
        File pkg = tmp.newFile("app1.mgcpkg");
        int offset = 18;
        for (String name : files.keySet()) {
            offset += 12 + name.getBytes(StandardCharsets.UTF_8).length;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(pkg))) {
            out.write(new byte[14]);
            out.writeInt(files.size());
            for (Map.Entry<String, String> e : files.entrySet()) {
                byte[] name = e.getKey().getBytes(StandardCharsets.UTF_8);
                int length = e.getValue().getBytes(StandardCharsets.UTF_8).length;
                out.writeInt(name.length);
                out.write(name);
                out.writeInt(offset);
                out.writeInt(length);
                offset += length;
            }
            for (String content : files.values()) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
        }
        return pkg;
    }

    private void open() throws Exception {
        Map<String, String> files = new LinkedHashMap<>();
        files.put("/app-config.json", "{\"entryPagePath\":\"pages/index/index\"}");
        files.put("/app-service.js", "App({});");
        files.put("/pages/index/index.html", "<page></page>");
        files.put("/pages/two/two.html", "<page></page>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LetoAppActivity.class)
                .putExtra("appid", "app1").putExtra("filepath", pack(files).getPath());
        LetoAppActivity activity = Robolectric.buildActivity(LetoAppActivity.class, intent).setup().get();
        HostServer.waitFor(() -> activity.getWebViewManager().getServiceWebView() != null);
        webView = activity.getWebViewManager().getServiceWebView();
        assertNotNull("the package opens a service web view", webView);
        service = Shadows.shadowOf((android.webkit.WebView) webView.getView());
    }

    private JSONObject call(String api, String args) throws Exception {
        return call(service, api, args);
    }

    /** Calls an API as the framework script does and returns the result handed to WeixinJSBridge.invokeCallbackHandler. */
    private JSONObject call(ShadowWebView view, String api, String args) throws Exception {
        // the object the web view's scripts reach as WeixinJSCore
        JsBridge bridge = (JsBridge) view.getJavascriptInterface("WeixinJSCore");
        int id = nextId++;
        String prefix = "WeixinJSBridge.invokeCallbackHandler(" + id + ",";
        assertEquals("", bridge.invokeHandler(api, args, id));
        HostServer.waitFor(() -> String.valueOf(view.getLastEvaluatedJavascript()).startsWith(prefix));
        String js = view.getLastEvaluatedJavascript();
        assertTrue(api + " answers on its callback: " + js, js.startsWith(prefix));
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }

    @Test
    public void serviceCallsReachTheirApisAndAnswerOnTheCallback() throws Exception {
        open();
        assertEquals("setStorage:ok", call("setStorage", "{\"key\":\"score\",\"data\":\"42\",\"dataType\":\"Number\"}").getString("errMsg"));
        JSONObject got = call("getStorage", "{\"key\":\"score\"}");
        assertEquals("getStorage:ok", got.getString("errMsg"));
        assertEquals("42", got.getString("data"));
        assertEquals("Number", got.getString("dataType"));
        // the entry page's calls go to the page APIs, which share the app's storage
        ShadowWebView page = Shadows.shadowOf((android.webkit.WebView) webView.getCurrentAppPage().getCurrentPageWebView().getView());
        assertEquals("42", call(page, "getStorage", "{\"key\":\"score\"}").getString("data"));

        // a file written under the user directory the app is given reads back
        assertEquals("writeFile:ok", call("writeFile", "{\"filePath\":\"wxfile://usr/a.txt\",\"data\":\"hello\",\"encoding\":\"utf8\"}").getString("errMsg"));
        assertEquals("hello", call("readFile", "{\"filePath\":\"wxfile://usr/a.txt\",\"encoding\":\"utf8\"}").getString("data"));

        // a synchronous API answers as the call's return value
        JsBridge bridge = (JsBridge) service.getJavascriptInterface("WeixinJSCore");
        JSONObject info = new JSONObject(bridge.invokeHandler("getSystemInfo", "{}", nextId++));
        assertEquals("getSystemInfo:ok", info.getString("errMsg"));
        assertTrue(info.getInt("screenWidth") > 0);
        assertTrue(info.getString("system").startsWith("Android"));

        // a request goes out to the mini app's server; a GET's data goes into the query
        server.route("/miniapp/hello", r -> Collections.singletonMap("hello", r.param("name")));
        JSONObject res = call("request", "{\"url\":\"" + server.base() + "/miniapp/hello\",\"data\":{\"name\":\"mia\"}}");
        assertEquals("request:ok", res.getString("errMsg"));
        assertEquals(200, res.getInt("statusCode"));
        assertEquals("{\"hello\":\"mia\"}", res.getString("data"));
    }

    @Test
    public void theServiceRoutesBetweenPages() throws Exception {
        open();
        assertEquals("redirectTo:ok", call("redirectTo", "{\"url\":\"pages/two/two\"}").getString("errMsg"));
        HostServer.waitFor(() -> "pages/two/two".equals(webView.getCurrentAppPage().getPagePath()));
        assertEquals("pages/two/two", webView.getCurrentAppPage().getPagePath());
        assertEquals("redirectTo:fail:invalid url", call("redirectTo", "{}").getString("errMsg"));
    }

    @Test
    public void aPageVideoPlaysToItsEndThroughTheDefaultPlayer() throws Exception {
        open();
        String video = tmp.newFile("clip.mp4").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowWebView page = Shadows.shadowOf((android.webkit.WebView) webView.getCurrentAppPage().getCurrentPageWebView().getView());
        assertEquals("insertVideoPlayer:ok", call(page, "insertVideoPlayer",
                "{\"videoPlayerId\":7,\"filePath\":\"" + video + "\",\"autoplay\":true,\"data\":\"v7\"}").getString("errMsg"));
        // the service hears the time while it plays (only then), and the end
        HostServer.waitFor(() -> String.valueOf(service.getLastEvaluatedJavascript()).contains("onVideoTimeUpdate"));
        assertTrue(service.getLastEvaluatedJavascript(), service.getLastEvaluatedJavascript().contains("\"duration\":2,"));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(service.getLastEvaluatedJavascript(), service.getLastEvaluatedJavascript().contains("onVideoEnded"));
    }

    @Test
    public void badCallsAnswerFail() throws Exception {
        open();
        assertEquals("getStorage:fail", call("getStorage", "{\"key\":\"never-set\"}").getString("errMsg"));
        assertEquals("setStorage:fail", call("setStorage", "{\"data\":\"1\"}").getString("errMsg"));
        assertEquals("request:fail:invalid url", call("request", "{\"url\":\"ftp://x\"}").getString("errMsg"));
        assertTrue(call("getStorage", "not json").getString("errMsg").startsWith("getStorage:fail"));
    }
}
