package com.vallavan.lib.minigame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.utils.MResource;

import com.lanravan.minigame.HostServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The game centre lists the channel's games from the platform server, and a click opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameCenterHomeFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = HostServer.fresh();
    }

    @After
    public void tearDown() {
        HostServer.stop();
    }

    @Test
    public void listsTheServersGamesAndOpensTheClickedOne() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        content.setId(0x7f0a0fff);
        activity.setContentView(content);
        GameCenterHomeFragment fragment = GameCenterHomeFragment.getInstance(3, false);
        fragment.setMgcActivity(true);
        activity.getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(MResource.getIdByName(activity, "R.id.leto_list"));
        for (int i = 0; i < 500 && (list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelnefen.sandbox.download.LetoGameDownloadActivity", next.getComponent().getClassName());
        GameModel game = (GameModel) next.getSerializableExtra("game_bean");
        assertEquals(game.getAppId(), next.getStringExtra("app_id"));
        assertEquals(LetoScene.GAME, next.getSerializableExtra("scene"));
    }
}
