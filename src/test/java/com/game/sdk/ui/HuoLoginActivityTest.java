package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.game.sdk.HuosdkManager;
import com.google.gson.JsonObject;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The pay SDK's sign-in screen against its server: password, then the real-name page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HuoLoginActivityTest {

    @Test
    public void aWrongPasswordIsRefusedTheRightOneSignsInAndTheRealNameIsStored() throws Exception {
        String memId = new JSONObject(HostServer.post("/api/v7/standin/sdk_account",
                "{\"username\":\"player01\",\"password\":\"secret01\",\"mobile\":\"13800001111\"}"))
                .getJSONObject("data").getString("mem_id");
        List<String> logins = new ArrayList<>();
        HuosdkManager.getInstance().setLoginListener(callBack -> logins.add(callBack.mem_id));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuoLoginActivity.class).putExtra("game_id", "42");
        HuoLoginActivity screen = Robolectric.buildActivity(HuoLoginActivity.class, intent).setup().get();

        signIn(screen, "secret02");
        HostServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logins.isEmpty());

        signIn(screen, "secret01");
        HostServer.waitFor(() -> !logins.isEmpty());
        assertEquals(List.of(memId), logins);
        assertTrue("a user without a real name goes on to the real-name page", screen.findViewById(R.id.real_name).isShown());

        ((TextView) screen.findViewById(R.id.real_name)).setText("张三");
        ((TextView) screen.findViewById(R.id.id_card)).setText("11010519491231002X");
        screen.findViewById(R.id.submit).performClick();
        HostServer.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        JsonObject account = HostServer.get().<String, JsonObject>map("sdk.accounts").get("player01");
        assertEquals("张三", account.get("real_name").getAsString());
        assertEquals("11010519491231002X", account.get("id_card").getAsString());
        assertEquals(1, account.get("realname_status").getAsInt());
    }

    private static void signIn(HuoLoginActivity screen, String password) {
        ((TextView) screen.findViewById(R.id.huo_sdk_et_loginAccount)).setText("player01");
        ((TextView) screen.findViewById(R.id.huo_sdk_et_loginPwd)).setText(password);
        screen.findViewById(R.id.huo_sdk_btn_loginSubmit).performClick();
    }
}
