package com.tencent.klevin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanravan.minigame.HostServer;
import com.tencent.klevin.ad.delegate.SplashAdImpl;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.ad.SplashAdRequest;
import com.tencent.klevin.ads.view.SplashAdActivity;
import com.tencent.klevin.b.config.AdConfig;
import com.tencent.klevin.b.config.ConfigLoader;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KlevinAdTest {

    StandInServer server;
    Application app;

    @Before
    public void start() throws Exception {
        server = HostServer.fresh();
        app = RuntimeEnvironment.getApplication();
        KlevinManager.getInstance().init(app, new KlevinConfig("media-1", false));
    }

    @After
    public void stop() {
        HostServer.stop();
    }

    @Test
    public void cloudConfigIsFetchedAppliedAndKeptForTheNextStart() throws Exception {
        ConfigLoader.getInstance().requestCloudConfig();
        File kept = new File(KlevinManager.getInstance().getConfigDir(), ".AdConfigCloud");
        for (int i = 0; i < 200 && !kept.exists(); i++) Thread.sleep(25);
        assertTrue(kept.exists());
        assertEquals(1800, AdConfig.getInstance().getExpireTime());
        assertEquals("media-1", ((Map<?, ?>) server.list("klevin.config.requests").get(0)).get("media_app_id"));

        AdConfig.getInstance().parseConfig("{\"klevinsdk\":{\"ad_expire_time\":5}}");
        ConfigLoader.getInstance().load(app);
        assertEquals(1800, AdConfig.getInstance().getExpireTime());
    }

    static Sspservice.SspResponse splashAd(long servedAt) {
        Sspservice.Adm adm = new Sspservice.Adm();
        adm.template = 101;
        adm.timestamp = servedAt;
        Sspservice.Ad ad = new Sspservice.Ad();
        ad.adm = adm;
        Sspservice.PosAd posAd = new Sspservice.PosAd();
        posAd.ad = new Sspservice.Ad[]{ad};
        Sspservice.SspResponse response = new Sspservice.SspResponse();
        response.posAd = new Sspservice.PosAd[]{posAd};
        return response;
    }

    @Test
    public void aSplashAdShowsItsScreenOnceAndNeverWhenExpired() throws Exception {
        AdConfig.getInstance().parseConfig("{\"klevinsdk\":{\"ad_expire_time\":1800}}");
        File material = new File(app.getCacheDir(), "splash.png");
        material.createNewFile();
        List<Integer> errors = new ArrayList<>();
        SplashAd.SplashAdListener listener = (code, message) -> errors.add(code);

        SplashAdImpl splash = new SplashAdImpl(splashAd(System.currentTimeMillis()), new SplashAdRequest(7), material.getPath());
        splash.setListener(listener);
        assertTrue(splash.isValid());
        splash.show();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(7L, shown.getLongExtra("posId", 0));
        assertEquals(101L, shown.getLongExtra("type", 0));

        splash.show();
        assertNull(shadowOf(app).getNextStartedActivity());
        SplashAdImpl expired = new SplashAdImpl(splashAd(System.currentTimeMillis() - 3600_000L), new SplashAdRequest(7), material.getPath());
        expired.setListener(listener);
        expired.show();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of(2003, 2002), errors);
    }
}
