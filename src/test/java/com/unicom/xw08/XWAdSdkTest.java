package com.unicom.xw08;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanravan.minigame.HostServer;
import com.unicom.xw08.activity.RewardVideoAdActivity;
import com.unicom.xw08.ads.rewardvideo.RewardVideoAd;
import com.unicom.xw08.ads.rewardvideo.RewardVideoAdListener;
import com.unicom.xw08.model.AdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XWAdSdkTest {

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = HostServer.fresh();
    }

    @After
    public void stopServer() {
        HostServer.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static class Recorder implements RewardVideoAdListener {
        final List<String> calls = new ArrayList<>();
        final Activity activity;
        Recorder(Activity activity) { this.activity = activity; }
        @Override public void onError(int code, int placementId, String message) { calls.add("error " + code); }
        @Override public void onRewardVideoAdLoad(RewardVideoAd ad) { calls.add("load"); ad.show(activity); }
        @Override public void onAdShow() { calls.add("show"); }
        @Override public void onAdClicked() { calls.add("click"); }
        @Override public void onVideoComplete() { calls.add("complete"); }
        @Override public void onReward(String verifyResult) { calls.add("reward " + !verifyResult.isEmpty()); }
        @Override public void onAdClosed() { calls.add("close"); }
    }

    @Test
    public void rewardVideoLoadsShowsRewardsAndClosesThroughTheHostListener() throws Exception {
        XWAdSdk.init(RuntimeEnvironment.getApplication(), "app-1", "42");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder listener = new Recorder(host);
        AdRequest request = new AdRequest.Builder().setCodeId("slot-1")
                .setExt("{\"playerId\":42,\"taskCode\":3}").setOrientation(1).build();
        XWAdSdk.loadRewardVideoAd(host, request, listener);
        await(() -> listener.calls.contains("load"));

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<RewardVideoAdActivity> screen = Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup();
        assertEquals(List.of("load", "show"), listener.calls);

        screen.get().onBackPressed();
        assertTrue("back refused while the video plays", !screen.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        await(() -> listener.calls.contains("reward true"));
        ViewGroup root = (ViewGroup) screen.get().findViewById(android.R.id.content);
        View close = ((ViewGroup) root.getChildAt(0)).getChildAt(2);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();

        assertEquals(List.of("load", "show", "complete", "reward true", "close"), listener.calls);
        List<Map<String, Object>> rewards = server.list("xw08.rewards");
        assertEquals(1, rewards.size());
        assertEquals("{\"playerId\":42,\"taskCode\":3}", rewards.get(0).get("ext"));
    }

    @Test
    public void bannerGoesIntoTheContainerAndReportsShowAndClickButAnUnreachableServerGivesAnError() throws Exception {
        XWAdSdk.init(RuntimeEnvironment.getApplication(), "app-1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout container = new android.widget.FrameLayout(host);
        List<String> calls = new ArrayList<>();
        com.unicom.xw08.ads.banner.BannerAdListener listener = new com.unicom.xw08.ads.banner.BannerAdListener() {
            @Override public void onBannerAdLoad(com.unicom.xw08.ads.banner.BannerAd banner) { calls.add("load"); }
            @Override public void onAdShow() { calls.add("show"); }
            @Override public void onAdClicked(View clickView) { calls.add("click"); }
            @Override public void onError(int code, int placementId, String message) { calls.add("error " + code); }
        };
        XWAdSdk.loadBannerAd(host, new AdRequest.Builder().setCodeId("banner-1").build(), container, listener);
        await(() -> calls.contains("show"));
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        assertEquals(List.of("load", "show", "click"), calls);
        Map<String, Object> served = server.<String, Map<String, Object>>map("xw08.served").values().iterator().next();
        await(() -> (Integer) served.get("clicks") == 1);
        assertEquals(1, served.get("shows"));

        server.stop();
        calls.clear();
        XWAdSdk.loadBannerAd(host, new AdRequest.Builder().setCodeId("banner-1").build(), container, listener);
        await(() -> !calls.isEmpty());
        assertEquals(List.of("error " + com.unicom.plugin.XwAdFactoryImp.ERROR_NETWORK), calls);
    }
}
