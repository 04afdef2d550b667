package com.pelnefen.reward.holder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.pelnefen.reward.R;
import com.pelnefen.reward.model.RewardGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A reward game in the grid: a click tells the callback which game and where it was clicked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardGameHolderTest {

    @Test
    public void aClickHandsOnTheHoldersExtendedInfoWithThePosition() {
        Application app = RuntimeEnvironment.getApplication();
        RewardGame game = new RewardGame();
        game.setIconId(R.drawable.leto_reward_turntable);
        RewardGame[] clicked = {null};
        GameExtendInfo[] info = {null};
        RewardGameHolderFactory holder = RewardGameHolderFactory.create(app, new FrameLayout(app), 1, (g, e) -> {
            clicked[0] = g;
            info[0] = e;
        });
        holder.setExtendInfo(new GameExtendInfo(0, 0, 3, 0));
        holder.bind(game, 5);

        holder.itemView.performClick();
        assertEquals(game, clicked[0]);
        assertEquals(5, info[0].getPosition());
        assertEquals(3, info[0].getIndex());
    }
}
