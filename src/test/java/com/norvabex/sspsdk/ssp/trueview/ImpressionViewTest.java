package com.norvabex.sspsdk.ssp.trueview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImpressionViewTest {

    @Test
    public void impressionIsReportedOnceTheAdViewIsShownOnScreenAndNotWhileHidden() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout ad = new FrameLayout(activity);
        ad.setVisibility(View.GONE);
        activity.setContentView(ad, new FrameLayout.LayoutParams(300, 300));
        ImpressionInfo info = new ImpressionInfo.Builder().setView(ad).build();
        ImpressionView impressionView = new ImpressionView(activity, info);
        List<ImpressionInfo> seen = new ArrayList<>();
        impressionView.setListener(new ImpressionView.ImpressionListener() {
            @Override public void onAttached() { }
            @Override public void onDetached() { }
            @Override public void onImpression(ImpressionInfo i) { seen.add(i); }
            @Override public void onFocusChanged(boolean focus) { }
        });
        ad.addView(impressionView);
        impressionView.enableImpression();
        for (int i = 0; i < 20; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        assertTrue("no impression while hidden", seen.isEmpty());

        ad.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && seen.isEmpty(); i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(20); }
        assertEquals(1, seen.size());
        assertTrue(info.getImpressionTime() > 0);
        assertEquals("300_300", info.getSize());
    }
}
