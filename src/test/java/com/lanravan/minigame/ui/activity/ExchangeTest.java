package com.lanravan.minigame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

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
        dialog.findViewById(R.id.pay).performClick();
        assertEquals("请添加相关账号信息", ShadowToast.getTextOfLatestToast());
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

    @Test
    public void theDetailShowsItsParametersAndTogglesTheFavourite() throws Exception {
        int playerId = HostServer.login("o-detail");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralGoodsDetailActivity.class).putExtra("goodId", "102");
        IntegralGoodsDetailActivity detail = Robolectric.buildActivity(IntegralGoodsDetailActivity.class, intent).setup().get();
        TextView favourite = detail.findViewById(R.id.tv_add_shop_cart_btn);
        HostServer.waitFor(() -> favourite.length() > 0);
        assertEquals("加入收藏夹", favourite.getText().toString());

        detail.findViewById(R.id.paramLayout).performClick();
        Dialog params = ShadowDialog.getLatestDialog();
        assertTrue(params instanceof com.lanravan.minigame.ui.dialog.GoodParameterDialog);
        View row = row(params.findViewById(R.id.recyclerView), 0);
        assertEquals("规格", ((TextView) row.findViewById(R.id.nameEdit)).getText().toString());
        assertEquals("标准", ((TextView) row.findViewById(R.id.valueEdit)).getText().toString());
        params.findViewById(R.id.close).performClick();
        assertTrue(!params.isShowing());

        List<String> collected = HostServer.get().<String, List<String>>map("host.collects").computeIfAbsent("M" + playerId, k -> new java.util.ArrayList<>());
        favourite.performClick();
        HostServer.waitFor(() -> "取消收藏".equals(favourite.getText().toString()));
        assertEquals(java.util.Collections.singletonList("102"), collected);
        favourite.performClick();
        HostServer.waitFor(() -> "加入收藏夹".equals(favourite.getText().toString()));
        assertTrue(collected.isEmpty());
    }

    @Test
    public void aPhysicalGoodAsksForAnAddressPickedFromTheAddressList() throws Exception {
        int playerId = HostServer.login("o-ship");
        JsonObject player = HostServer.player(playerId);
        player.addProperty("sdkIntegral", 5000L);
        player.addProperty("isPayPwd", 1);
        player.addProperty("payPassword", "135790");
        HostServer.refreshBean(playerId);
        com.lanravan.minigame.bean.GameMode.getInstance().getAdressBeans().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralGoodsDetailActivity.class).putExtra("goodId", "101");
        IntegralGoodsDetailActivity detail = Robolectric.buildActivity(IntegralGoodsDetailActivity.class, intent).setup().get();
        HostServer.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_name)).length() > 0);
        detail.findViewById(R.id.tv_exchange_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pay).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        HostServer.post("/player/addPlayerAdd", "{\"playerId\":" + playerId + ",\"consignee\":\"王五\",\"phoneNumber\":\"13700000001\","
                + "\"city\":\"北京市-北京市-朝阳区-建外街道\",\"detailedAddress\":\"2号楼\",\"status\":1,\"type\":0}");
        dialog.findViewById(R.id.addressDefault).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        AdressActivity list = Robolectric.buildActivity(AdressActivity.class, pick).setup().get();
        RecyclerView rows = list.findViewById(R.id.mRecycleView);
        HostServer.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).performClick();
        assertTrue(list.isFinishing());
        shadowOf(detail).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(((TextView) dialog.findViewById(R.id.address)).getText().toString().startsWith("王五  13700000001"));

        dialog.findViewById(R.id.pay).performClick();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.passWord)).getChildAt(0)).setText("135790");
        dialog.findViewById(R.id.submit).performClick();
        HostServer.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(HostServer.get().<JsonObject>list("host.orders").stream().anyMatch(o -> o.get("memId").getAsString().equals("M" + playerId)
                && o.get("address").getAsString().equals("2号楼") && o.get("district").getAsString().equals("朝阳区")));
    }

    @Test
    public void aGoodThatFailedToLoadIgnoresTheFavouriteAndExchangeTaps() throws Exception {
        HostServer.login("o-detail-missing");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralGoodsDetailActivity.class).putExtra("goodId", "999");
        IntegralGoodsDetailActivity detail = Robolectric.buildActivity(IntegralGoodsDetailActivity.class, intent).setup().get();
        HostServer.waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tv_add_shop_cart_btn).performClick();
        detail.findViewById(R.id.tv_exchange_btn).performClick();
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof com.lanravan.minigame.ui.dialog.Integral2ExchangeDialog));
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
