package com.galrenex.leto.game.base.be;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.sdk.LetoAdError;
import com.galrenex.leto.game.base.sdk.LetoAdInfo;
import com.galrenex.leto.game.base.sdk.LetoRewardVideoAd;
import com.galrenex.leto.game.base.sdk.LetoRewardVideoListener;
import com.google.gson.JsonObject;

import com.lanravan.minigame.HostServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

/** The ad configuration from the server, and ads served through AdManager and the platform adapters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {
    private StandInServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HostServer.fresh();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Field instance = AdManager.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        HostServer.stop();
        // the manager (a static, shared with later tests' app starts) keeps this test's splash placements
        Field instance = AdManager.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void postConfig(String ads) throws Exception {
        String body = "{\"ads\":" + ads + ",\"platforms\":[{\"platform\":\"kssdk\",\"expressFeed\":true}]}";
        new OkHttpClient().newCall(new Request.Builder().url(server.base() + "/api/v7/ad/config")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Plays the stand-in ad to its end. */
    private void playThrough() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void rewardedVideoFromTheServerConfigEndsInTheCloseWithTheReward() throws Exception {
        postConfig("[{\"id\":7,\"platform\":\"kssdk\",\"app_id\":\"90010\",\"app_name\":\"demo\","
                + "\"splash_pos_id\":\"4000001\",\"video_pos_id\":\"4000002\"}]");
        AdManager.init(activity);
        await(() -> AdManager.getInstance().getActiveAdConfig(AdConst.AD_TYPE_VIDEO) != null);
        assertEquals("kssdk", AdManager.getInstance().getActiveSplashAdConfig(true).getPlatform());
        assertEquals(true, AdManager.getAdPlatform("kssdk").isExpressFeed());

        LetoAdApi.RewardedVideo video = new LetoAdApi(activity).createRewardedVideoAd();
        video.onError(e -> events.add("error " + e));
        video.onClose(e -> events.add("close ended=" + e.optBoolean("isEnded")));
        video.show();
        await(() -> !server.<JsonObject>list(AdRoutes.TRACE).isEmpty());
        playThrough();

        assertEquals("[close ended=true]", events.toString());
        JsonObject trace = server.<JsonObject>list(AdRoutes.TRACE).get(0);
        assertEquals("kssdk", trace.get("platform").getAsString());
        assertEquals("4000002", trace.get("pos_id").getAsString());
    }

    @Test
    public void splashFromTheConfigIsShownInTheContainerAndDismissesItself() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        AdManager.init(host);
        AdManager.getInstance().apply("{\"code\":200,\"data\":{\"ads\":[{\"id\":9,\"platform\":\"kssdk\","
                + "\"app_id\":\"90010\",\"splash_pos_id\":\"4000001\"}]}}", false);
        AdConfig config = AdManager.getInstance().getActiveSplashAdConfig(true);

        BaseAd splash = AdManager.getInstance().getSplashAD(host, config, container, 1, new IAdListener() {
            public void onPresent(LetoAdInfo info) { events.add("present"); }

            public void onClick(LetoAdInfo info) { events.add("click"); }

            public void onDismissed(LetoAdInfo info) { events.add("dismissed"); }

            public void onFailed(LetoAdInfo info, String msg) { events.add("failed " + msg); }

            public void onAdLoaded(LetoAdInfo info, int count) { events.add("loaded " + info.getAdPlaceId()); }

            public void onStimulateSuccess(LetoAdInfo info) { events.add("reward"); }
        });
        splash.show();
        await(() -> events.size() >= 2);
        assertEquals(1, container.getChildCount());
        playThrough();
        assertEquals("[loaded 4000001, present, dismissed]", events.toString());
    }

    @Test
    public void splashChoiceFollowsThePlacementsAndAdaptersAndARefusedAnswerKeepsTheConfig() {
        AdManager.init(activity);
        AdManager manager = AdManager.getInstance();
        assertNull("no ad configured: the launcher goes straight on", manager.getActiveSplashAdConfig(true));
        LetoAdApi.RewardedVideo none = new LetoAdApi(activity).createRewardedVideoAd();
        none.onError(e -> events.add("error " + e.optInt("errCode")));
        none.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error 1001]", events.toString());

        manager.apply("{\"code\":200,\"data\":{\"ads\":["
                + "{\"platform\":\"gdt\",\"app_id\":\"g\",\"splash_pos_id\":\"11\"},"
                + "{\"platform\":\"baidu\",\"app_id\":\"b\",\"video_pos_id\":\"22\"},"
                + "{\"platform\":\"kssdk\",\"app_id\":\"k\",\"splash_pos_id\":\"33\"}]}}", false);
        assertEquals("kssdk", manager.getActiveSplashAdConfig(true).getPlatform());
        assertEquals("gdt", manager.getActiveSplashAdConfig(false).getPlatform());
        assertEquals("baidu", manager.getActiveAdConfig(AdConst.AD_TYPE_VIDEO).getPlatform());
        assertNull(manager.getActiveAdConfig(AdConst.AD_TYPE_FULL_VIDEO));

        assertFalse(manager.apply("{\"code\":500,\"msg\":\"down\"}", false));
        assertFalse(manager.apply("not json", false));
        assertEquals(3, manager.getAdConfigs().size());
    }

    @Test
    public void sandboxRewardVideoTellsLoadShowRewardCloseInOrderOrTheFailure() throws Exception {
        postConfig("[{\"id\":3,\"platform\":\"baidu\",\"app_id\":\"bd01\",\"video_pos_id\":\"777\"}]");
        AdManager.init(activity);
        await(() -> AdManager.getInstance().getActiveAdConfig(AdConst.AD_TYPE_VIDEO) != null);

        LetoRewardVideoAd ad = new LetoRewardVideoAd(activity, "1001", "slot-1");
        ad.setAdListener(listener());
        ad.show();
        await(() -> events.size() >= 2);
        playThrough();
        assertEquals("[loaded baidu, show, reward, closed]", events.toString());

        events.clear();
        AdManager.getInstance().apply("{\"code\":200,\"data\":{\"ads\":[]}}", false);
        LetoRewardVideoAd none = new LetoRewardVideoAd(activity, "1001", "slot-1");
        none.setAdListener(listener());
        none.show();
        assertEquals("[failed no ad configured]", events.toString());
    }

    private LetoRewardVideoListener listener() {
        return new LetoRewardVideoListener() {
            public void onRewardedVideoAdLoaded(LetoAdInfo info) { events.add("loaded " + info.getAdPlatform()); }

            public void onRewardedVideoAdShow(LetoAdInfo info) { events.add("show"); }

            public void onRewardedVideoAdClicked(LetoAdInfo info) { events.add("click"); }

            public void onRewardedVideoAdClosed(LetoAdInfo info) { events.add("closed"); }

            public void onRewardedVideoAdFailed(LetoAdError error) { events.add("failed " + error.getErrMsg()); }

            public void onReward(LetoAdInfo info) { events.add("reward"); }
        };
    }
}
