package com.lanravan.minigame.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;
import com.lanravan.minigame.RealTabHost;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.ui.MainActivity;
import com.lanravan.minigame.ui.activity.InviteAndSignInTest;
import com.unicom.xw08.activity.RewardVideoAdActivity;
import com.xianwan.sdklibrary.page.XWPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The main tabs other than games, shop and my page, as MainActivity shows them for each showType. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TabsTest {

    private static MainActivity open(int showType, int tab) {
        GameMode.getInstance().setShowType(showType);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(tab);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static View tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theRankTabListsPlayersByCoinsAndTheTopPlayerClaimsOnceADay() throws Exception {
        for (int i = 1; i < 10; i++) HostServer.post("/signin", "{\"openid\":\"o-rank" + i + "\"}");
        int playerId = HostServer.login("o-rank");
        JsonObject player = HostServer.player(playerId);
        player.addProperty("sdkIntegral", 1000000L);
        MainActivity main = open(1, 2);
        RecyclerView ranks = tab(main, "排行").findViewById(R.id.mRecycleView);
        HostServer.waitFor(() -> ranks.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder first = ranks.getAdapter().createViewHolder(ranks, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) ranks.getAdapter()).bindViewHolder(first, 0);
        assertEquals(player.get("nickname").getAsString(), ((TextView) first.itemView.findViewById(R.id.nameEdit)).getText().toString());
        assertEquals("1000000", ((TextView) first.itemView.findViewById(R.id.randdataEdit)).getText().toString());

        // on a 720x1280 screen ten players' rows take their content's height and leave the claim button its own
        TextView claim = tab(main, "排行").findViewById(R.id.rewardBtn);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        claim.getLocationOnScreen(at);
        assertTrue(ranks.getChildCount() >= 3);
        assertTrue(claim.getHeight() >= claim.getLineHeight() + claim.getPaddingTop() + claim.getPaddingBottom());
        assertTrue(at[1] + claim.getHeight() <= 1280);
        claim.performClick();
        HostServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("领取成功，获得300金币", ShadowToast.getTextOfLatestToast());
        assertEquals(1000300L, player.get("sdkIntegral").getAsLong());
        ShadowToast.reset();
        tab(main, "排行").findViewById(R.id.rewardBtn).performClick();
        HostServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("今日奖励已领取", ShadowToast.getTextOfLatestToast());
        assertEquals(1000300L, player.get("sdkIntegral").getAsLong());
    }

    @Test
    public void theVideoTabPlaysARewardVideoAndShowsTheCreditedCoins() throws Exception {
        int playerId = HostServer.login("o-video");
        MainActivity main = open(1, 3);
        View page = tab(main, "视频");
        page.findViewById(R.id.videoBtn).performClick();
        HostServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        long shown = InviteAndSignInTest.adsShown();
        ActivityController<RewardVideoAdActivity> video = Robolectric.buildActivity(RewardVideoAdActivity.class, intent).setup();
        HostServer.waitFor(() -> InviteAndSignInTest.adsShown() > shown);
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        View close = ((ViewGroup) ((ViewGroup) video.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        HostServer.waitFor(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        video.pause().stop().destroy();

        TextView coins = page.findViewById(R.id.tipEdit);
        HostServer.waitFor(() -> "我的金币：10".equals(coins.getText().toString()));
        assertEquals("我的金币：10", coins.getText().toString());
        assertEquals("奖励已到账", ShadowToast.getTextOfLatestToast());
        assertEquals(10L, HostServer.player(playerId).get("sdkIntegral").getAsLong());
    }

    @Test
    public void theEarnTabIsTheOfferWallForThePlayerWhenShowTypeIsTwo() throws Exception {
        HostServer.login("o-offerwall");
        MainActivity main = open(2, 3);
        Fragment earn = main.getSupportFragmentManager().findFragmentByTag("赚钱");
        assertTrue(earn instanceof TypeGameFragment);
        Fragment wall = earn.getChildFragmentManager().findFragmentById(R.id.draw_style1_frame);
        assertTrue(wall instanceof XWPageFragment);
        assertEquals("玩游戏赚钱", ((TextView) ((ViewGroup) wall.getView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void theEarnTabOpensTheEarnPageForThePlayerWhenShowTypeIsThree() throws Exception {
        int playerId = HostServer.login("o-webgame");
        MainActivity main = open(3, 3);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("赚钱") instanceof TypeWebGameFragment);
        WebView web = tab(main, "赚钱").findViewById(R.id.webview);
        HostServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(HostServer.get().base() + "/invite/earn.html?userId=" + playerId, shadowOf(web).getLastLoadedUrl());
    }
}
