package com.lanravan.minigame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;
import com.lanravan.minigame.utils.MD5;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {com.lanravan.minigame.RealTabHost.class, com.lanravan.minigame.RealTabHost.RealTabSpec.class})
public class InviteAndSignInTest {

    @Test
    public void anInviteCodeCreditsBothPlayersAndAWrongOneIsRefused() throws Exception {
        int inviter = HostServer.login("o-inviter");
        int playerId = HostServer.login("o-invitee");
        AddInvationCodeActivity a = Robolectric.buildActivity(AddInvationCodeActivity.class).setup().get();
        TextView rules = a.findViewById(R.id.activityRulesEdit);
        HostServer.waitFor(() -> rules.length() > 0);
        assertTrue(rules.getText().toString().contains("100"));

        ((EditText) a.findViewById(R.id.codeEdit)).setText(MD5.createCode(playerId));
        a.findViewById(R.id.bindBtn).performClick();
        HostServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(!a.isFinishing());
        assertEquals(0L, HostServer.player(playerId).get("sdkIntegral").getAsLong());

        ((EditText) a.findViewById(R.id.codeEdit)).setText(MD5.createCode(inviter));
        a.findViewById(R.id.bindBtn).performClick();
        HostServer.waitFor(a::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100L, HostServer.player(playerId).get("sdkIntegral").getAsLong());
        assertEquals(100L, HostServer.player(inviter).get("sdkIntegral").getAsLong());
    }

    @Test
    public void theCoinBillListsTwentyThenLoadsTheRestAndThenNothingMore() throws Exception {
        int playerId = HostServer.login("o-bills");
        for (int i = 0; i < 25; i++) {
            JsonObject bill = new JsonObject();
            bill.addProperty("playerId", playerId);
            bill.addProperty("recReason", "任务" + i);
            bill.addProperty("recIntegral", "+1");
            bill.addProperty("revenueType", "Z");
            bill.addProperty("recTime", "2026-12-18 10:00:00");
            HostServer.get().list("host.bills").add(bill);
        }
        IntegralBillActivity a = Robolectric.buildActivity(IntegralBillActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        HostServer.waitFor(() -> list.getAdapter().getItemCount() >= 20);
        assertEquals(View.VISIBLE, list.getVisibility());
        int first = list.getAdapter().getItemCount();

        SmartRefreshLayout refresh = a.findViewById(R.id.mSwipeRefreshLayout);
        loadMore(refresh);
        HostServer.waitFor(() -> list.getAdapter().getItemCount() > first);
        int all = list.getAdapter().getItemCount();
        loadMore(refresh);
        ShadowLooper.idleMainLooper();
        assertEquals(all, list.getAdapter().getItemCount());
        assertEquals(first + 5, all);
    }

    @Test
    public void theSevenDaySignInShowsTodayAndItsFirstDayPlaysTheRewardVideo() throws Exception {
        HostServer.login("o-signin");
        com.lanravan.minigame.ui.MainActivity main = Robolectric.buildActivity(com.lanravan.minigame.ui.MainActivity.class).setup().get();
        main.setCurrentTab(1);
        HostServer.waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.lanravan.minigame.ui.fragment.GoldShopFragment));
        Object shop = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.lanravan.minigame.ui.fragment.GoldShopFragment).findFirst().get();
        // the bag's own picture is a GIF whose native decoder Robolectric lacks: take the step its click takes
        java.lang.reflect.Method open = shop.getClass().getDeclaredMethod("showSingin");
        open.setAccessible(true);
        open.invoke(shop);
        HostServer.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.lanravan.minigame.ui.dialog.SevenDaySingInDialog);
        android.app.Dialog week = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(((TextView) week.findViewById(R.id.timeEdit)).getText().toString().startsWith("活动时间："));
        assertEquals("今日", ((TextView) week.findViewById(R.id.dayEdit1)).getText().toString());
        week.findViewById(R.id.frame1).performClick();
        HostServer.waitFor(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        android.content.Intent video = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(com.unicom.xw08.activity.RewardVideoAdActivity.class.getName(), video.getComponent().getClassName());
    }

    private static void loadMore(SmartRefreshLayout refresh) throws Exception {
        Field f = SmartRefreshLayout.class.getDeclaredField("loadMoreListener");
        f.setAccessible(true);
        ((OnLoadMoreListener) f.get(refresh)).onLoadMore(refresh);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }
}
