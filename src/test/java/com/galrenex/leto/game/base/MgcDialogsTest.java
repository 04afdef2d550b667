package com.galrenex.leto.game.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrenex.leto.game.base.bean.LoginErrorMsg;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.login.MgcLoginDialog;
import com.galrenex.leto.game.base.login.MgcLoginListener;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.utils.MResource;

import com.lanravan.minigame.HostServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The MGC login dialog and the coin dialog, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MgcDialogsTest {
    private StandInServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // a host's mintage that an earlier test's MainActivity left in this class loader would take the coins
        LetoEvents.setThirdpartyMintage(null);
        server = HostServer.fresh();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        HostServer.stop();
    }

    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(events.toString(), count, events.size());
    }

    private View find(Dialog dialog, String id) {
        return dialog.findViewById(MResource.getIdByName(activity, "R.id." + id));
    }

    @Test
    public void loginTakesAValidMobileAndMakesItTheCurrentUser() throws Exception {
        new MgcLoginDialog().showLogin(activity, new MgcLoginListener() {
            public void loginSuccess(LoginResultBean result) {
                events.add("ok " + result.getMobile());
            }

            public void loginError(LoginErrorMsg errorMsg) {
                events.add("error " + errorMsg.code);
            }

            public void loginCancelled() {
                events.add("cancelled");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText mobile = (EditText) find(dialog, "leto_mobile");
        mobile.setText("1380000");
        find(dialog, "leto_login").performClick();
        assertEquals(View.VISIBLE, find(dialog, "leto_error").getVisibility());
        assertTrue(events.isEmpty());

        mobile.setText("13800000001");
        find(dialog, "leto_login").performClick();
        awaitEvents(1);
        assertEquals("ok 13800000001", events.get(0));
        assertEquals("13800000001", LoginManager.getUserId(activity));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void claimedCoinsAreAddedUntilTheDailyLimit() throws Exception {
        LoginManager.generateMgcMobile(activity);
        for (int coins : new int[]{300, 20000}) {
            MGCDialogUtil.showMGCCoinDialogWithOrderId(activity, null, coins, 2, CoinDialogScene.DAILY_TASK, 7,
                    (result, added) -> events.add(result + " " + added));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("+" + coins, ((TextView) find(dialog, "leto_coins")).getText().toString());
            find(dialog, "leto_ok").performClick();
            awaitEvents(events.size() + 1);
        }
        assertEquals("true 300", events.get(0));
        assertEquals("false 0", events.get(1));
        // the limit answer shows the limit notice
        String limit = activity.getString(MResource.getIdByName(activity, "R.string.leto_mgc_coin_limit_message"));
        assertEquals(limit, ((TextView) find(ShadowDialog.getLatestDialog(), "leto_message")).getText().toString());
    }
}
