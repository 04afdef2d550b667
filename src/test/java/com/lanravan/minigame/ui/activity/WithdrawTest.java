package com.lanravan.minigame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Test
    public void withdrawNeedsABoundMobileAndRealNameThenPaysOut() throws Exception {
        int playerId = HostServer.login("o-withdraw");
        JsonObject player = HostServer.player(playerId);
        player.addProperty("rewardMoney", 5.0);
        HostServer.refreshBean(playerId);
        withdrawalActivity a = Robolectric.buildActivity(withdrawalActivity.class).setup().get();
        RecyclerView options = a.findViewById(R.id.recycler_game_view);
        HostServer.waitFor(() -> options.getAdapter().getItemCount() == 4);

        a.findViewById(R.id.tv_tixian_btn).performClick();
        assertEquals("请先绑定手机", ShadowToast.getTextOfLatestToast());
        assertEquals(BindMobileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        player.addProperty("mobile", "13700000001");
        HostServer.refreshBean(playerId);
        a.findViewById(R.id.tv_tixian_btn).performClick();
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(AuthenActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        player.addProperty("isRealNameAuthentication", 1);
        HostServer.refreshBean(playerId);
        a.findViewById(R.id.tv_tixian_btn).performClick();
        HostServer.waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4.7, player.get("rewardMoney").getAsDouble(), 0.001);
    }
}
