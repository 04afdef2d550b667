package com.lanravan.minigame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.RealTabHost;
import com.pelnefen.reward.activity.IdiomGameActivity;
import com.pelnefen.reward.activity.IdiomGameActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Coins won in the platform's games go through MainActivity's mintage to the app's backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GameCoinsTest {

    private static long coins(int playerId) {
        return HostServer.player(playerId).get("sdkIntegral").getAsLong();
    }

    @Test
    public void aRightIdiomAndAClaimedTaskCreditTheUserOnTheAppsBackend() throws Exception {
        int playerId = HostServer.login("o-game-coins");
        Robolectric.buildActivity(MainActivity.class).setup();
        long platformCoins = HostServer.get().requests().stream().filter(r -> r.endsWith("/inspire/user/add_coin")).count();

        IdiomGameActivity idiom = Robolectric.buildActivity(IdiomGameActivity.class).setup().get();
        RecyclerView answers = idiom.findViewById(com.pelnefen.reward.R.id.answer_rv);
        HostServer.waitFor(() -> answers.getAdapter() != null);
        IdiomGameActivityTest.answer(answers, "足").performClick();
        HostServer.waitFor(() -> coins(playerId) > 0);
        long won = coins(playerId);
        assertTrue(String.valueOf(won), won >= 10 && won < 30);

        MGCDialogUtil.showMGCCoinDialogWithOrderId(idiom, null, 300, 2, CoinDialogScene.DAILY_TASK, 7, null);
        ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(idiom, "R.id.leto_ok")).performClick();
        HostServer.waitFor(() -> coins(playerId) > won);
        assertEquals(won + 300, coins(playerId));
        assertEquals(platformCoins, HostServer.get().requests().stream().filter(r -> r.endsWith("/inspire/user/add_coin")).count());
    }
}
