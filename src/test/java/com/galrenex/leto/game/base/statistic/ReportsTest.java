package com.galrenex.leto.game.base.statistic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.galrenex.leto.game.base.api.be.AdDotManager;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.google.gson.JsonObject;

import com.lanravan.minigame.HostServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.AdRoutes;
import standin.StandInServer;

/** Statistics and ad tracking reach the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportsTest {
    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = HostServer.fresh();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        HostServer.stop();
    }

    private List<JsonObject> await(String key) throws InterruptedException {
        List<JsonObject> list = server.list(key);
        for (int i = 0; i < 500 && list.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return list;
    }

    @Test
    public void benefitLogSandboxStepAndSplashExposureReachTheServer() throws Exception {
        GameStatisticManager.statisticBenefitLog(context, "", StatisticEvent.LETO_BENEFITS_MODULE_CLICK.ordinal(), 120, 0, 0, 0, "m_qa", 0);
        JsonObject benefit = await(AdRoutes.BENEFIT).get(0);
        assertEquals("m_qa", benefit.get("module").getAsString());
        assertEquals(120, benefit.get("coin").getAsInt());
        assertEquals(StatisticEvent.LETO_BENEFITS_MODULE_CLICK.ordinal(), benefit.get("event").getAsInt());

        AdDotManager.reportSandboxAdBoxRequestError(context, 3, "no fill", "g1", "com.game");
        JsonObject step = await(AdRoutes.SANDBOX_BOX).get(0);
        assertEquals("request_error", step.get("step").getAsString());
        assertEquals("no fill", step.get("msg").getAsString());

        MgcAdBean bean = new MgcAdBean();
        bean.platform = "kssdk";
        bean.buildMgcReportUrl(context, "", 7, 4);
        AdDotManager.showDot(bean.mgcExposeReportUrl, null);
        JsonObject dot = await(AdRoutes.DOTS).get(0);
        assertEquals("expose", dot.get("action").getAsString());
        assertEquals("kssdk", dot.get("platform").getAsString());
    }
}
