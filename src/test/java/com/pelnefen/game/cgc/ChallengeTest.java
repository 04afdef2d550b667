package com.pelnefen.game.cgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanravan.minigame.HostServer;
import com.pelnefen.game.cgc.bean.GameCenterData_Game;
import com.pelnefen.game.cgc.view.ChallengeResultView;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChallengeTest {

    private StandInServer server;
    private String appId;

    @Before
    public void startServer() throws Exception {
        server = HostServer.fresh();
        appId = LetoCore.getInitialAppId();
        // each test has an application of its own; the game centre's singleton would keep an earlier one's files
        java.lang.reflect.Field inst = LetoCGC.class.getDeclaredField("_inst");
        inst.setAccessible(true);
        inst.set(null, null);
    }

    @After
    public void stopServer() {
        HostServer.stop();
        LetoCore.setInitialAppId(appId);
    }

    /** A game-centre user made on the server, as another device's client makes one; it has played the game. */
    private void rival(String mobile, int score) throws Exception {
        String data = URLEncoder.encode("{\"mobile\":\"" + mobile + "\",\"type\":1}", "UTF-8");
        Request get = new Request.Builder().url(server.base() + "/api/v7/cgc/user_info?data=" + data).build();
        JsonObject user;
        try (okhttp3.Response r = new OkHttpClient().newCall(get).execute()) {
            user = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        String report = "{\"guid\":\"" + user.get("cgc_guid").getAsString() + "\",\"token\":\""
                + user.get("token").getAsString() + "\",\"actions\":{\"gameId\":\"cg9\",\"score\":" + score + "}}";
        Request post = new Request.Builder().url(server.base() + "/game/task/reportScore")
                .post(RequestBody.create(MediaType.parse("application/json"), report)).build();
        new OkHttpClient().newCall(post).execute().close();
    }

    private static <T extends View> T view(View root, String id) {
        return root.findViewById(MResource.getIdByName(root.getContext(), "R.id." + id));
    }

    private static void call(LetoActivity game, String api, String params) {
        assertTrue(api, game.getApiManager().invoke(api, params, new IApiCallback() {
            public String getEvent() {
                return "";
            }

            public String getCallbackId() {
                return "0";
            }

            public void onResult(String result) {
            }
        }));
    }

    @Test
    public void matchThenPlayReportsTheScoreAndShowsTheCouponsWon() throws Exception {
        for (int i = 0; i < 10; i++) rival("r" + i, i < 3 ? 10 + i : 100 + i);
        Application app = RuntimeEnvironment.getApplication();
        LetoCore.setInitialAppId("1001");
        // the platform user the game centre's user belongs to
        GameUtil.saveString(app, "13800000001", "__leto_mgc_user_id");

        // matchmaking for the game of the game centre's list
        GameCenterData_Game game = new Gson().fromJson("{\"id\":9,\"gameId\":\"cg9\"}", GameCenterData_Game.class);
        Intent intent = new Intent(app, MatchmakingActivity.class).putExtra("game_info", game);
        MatchmakingActivity matching = Robolectric.buildActivity(MatchmakingActivity.class, intent).setup().get();
        Button start = view(matching.getWindow().getDecorView(), "leto_start");
        HostServer.waitFor(() -> !LetoCGC.getLastMatchedPlayers().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(start.isEnabled());
        start.performClick();
        assertEquals("cg9", LetoCGC.getLastMatchedGameId());
        assertEquals(10, LetoCGC.getLastMatchedPlayers().size());

        // the game ends with 50 points: it beats the three rivals below 50
        Intent run = new Intent(app, LetoActivity.class).putExtra(LetoComponent.EXTRA_APP_ID, "9");
        LetoActivity letoGame = Robolectric.buildActivity(LetoActivity.class, run).setup().get();
        call(letoGame, "ChallengeResult_create", "{}");
        call(letoGame, "ChallengeResult_show", "{\"score\":50,\"salt\":\"s\"}");
        ViewGroup decor = (ViewGroup) letoGame.getWindow().getDecorView();
        HostServer.waitFor(() -> decor.getChildAt(decor.getChildCount() - 1) instanceof ChallengeResultView);
        View result = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(result instanceof ChallengeResultView);
        assertEquals("50分", ((TextView) view(result, "leto_score")).getText().toString());
        assertTrue(((TextView) view(result, "leto_result")).getText().toString().startsWith("击败3名玩家"));
        // the server gave one coupon of three for it, and the result lists it
        List<JsonObject> coupons = server.<String, List<JsonObject>>map("game.coupons").values().iterator().next();
        assertEquals(3, coupons.get(0).get("couponSize").getAsInt());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View firstSlot = ((ViewGroup) view(result, "leto_coupon_list")).getChildAt(0);
        assertEquals("3", ((TextView) view(firstSlot, "leto_coupon")).getText().toString());
    }
}
