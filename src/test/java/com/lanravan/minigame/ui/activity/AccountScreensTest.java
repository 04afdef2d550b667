package com.lanravan.minigame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTabHost;

import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.utils.StorageUtil;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;
import com.lanravan.minigame.RealTabHost;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AccountScreensTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row and returns the screen it starts, or null when it starts none. */
    private static Class<?> opens(Activity a, int id) throws ClassNotFoundException {
        a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void userInfoSendsSexAndBirthdayAndKeepsShowingThem() throws Exception {
        int playerId = HostServer.login("o-info");
        UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        set.findViewById(R.id.userLayout).performClick();
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(set).getNextStartedActivity()).setup();
        UserInfoActivity a = c.get();
        assertEquals("保密", text(a, R.id.sexEdit));

        a.findViewById(R.id.sexLayout).performClick();
        ListView sexes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sexes.performItemClick(null, 2, 2);
        HostServer.waitFor(() -> HostServer.player(playerId).get("sex").getAsInt() == 1);
        assertEquals(1, HostServer.player(playerId).get("sex").getAsInt());

        a.findViewById(R.id.birthLayout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostServer.waitFor(() -> "1990-05-06".equals(HostServer.player(playerId).get("dateOfBirth").getAsString()));
        assertEquals("1990-05-06", HostServer.player(playerId).get("dateOfBirth").getAsString());

        c.pause().resume();
        assertEquals("男", text(a, R.id.sexEdit));
        assertEquals("1990-05-06", text(a, R.id.birthdayEdit));
    }

    @Test
    public void safeRowsOpenTheScreensTheyName() throws Exception {
        int playerId = HostServer.login("o-safe");
        UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        SafeActivity safe = open(set, R.id.safeLayout, SafeActivity.class);
        assertEquals("未认证", text(safe, R.id.authEdit));
        assertEquals("未设置", text(safe, R.id.passEdit));
        assertEquals(AuthenActivity.class, opens(safe, R.id.authLayout));
        assertEquals(BindMobileActivity.class, opens(safe, R.id.mobileLayout));
        assertEquals(SetPayPassActivity.class, opens(safe, R.id.payPassLayout));

        BindWxAndQQActivity bind = open(safe, R.id.bindLayout, BindWxAndQQActivity.class);
        assertEquals("账号关联", text(bind, R.id.titleEdit));
        bind.findViewById(R.id.leftBtn).performClick();
        assertTrue(bind.isFinishing());

        HostServer.player(playerId).addProperty("mobile", "13900000011");
        HostServer.player(playerId).addProperty("isRealNameAuthentication", 1);
        HostServer.refreshBean(playerId);
        safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        assertEquals("13900000011", text(safe, R.id.mobileEdit));
        assertEquals("已认证", text(safe, R.id.authEdit));
        assertEquals(ChangeMobileActivity.class, opens(safe, R.id.mobileLayout));
        assertNull(opens(safe, R.id.authLayout));
    }

    @Test
    public void inGameRealNameChecksItsFieldsAndFinishesTheTask() throws Exception {
        int playerId = HostServer.login("o-authgame");
        GameMode.getInstance().setShowType(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(4);
        HostServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("我的") != null);

        AuthNameGameActivity a = Robolectric.buildActivity(AuthNameGameActivity.class,
                new Intent().putExtra("taskCode", "T0005")).setup().get();
        ((EditText) a.findViewById(R.id.real_id_edit)).setText("110101199001011234");
        ((EditText) a.findViewById(R.id.real_name_edit)).setText("张");
        assertFalse(a.findViewById(R.id.realBtn).isEnabled());
        ((EditText) a.findViewById(R.id.real_name_edit)).setText("张三");
        assertTrue(a.findViewById(R.id.realBtn).isEnabled());

        a.findViewById(R.id.realBtn).performClick();
        HostServer.waitFor(() -> HostServer.player(playerId).get("sdkIntegral").getAsLong() == 50);
        assertTrue(a.isFinishing());
        assertEquals(1, HostServer.player(playerId).get("isRealNameAuthentication").getAsInt());
        assertEquals(1, GameMode.getInstance().getBean().getIsRealNameAuthentication());
        assertEquals(50L, HostServer.player(playerId).get("sdkIntegral").getAsLong());
    }

    @Test
    public void antiAddictionNoticeClosesToTheMyTab() throws Exception {
        HostServer.login("o-addiction");
        GameMode.getInstance().setShowType(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = main.findViewById(R.id.mTabHost);
        assertEquals(0, tabs.getCurrentTab());

        AniAddictionActivity a = Robolectric.buildActivity(AniAddictionActivity.class).setup().get();
        a.findViewById(R.id.realBtn).performClick();
        assertTrue(a.isFinishing());
        assertEquals(4, tabs.getCurrentTab());
    }

    @Test
    public void aboutShowsTheVersionsAndOpensTheAgreementAndPrivacyPages() throws Exception {
        UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        AboutActivity about = open(set, R.id.aboutLayout, AboutActivity.class);
        assertEquals("V1.0.0", text(about, R.id.versionEdit));
        assertEquals("V" + LetoCore.getVersion(), text(about, R.id.letoEdit));

        about.findViewById(R.id.agreeEdit2).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(Constants.PRIVACY_REGISTER_URL, privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));

        WebViewActivity page = open(about, R.id.agreeEdit, WebViewActivity.class);
        assertEquals("用户协议", text(page, R.id.titleEdit));
        assertEquals(Constants.AGREEMENT_REGISTER_URL,
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void clearCacheEmptiesTheCachesAndTheGamesAndShowsNothingLeft() throws Exception {
        android.content.Context ctx = BaseApplication.getContext();
        File game = new File(StorageUtil.getMiniAppSourceDir(ctx, "g1"), "game.js");
        File cached = new File(ctx.getCacheDir(), "img/cached.png");
        for (File f : new File[]{game, cached}) {
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[3000]);
            }
        }
        UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        assertEquals("2.93KB", text(set, R.id.cacheEdit));

        set.findViewById(R.id.cacheLayout).performClick();
        assertEquals("0.0M", text(set, R.id.cacheEdit));
        assertFalse(cached.exists());
        assertFalse(game.exists());
        assertEquals("0.0M", text(Robolectric.buildActivity(UserSetActivity.class).setup().get(), R.id.cacheEdit));
    }
}
