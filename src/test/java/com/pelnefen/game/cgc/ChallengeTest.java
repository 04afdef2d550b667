package com.pelnefen.game.cgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoComponent;
import com.galrenex.leto.game.base.api.ApiContainerTest;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanravan.minigame.HostServer;
import com.pelnefen.game.cgc.bean.GameCenterData_Game;
import com.pelnefen.game.cgc.view.ChallengeResultView;
import com.pelnefen.game.cgc.view.GeneralDialogView;
import com.pelnefen.game.cgc.view.ProfitRankingView;
import com.pelnefen.game.cgc.view.RechargeView;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.AdRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChallengeTest {
    /** The platform user signed in on this device. */
    private static final String ME = "13800000001";

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = HostServer.fresh();
        // each test has an application of its own; the game centre's singleton would keep an earlier one's files
        java.lang.reflect.Field inst = LetoCGC.class.getDeclaredField("_inst");
        inst.setAccessible(true);
        inst.set(null, null);
    }

    @After
    public void stopServer() {
        HostServer.stop();
    }

    /** A game-centre user made on the server, as another device's client makes one. */
    private JsonObject rival(String mobile) throws Exception {
        String data = URLEncoder.encode("{\"mobile\":\"" + mobile + "\",\"type\":1}", "UTF-8");
        Request get = new Request.Builder().url(server.base() + "/api/v7/cgc/user_info?data=" + data).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(get).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** A request of that user's client to the game centre's server, with the user's guid and token. */
    private static void send(JsonObject user, String path, String fields) throws Exception {
        HostServer.post(path, "{\"guid\":\"" + user.get("cgc_guid").getAsString() + "\",\"token\":\""
                + user.get("token").getAsString() + "\"," + fields + "}");
    }

    /** The platform user the game centre's user of this device belongs to (the file a saved login writes). */
    private static void signIn() {
        GameUtil.saveString(RuntimeEnvironment.getApplication(), ME, "__leto_mgc_user_id");
    }

    private static LetoActivity startGame() {
        Intent run = new Intent(RuntimeEnvironment.getApplication(), LetoActivity.class).putExtra(LetoComponent.EXTRA_APP_ID, "9");
        return Robolectric.buildActivity(LetoActivity.class, run).setup().get();
    }

    private static WebView web(LetoActivity game) {
        return (WebView) ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** An API call as the game's script makes it, through the bridge the container gives its web view. */
    private static void invoke(LetoActivity game, String api, String args, int callbackId) throws Exception {
        Object bridge = shadowOf(web(game)).getJavascriptInterface("WeixinJSCore");
        Method handler = bridge.getClass().getMethod("invokeHandler", String.class, String.class, int.class);
        handler.setAccessible(true);
        handler.invoke(bridge, api, args, callbackId);
    }

    /** The answer handed back to the game's script for its call of this id. */
    private static JSONObject answer(LetoActivity game, int callbackId) throws Exception {
        String prefix = "WeixinJSBridge.invokeCallbackHandler(" + callbackId + ",";
        HostServer.waitFor(() -> String.valueOf(shadowOf(web(game)).getLastEvaluatedJavascript()).startsWith(prefix));
        String js = shadowOf(web(game)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith(prefix));
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }

    private static View last(LetoActivity game) {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /** The view on top of the game's window, once it is of this class. */
    private static <T extends View> T top(LetoActivity game, Class<T> type) throws Exception {
        HostServer.waitFor(() -> type.isInstance(last(game)));
        return type.cast(last(game));
    }

    /** The dialog on top of the game's window, once one with this message is there. */
    private static GeneralDialogView dialog(LetoActivity game, String message) throws Exception {
        HostServer.waitFor(() -> last(game) instanceof GeneralDialogView && message.equals(text(last(game), "leto_msg")));
        GeneralDialogView dialog = (GeneralDialogView) last(game);
        assertEquals(message, text(dialog, "leto_msg"));
        return dialog;
    }

    private static <T extends View> T view(View root, String id) {
        return root.findViewById(MResource.getIdByName(root.getContext(), "R.id." + id));
    }

    private static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theGameGetsTheGameCentreListsVersionAndALargerOneAfterANewList() throws Exception {
        HostServer.post("/api/v7/standin/cgc_game_list", "{\"gameList\":[{\"id\":9,\"gameId\":\"cg9\"}]}");
        LetoActivity game = startGame();
        invoke(game, "getCompetitiveGameCenterVersion", "{}", 1);
        JSONObject first = answer(game, 1);
        assertEquals("getCompetitiveGameCenterVersion:ok", first.getString("errMsg"));
        assertEquals(1, first.getInt("version"));

        HostServer.post("/api/v7/standin/cgc_game_list", "{\"gameList\":[{\"id\":10,\"gameId\":\"cg10\"}]}");
        invoke(game, "getCompetitiveGameCenterVersion", "{}", 2);
        assertTrue(answer(game, 2).getInt("version") > 1);
    }

    @Test
    public void matchThenPlayReportsTheScoreAndShowsTheCouponsWonAndTheVideoAddsOne() throws Exception {
        for (int i = 0; i < 10; i++) {
            send(rival("r" + i), "/game/task/reportScore", "\"actions\":{\"gameId\":\"cg9\",\"score\":" + (i < 5 ? 10 + i : 100 + i) + "}");
        }
        signIn();
        ApiContainerTest.configureAds("[{\"id\":7,\"platform\":\"kssdk\",\"app_id\":\"90010\",\"video_pos_id\":\"4000002\"}]");
        Application app = RuntimeEnvironment.getApplication();

        // matchmaking for the game of the game centre's list
        GameCenterData_Game game = new Gson().fromJson("{\"id\":9,\"gameId\":\"cg9\"}", GameCenterData_Game.class);
        Intent intent = new Intent(app, MatchmakingActivity.class).putExtra("game_info", game);
        MatchmakingActivity matching = Robolectric.buildActivity(MatchmakingActivity.class, intent).setup().get();
        Button start = view(matching.getWindow().getDecorView(), "leto_start");
        HostServer.waitFor(() -> !LetoCGC.getLastMatchedPlayers().isEmpty());
        idle(4);
        assertTrue(start.isEnabled());
        start.performClick();
        assertEquals("cg9", LetoCGC.getLastMatchedGameId());
        assertEquals(10, LetoCGC.getLastMatchedPlayers().size());

        // the game ends with 50 points: it beats the five rivals below 50
        LetoActivity letoGame = startGame();
        invoke(letoGame, "ChallengeResult_create", "{}", 1);
        assertEquals("cg9", answer(letoGame, 1).getString("appId"));
        invoke(letoGame, "ChallengeResult_show", "{\"score\":50,\"salt\":\"s\"}", 2);
        assertEquals("ChallengeResult_show:ok", answer(letoGame, 2).getString("errMsg"));
        ChallengeResultView result = top(letoGame, ChallengeResultView.class);
        assertEquals("50分", text(result, "leto_score"));
        assertTrue(text(result, "leto_result").startsWith("击败5名玩家"));
        // the server gave one coupon of five for it, and the result lists it
        List<JsonObject> coupons = server.<String, List<JsonObject>>map("game.coupons").values().iterator().next();
        assertEquals(5, coupons.get(0).get("couponSize").getAsInt());
        idle(1);
        ViewGroup slots = view(result, "leto_coupon_list");
        assertEquals("5", text(slots.getChildAt(0), "leto_coupon"));

        // its video bubble: a rewarded video, then one more coupon
        View bubble = view(result, "leto_video_bubble");
        assertEquals(View.VISIBLE, bubble.getVisibility());
        bubble.performClick();
        HostServer.waitFor(() -> !server.list(AdRoutes.TRACE).isEmpty());
        idle(4);
        HostServer.waitFor(() -> coupons.size() == 2 && bubble.getVisibility() != View.VISIBLE);
        idle(1);
        assertEquals("1", text(slots.getChildAt(1), "leto_coupon"));
    }

    @Test
    public void aGamesCoinUpdateChangesTheUsersCoinsOnTheServer() throws Exception {
        signIn();
        LetoActivity game = startGame();
        invoke(game, "updateYikeCoinOne", "{\"delta\":5,\"salt\":\"q1\"}", 1);
        assertEquals("updateYikeCoinOne:ok", answer(game, 1).getString("errMsg"));
        assertEquals(5, server.<String, JsonObject>map("leto.cgcUsers").get(ME).get("gameCoinOne").getAsInt());
    }

    @Test
    public void theRechargeScreenListsThisChannelsItemsAndAMoneyRechargeEndsUnpaid() throws Exception {
        signIn();
        HostServer.post("/game/standin/recharge_list", "{\"channelId\":\"1001\",\"hot\":["
                + "{\"type\":\"hot\",\"typeId\":1,\"amount\":600,\"gameCoinOne\":60,\"state\":1},"
                + "{\"type\":\"hot\",\"typeId\":2,\"amount\":3000,\"gameCoinOne\":300,\"additionaGameCoinOne\":30,\"state\":1}],"
                + "\"preferential\":{\"type\":\"preferential\",\"typeId\":3,\"amount\":100,\"gameCoinOne\":20,\"state\":1}}");
        // the coin-paid channel's list is not this app's
        HostServer.post("/game/standin/recharge_list", "{\"channelId\":\"364354\",\"limits\":[{\"typeId\":4,\"coin\":50,\"state\":1}]}");
        LetoActivity game = startGame();
        invoke(game, "showCGCRecharge", "{}", 1);
        RechargeView recharge = top(game, RechargeView.class);
        ViewGroup sections = view(recharge, "leto_list");
        HostServer.waitFor(() -> sections.getChildCount() == 2);
        idle(1);
        assertEquals(2, sections.getChildCount());
        assertEquals("热门", text(sections.getChildAt(0), "leto_title"));
        ViewGroup hot = view(sections.getChildAt(0), "leto_list");
        assertEquals(2, hot.getChildCount());
        assertEquals("¥30", text(hot.getChildAt(1), "leto_buy"));
        assertEquals("特惠", text(sections.getChildAt(1), "leto_title"));

        // paying money needs the container's payment, which this app has not: the game hears it was not paid
        view(hot.getChildAt(0), "leto_buy").performClick();
        assertTrue(answer(game, 1).getString("errMsg").startsWith("showCGCRecharge:fail"));
    }

    @Test
    public void theProfitRankingListsTheDaysProfitsAndErasingClearsTheUsersOwnRank() throws Exception {
        send(rival("r1"), "/game/gameCoinOne/updateGameCoinOneByGeneralForSdk", "\"opType\":5,\"gameCoinOne\":300");
        send(rival("r2"), "/game/gameCoinOne/updateGameCoinOneByGeneralForSdk", "\"opType\":5,\"gameCoinOne\":100");
        signIn();
        LetoActivity game = startGame();
        invoke(game, "updateYikeCoinOne", "{\"delta\":200,\"salt\":\"q\"}", 1);
        answer(game, 1);

        invoke(game, "showCGCProfitRanking", "{}", 2);
        ProfitRankingView ranking = top(game, ProfitRankingView.class);
        ViewGroup rows = view(ranking, "leto_list");
        HostServer.waitFor(() -> rows.getChildCount() == 3);
        idle(1);
        assertEquals(3, rows.getChildCount());
        assertEquals("ur1", text(rows.getChildAt(0), "leto_name"));
        assertEquals("200", text(rows.getChildAt(1), "leto_profit"));
        assertEquals("2", text(ranking, "leto_rank"));

        view(ranking, "leto_erase").performClick();
        // the list is cleared at once and reloaded from the server
        HostServer.waitFor(() -> text(ranking, "leto_rank").isEmpty() && rows.getChildCount() == 2);
        idle(1);
        assertEquals("0", text(ranking, "leto_profit"));
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void eachScreenShowsItsFailureWhenItsCallFails() throws Exception {
        // nobody signed in: the game centre's server has no user to answer for
        LetoActivity game = startGame();
        invoke(game, "updateYikeCoinOne", "{\"delta\":5,\"salt\":\"q1\"}", 1);
        assertTrue(answer(game, 1).getString("errMsg").startsWith("updateYikeCoinOne:fail"));

        invoke(game, "ChallengeResult_create", "{}", 2);
        invoke(game, "ChallengeResult_show", "{\"score\":50,\"salt\":\"s\"}", 3);
        assertEquals("退出", text(dialog(game, "获取挑战结果失败"), "leto_cancel"));
        invoke(game, "showCGCRecharge", "{}", 4);
        assertEquals("重试", text(dialog(game, "获取充值列表失败"), "leto_ok"));
        invoke(game, "showCGCProfitRanking", "{}", 5);
        assertEquals("重试", text(dialog(game, "获取排行榜失败"), "leto_ok"));

        // the version comes from the platform's server: when it does not answer, the game hears the failure
        HostServer.stop();
        invoke(game, "getCompetitiveGameCenterVersion", "{}", 6);
        assertTrue(answer(game, 6).getString("errMsg").startsWith("getCompetitiveGameCenterVersion:fail"));
    }
}
