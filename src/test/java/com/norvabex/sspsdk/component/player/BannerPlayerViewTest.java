package com.norvabex.sspsdk.component.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.trueview.BannerState;
import com.norvabex.sspsdk.ssp.trueview.VideoBannerView;
import com.norvabex.sspsdk.util.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerPlayerViewTest {

    /** The window focus listeners on the window's tree observer (no public count of them). */
    static int focusListeners(ViewTreeObserver observer) throws Exception {
        Field field = ViewTreeObserver.class.getDeclaredField("mOnWindowFocusListeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(observer);
        return listeners == null ? 0 : listeners.size();
    }

    @Test
    public void retryingTheVideoKeepsOneWindowFocusListener() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String video = "http://127.0.0.1/ssp/creative/v1.mp4";
        // the video cannot be loaded, so the banner shows its retry button
        ShadowMediaPlayer.addException(DataSource.toDataSource(video), new IOException("no video"));
        AdInfo2 ad = new AdInfo2(1, null, false, null);
        ad.parseAd(new JSONObject().put("adId", "v1").put("videoDuration", 15000)
                .put("creative", new JSONObject().put("url", video).put("type", "video")));
        // wired as VideoBannerView wires its player
        BannerPlayerView banner = new BannerPlayerView(activity, true);
        banner.setBannerState(new BannerState(ad));
        PlayerImpl player = new PlayerImpl(activity);
        player.attachPlayer(banner);
        player.bindAdInfo(ad);
        activity.setContentView(player);
        ViewTreeObserver observer = banner.getViewTreeObserver();
        int before = focusListeners(observer);

        // three prepares through the retry button: each one replaces the banner's listener
        for (int i = 0; i < 3; i++) {
            banner.findViewById(R.id.qy_banner_ad_player_retry).performClick();
            for (int j = 0; j < 20; j++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        }
        assertEquals(View.VISIBLE, banner.findViewById(R.id.qy_banner_ad_player_error).getVisibility());
        assertEquals(before + 1, focusListeners(observer));
        player.release();
    }

    /** Lets the player's threads work while the clock moves on by ms. */
    static void run(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 100; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
    }

    @Test
    public void aVideoPausedByLosingWindowFocusGoesOnFromWhereItWasOnRegainingIt() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String video = "http://127.0.0.1/ssp/creative/v2.mp4";
        // a 15 s video whose first frame shows after 100 ms
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(15000, 0);
        info.scheduleInfoAtOffset(100, 3, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), info);
        List<ShadowMediaPlayer> media = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> media.add(shadow));
        AdInfo2 ad = new AdInfo2(1, null, false, null);
        ad.parseAd(new JSONObject().put("adId", "v2").put("videoDuration", 15000)
                .put("creative", new JSONObject().put("url", video).put("type", "video")));
        // the banner keeps the ad's play state in step with the player
        VideoBannerView view = new VideoBannerView(activity);
        view.setBannerState(new BannerState(ad));
        view.bind(ad, QyBannerStyle.QYBANNER_TITLEIN);
        activity.setContentView(view);
        PlayerImpl player = view.findViewById(R.id.qy_banner_core);
        // the surface the platform would give the video view once drawn
        player.onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        view.findViewById(R.id.qy_banner_ad_player_retry).performClick();
        run(3000);

        ShadowViewRootImpl window = Shadow.extract(activity.getWindow().getDecorView().getParent());
        window.callWindowFocusChanged(false);
        run(500);
        int pausedAt = media.get(0).getCurrentPositionRaw();
        window.callWindowFocusChanged(true);
        run(1000);
        assertTrue(pausedAt > 0 && player.isPlaying() && media.get(0).getCurrentPositionRaw() > pausedAt);
        player.release();
    }
}
