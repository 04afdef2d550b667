package com.galrenex.leto.game.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.lanravan.minigame.HostServer;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Ads of games (their JS ad API) and of native screens (ApiContainer), served by the ad layer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiContainerTest {
    private StandInServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HostServer.fresh();
        resetAds();
    }

    private static void resetAds() throws Exception {
        Field instance = AdManager.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        HostServer.stop();
    }

    /** the server's ad configuration, taken by the ad layer when it starts (also by other screens' tests) */
    public static void configureAds(String ads) throws Exception {
        resetAds();
        HostServer.post("/api/v7/ad/config", "{\"ads\":" + ads + "}");
    }

    private void awaitConfig(Activity activity) throws Exception {
        AdManager.init(activity);
        await(() -> !AdManager.getInstance().getAdConfigs().isEmpty());
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private ApiContainer.IApiResultListener listener() {
        return new ApiContainer.IApiResultListener() {
            public void onApiSuccess(ApiContainer.ApiName apiName, Object result) {
                events.add(apiName + " ok " + result);
            }

            public void onApiFailed(ApiContainer.ApiName apiName, Object error, boolean isUserCancel) {
                events.add(apiName + " failed cancel=" + isUserCancel);
            }
        };
    }

    @Test
    public void aGameShowsARewardedVideoThroughItsAdApi() throws Exception {
        configureAds("[{\"id\":7,\"platform\":\"kssdk\",\"app_id\":\"90010\",\"video_pos_id\":\"4000002\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LetoActivity.class);
        intent.putExtra(LetoComponent.EXTRA_APP_ID, "g9");
        LetoActivity game = Robolectric.buildActivity(LetoActivity.class, intent).setup().get();
        awaitConfig(game);

        assertTrue(game.getApiManager().invoke("RewardedVideoAd_show", "{}", answers()));
        await(() -> !server.<com.google.gson.JsonObject>list(standin.AdRoutes.TRACE).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        JSONObject answer = new JSONObject(events.get(0));
        assertEquals(0, answer.getInt("errCode"));
        assertTrue(answer.getBoolean("isEnded"));
    }

    @Test
    public void aRewardedVideoWhosePlacementIsBadAnswersTheGameOnce() throws Exception {
        configureAds("[{\"id\":7,\"platform\":\"kssdk\",\"app_id\":\"90010\",\"video_pos_id\":\"reward-1\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LetoActivity.class);
        intent.putExtra(LetoComponent.EXTRA_APP_ID, "g9");
        LetoActivity game = Robolectric.buildActivity(LetoActivity.class, intent).setup().get();
        awaitConfig(game);

        assertTrue(game.getApiManager().invoke("RewardedVideoAd_show", "{}", answers()));
        await(() -> !events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(events.toString(), 1, events.size());
        assertEquals(1, new JSONObject(events.get(0)).getInt("errCode"));
    }

    /** A game's callback: its answers go to events. */
    private IApiCallback answers() {
        return new IApiCallback() {
            public String getEvent() {
                return "RewardedVideoAd_show";
            }

            public String getCallbackId() {
                return "1";
            }

            public void onResult(String json) {
                events.add(json);
            }
        };
    }

    @Test
    public void nativeScreensGetARewardedVideoOrTheFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiContainer none = new ApiContainer(activity);
        none.showVideo(listener());
        await(() -> !events.isEmpty());
        assertEquals("[SHOW_VIDEO failed cancel=false]", events.toString());

        events.clear();
        configureAds("[{\"id\":7,\"platform\":\"kssdk\",\"app_id\":\"90010\",\"video_pos_id\":\"4000002\"}]");
        awaitConfig(activity);
        new ApiContainer(activity).showVideo(listener());
        await(() -> !server.<com.google.gson.JsonObject>list(standin.AdRoutes.TRACE).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("SHOW_VIDEO ok"));
    }
}
