package com.lanravan.minigame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    @Test
    public void exchangeChecksTheBalanceAndThePayPasswordThenPlacesTheOrder() throws Exception {
        int playerId = HostServer.login("o-exchange");
        JsonObject player = HostServer.player(playerId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralGoodsDetailActivity.class).putExtra("goodId", "104");
        IntegralGoodsDetailActivity detail = Robolectric.buildActivity(IntegralGoodsDetailActivity.class, intent).setup().get();
        HostServer.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);
        assertEquals("视频会员月卡", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        detail.findViewById(R.id.tv_exchange_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView skus = dialog.findViewById(R.id.skuRecyclerView);
        HostServer.waitFor(() -> skus.getAdapter().getItemCount() > 0);
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("会员账号 13600000001");
        dialog.findViewById(R.id.pay).performClick();
        assertEquals("金币余额不足", ShadowToast.getTextOfLatestToast());

        player.addProperty("sdkIntegral", 1000L);
        HostServer.refreshBean(playerId);
        dialog.findViewById(R.id.pay).performClick();
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());

        player.addProperty("isPayPwd", 1);
        player.addProperty("payPassword", "246810");
        HostServer.refreshBean(playerId);
        dialog.findViewById(R.id.pay).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pswLayout).getVisibility());
        ViewGroup password = dialog.findViewById(R.id.passWord);
        ((EditText) password.getChildAt(0)).setText("246810");
        dialog.findViewById(R.id.submit).performClick();
        HostServer.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(200L, player.get("sdkIntegral").getAsLong());
        List<JsonObject> orders = HostServer.get().list("host.orders");
        assertTrue(orders.stream().anyMatch(o -> o.get("memId").getAsString().equals("M" + playerId)
                && o.get("remark").getAsString().equals("会员账号 13600000001")));
    }
}
