package com.galrenex.leto.game.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.OkHttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.galrenex.leto.game.base.interact.GetGameInfoInteract;
import com.galrenex.leto.game.base.interact.GetLoginCodeInteract;
import com.galrenex.leto.game.base.interact.GetUserInfoInteract;
import com.galrenex.leto.game.base.listener.SyncUserInfoListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.utils.GameUtil;

import com.lanravan.minigame.HostServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.StandInServer;

/** The platform's server calls, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformServerTest {
    private StandInServer server;
    private Context context;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HostServer.fresh();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        HostServer.stop();
    }

    /** Runs the main looper until the callbacks have told something. */
    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(events.toString(), count, events.size());
    }

    private SyncUserInfoListener syncListener() {
        return new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean bean) {
                events.add("synced " + bean.getMobile() + " " + bean.getMem_id());
            }

            @Override
            public void onFail(String code, String msg) {
                events.add("fail " + code);
            }
        };
    }

    @Test
    public void accountSyncMakesTheHostUserTheSignedInPlatformUser() throws Exception {
        String guest = LoginManager.getUserId(context);
        assertTrue(LoginManager.isTempAccount(guest));
        assertFalse(LoginManager.isSignedIn(context));

        MgcAccountManager.syncAccount(context, "13800000001", "Ann", true, 2, "", syncListener());
        awaitEvents(1);
        String memId = LoginManager.getMemId(context);
        assertEquals("synced 13800000001 " + memId, events.get(0));
        assertEquals("13800000001", LoginManager.getUserId(context));
        assertTrue(LoginManager.isSignedIn(context));
        assertFalse(LoginManager.getUserToken(context).isEmpty());

        // a user without id is refused before any request; a second sync of the same user keeps its account
        MgcAccountManager.syncAccount(context, "", "", true, 0, "", syncListener());
        assertEquals("fail -3", events.get(1));
        MgcAccountManager.syncAccount(context, "13800000001", "Ann", true, 2, "", syncListener());
        awaitEvents(3);
        assertEquals("synced 13800000001 " + memId, events.get(2));
        assertEquals(guest, LoginManager.generateMgcMobile(context));
    }

    private HttpCallbackDecode<AddCoinResultBean> coinCallback() {
        return new HttpCallbackDecode<AddCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(AddCoinResultBean data) {
                events.add("added " + data.getAdd_coins());
            }

            @Override
            public void onFailure(String code, String msg) {
                events.add("fail " + code);
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void addCoinAnswerIsDecodedIntoItsBeanAndTheDailyLimitComesBackAsItsCode() throws Exception {
        MGCApiUtil.addCoin(context, "", 9000, "", 104, 0, coinCallback());
        awaitEvents(1);
        assertEquals("added 9000", events.get(0));

        // a raw callback gets the bean its own handler method takes, as the reward and game-centre screens write it
        MGCApiUtil.addCoin(context, "", 500, "", 109, 0, new HttpCallbackDecode(context, null) {
            @Override
            public void onDataSuccess(Object data) {
                handle((AddCoinResultBean) data);
            }

            void handle(AddCoinResultBean bean) {
                events.add("raw added " + bean.getAdd_coins());
            }
        });
        awaitEvents(2);
        assertEquals("raw added 500", events.get(1));

        MGCApiUtil.addCoin(context, "", 1000, "", 104, 0, coinCallback());
        awaitEvents(3);
        assertEquals("fail " + LetoError.MGC_COIN_LIMIT, events.get(2));
    }

    private void postGame(String game) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.base() + "/api/v7/standin/game")
                .post(RequestBody.create(MediaType.parse("application/json"), game)).build()).execute().close();
    }

    private GetGameInfoInteract.GetGameInfoListener gameListener() {
        return new GetGameInfoInteract.GetGameInfoListener() {
            @Override
            public void onSuccess(GameModel data) {
                events.add("game " + data.getId() + " " + data.getName() + " " + data.getClassify());
            }

            @Override
            public void onFail(String code, String msg) {
                events.add("fail " + code);
            }
        };
    }

    @Test
    public void gameInfoComesFromTheCatalogueAndIsKeptAsTheGameDetail() throws Exception {
        postGame("{\"id\":4242,\"name\":\"Maze\",\"classify\":50,\"packagename\":\"com.example.maze\"}");

        GetGameInfoInteract.getGameInfo(context, "4242", false, true, 2, gameListener());
        awaitEvents(1);
        assertEquals("game 4242 Maze 50", events.get(0));
        assertEquals("Maze", GameUtil.getGameDetail(context, "4242").getName());
        assertEquals("Maze", GameUtil.getApkGameModel(context, "com.example.maze").getName());

        GetGameInfoInteract.getGameInfo(context, "777", gameListener());
        awaitEvents(2);
        assertEquals("fail 404", events.get(1));
        assertNull(GameUtil.getGameDetail(context, "777"));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void okHttpAnswersDecodeIntoTheGivenTypeAndFailuresCarryTheHttpStatus() throws Exception {
        postGame("{\"id\":4242,\"name\":\"Maze\"}");
        OkHttpUtil.get(SdkApi.getRequestUrl() + "mgc/channel_recommend_games",
                new OkHttpCallbackDecode(new TypeToken<List<GameModel>>() {
                }.getType()) {
                    @Override
                    public void onDataSuccess(Object data) {
                        for (GameModel g : (List<GameModel>) data) {
                            if (g.getId() == 4242) events.add("games " + g.getName());
                        }
                    }
                });
        awaitEvents(1);
        assertEquals("games Maze", events.get(0));

        OkHttpUtil.get(SdkApi.getRequestUrl() + "no/such/call", new OkHttpCallbackDecode<GameModel>() {
            @Override
            public void onDataSuccess(GameModel data) {
                events.add("data");
            }

            @Override
            public void onFailure(String code, String msg) {
                events.add("fail " + code);
            }
        });
        awaitEvents(2);
        assertEquals("fail 404", events.get(1));
    }

    @Test
    public void miniAppLoginCodeIsTradedForTheUsersInfoOfItsAppOnly() throws Exception {
        MgcAccountManager.syncAccount(context, "13800000002", "Bob", true, 1, "", syncListener());
        awaitEvents(1);
        final String[] code = new String[1];
        GetLoginCodeInteract.getCode(context, "4242", new GetLoginCodeInteract.GetCodeListener() {
            @Override
            public void onSuccess(String c) {
                code[0] = c;
                events.add("code");
            }

            @Override
            public void onFail(String c, String msg) {
                events.add("fail " + c);
            }
        });
        awaitEvents(2);
        GetUserInfoInteract.GetUserInfoListener infoListener = new GetUserInfoInteract.GetUserInfoListener() {
            @Override
            public void onSuccess(JSONObject data) {
                events.add("user " + data.optJSONObject("userInfo").optString("nickName"));
            }

            @Override
            public void onFail(String c, String msg) {
                events.add("fail " + c);
            }
        };
        GetUserInfoInteract.getUserInfo(context, "4242", code[0], infoListener);
        awaitEvents(3);
        assertEquals("user Bob", events.get(2));
        GetUserInfoInteract.getUserInfo(context, "4343", code[0], infoListener);
        awaitEvents(4);
        assertEquals("fail 401", events.get(3));
    }
}
