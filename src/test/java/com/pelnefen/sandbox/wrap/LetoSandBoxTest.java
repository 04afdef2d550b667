package com.pelnefen.sandbox.wrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.listener.ILetoApkInstallListener;
import com.galrenex.leto.game.base.listener.ILetoApkLaunchListener;
import com.galrenex.leto.game.base.listener.ILetoApkLifecycleListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.game.sdk.ui.HuoPayActivity;
import com.game.sdk.ui.WebPayActivity;
import com.lanravan.minigame.R;
import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.sdk.SdkApiService;
import com.pelnefen.sandbox.sdk.huo.HuoOrderInfo;
import com.pelnefen.sandbox.sdk.huo.IHuoPayRemoteListener;
import com.pelnefen.sandbox.sdk.lsb.ILSBSignInRemoteListener;
import com.pelnefen.sandbox.sdk.lsb.LSBUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetoSandBoxTest {
    private static final String PKG = "com.lanravan.minigame";
    private final List<String> events = new ArrayList<>();

    @Test
    public void installsAndLaunchesAnApkGameTellingTheGamesLifecycleListeners() {
        Application app = RuntimeEnvironment.getApplication();
        GameModel game = new GameModel();
        game.setId(42);
        game.setClassify(50);
        game.setPackagename(PKG);
        GameUtil.saveGameDetail(app, game);
        ILetoApkLifecycleListener lifecycle = new ILetoApkLifecycleListener() {
            public void onAppLaunched(String gameId, String pkg) { events.add("game " + gameId + " launched"); }
            public void onAppLaunchFailed(String gameId, String pkg) { events.add("game " + gameId + " failed"); }
            public void onAppTerminated(String gameId, String pkg) { events.add("game " + gameId + " terminated"); }
            public void onAppEnterForeground(String gameId, String pkg) { events.add("game " + gameId + " foreground"); }
            public void onAppEnterBackground(String gameId, String pkg) { events.add("game " + gameId + " background"); }
        };
        LetoEvents.addLetoApkLifecycleListener(lifecycle);

        LetoSandBox.init(app);
        LetoSandBox.installApkPackage(app, new File("target/resources.ap_").getAbsolutePath(), new ILetoApkInstallListener() {
            public void onAppInstalled() { events.add("installed"); }
            public void onAppInstallFailed(String msg) { events.add("install failed"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LetoSandBox.installedApkGame(app, PKG));

        LetoSandBox.launchApkApp(app, PKG, false, new ILetoApkLaunchListener() {
            public void onAppLaunched() { events.add("launched"); }
            public void onAppLaunchFailed(String msg) { events.add("launch failed"); }
            public void onAppTerminated() { events.add("terminated"); }
            public void onAppEnterForeground() { events.add("foreground"); }
            public void onAppEnterBackground() { events.add("background"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        LetoEvents.removeLetoApkLifecycleListener(lifecycle);

        assertEquals(List.of("installed", "launched", "game 42 launched", "foreground", "game 42 foreground"), events);
    }

    @Test
    public void aSandboxedGameSignsInWithTheHostAccountOnlyWhenTheHostUserIsSignedIn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkApiService.getInstance().addLSBSignInListener(new ILSBSignInRemoteListener.Stub() {
            public void onLSBSignInSuccess(LSBUserInfo info) { events.add("signed in " + info.getMemId()); }
            public void onLSBSignInCancelled() { events.add("cancelled"); }
            public void onLSBSignInFailed(String msg) { events.add("refused"); }
        });
        LSBEngine.get().init(activity, null);
        LetoSandBox.addLSBSdkRequestHandler(activity);

        SdkApiService.getInstance().startLSBSignIn("com.example.game");
        shadowOf(Looper.getMainLooper()).idle();

        LoginResultBean user = new LoginResultBean();
        user.setMobile("13800000000");
        user.setMem_id("m88");
        user.setCp_user_token("tok");
        LoginManager.saveLoginInfo(activity, user);
        SdkApiService.getInstance().startLSBSignIn("com.example.game");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("refused", "signed in m88"), events);
    }

    @Test
    public void aSandboxedGamesOrderOpensThePayScreenAndTheGameHearsItWasNotPaidOrCancelled() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LSBEngine.get().init(host, null);
        LetoSandBox.addLSBSdkRequestHandler(host);
        SdkApiService.getInstance().addHuoPayListener(new IHuoPayRemoteListener.Stub() {
            public void onHuoPaySuccess(String orderId, String extra) { events.add("paid " + orderId); }
            public void onHuoPayFailed(String orderId, String msg) { events.add("not paid " + orderId); }
            public void onHuoPayCancelled(String orderId) { events.add("cancelled " + orderId); }
        });

        HuoPayActivity pay = payScreen(host, order("o1", "60 gems", 6f, 2));
        View page = pay.findViewById(R.id.pay_view);
        assertEquals("60 gems", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("¥12.00", ((TextView) page.findViewById(R.id.amount)).getText().toString());
        page.findViewById(R.id.confirm).performClick();
        Intent cashier = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebPayActivity.class.getName(), cashier.getComponent().getClassName());
        Robolectric.buildActivity(WebPayActivity.class, cashier).setup();
        View result = pay.findViewById(R.id.pay_result_view);
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.title)).getText().toString());
        result.findViewById(R.id.close).performClick();

        payScreen(host, order("o2", "10 gems", 1f, 1)).findViewById(R.id.pay_view).findViewById(R.id.close).performClick();

        assertEquals(List.of("not paid o1", "cancelled o2"), events);
    }

    /** The game asks the sandbox's account service to pay the order; the host opens the pay screen. */
    private static HuoPayActivity payScreen(Activity host, HuoOrderInfo order) throws Exception {
        SdkApiService.getInstance().startHuoPay("com.example.game", order);
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(host).getNextStartedActivity();
        assertEquals(HuoPayActivity.class.getName(), screen.getComponent().getClassName());
        return Robolectric.buildActivity(HuoPayActivity.class, screen).setup().get();
    }

    /** An order as it comes over the binder from the game. */
    private static HuoOrderInfo order(String id, String product, float price, int count) {
        Parcel p = Parcel.obtain();
        p.writeString(id);
        p.writeFloat(price);
        p.writeInt(count);
        p.writeString("p-" + id);
        p.writeString(product);
        p.writeString("");
        p.writeInt(1);
        p.writeString("金币");
        p.writeString("");
        p.setDataPosition(0);
        return HuoOrderInfo.CREATOR.createFromParcel(p);
    }
}
