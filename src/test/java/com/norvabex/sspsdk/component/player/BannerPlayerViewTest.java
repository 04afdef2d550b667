package com.norvabex.sspsdk.component.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.trueview.BannerState;
import com.norvabex.sspsdk.util.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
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
}
