package com.vallavan.lib.leto.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.listener.ILetoAdFreeCallBack;
import com.galrenex.leto.game.base.listener.ILetoAdFreeListener;
import com.galrenex.leto.game.base.mgc.thirdparty.AdFreeRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.AdFreeResult;
import com.google.gson.JsonObject;
import com.lanravan.minigame.HostServer;
import com.pelnefen.game.base.listener.ILetoGameFunctionListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.SandboxRoutes;
import standin.StandInServer;

/** The function buttons over a running game: ad-free through the host's coupon, and close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetoGameAdFreeFunctionViewTest {
    private StandInServer server;
    private boolean adFree;
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        LetoEvents.setLetoAdFreeListener(null);
        LetoEvents.setLetoAdFreeCallBack(null);
        HostServer.stop();
    }

    @Test
    public void aCouponTurnsTheGameAdFreeAndCloseTellsTheGame() throws Exception {
        server = HostServer.fresh();
        LetoEvents.setLetoAdFreeListener(new ILetoAdFreeListener() {
            public boolean isAdFree(String appId, int type) { return adFree; }
            public boolean hasAdFreeCoupon(String appId, int type) { return true; }
        });
        LetoEvents.setLetoAdFreeCallBack(new ILetoAdFreeCallBack() {
            public void onAdFreeRequest(Context context, AdFreeRequest request) {
                events.add("coupon used");
                adFree = true;
                AdFreeResult result = new AdFreeResult();
                result.setStatus(0);
                request.notifyEnterResult(result);
            }

            public void onGetAdFreeRequest(Context context, AdFreeRequest request) { events.add("get coupon"); }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig config = new AppConfig("1001", "u1");
        config.setAppId("2002");

        LetoGameAdFreeFunctionView view = new LetoGameAdFreeFunctionView(activity, config);
        view.setFunctionListener(new ILetoGameFunctionListener() {
            public void onClose() { events.add("close"); }

            public void onMore() { events.add("more"); }
        });
        activity.setContentView(view);
        TextView more = view.findViewById(activity.getResources().getIdentifier("leto_tv_more", "id", activity.getPackageName()));
        assertEquals("开启免广告", more.getText().toString());
        ((View) more.getParent()).performClick();
        assertEquals("免广告中", more.getText().toString());
        view.performClose();

        assertEquals(List.of("coupon used", "close"), events);
        for (int i = 0; i < 300 && server.list(SandboxRoutes.SYSTEM_CONDITION).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        JsonObject report = server.<JsonObject>list(SandboxRoutes.SYSTEM_CONDITION).get(0);
        assertEquals(0, report.get("error_type").getAsInt());
    }
}
