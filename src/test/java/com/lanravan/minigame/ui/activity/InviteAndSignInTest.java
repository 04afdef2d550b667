package com.lanravan.minigame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {com.lanravan.minigame.RealTabHost.class, com.lanravan.minigame.RealTabHost.RealTabSpec.class})
public class InviteAndSignInTest {

    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen; it is closed after the test, so that no later test's events (EventBus) reach it. */
    private <T extends android.app.Activity> T open(Class<T> screen, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    private com.lanravan.minigame.ui.MainActivity openMain() {
        return open(com.lanravan.minigame.ui.MainActivity.class, null);
    }

    @After
    public void closeMain() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void anInviteCodeCreditsBothPlayersAndAWrongOneIsRefused() throws Exception {
        int inviter = HostServer.login("o-inviter");
        int playerId = HostServer.login("o-invitee");
        AddInvationCodeActivity a = open(AddInvationCodeActivity.class, null);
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
    public void theInviteTaskOpensTheInvitePageAndSharingItFinishesTheTask() throws Exception {
        int playerId = HostServer.login("o-share");
        com.lanravan.minigame.bean.GameMode.getInstance().setShowType(1);
        com.lanravan.minigame.ui.MainActivity main = openMain();
        main.setCurrentTab(4);
        HostServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("我的") != null);
        RecyclerView tasks = main.getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.mRecycleView);
        HostServer.waitFor(() -> tasks.getAdapter().getItemCount() == 6);
        RecyclerView.ViewHolder row = tasks.getAdapter().createViewHolder(tasks, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) tasks.getAdapter()).bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.task_btn).performClick();

        android.content.Intent intent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        InviteActivity a = open(InviteActivity.class, intent);
        android.webkit.WebView page = a.findViewById(R.id.webview);
        HostServer.waitFor(() -> org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(HostServer.get().base() + "/invite/code.html?userId=" + playerId + "&code=" + MD5.createCode(playerId),
                org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
        a.findViewById(R.id.sahreBtn).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx).performClick();
        HostServer.waitFor(() -> HostServer.player(playerId).get("sdkIntegral").getAsLong() == 200);
        assertEquals(200L, HostServer.player(playerId).get("sdkIntegral").getAsLong());
    }

    @Test
    public void thePagesInviteButtonShowsTheShareOptionsWhenTheBridgeCallsFromItsOwnThread() throws Exception {
        HostServer.login("o-bridge");
        InviteActivity a = open(InviteActivity.class, null);
        // the WebView calls @JavascriptInterface methods on its bridge thread, not the main thread
        Throwable[] failed = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                a.invitatioFriends();
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        if (failed[0] != null) throw new AssertionError("the bridge call failed", failed[0]);
        ShadowLooper.idleMainLooper();
        android.app.Dialog options = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        assertNotNull(options.findViewById(R.id.ll_wx));
    }

    @Test
    public void theInvitationCodeTaskGoesFromItsInvitePageToTheCodeAndIsCreditedWithIt() throws Exception {
        int inviter = HostServer.login("o-inviter2");
        int playerId = HostServer.login("o-code-task");
        com.lanravan.minigame.bean.GameMode.getInstance().setShowType(1);
        com.lanravan.minigame.ui.MainActivity main = openMain();
        main.setCurrentTab(4);
        HostServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("我的") != null);
        RecyclerView tasks = main.getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.mRecycleView);
        HostServer.waitFor(() -> tasks.getAdapter().getItemCount() == 6);
        RecyclerView.ViewHolder row = tasks.getAdapter().createViewHolder(tasks, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) tasks.getAdapter()).bindViewHolder(row, 4);
        row.itemView.findViewById(R.id.task_btn).performClick();

        InviteActivity invite = open(InviteActivity.class, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        android.webkit.WebView page = invite.findViewById(R.id.webview);
        HostServer.waitFor(() -> org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(HostServer.get().base() + "/inviteInfo.html?userId=" + playerId + "&code=" + MD5.createCode(playerId),
                org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
        invite.inputInvitationCode(); // the page's button (JS is not run here)
        AddInvationCodeActivity a = open(AddInvationCodeActivity.class, org.robolectric.Shadows.shadowOf(invite).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.codeEdit)).setText(MD5.createCode(inviter));
        a.findViewById(R.id.bindBtn).performClick();
        HostServer.waitFor(() -> HostServer.player(playerId).get("sdkIntegral").getAsLong() == 200);
        assertEquals(200L, HostServer.player(playerId).get("sdkIntegral").getAsLong());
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
    @org.robolectric.annotation.Config(shadows = com.lanravan.minigame.NoGifDecoder.class)
    public void theSignInBagOpensTheWeekAndTodaysVideoCreditsTheCoinsItShows() throws Exception {
        int playerId = HostServer.login("o-signin");
        com.lanravan.minigame.bean.GameMode.getInstance().setShowSingInBag(true);
        com.lanravan.minigame.ui.MainActivity main = openMain();
        main.setCurrentTab(1);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.app.Dialog bag = shown(com.lanravan.minigame.ui.dialog.SinginBagDialog.class);
        bag.findViewById(R.id.img).performClick();
        HostServer.waitFor(() -> shown(com.lanravan.minigame.ui.dialog.SevenDaySingInDialog.class) != null);
        android.app.Dialog week = shown(com.lanravan.minigame.ui.dialog.SevenDaySingInDialog.class);
        assertTrue(((TextView) week.findViewById(R.id.timeEdit)).getText().toString().startsWith("活动时间："));
        assertEquals("今日", ((TextView) week.findViewById(R.id.dayEdit1)).getText().toString());
        week.findViewById(R.id.frame1).performClick();
        HostServer.waitFor(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);

        android.content.Intent intent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        long shown = adsShown();
        org.robolectric.android.controller.ActivityController<com.unicom.xw08.activity.RewardVideoAdActivity> video =
                Robolectric.buildActivity(com.unicom.xw08.activity.RewardVideoAdActivity.class, intent).setup();
        HostServer.waitFor(() -> adsShown() > shown);
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.SECONDS);
        View close = ((android.view.ViewGroup) ((android.view.ViewGroup) video.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        HostServer.waitFor(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        video.pause().stop().destroy();
        android.app.Dialog coins = shown(com.lanravan.minigame.ui.dialog.SinginIntegralDialog.class);
        assertEquals("10", ((TextView) coins.findViewById(R.id.edit)).getText().toString());
        TextView balance = main.getSupportFragmentManager().findFragmentByTag("商城").getView().findViewById(R.id.priceEdit);
        HostServer.waitFor(() -> "10".equals(balance.getText().toString()));
        assertEquals(10L, HostServer.player(playerId).get("sdkIntegral").getAsLong());

        com.lanravan.minigame.bean.GameMode.getInstance().setShowSingInBag(true);
        openMain().setCurrentTab(1);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        shown(com.lanravan.minigame.ui.dialog.SinginBagDialog.class).findViewById(R.id.img).performClick();
        HostServer.waitFor(() -> shown(com.lanravan.minigame.ui.dialog.SevenDaySingInDialog.class) != null);
        shown(com.lanravan.minigame.ui.dialog.SevenDaySingInDialog.class).findViewById(R.id.frame2).performClick();
        assertEquals("今日已领取过红包，请明日再来！", ShadowToast.getTextOfLatestToast());
    }

    private static android.app.Dialog shown(Class<?> type) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return d;
        return null;
    }

    private static void loadMore(SmartRefreshLayout refresh) throws Exception {
        Field f = SmartRefreshLayout.class.getDeclaredField("loadMoreListener");
        f.setAccessible(true);
        ((OnLoadMoreListener) f.get(refresh)).onLoadMore(refresh);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Reward videos whose showing has reached the ad server (the reward is granted only for a shown video). */
    public static long adsShown() {
        try {
            return HostServer.get().<String, java.util.Map<String, Object>>map("xw08.served").values().stream()
                    .filter(ad -> (Integer) ad.get("shows") > 0).count();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
