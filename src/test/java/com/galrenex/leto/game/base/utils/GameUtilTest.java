package com.galrenex.leto.game.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameUtilTest {

    private static GameModel game(int id) {
        GameModel g = new GameModel();
        g.setId(id);
        g.setName("game" + id);
        return g;
    }

    private static List<Integer> ids(List<GameModel> games) {
        List<Integer> ids = new ArrayList<>();
        for (GameModel g : games) ids.add(g.getId());
        return ids;
    }

    @Test
    public void playedGamesAreKeptPerUserNewestFirstOnceEach() {
        Context context = RuntimeEnvironment.getApplication();
        String user = LoginManager.getUserId(context);
        GameUtil.saveGameRecord(context, user, 1, game(1));
        GameUtil.saveGameRecord(context, user, 1, game(2));
        GameUtil.saveGameRecord(context, user, 1, game(3));
        GameUtil.saveGameRecord(context, user, 1, game(1));
        GameUtil.saveGameRecord(context, "other", 1, game(9));

        assertEquals("[1, 3, 2]", ids(GameUtil.getGameList(context, user, 50)).toString());
        assertEquals("[1, 3]", ids(GameUtil.getGameList(context, user, 2)).toString());
        GameUtil.removeGame(context, 1, "3");
        assertEquals("[1, 2]", ids(GameUtil.getGameList(context, user, 50)).toString());
        assertEquals("[9]", ids(GameUtil.getGameList(context, "other", 50)).toString());
        assertEquals("game9", GameUtil.getGameDetail(context, "9").getName());
    }

    @Test
    public void valuesForTheCurrentUserAreApartFromTheSharedOnes() {
        Context context = RuntimeEnvironment.getApplication();
        GameUtil.saveInt(context, 3, "version");
        GameUtil.saveIntForCurrentUser(context, 5, "version");
        assertEquals(3, GameUtil.loadInt(context, "version"));
        assertEquals(5, GameUtil.loadIntForCurrentUser(context, "version"));
        assertEquals(0, GameUtil.loadInt(context, "missing"));
        assertNull(GameUtil.loadType(context, "missing", GameModel.class));
    }
}
