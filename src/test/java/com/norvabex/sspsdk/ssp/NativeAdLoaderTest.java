package com.norvabex.sspsdk.ssp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.lanravan.minigame.HostServer;
import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.IQySplash;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QySdkConfig;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.webview.QyWebViewDataBean;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.ssp.activity.QyDetailPageActivityNew;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;
import com.norvabex.sspsdk.ssp.binder.ClickActionHandler;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.trueview.ClickBean;
import com.norvabex.sspsdk.util.AppContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdLoaderTest {

    StandInServer server;
    final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HostServer.fresh();
        AppContext.setContext(RuntimeEnvironment.getApplication());
        SdkSettings.init(new QySdkConfig.Builder().appId("app-1").build());
    }

    @After
    public void stopServer() {
        HostServer.stop();
    }

    void waitFor(BooleanSupplier done, boolean advanceClock) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            if (advanceClock) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    boolean tracked(String event) {
        for (Map<String, Object> ping : server.<Map<String, Object>>list("ssp.tracking")) {
            if (event.equals(ping.get("event"))) return true;
        }
        return false;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void splashAdLoadsFromTheServerShowsAndItsClickDownloadsTheAdvertisedApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IQySplash[] loaded = new IQySplash[1];
        new NativeAdLoader(activity).loadSplashAd(new QyAdSlot.Builder().codeId("splash-1").timeOut(3000).build(),
                new IQYNative.SplashAdListener() {
                    @Override public void onSplashAdLoad(IQySplash splash) { loaded[0] = splash; events.add("load"); }
                    @Override public void onTimeout() { events.add("timeout"); }
                    @Override public void onError(int code) { events.add("error " + code); }
                });
        waitFor(() -> !events.isEmpty(), false);
        assertEquals("load", events.get(0));

        loaded[0].setSplashInteractionListener(new IQySplash.IAdInteractionListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdSkip() { events.add("skip"); }
            @Override public void onAdTimeOver() { events.add("timeover"); }
        });
        ViewGroup splashView = (ViewGroup) loaded[0].getSplashView();
        activity.setContentView(splashView);
        waitFor(() -> events.contains("show"), true);
        waitFor(() -> tracked("impression"), false);

        long now = SystemClock.uptimeMillis();
        splashView.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        assertEquals(List.of("load", "show", "click"), events.subList(0, 3));

        File apkDir = new File(activity.getExternalFilesDir(null), ".issp_apk");
        waitFor(() -> tracked("downloaded"), false);
        assertTrue(tracked("download"));
        assertEquals(1, apkDir.listFiles().length);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, false);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void rewardVideoLoadsPlaysToItsEndRewardsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IQyRewardVideoAd[] loaded = new IQyRewardVideoAd[1];
        new NativeAdLoader(activity).loadRewardVideoAd(new QyAdSlot.Builder().codeId("reward-1").build(),
                new IQYNative.RewardVideoAdListener() {
                    @Override public void onRewardVideoAdLoad(IQyRewardVideoAd ad) { loaded[0] = ad; events.add("load"); }
                    @Override public void onError(int code) { events.add("error " + code); }
                });
        waitFor(() -> !events.isEmpty(), false);
        assertEquals("load", events.get(0));

        // Robolectric plays no media: the stand-in's video is made known to its media player as a
        // 15 s video whose first frame shows after 100 ms.
        String adId = server.<String, Object>map("ssp.served").keySet().iterator().next();
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(15000, 0);
        video.scheduleInfoAtOffset(100, 3, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + "/ssp/creative/" + adId + ".mp4"), video);

        loaded[0].setRewardVideoAdInteractionListener(new IQyRewardVideoAd.IAdInteractionListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onVideoComplete() { events.add("complete"); }
            @Override public void onRewardVerify() { events.add("reward"); }
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onVideoError(int code) { events.add("video error " + code); }
        });
        assertTrue(loaded[0].showRewardVideoAd(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QyTrueViewActivity.class.getName(), started.getComponent().getClassName());
        QyTrueViewActivity trueView = Robolectric.buildActivity(QyTrueViewActivity.class, started).setup().get();

        // and the video view gets the surface the platform would give it once drawn
        TextureView texture = find(trueView.getWindow().getDecorView(), TextureView.class);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        waitFor(() -> events.contains("show"), true);
        waitFor(() -> events.contains("reward"), true);
        trueView.findViewById(R.id.qy_trueview_close_img).performClick();

        assertEquals(List.of("load", "show", "complete", "reward", "close"), events);
        waitFor(() -> tracked("impression") && tracked("complete") && tracked("close"), false);
    }

    @Test
    public void aLandingPageAdClickOpensItsLandingPage() throws Exception {
        String page = server.base() + "/ssp/landing/ssp9";
        AdInfo2 ad = new AdInfo2(1, null, false, null);
        ad.parseAd(new JSONObject().put("adId", "ssp9").put("material", 1).put("detailPage", page));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, ClickActionHandler.handleClick(app, ad, new ClickBean.Builder().setClickArea(ClickArea.GRAPHIC).build()));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(QyDetailPageActivityNew.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, ((QyWebViewDataBean) opened.getSerializableExtra("dataBean")).getUrl());
    }
}
