package com.lanravan.minigame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /** Puts an order of the player's on the backend, as the mall would after an exchange. */
    private static JsonObject order(int playerId, String id, int status, int orderType) throws Exception {
        JsonObject o = JsonParser.parseString("{\"attributeValue\":[],\"num\":\"1\",\"price\":\"300\",\"sumPrice\":\"300\",\"integral\":\"300\","
                + "\"productName\":\"电影票\",\"remark\":\"库存不足\",\"rulesOfUse\":\"到店出示二维码\",\"shippingName\":\"顺丰\","
                + "\"shippingCode\":\"shunfeng\",\"invoiceNo\":\"SF" + id + "\",\"createTime\":\"2026-12-18 10:00:00\"}").getAsJsonObject();
        o.addProperty("id", id);
        o.addProperty("orderId", "O" + id);
        o.addProperty("memId", "M" + playerId);
        o.addProperty("status", status);
        o.addProperty("orderType", orderType);
        HostServer.get().list("host.orders").add(o);
        return o;
    }

    /** Opens the order from the orders screen's tab (typlayout0..4), as the user does. */
    private static GoodsExchangeDetailActivity openFromRecords(int tab) throws Exception {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        record.findViewById(new int[]{R.id.typlayout0, R.id.typlayout1, R.id.typlayout2, R.id.typlayout3, R.id.typlayout4}[tab]).performClick();
        RecyclerView list = record.findViewById(R.id.recycler_view);
        HostServer.waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(record).getNextStartedActivity();
        return Robolectric.buildActivity(GoodsExchangeDetailActivity.class, open).setup().get();
    }

    @Test
    public void aFailedVoucherOrderShowsItsQrCodeAndRefundsTheCoins() throws Exception {
        int playerId = HostServer.login("o-refund");
        JsonObject o = order(playerId, "9301", 6, 2);
        GoodsExchangeDetailActivity detail = openFromRecords(4);
        assertEquals("失败订单，待退金币", ((TextView) detail.findViewById(R.id.statusEdit)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.qrCodeLayout).getVisibility());
        Bitmap qr = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.qrImg)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("O9301", decoded);

        TextView button = detail.findViewById(R.id.sureBtn);
        assertEquals("退金币", button.getText().toString());
        button.performClick();
        HostServer.waitFor(() -> "金币已退回".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, o.get("status").getAsInt());
        assertEquals(300L, HostServer.player(playerId).get("sdkIntegral").getAsLong());
    }

    @Test
    public void theLogisticsOfAShippedOrderShowItsTimelineAndCopyTheNumber() throws Exception {
        int playerId = HostServer.login("o-logistics");
        order(playerId, "9302", 4, 1);
        GoodsExchangeDetailActivity detail = openFromRecords(2);
        detail.findViewById(R.id.logisticsLayout).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        LogisticsActivity logistics = Robolectric.buildActivity(LogisticsActivity.class, open).setup().get();
        assertEquals("顺丰", ((TextView) logistics.findViewById(R.id.logisitcsName)).getText().toString());
        RecyclerView timeline = logistics.findViewById(R.id.recVIew);
        HostServer.waitFor(() -> timeline.getAdapter() != null);
        assertEquals(2, timeline.getAdapter().getItemCount());

        logistics.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF9302", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theOrderListPagesThroughTwentyFiveOrders() throws Exception {
        int playerId = HostServer.login("o-orders");
        for (int i = 0; i < 25; i++) order(playerId, String.valueOf(9400 + i), 2, 1);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> orders = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                ((RecyclerView) record.findViewById(R.id.recycler_view)).getAdapter();
        HostServer.waitFor(() -> orders.getData().size() == 20);
        WithdrawTest.loadMore(record.findViewById(R.id.mSwipeRefreshLayout));
        HostServer.waitFor(() -> orders.getData().size() > 20);
        assertEquals(25, orders.getData().size());
    }

    @Test
    public void thePrizePageShowsItsTitleAndGoesBack() {
        ExchangePrizesActivity prizes = Robolectric.buildActivity(ExchangePrizesActivity.class).setup().get();
        assertEquals("兑换奖品", ((TextView) prizes.findViewById(R.id.titleEdit)).getText().toString());
        prizes.findViewById(R.id.leftBtn).performClick();
        assertTrue(prizes.isFinishing());
    }
}
