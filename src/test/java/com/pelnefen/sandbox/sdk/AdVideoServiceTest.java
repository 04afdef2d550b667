package com.pelnefen.sandbox.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galrenex.leto.game.base.be.AdConst;
import com.galrenex.leto.game.base.be.AdManager;
import com.google.gson.JsonObject;
import com.lanravan.minigame.HostServer;
import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.sdk.ad.AdLoadingActivity;
import com.pelnefen.sandbox.sdk.ad.ILSBVideoAdRemoteListener;
import com.pelnefen.sandbox.sdk.ad.LSBAdError;
import com.pelnefen.sandbox.sdk.ad.LSBAdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.AdRoutes;
import standin.StandInServer;

/** A sandboxed game asks the host for a rewarded video: the host's ad screen plays it and tells the game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdVideoServiceTest {
    private StandInServer server;
    private final List<String> events = new ArrayList<>();

    private final ILSBVideoAdRemoteListener gameListener = new ILSBVideoAdRemoteListener.Stub() {
        public void onRewardedVideoAdLoaded(LSBAdInfo info) { events.add("loaded " + info.getAdPlatform()); }
        public void onRewardedVideoAdShow(LSBAdInfo info) { events.add("show"); }
        public void onRewardedVideoAdClicked(LSBAdInfo info) { events.add("clicked"); }
        public void onRewardedVideoAdClosed(LSBAdInfo info) { events.add("closed"); }
        public void onRewardedVideoAdFailed(LSBAdError error) { events.add("failed " + error.getErrMsg()); }
        public void onRewardedVideoAdReward() { events.add("reward"); }
    };

    @Before
    public void setUp() throws Exception {
        server = HostServer.fresh();
        Field instance = AdManager.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LSBEngine.get().init(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void tearDown() {
        HostServer.stop();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private ActivityController<AdLoadingActivity> showVideoForTheGame() throws Exception {
        AdVideoService.getInstance().showVideoAd("42", "com.example.game", gameListener);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdLoadingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdLoadingActivity.class, intent).setup();
    }

    @Test
    public void theGamesRewardedVideoPlaysInTheHostAndTheGameHearsTheRewardAndClose() throws Exception {
        String body = "{\"ads\":[{\"id\":7,\"platform\":\"kssdk\",\"app_id\":\"90010\",\"video_pos_id\":\"4000002\"}],"
                + "\"platforms\":[{\"platform\":\"kssdk\"}]}";
        new OkHttpClient().newCall(new Request.Builder().url(server.base() + "/api/v7/ad/config")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
        AdManager.init(RuntimeEnvironment.getApplication());
        await(() -> AdManager.getInstance().getActiveAdConfig(AdConst.AD_TYPE_VIDEO) != null);

        ActivityController<AdLoadingActivity> screen = showVideoForTheGame();
        await(() -> !events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(List.of("loaded kssdk", "show", "reward", "closed"), events);
        assertTrue(screen.get().isFinishing());
        // the reports go out each on its own: the first to arrive need not be the first sent
        await(() -> server.<JsonObject>list(AdRoutes.SANDBOX_BOX).stream().anyMatch(r -> "start_request".equals(r.get("step").getAsString())));
        JsonObject start = server.<JsonObject>list(AdRoutes.SANDBOX_BOX).stream()
                .filter(r -> "start_request".equals(r.get("step").getAsString())).findFirst().get();
        assertEquals("42", start.get("game_id").getAsString());
    }

    @Test
    public void withNoAdConfiguredTheGameHearsTheFailureAndTheScreenCloses() throws Exception {
        AdManager.init(RuntimeEnvironment.getApplication());
        ActivityController<AdLoadingActivity> screen = showVideoForTheGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed no ad configured"), events);
        assertTrue(screen.get().isFinishing());
    }
}
