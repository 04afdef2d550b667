package com.lanravan.minigame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrenex.leto.game.base.be.AdManager;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;
import com.lanravan.minigame.RealTabHost;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.ui.activity.LogonActivity;
import com.lanravan.minigame.ui.dialog.PrivacyDialog;
import com.lanravan.minigame.ui.fragment.TypeGameFragment;
import com.lanravan.minigame.ui.fragment.TypeWebGameFragment;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.pelnefen.app.engine.AppActivityManager;
import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class StartTest {

    @Before
    public void setUp() throws Exception {
        HostServer.get();
        GameMode.getInstance().setShowType(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void theAppStartStartsTheMiniAppEngineOnce() {
        // LetoApp.init: the engine's app processes are looked up (once, as its log tells) and X5 is set up
        long lookups = ShadowLog.getLogsForTag(AppActivityManager.TAG).stream()
                .filter(l -> l.msg.startsWith("process.processName")).count();
        assertEquals(1, lookups);
        assertTrue(QbSdk.getIsInitX5Environment());
    }

    @Test
    public void firstStartShowsThePrivacyDialogAndAgreeingLoadsTheConfig() throws Exception {
        HostServer.config().put("showType", 2);
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, logon.findViewById(R.id.wxLogonBtn).getVisibility());

        dialog.findViewById(R.id.agreeBtn).performClick();
        HostServer.waitFor(() -> GameMode.getInstance().getShowType() == 2);

        assertEquals(2, GameMode.getInstance().getShowType());
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, logon.findViewById(R.id.wxLogonBtn).getVisibility());
        assertTrue(HostServer.get().requests().contains("POST /activity/switch"));
    }

    @Test
    public void aLoggedInStartReachesMainWithTheTabsThatShowTypeSelects() throws Exception {
        int playerId = new JSONObject(HostServer.post("/signin", "{\"openid\":\"o-start\",\"nickname\":\"Tester\"}"))
                .getJSONObject("data").getInt("playerId");
        PreferenceUtils.setPrefBoolean(BaseApplication.getContext(), Constants.isFirstRun, true);
        PreferenceUtils.setPrefBoolean(BaseApplication.getContext(), Constants.ISLOGON, true);
        PreferenceUtils.setPrefInt(BaseApplication.getContext(), Constants.PLAYERID, playerId);
        HostServer.config().put("showType", 3);

        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof PrivacyDialog));
        HostServer.waitFor(() -> GameMode.getInstance().getShowType() == 3);
        Intent next = shadowOf(logon).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logon.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabWidget tabs = main.mTabHost.getTabWidget();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_edit)).getText().toString());
        }
        assertEquals(Arrays.asList("首页", "商城", "排行", "赚钱", "我的"), labels);

        main.setCurrentTab(3);
        HostServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("赚钱") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("赚钱") instanceof TypeWebGameFragment);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("赚钱") instanceof TypeGameFragment);
        HostServer.waitFor(() -> PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.MEMID, "").length() > 0);
        assertEquals("M" + playerId, PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.MEMID, ""));
    }

    @Test
    public void theMainScreenMadeAnewFromItsSavedStateShowsOneGameCentre() throws Exception {
        HostServer.login("o-recreate");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.recreate();
        ShadowLooper.idleMainLooper();
        Fragment games = main.get().getSupportFragmentManager().findFragmentByTag("首页");
        assertEquals(1, games.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void aSplashPlacementThatIsNoNumberLeadsOnToTheMainTabs() throws Exception {
        HostServer.login("o-splash");
        HostServer.post("/api/v7/ad/config", "{\"ads\":[{\"id\":5,\"platform\":\"kssdk\",\"app_id\":\"90010\",\"splash_pos_id\":\"splash-1\"}]}");
        Field ads = AdManager.class.getDeclaredField("_instance");
        ads.setAccessible(true);
        ads.set(null, null);
        try {
            // the first start fetches the ad configuration and keeps it; a later start shows its splash
            Robolectric.buildActivity(LogonActivity.class).setup();
            HostServer.waitFor(() -> AdManager.getInstance().getActiveSplashAdConfig(true) != null);
            LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
            HostServer.waitFor(logon::isFinishing);

            Intent next = shadowOf(logon).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(View.GONE, logon.findViewById(R.id.splash_ad_container).getVisibility());
            assertEquals("a splash fills the screen", ViewGroup.LayoutParams.MATCH_PARENT,
                    logon.findViewById(R.id.splash_ad_container).getLayoutParams().height);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            assertEquals(5, main.mTabHost.getTabWidget().getTabCount());
        } finally {
            HostServer.post("/api/v7/ad/config", "{\"ads\":[]}");
        }
    }
}
