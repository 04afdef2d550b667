package com.lanravan.minigame;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.bean.UserInfoBean;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.PreferenceUtils;

import org.json.JSONObject;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

/** One stand-in server address for all tests (the app makes some URLs once per class loader); waiting for answers. */
public final class HostServer {
    private static StandInServer server;
    /** The address's port, taken once per class loader. */
    private static int port;

    private HostServer() {
    }

    /** The running server (started at this class loader's port when there is none). */
    public static synchronized StandInServer get() throws IOException {
        if (server == null) {
            server = new StandInServer(port).start();
            port = server.port();
        }
        // each Robolectric sandbox loads this class anew with its own server; stand-ins that read the setting on each
        // call (the ad SDKs) must reach the server of the test that runs now
        System.setProperty(StandInServer.PROPERTY, server.base());
        return server;
    }

    /** A new server with nothing in it, at the same address, for a test that reads what its own server holds. */
    public static synchronized StandInServer fresh() throws IOException {
        stop();
        return get();
    }

    /** Stops the server; the next get() starts a new one. */
    public static synchronized void stop() {
        if (server != null) server.stop();
        server = null;
    }

    public static Map<String, Object> config() throws IOException {
        return get().map("host.config");
    }

    /** Runs the main looper until the condition holds (answers come back through it), at most 5 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** POSTs JSON to the stand-in server as another client would (e.g. to sign a user up); returns the body. */
    public static String post(String path, String json) throws IOException {
        Request request = new Request.Builder().url(get().base() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Run by Robolectric before each test (named in META-INF/services): each test begins with the server's address
     * set, before the app makes a URL of it, and without the answers to earlier tests' requests that are still on
     * their way (they would reach those tests' closed screens, even while Robolectric sets this test up). */
    public static final class EachTest implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            try {
                get();
                dropAnswers();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void dropAnswers() throws Exception {
        java.lang.reflect.Field rx = com.kymjs.rxvolley.RxVolley.class.getDeclaredField("CLIENT");
        rx.setAccessible(true);
        okhttp3.Dispatcher calls = ((OkHttpClient) rx.get(null)).dispatcher();
        long end = System.currentTimeMillis() + 5000;
        while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(10);
        java.lang.reflect.Field answers = com.kymjs.rxvolley.RxVolley.class.getDeclaredField("mainHandler");
        answers.setAccessible(true);
        if (answers.get(null) != null) ((android.os.Handler) answers.get(null)).removeCallbacksAndMessages(null);
    }

    /** Signs a user up through the backend and leaves the app logged in as that user (prefs and GameMode bean). */
    public static int login(String openid) throws Exception {
        // a test begins here: screens of earlier tests in this class loader stay on the app's EventBus, and an
        // earlier test's tap would count as a double tap (CustomClick keeps its last tap in a static)
        // and answers to its requests still on their way would reach its closed screens in this test: drop them
        dropAnswers();
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field tap = com.lanravan.minigame.utils.CustomClick.class.getDeclaredField("lastClickTime");
        tap.setAccessible(true);
        tap.setLong(null, 0L);
        JSONObject data = new JSONObject(post("/signin", "{\"openid\":\"" + openid + "\"}")).getJSONObject("data");
        Context c = BaseApplication.getContext();
        int playerId = data.getInt("playerId");
        PreferenceUtils.setPrefBoolean(c, Constants.isFirstRun, true);
        PreferenceUtils.setPrefBoolean(c, Constants.ISLOGON, true);
        PreferenceUtils.setPrefInt(c, Constants.PLAYERID, playerId);
        PreferenceUtils.setPrefString(c, Constants.TOKEN, data.getString("token"));
        PreferenceUtils.setPrefString(c, Constants.USER_NAME, data.getString("nickname"));
        PreferenceUtils.setPrefString(c, Constants.MEMID, "M" + playerId);
        refreshBean(playerId);
        return playerId;
    }

    /** Loads the user's info from the backend into GameMode, as MainActivity does. */
    public static void refreshBean(int playerId) throws Exception {
        String info = new JSONObject(post("/player/getById", "{\"playerId\":" + playerId + "}")).getString("data");
        GameMode.getInstance().setBean(JsonUtilComm.jsonToBean(info, UserInfoBean.class));
    }

    /** The backend's record of a player. */
    public static JsonObject player(int playerId) {
        return server.<Integer, JsonObject>map("host.players").get(playerId);
    }
}
