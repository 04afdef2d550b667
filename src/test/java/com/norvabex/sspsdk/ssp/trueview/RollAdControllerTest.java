package com.norvabex.sspsdk.ssp.trueview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.norvabex.sspsdk.IQyRoll;
import com.norvabex.sspsdk.component.player.PlayerImpl;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.ssp.model.AdRequest2;
import com.norvabex.sspsdk.ssp.model.AdResponse;
import com.norvabex.sspsdk.util.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RollAdControllerTest {

    @Test
    public void anAdWithoutCreativeIsSkippedWithoutCountingItsTimeAsPlayed() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a 20 s roll in a 30 s slot: a 5 s ad, a 10 s ad without creative, another 5 s ad
        JSONObject answer = new JSONObject("{\"adSlots\":[{\"duration\":30,\"ads\":["
                + "{\"adId\":\"a\",\"order\":1,\"videoDuration\":5000,\"creative\":{\"url\":\"http://127.0.0.1/a.mp4\",\"type\":\"video\"}},"
                + "{\"adId\":\"b\",\"order\":2,\"videoDuration\":10000},"
                + "{\"adId\":\"c\",\"order\":3,\"videoDuration\":5000,\"creative\":{\"url\":\"http://127.0.0.1/c.mp4\",\"type\":\"video\"}}]}]}");
        AdResponse response = new AdResponse(new AdRequest2("roll-1", AdType.ROLL, true), answer);
        RollAdController roll = new RollAdController(activity, response);
        List<String> events = new ArrayList<>();
        roll.setRollInteractionListener(new IQyRoll.IRollAdInteractionListener() {
            @Override public void onAdStart(int index) { }
            @Override public void onAdClick(int index, int area) { }
            @Override public void onAdComplete(int index) { events.add("complete " + index); }
            @Override public void onAdError(int index) { events.add("error " + index); }
            @Override public void onAdSkipped() { events.add("skipped"); }
            @Override public void onAllComplete() { events.add("all complete"); }
        });
        PlayerImpl player = (PlayerImpl) roll.getRollView();
        assertEquals("a", player.getAdInfo().getAdId());

        // the player reports the first ad's end: only its 5 s were played, so c gets the rest
        roll.onEvent(10);
        assertEquals(List.of("complete 1"), events);
        assertEquals("c", player.getAdInfo().getAdId());
        assertEquals(20000 - 5000, player.getStartTime());
        assertEquals(30000 - 5000, player.getEndTime());
        roll.destroy();
    }
}
