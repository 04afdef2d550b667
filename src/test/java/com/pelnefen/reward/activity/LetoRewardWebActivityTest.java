package com.pelnefen.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.be.AdConst;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanravan.minigame.HostServer;
import com.pelnefen.reward.LetoRewardManager;
import com.pelnefen.reward.R;
import com.pelnefen.reward.util.RewardApiUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.AdRoutes;
import standin.StandInServer;

/** The reward page's extra reward: coins only after the rewarded video has closed, none when no video comes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetoRewardWebActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // a host's mintage that an earlier test's MainActivity left in this class loader would take the coins
        LetoEvents.setThirdpartyMintage(null);
        server = HostServer.fresh();
        resetAdManager();
    }

    @After
    public void tearDown() {
        HostServer.stop();
    }

    private static void resetAdManager() throws Exception {
        Field instance = AdManager.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static WebView webOf(LetoRewardWebActivity activity) {
        ViewGroup layout = activity.findViewById(R.id.webLayout);
        WebView web = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof WebView) web = (WebView) layout.getChildAt(i);
        }
        return web;
    }

    @Test
    public void theWheelOpensItsPageWithTheCommonParametersAndTheServerHearsOfIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LetoRewardManager.startReward(host, 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        LetoRewardWebActivity page = Robolectric.buildActivity(LetoRewardWebActivity.class, started).setup().get();

        String url = shadowOf(webOf(page)).getLastLoadedUrl();
        String prefix = RewardApiUtil.MGC_URL_DAZHUANPAN + "sign=";
        assertTrue(url, url.startsWith(prefix));
        // the sign's key is not in this program: the common parameters go plain
        JsonObject sign = JsonParser.parseString(url.substring(prefix.length())).getAsJsonObject();
        assertEquals(BaseAppUtil.getChannelID(page), sign.get("app_id").getAsString());
        await(() -> !server.list(AdRoutes.BENEFIT).isEmpty());
        assertEquals("m_round", server.<JsonObject>list(AdRoutes.BENEFIT).get(0).get("module").getAsString());
    }

    private long coinRequests() {
        return server.requests().stream().filter(r -> r.endsWith("/api/v1/inspire/user/add_coin")).count();
    }

    /** The lucky wheel page, opened on the app's backend. */
    private LetoRewardWebActivity openTheWheelPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LetoRewardWebActivity.class)
                .putExtra("url", server.base() + "/api/v1/inspire/zhuanpan?sign=s");
        return Robolectric.buildActivity(LetoRewardWebActivity.class, intent).setup().get();
    }

    @Test
    public void extraRewardPaysAfterTheVideoClosesAndNotWithoutAVideo() throws Exception {
        LetoRewardWebActivity activity = openTheWheelPage();
        WebView web = webOf(activity);
        LetoRewardWebActivity.JsBridge bridge = (LetoRewardWebActivity.JsBridge) shadowOf(web).getJavascriptInterface("android");

        bridge.extraReward(2, 50);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("填充失败，请返回～", ShadowToast.getTextOfLatestToast());
        assertEquals(0, coinRequests());

        String config = "{\"ads\":[{\"id\":7,\"platform\":\"kssdk\",\"app_id\":\"90010\",\"video_pos_id\":\"4000002\"}]}";
        new OkHttpClient().newCall(new Request.Builder().url(server.base() + "/api/v7/ad/config")
                .post(RequestBody.create(MediaType.parse("application/json"), config)).build()).execute().close();
        resetAdManager();
        AdManager.init(activity);
        await(() -> AdManager.getInstance().getActiveAdConfig(AdConst.AD_TYPE_VIDEO) != null);

        bridge.extraReward(2, 50);
        await(() -> activity.getWindow() != null && !server.list("ad.trace").isEmpty());
        assertEquals(0, coinRequests());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        WebView page = web;
        await(() -> "javascript:reover()".equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals("javascript:reover()", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, coinRequests());
    }

    @Test
    public void aPhoneLinkOnADeviceWithoutADialerLeavesThePageOpen() throws Exception {
        LetoRewardWebActivity activity = openTheWheelPage();
        WebView web = webOf(activity);
        // a tablet: nothing answers a phone number
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLinkToAnotherHostOpensOutsideAndOneOnThePagesHostStays() throws Exception {
        LetoRewardWebActivity activity = openTheWheelPage();
        WebView web = webOf(activity);
        // the page's bridge must not serve another host's page
        String away = "http://other.test/coins.html";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, away));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(away, opened.getDataString());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.base() + "/api/v1/inspire/rule"));
    }
}
