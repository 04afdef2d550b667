package com.lanravan.minigame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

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

    @Test
    public void withdrawWithoutLoadedOptionsSaysSo() throws Exception {
        int playerId = HostServer.login("o-withdraw-offline");
        JsonObject player = HostServer.player(playerId);
        player.addProperty("mobile", "13700000002");
        player.addProperty("isRealNameAuthentication", 1);
        HostServer.refreshBean(playerId);
        HostServer.stop();
        withdrawalActivity a = Robolectric.buildActivity(withdrawalActivity.class).setup().get();
        HostServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("codeId = 10003"));
        a.findViewById(R.id.tv_tixian_btn).performClick();
        assertEquals("暂无可提现选项", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWithdrawBillIsEmptyWithoutWithdrawalsThenListsTwentyLoadsTheRestAndNothingMore() throws Exception {
        int playerId = HostServer.login("o-withdraw-bill");
        WithdrawBillActivity none = Robolectric.buildActivity(WithdrawBillActivity.class).setup().get();
        HostServer.waitFor(() -> none.findViewById(R.id.recycler_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.Empty_page).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.recycler_view).getVisibility());
        for (int i = 0; i < 25; i++) {
            JsonObject w = new JsonObject();
            w.addProperty("playerId", playerId);
            w.addProperty("revenueType", i == 0 ? "Z" : "K");
            w.addProperty("recIntegral", "1");
            w.addProperty("recReason", "提现");
            w.addProperty("recTime", "2026-12-18 10:00:00");
            HostServer.get().list("host.withdraws").add(w);
        }
        WithdrawBillActivity a = Robolectric.buildActivity(WithdrawBillActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        HostServer.waitFor(() -> list.getAdapter().getItemCount() >= 20);
        assertEquals("收益账单", ((TextView) a.findViewById(R.id.title)).getText().toString());
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(first, 0);
        assertEquals("+1", ((TextView) first.itemView.findViewById(R.id.tvScore)).getText().toString());
        int shown = list.getAdapter().getItemCount();

        SmartRefreshLayout refresh = a.findViewById(R.id.mSwipeRefreshLayout);
        loadMore(refresh);
        HostServer.waitFor(() -> list.getAdapter().getItemCount() > shown);
        int all = list.getAdapter().getItemCount();
        loadMore(refresh);
        assertEquals(all, list.getAdapter().getItemCount());
        assertEquals(shown + 5, all);
    }

    static void loadMore(SmartRefreshLayout refresh) throws Exception {
        Field f = SmartRefreshLayout.class.getDeclaredField("loadMoreListener");
        f.setAccessible(true);
        ((OnLoadMoreListener) f.get(refresh)).onLoadMore(refresh);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
