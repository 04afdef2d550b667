package com.norvabex.sspsdk.ssp.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanravan.minigame.HostServer;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QySdkConfig;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ReportKey;
import com.norvabex.sspsdk.ssp.SdkSettings;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.model.AdRequest2;
import com.norvabex.sspsdk.ssp.model.AdResponse;
import com.norvabex.sspsdk.ssp.tracking.AdEventReporter;
import com.norvabex.sspsdk.ssp.tracking.AdTrackingDispatcher;
import com.norvabex.sspsdk.ssp.tracking.TrackingType;
import com.norvabex.sspsdk.util.AppContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdProviderTest {

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = HostServer.fresh();
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        HostServer.stop();
    }

    static class Result implements AdLoadCallback {
        final CountDownLatch done = new CountDownLatch(1);
        AdResponse response;
        int error;
        @Override public void onSuccess(AdResponse response) { this.response = response; done.countDown(); }
        @Override public void onError(int code, String msg) { error = code; done.countDown(); }
    }

    Result load(String codeId) throws InterruptedException {
        Result result = new Result();
        AdProvider.getInstance().setAdSlot(new QyAdSlot.Builder().codeId(codeId).build())
                .setAdType(AdType.REWARD).setCallback(result).build().request();
        assertTrue(result.done.await(20, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void mixerAnswerIsParsedIntoAdsAndTheirTrackingReachesTheServer() throws Exception {
        SdkSettings.init(new QySdkConfig.Builder().appId("app-1").build());
        Result result = load("slot-7");
        List<AdInfo2> ads = result.response.getAds();
        assertEquals(1, ads.size());
        AdInfo2 ad = ads.get(0);
        assertTrue(ad.getTitle().startsWith("Stand-in ad"));
        assertEquals(15000, result.response.getTotalLength());
        assertEquals("REWARD", ((Map<?, ?>) server.map("ssp.served").get(ad.getAdId())).get("adType"));

        AdTrackingDispatcher.getInstance().sendTracking(TrackingType.TRACKING_IMPRESSION, ad);
        List<Map<String, String>> pings = server.list("ssp.tracking");
        for (int i = 0; i < 200 && pings.isEmpty(); i++) Thread.sleep(50);
        assertEquals("impression", pings.get(0).get("event"));
        assertEquals(ad.getAdId(), pings.get(0).get("adId"));
    }

    static List<Map<String, String>> await(List<Map<String, String>> list, int size) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < size; i++) Thread.sleep(50);
        return list;
    }

    @Test
    public void adEventsPingEachTrackingOnceDropQuickRepeatClicksAndCountAStopNearTheEndAsComplete() throws Exception {
        SdkSettings.init(new QySdkConfig.Builder().appId("app-1").build());
        AdInfo2 ad = load("slot-8").response.getAds().get(0);
        Map<ReportKey, Object> rect = new HashMap<>();
        rect.put(ReportKey.KEY_AD_VIEW_RECT, "0,0,320,50");
        AdEventReporter.handleAdEvent(ad, AdEvent.AD_EVENT_IMPRESION, rect);
        AdEventReporter.handleAdEvent(ad, AdEvent.AD_EVENT_IMPRESION, rect);
        Map<ReportKey, Object> click = new HashMap<>();
        click.put(ReportKey.KEY_CLICK_AREA, ClickArea.BUTTON);
        AdEventReporter.handleAdEvent(ad, AdEvent.AD_EVENT_CLICK, click);
        AdEventReporter.handleAdEvent(ad, AdEvent.AD_EVENT_CLICK, click);
        ad.setProgress(14500);
        AdEventReporter.handleAdEvent(ad, AdEvent.AD_EVENT_STOP, null);

        List<Map<String, String>> pings = await(server.list("ssp.tracking"), 3);
        Thread.sleep(300);
        List<String> events = new ArrayList<>();
        for (Map<String, String> ping : pings) events.add(ping.get("event"));
        Collections.sort(events);
        assertEquals(List.of("click", "complete", "impression"), events);
        for (Map<String, String> ping : pings) {
            if (ping.get("event").equals("impression")) assertEquals("0,0,320,50", ping.get("key_ad_view_rect"));
        }
        Map<String, String> stat = await(server.list("ssp.stats"), 1).get(0);
        assertEquals("ST_VIDEO_PLAY_DURATION", stat.get("e"));
        assertEquals("14500", stat.get("pd"));
    }

    @Test
    public void refusedRequestReportsTheRequestError() throws Exception {
        SdkSettings.init(new QySdkConfig.Builder().appId("").build());
        Result result = load("slot-7");
        assertEquals(AdProvider.ERROR_REQUEST, result.error);
    }

    @Test
    public void rollAnswerSortsByOrderLeavesTaggedAdsOutAndStopsPlayTimeAtTheSkippablePreRoll() throws Exception {
        JSONObject answer = new JSONObject("{\"adSlots\":[{\"duration\":10,\"ads\":["
                + "{\"adId\":\"c\",\"order\":3,\"videoDuration\":40},"
                + "{\"adId\":\"t\",\"order\":0,\"tag\":\"x\"},"
                + "{\"adId\":\"b\",\"order\":2,\"deliverType\":1,\"skipTime\":5,\"maxDuration\":20000},"
                + "{\"adId\":\"a\",\"order\":1,\"videoDuration\":15}]}]}");
        AdResponse response = new AdResponse(new AdRequest2("not-a-number", AdType.ROLL, true), answer);
        assertEquals(3, response.getAdCount());
        assertEquals("a", response.getAds().get(0).getAdId());
        assertEquals("c", response.getAds().get(2).getAdId());
        assertEquals(15 + 5, response.getTotalPlayTime());
        assertTrue(response.isSkippable());
        assertEquals(10 + 20, response.getDuration());
        assertNotNull(response.getAds().get(0).getRequest().getResponse());
    }
}
