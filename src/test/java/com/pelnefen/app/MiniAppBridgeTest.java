package com.pelnefen.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;
import com.pelnefen.app.engine.utils.FileNameUtils;
import com.pelnefen.app.engine.web.JsBridge;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.pelnefen.app.extui.media.live.sdk.RtmpPushTest;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfString;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.RtmpMessage;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.command.Command;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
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
    private LetoAppActivity activity;
    private ServiceWebView webView;
    private ShadowWebView service;
    private int nextId = 1;

    @Before
    public void startServer() throws Exception {
        // the app's servers are this stand-in's before anything asks them
        server = HostServer.fresh();
    }

    @After
    public void stopServer() {
        HostServer.stop();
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
        open("{\"entryPagePath\":\"pages/index/index\"}");
    }

    private void open(String appConfig) throws Exception {
        Map<String, String> files = new LinkedHashMap<>();
        files.put("/app-config.json", appConfig);
        files.put("/app-service.js", "App({});");
        files.put("/pages/index/index.html", "<page></page>");
        files.put("/pages/two/two.html", "<page></page>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LetoAppActivity.class)
                .putExtra("appid", "app1").putExtra("filepath", pack(files).getPath());
        activity = Robolectric.buildActivity(LetoAppActivity.class, intent).setup().get();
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

    /** Shows the page: Robolectric runs no web engine, so the page frame finishes loading and each script the engine is given returns. */
    private ShadowWebView show(PageWebView pageView) {
        ShadowWebView page = Shadows.shadowOf((android.webkit.WebView) pageView.getView());
        page.getWebViewClient().onPageFinished((android.webkit.WebView) pageView.getView(), page.getLastLoadedUrl());
        for (int i = 0; i < 5 && !pageView.isAttachedToWindow(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the entry page is shown", pageView.isAttachedToWindow());
        return page;
    }

    @Test
    public void aPageLivePusherPublishesToAnRtmpServerUntilStoppedAndRemoved() throws Exception {
        // the device: a microphone giving a steady level in real time, an AAC "encoder"
        RtmpPushTest.device(10_000_000);
        RtmpPushTest.Server rtmp = new RtmpPushTest.Server("NetStream.Publish.Start", false);
        open();
        PageWebView pageView = webView.getCurrentAppPage().getCurrentPageWebView();
        ShadowWebView page = show(pageView);

        assertEquals("insertLivePusher:ok", call(page, "insertLivePusher", "{\"livePusherId\":5,\"pushUrl\":\"" + rtmp.url()
                + "\",\"autopush\":true,\"enableCamera\":false,\"position\":{},\"left\":0,\"top\":0,\"width\":100,\"height\":150}").getString("errMsg"));
        ViewGroup deck = pageView.getNativeDeck().getRootContainer();
        assertEquals(1, deck.getChildCount());
        // the page mutes it at once, while the user is still asked for the microphone, then the user allows it
        assertEquals("updateLivePusher:ok", call(page, "updateLivePusher", "{\"livePusherId\":5,\"muted\":true}").getString("errMsg"));
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO), Arrays.asList(asked.requestedPermissions));
        Shadows.shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(Boolean.TRUE, RtmpPushTest.next(rtmp)); // C2 echoes S1
        for (String command : new String[]{"connect", "createStream", "publish"}) {
            assertEquals(command, ((AmfString) ((Command) RtmpPushTest.next(rtmp)).getField(0)).getValue());
        }
        assertEquals(7, RtmpPushTest.next(rtmp));
        assertArrayEquals(new byte[]{(byte) 0xAF, 0x00, 0x12, 0x08}, ((RtmpMessage) RtmpPushTest.next(rtmp)).getPayload());
        byte[] silence = new byte[18];
        silence[0] = (byte) 0xAF;
        silence[1] = 0x01;
        assertArrayEquals(silence, ((RtmpMessage) RtmpPushTest.next(rtmp)).getPayload());
        // unmuted, the microphone's sound goes to the same stream
        assertEquals("updateLivePusher:ok", call(page, "updateLivePusher", "{\"livePusherId\":5,\"muted\":false}").getString("errMsg"));
        byte[] sound = new byte[3];
        for (int i = 0; i < 200 && sound[2] != 9; i++) {
            sound = ((RtmpMessage) RtmpPushTest.next(rtmp)).getPayload();
        }
        assertEquals(9, sound[2]);

        assertEquals("operateLivePusher:ok", call(page, "operateLivePusher", "{\"livePusherId\":5,\"type\":\"stop\"}").getString("errMsg"));
        for (int i = 0; i < 200 && rtmp.seen.poll(500, TimeUnit.MILLISECONDS) != null; i++) {
            // frames sent before the stop
        }
        assertNull("nothing is sent once stopped", rtmp.seen.poll(1, TimeUnit.SECONDS));
        assertEquals("operateLivePusher:ok", call(page, "operateLivePusher", "{\"livePusherId\":5,\"type\":\"start\"}").getString("errMsg"));
        assertEquals(8, ((RtmpMessage) RtmpPushTest.next(rtmp)).getHeader().getMessageTypeId());

        // removed, its view leaves the page and the stream ends
        assertEquals("removeLivePusher:ok", call(page, "removeLivePusher", "{\"livePusherId\":5}").getString("errMsg"));
        assertEquals(0, deck.getChildCount());
        rtmp.join(10000);
        assertFalse("the server's connection is closed", rtmp.isAlive());
        rtmp.socket.close();
    }

    @Test
    public void aPageOperatesItsLivePlayer() throws Exception {
        open();
        String stream = tmp.newFile("live.flv").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowWebView page = Shadows.shadowOf((android.webkit.WebView) webView.getCurrentAppPage().getCurrentPageWebView().getView());
        assertEquals("insertLivePlayer:ok", call(page, "insertLivePlayer", "{\"livePlayerId\":3,\"playUrl\":\"" + stream
                + "\",\"objectFit\":\"contain\",\"position\":{},\"left\":0,\"top\":0,\"width\":100,\"height\":150}").getString("errMsg"));
        assertEquals("operateLivePlayer:ok", call(page, "operateLivePlayer", "{\"livePlayerId\":3,\"type\":\"stop\"}").getString("errMsg"));
        assertEquals("operateLivePlayer:fail:input not exists",
                call(page, "operateLivePlayer", "{\"livePlayerId\":4,\"type\":\"stop\"}").getString("errMsg"));
    }

    @Test
    public void aSizedLivePlayerGetsAPictureAndPlaysAgainAfterStop() throws Exception {
        open();
        String stream = tmp.newFile("live.flv").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> made = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> made.add(shadow));
        PageWebView pageView = webView.getCurrentAppPage().getCurrentPageWebView();
        ShadowWebView page = Shadows.shadowOf((android.webkit.WebView) pageView.getView());
        assertEquals("insertLivePlayer:ok", call(page, "insertLivePlayer", "{\"livePlayerId\":3,\"playUrl\":\"" + stream
                + "\",\"autoplay\":true,\"objectFit\":\"contain\",\"position\":{\"width\":100,\"height\":150},"
                + "\"left\":0,\"top\":0,\"width\":100,\"height\":150}").getString("errMsg"));
        ShadowMediaPlayer player = made.get(made.size() - 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // the picture has a surface to go to
        assertTrue("a sized live player has a surface", hasSurface(pageView.getNativeDeck().getRootContainer()));

        assertEquals("operateLivePlayer:ok", call(page, "operateLivePlayer", "{\"livePlayerId\":3,\"type\":\"stop\"}").getString("errMsg"));
        assertEquals("operateLivePlayer:ok", call(page, "operateLivePlayer", "{\"livePlayerId\":3,\"type\":\"play\"}").getString("errMsg"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the stream plays again", ShadowMediaPlayer.State.STARTED, player.getState());
        // leaving the page pauses the stream, coming back plays it on
        pageView.onPause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        pageView.onResume();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    private static boolean hasSurface(View view) {
        if (view instanceof SurfaceView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasSurface(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void badCallsAnswerFail() throws Exception {
        open();
        assertEquals("getStorage:fail", call("getStorage", "{\"key\":\"never-set\"}").getString("errMsg"));
        assertEquals("setStorage:fail", call("setStorage", "{\"data\":\"1\"}").getString("errMsg"));
        assertEquals("request:fail:invalid url", call("request", "{\"url\":\"ftp://x\"}").getString("errMsg"));
        assertTrue(call("getStorage", "not json").getString("errMsg").startsWith("getStorage:fail"));
        assertEquals("showActionSheet:fail", call("showActionSheet", "{}").getString("errMsg"));
    }

    @Test
    public void bluetoothAlreadyOnAnswersItsStateOnceOpened() throws Exception {
        open();
        // the device has Bluetooth LE and its adapter is already on
        Shadows.shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals("openBluetoothAdapter:ok", call("openBluetoothAdapter", "{}").getString("errMsg"));
        JSONObject state = call("getBluetoothAdapterState", "{}");
        assertEquals("getBluetoothAdapterState:ok", state.getString("errMsg"));
        assertTrue(state.getBoolean("available"));
    }

    /** Calls an API, does what the user and the device do meanwhile, and returns the answer. */
    private JSONObject call(ShadowWebView view, String api, String args, ThrowingRunnable meanwhile) throws Throwable {
        int id = nextId++;
        String prefix = "WeixinJSBridge.invokeCallbackHandler(" + id + ",";
        ((JsBridge) view.getJavascriptInterface("WeixinJSCore")).invokeHandler(api, args, id);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        meanwhile.run();
        HostServer.waitFor(() -> String.valueOf(view.getLastEvaluatedJavascript()).startsWith(prefix));
        String js = view.getLastEvaluatedJavascript();
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }

    /** Calls a picker API and confirms the rows it shows as chosen. */
    private JSONObject pick(ShadowWebView view, String api, String args) throws Throwable {
        return call(view, api, args, () -> ShadowDialog.getLatestDialog().findViewById(R.id.weapp_ok).performClick());
    }

    @Test
    public void pickersAnswerTheRowsTheyShowAsChosen() throws Throwable {
        open();
        // the user has tapped the page: the screen is in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ShadowWebView page = Shadows.shadowOf((android.webkit.WebView) webView.getCurrentAppPage().getCurrentPageWebView().getView());
        assertEquals(1, pick(page, "showPicker", "{\"array\":[\"a\",\"b\",\"c\",\"d\",\"e\",\"f\",\"g\",\"h\"],\"current\":1}").getInt("index"));
        assertEquals("2026-03-14", pick(service, "showDatePicker", "{\"current\":\"2026-03-14\",\"start\":\"2026-01-01\",\"end\":\"2026-12-31\"}").getString("value"));
        // a time without a range opens at the time given
        assertEquals("09:30", pick(service, "showDatePicker", "{\"mode\":\"time\",\"current\":\"09:30\"}").getString("value"));
    }

    @Test
    public void getLocationAnswersTheDevicesFixOnceTheUserAllowsWhatItAsks() throws Throwable {
        open();
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.47);
        JSONObject got = call(service, "getLocation", "{\"type\":\"wgs84\"}", () -> {
            // the user allows all it asks; the system grants only what the app declares
            ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
            List<String> declared = Arrays.asList(activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            int[] results = new int[asked.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = declared.contains(asked.requestedPermissions[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            Shadows.shadowOf(locations).simulateLocation(fix);
        });
        assertEquals("getLocation:ok", got.getString("errMsg"));
        assertEquals(121.47, got.getDouble("longitude"), 1e-9);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theServiceDrawsOnAPageCanvasAndHearsBack() throws Exception {
        open();
        ShadowWebView page = show(webView.getCurrentAppPage().getCurrentPageWebView());
        assertEquals("insertCanvas:ok", call(page, "insertCanvas", "{\"canvasId\":3,\"position\":{\"left\":0,\"top\":0,\"width\":100,\"height\":100}}").getString("errMsg"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("drawCanvas:ok", call("drawCanvas", "{\"canvasId\":3,\"actions\":[{\"method\":\"fillRect\",\"data\":[0,0,10,10]}]}").getString("errMsg"));
        // a draw that reserves the canvas adds to what is there, and an export right after holds both
        call("drawCanvas", "{\"canvasId\":3,\"reserve\":true,\"actions\":[{\"method\":\"fillRect\",\"data\":[20,20,10,10]}]}");
        JSONObject saved = call("canvasToTempFilePath", "{\"canvasId\":3,\"x\":0,\"y\":0,\"width\":40,\"height\":40,\"destWidth\":40,\"destHeight\":40}");
        Bitmap drawn = BitmapFactory.decodeFile(FileNameUtils.getLocalPath(activity, "app1", saved.getString("tempFilePath")));
        assertEquals(Color.BLACK, drawn.getPixel(5, 5));
        assertEquals(Color.BLACK, drawn.getPixel(25, 25));
        assertEquals(0, drawn.getPixel(15, 15));
    }

    @Test
    public void anEntryPageWithAFlagInItsQueryOpens() throws Exception {
        open("{\"entryPagePath\":\"pages/index/index?debug\"}");
        JSONObject launch = webView.getInterfaceManager().getMiniAppPackage().getAppConfig().getJSONObject("appLaunchInfo");
        assertEquals("pages/index/index", launch.getString("path"));
        assertEquals("", launch.getJSONObject("query").getString("debug"));
    }

    @Test
    public void anInputTakesItsBackgroundInRgbaNotation() throws Exception {
        open();
        PageWebView pageView = webView.getCurrentAppPage().getCurrentPageWebView();
        ViewGroup deck = pageView.getNativeDeck().getRootContainer();
        ((JsBridge) Shadows.shadowOf((android.webkit.WebView) pageView.getView()).getJavascriptInterface("WeixinJSCore"))
                .invokeHandler("showKeyboard", "{\"style\":{\"backgroundColor\":\"rgba(255,0,0,0.5)\"}}", nextId++);
        HostServer.waitFor(() -> deck.getChildCount() > 0);
        assertEquals(Color.argb(128, 255, 0, 0), ((ColorDrawable) deck.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void aPageVideoSeeksToTheGivenSecond() throws Exception {
        open();
        String video = tmp.newFile("clip.mp4").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowWebView page = Shadows.shadowOf((android.webkit.WebView) webView.getCurrentAppPage().getCurrentPageWebView().getView());
        call(page, "insertVideoPlayer", "{\"videoPlayerId\":7,\"filePath\":\"" + video + "\",\"autoplay\":true}");
        HostServer.waitFor(() -> String.valueOf(service.getLastEvaluatedJavascript()).contains("onVideoTimeUpdate"));
        assertEquals("operateVideoPlayer:ok", call(page, "operateVideoPlayer", "{\"videoPlayerId\":7,\"type\":\"seek\",\"data\":[30]}").getString("errMsg"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(service.getLastEvaluatedJavascript(), service.getLastEvaluatedJavascript().contains("\"position\":31"));
    }

    /** The first view of a kind in the tree, or null. */
    private static <T> T find(android.view.View view, Class<T> kind) {
        if (kind.isInstance(view)) {
            return kind.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPageVideoNotMarkedLiveShowsItsSeekBar() throws Exception {
        open();
        String video = tmp.newFile("clip.mp4").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
        PageWebView pageView = webView.getCurrentAppPage().getCurrentPageWebView();
        ShadowWebView page = Shadows.shadowOf((android.webkit.WebView) pageView.getView());
        assertEquals("insertVideoPlayer:ok", call(page, "insertVideoPlayer", "{\"videoPlayerId\":8,\"filePath\":\"" + video + "\"}").getString("errMsg"));
        android.widget.SeekBar seekBar = find(pageView.getNativeDeck().getRootContainer(), android.widget.SeekBar.class);
        assertNotNull(seekBar);
        assertEquals(android.view.View.VISIBLE, seekBar.getVisibility());
    }

    @Test
    public void aPageIsServedAStoredHtmlFileWhole() throws Exception {
        open();
        assertEquals("writeFile:ok", call("writeFile", "{\"filePath\":\"wxfile://usr/a.html\",\"data\":\"<p>hi</p>\",\"encoding\":\"utf8\"}").getString("errMsg"));
        android.webkit.WebView page = (android.webkit.WebView) webView.getCurrentAppPage().getCurrentPageWebView().getView();
        android.webkit.WebResourceResponse got = Shadows.shadowOf(page).getWebViewClient().shouldInterceptRequest(page, "wxfile://usr/a.html");
        assertEquals("<p>hi</p>", new String(got.getData().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void screenBrightnessReadsBackWhatWasSet() throws Exception {
        open();
        assertEquals("setScreenBrightness:ok", call("setScreenBrightness", "{\"value\":0.6}").getString("errMsg"));
        assertEquals(0.6, call("getScreenBrightness", "{}").getDouble("value"), 0.002);
    }

    @Test
    public void pageSideTabBarCallsAnswer() throws Exception {
        open("{\"entryPagePath\":\"pages/index/index\",\"tabBar\":{\"list\":[{\"pagePath\":\"pages/index/index\",\"text\":\"one\"},"
                + "{\"pagePath\":\"pages/two/two\",\"text\":\"two\"}]}}");
        ShadowWebView page = show(webView.getCurrentAppPage().getCurrentPageWebView());
        assertEquals("hideTabBar:ok", call(page, "hideTabBar", "{}").getString("errMsg"));
        assertEquals("setTabBarBadge:ok", call(page, "setTabBarBadge", "{\"index\":1,\"type\":\"text\",\"text\":\"3\"}").getString("errMsg"));
        assertEquals("setTabBarItem:ok", call(page, "setTabBarItem", "{\"index\":0,\"text\":\"first\"}").getString("errMsg"));
        assertEquals("setTabBarStyle:ok", call(page, "setTabBarStyle", "{\"color\":\"#333333\"}").getString("errMsg"));
        assertEquals("showTabBar:ok", call(page, "showTabBar", "{}").getString("errMsg"));
    }

    @Test
    public void aTabBadgeTakesShortHexColours() throws Exception {
        open("{\"entryPagePath\":\"pages/index/index\",\"tabBar\":{\"list\":[{\"pagePath\":\"pages/index/index\",\"text\":\"one\"},"
                + "{\"pagePath\":\"pages/two/two\",\"text\":\"two\"}]}}");
        ShadowWebView page = show(webView.getCurrentAppPage().getCurrentPageWebView());
        assertEquals("setTabBarBadge:ok", call(page, "setTabBarBadge",
                "{\"index\":1,\"type\":\"text\",\"text\":\"3\",\"badgeColor\":\"#f00\",\"badgeTextColor\":\"#fff\"}").getString("errMsg"));
    }

    /** Writes a png of the given size under the app's user files; answers its wxfile:// path. */
    private String png(int width, int height) throws Exception {
        String path = "wxfile://usr/" + width + "x" + height + ".png";
        File file = new File(FileNameUtils.getLocalPath(activity, "app1", path));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraPhotoComesBackAsATempFile() throws Exception {
        open();
        JsBridge bridge = (JsBridge) service.getJavascriptInterface("WeixinJSCore");
        bridge.invokeHandler("chooseImage", "{\"sourceType\":[\"camera\"]}", 99);
        // a camera asked without an output file answers a thumbnail in the extra "data"
        Intent asked = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        Shadows.shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888)));
        HostServer.waitFor(() -> String.valueOf(service.getLastEvaluatedJavascript()).contains("(99,"));
        String js = service.getLastEvaluatedJavascript();
        JSONObject got = new JSONObject(js.substring(js.indexOf(',') + 1, js.length() - 1));
        assertEquals("chooseImage:ok", got.getString("errMsg"));
        String path = FileNameUtils.getLocalPath(activity, "app1", got.getJSONArray("tempFilePaths").getString(0));
        assertEquals(16, BitmapFactory.decodeFile(path).getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNetworkImageAnswersItsSizeAndType() throws Exception {
        open();
        String path = FileNameUtils.getLocalPath(activity, "app1", png(30, 20));
        server.route("/miniapp/a.png", r -> Files.readAllBytes(new File(path).toPath()));
        JSONObject got = call("getImageInfo", "{\"src\":\"" + server.base() + "/miniapp/a.png\"}");
        assertEquals("getImageInfo:ok", got.getString("errMsg"));
        assertEquals(30, got.getInt("width"));
        assertEquals(20, got.getInt("height"));
        assertEquals("png", got.getString("type"));
        assertEquals(30, BitmapFactory.decodeFile(FileNameUtils.getLocalPath(activity, "app1", got.getString("path"))).getWidth());
        assertTrue(call("getImageInfo", "{\"src\":\"" + server.base() + "/miniapp/none.png\"}").getString("errMsg").startsWith("getImageInfo:fail"));
    }

    @Test
    public void getUserInfoAnswersTwice() throws Exception {
        open();
        assertEquals("getUserInfo:ok", call("getUserInfo", "{}").getString("errMsg"));
        assertEquals("getUserInfo:ok", call("getUserInfo", "{}").getString("errMsg"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageIsSavedToTheAlbumWithItsOwnType() throws Exception {
        open();
        assertEquals("saveImageToPhotosAlbum:ok", call("saveImageToPhotosAlbum", "{\"filePath\":\"" + png(4, 4) + "\"}").getString("errMsg"));
        try (Cursor saved = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            assertTrue(saved.moveToLast());
            assertEquals("image/png", saved.getString(0));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLocalPngAnswersItsInfoAndCompresses() throws Exception {
        open();
        String png = png(8, 6);
        JSONObject info = call("getImageInfo", "{\"src\":\"" + png + "\"}");
        assertEquals("getImageInfo:ok", info.getString("errMsg"));
        assertEquals(6, info.getInt("height"));
        JSONObject small = call("compressImage", "{\"src\":\"" + png + "\",\"quality\":50}");
        assertEquals("compressImage:ok", small.getString("errMsg"));
        assertEquals("jpeg", call("getImageInfo", "{\"src\":\"" + small.getString("tempFilePath") + "\"}").getString("type"));
    }
}
