package com.lanravan.minigame.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;
import com.lanravan.minigame.RealTabHost;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.bean.ShopTypeModel;
import com.lanravan.minigame.ui.MainActivity;
import com.lanravan.minigame.ui.activity.IntegralGoodsDetailActivity;
import com.lanravan.minigame.ui.activity.IntegralGoodsSearchActivity;
import com.lanravan.minigame.ui.activity.IntegralShopTypeActivity;
import com.lanravan.minigame.ui.activity.IntegralShoppingCartActivity;
import com.lanravan.minigame.ui.activity.ShopSonListActivity;
import com.lanravan.minigame.ui.activity.ShopTagMoreListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GoldShopTest {

    @Test
    public void theMallTabShowsItsSectionsLeadsOnAndRefreshes() throws Exception {
        int playerId = HostServer.login("o-mall");
        HostServer.player(playerId).addProperty("sdkIntegral", 1234L);
        HostServer.refreshBean(playerId);
        GameMode.getInstance().setShowType(1);
        GameMode.getInstance().setShowSingInBag(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(1);
        HostServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("商城") != null);
        View page = main.getSupportFragmentManager().findFragmentByTag("商城").getView();
        RecyclerView types = page.findViewById(R.id.recv_type);
        RecyclerView grid = page.findViewById(R.id.flaRecView5);
        HostServer.waitFor(() -> types.getAdapter() != null && grid.getAdapter() != null
                && ((RecyclerView) page.findViewById(R.id.flaRecView4)).getAdapter() != null);

        assertEquals("1234", text(page, R.id.priceEdit));
        assertEquals(4, types.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.bannerImg).getVisibility());
        assertEquals("精选好物", text(page, R.id.flagNmae1));
        assertEquals("限时兑换", text(page, R.id.flagNmae4));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.flaRecView4)).getAdapter().getItemCount());
        assertEquals(2 + 2, grid.getAdapter().getItemCount());

        android.view.ViewGroup carousel = (android.view.ViewGroup) ((android.view.ViewGroup) page.findViewById(R.id.my_banner)).getChildAt(0);
        HostServer.waitFor(() -> carousel.getChildCount() > 0);
        carousel.getChildAt(0).performClick();
        assertEquals("蓝牙耳机", next(main).getStringExtra("title"));
        Intent detail = opened(main, page, R.id.bannerImg, IntegralGoodsDetailActivity.class);
        assertEquals("101", detail.getStringExtra("goodId"));
        assertEquals("200002", opened(main, page, R.id.flagLaypout1, ShopTagMoreListActivity.class).getStringExtra("tagIds"));
        opened(main, page, R.id.iv_search_btn, IntegralGoodsSearchActivity.class);
        opened(main, page, R.id.iv_shop_car_btn, IntegralShoppingCartActivity.class);

        row(types, 0).performClick();
        Intent category = next(main);
        assertEquals(ShopSonListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("数码", ((ShopTypeModel) category.getSerializableExtra("bean")).getCateName());
        row(types, 3).performClick();
        assertEquals(IntegralShopTypeActivity.class.getName(), next(main).getComponent().getClassName());

        HostServer.player(playerId).addProperty("sdkIntegral", 99L);
        HostServer.refreshBean(playerId);
        HostServer.get().list("host.categories").add(com.google.gson.JsonParser.parseString(
                "{\"id\":\"4\",\"parentId\":\"0\",\"cateName\":\"运动\",\"cateIcon\":\"\"}").getAsJsonObject());
        SwipeRefreshLayout refresh = page.findViewById(R.id.mSwipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        HostServer.waitFor(() -> types.getAdapter().getItemCount() == 5);
        assertEquals(5, types.getAdapter().getItemCount());
        assertEquals("99", text(page, R.id.priceEdit));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static Intent opened(MainActivity main, View page, int id, Class<?> screen) {
        page.findViewById(id).performClick();
        Intent intent = next(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    private static View row(RecyclerView list, int position) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
