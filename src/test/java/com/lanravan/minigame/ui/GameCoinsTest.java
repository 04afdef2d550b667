package com.lanravan.minigame.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.RealTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.HostRoutes;
import standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

/** Coins won in the platform's games go through MainActivity's mintage to the app's backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GameCoinsTest {

    @Test
    public void aTasksCoinsClaimedInAGameCreditTheUserOnTheAppsBackend() throws Exception {
        int playerId = HostServer.login("o-game-coins");
        Robolectric.buildActivity(MainActivity.class).setup();
        long platformCoins = HostServer.get().requests().stream().filter(r -> r.endsWith("/inspire/user/add_coin")).count();

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> exits = new ArrayList<>();
        MGCDialogUtil.showMGCCoinDialogWithOrderId(game, null, 300, 2, CoinDialogScene.DAILY_TASK, 7,
                (ok, added) -> exits.add(ok + " " + added));
        ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(game, "R.id.leto_ok")).performClick();
        HostServer.waitFor(() -> HostServer.player(playerId).get("sdkIntegral").getAsLong() > 0);
        HostServer.waitFor(() -> !exits.isEmpty());

        assertEquals(300L, HostServer.player(playerId).get("sdkIntegral").getAsLong());
        assertEquals("[true 300]", exits.toString());
        assertEquals(platformCoins, HostServer.get().requests().stream().filter(r -> r.endsWith("/inspire/user/add_coin")).count());
    }

    @Test
    public void coinsTheBackendRefusesOrCannotGrantAreNotAddedInTheGame() throws Exception {
        int playerId = HostServer.login("o-game-coins-refused");
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> exits = new ArrayList<>();
        HostServer.get().map("host.players").remove(playerId);
        claim(game, exits);
        HostServer.waitFor(() -> exits.size() == 1);
        assertEquals("[false 0]", exits.toString());

        HostServer.get().route("/player/sdktobeans", r -> StandInServer.Reply.json(500, "down"));
        try {
            claim(game, exits);
            HostServer.waitFor(() -> exits.size() == 2);
        } finally {
            HostRoutes.register(HostServer.get());
        }
        assertEquals("[false 0, false 0]", exits.toString());
    }

    private static void claim(Activity game, List<String> exits) {
        MGCDialogUtil.showMGCCoinDialogWithOrderId(game, null, 300, 2, CoinDialogScene.DAILY_TASK, 7,
                (ok, added) -> exits.add(ok + " " + added));
        ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(game, "R.id.leto_ok")).performClick();
    }
}
