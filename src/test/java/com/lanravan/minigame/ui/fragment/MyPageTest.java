package com.lanravan.minigame.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;
import com.lanravan.minigame.RealTabHost;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.ui.MainActivity;
import com.lanravan.minigame.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MyPageTest {

    @Test
    public void myPageShowsTheAccountAndADoneTaskIsCredited() throws Exception {
        int playerId = HostServer.login("o-mypage");
        JsonObject player = HostServer.player(playerId);
        player.addProperty("mobile", "13500000001");
        GameMode.getInstance().setShowType(1);
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.setCurrentTab(4);
        HostServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("我的") != null);
        View page = main.getSupportFragmentManager().findFragmentByTag("我的").getView();
        RecyclerView tasks = page.findViewById(R.id.mRecycleView);
        HostServer.waitFor(() -> tasks.getAdapter().getItemCount() == 6 && ((TextView) page.findViewById(R.id.invCodeEdit)).length() > 0);

        assertEquals(MD5.createCode(playerId), ((TextView) page.findViewById(R.id.invCodeEdit)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.withdrawalLayout).getVisibility());
        View bindRow = row(tasks, 1);
        assertEquals("已完成", ((TextView) bindRow.findViewById(R.id.task_btn)).getText().toString());

        View dailyRow = row(tasks, 5);
        assertEquals("去签到", ((TextView) dailyRow.findViewById(R.id.task_btn)).getText().toString());
        dailyRow.findViewById(R.id.task_btn).performClick();
        HostServer.waitFor(() -> "10".equals(((TextView) page.findViewById(R.id.goldEdit)).getText().toString()));
        assertEquals(10L, player.get("sdkIntegral").getAsLong());
        assertTrue(HostServer.get().requests().contains("POST /query/perform"));
        controller.pause().stop().destroy(); // no later test's events reach this main screen
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
