/*
 * Process-wide singleton that caches the application context, version counters and the current
 * user's info. The static accessors read everything through _inst, so getInstance must run before
 * any of them. Matched-player results are persisted through GameUtil along with a counter that
 * rises on each save; readers compare their last-seen counter against it. extraInit optionally
 * starts the device-fingerprint SDK by reflection, first requesting missing permissions and
 * reporting that step as pending.
 */
package com.pelnefen.game.cgc;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import cn.tongdun.android.shell.FMAgent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.cgc.bean.GameCenterData_Game;
import com.pelnefen.game.cgc.bean.YikePlayer;
import com.pelnefen.game.cgc.bean.UserInfoBean2;
import com.pelnefen.game.cgc.util.CGCUtil;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.PermissionsUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LetoCGC {
    /**
     * Starts as "1" and is replaced by the first argument of the SDK callback's onEvent.
     */
    public static String TONGDUN_ID = "1";

    private static final String KEY_PLAYER_VERSION = "__leto_cgc_player_version";
    private static final String KEY_GAME_ID = "__leto_cgc_game_id";
    private static final String KEY_PLAYERS = "__leto_cgc_players";
    private static final String _tongdunClassName = "cn.tongdun.android.shell.FMAgent";
    private static final String _tongdunCallbackClassName = "cn.tongdun.android.shell.inter.FMCallback";
    private static LetoCGC _inst;
    /**
     * Set only in the constructor, so isYikeApp returns false until getInstance has run.
     */
    private static boolean _isYikeApp;
    /**
     * Moves from 0 to 1 when permissions are requested, and to 2 once initialisation finishes or
     * is skipped.
     */
    private static int _extraInitState;
    private static final int EXTRA_INIT_NOT_STARTED = 0;
    private static final int EXTRA_INIT_PENDING = 1;
    private static final int EXTRA_INIT_DONE = 2;
    private static Class _tongdunClass;
    private static Class _tongdunCallbackClass;
    private Context _appCtx;
    private int _playersVersion;
    private String _mgcGuid;
    private int _loginInfoVersion;
    private UserInfoBean2 _myInfo;
    private String _cgc_me;

    private LetoCGC(Context context) {
        _appCtx = context.getApplicationContext();
        // A value of -1 means "not loaded yet": getPlayersVersion then loads lazily, and
        // isLoginInfoUpdated treats any stored login version of 0 or more as newer.
        _playersVersion = -1;
        _loginInfoVersion = -1;
        _isYikeApp = CGCConst.YIKE_CHANNEL_ID.equals(BaseAppUtil.getChannelID(context));
        _cgc_me = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_me"));
    }

    /**
     * Only the first caller's context is used; the contexts passed in later calls are ignored.
     */
    public static LetoCGC getInstance(Context context) {
        if (_inst == null) {
            _inst = new LetoCGC(context);
        }
        return _inst;
    }

    /**
     * 初始化同盾设备指纹SDK
     * @return 初始化状态：1表示正在申请权限，2表示已完成
     */
    public static int extraInit(final Activity activityCtx) {
        if (_extraInitState == EXTRA_INIT_DONE) {
            return _extraInitState;
        }

        try {
            _tongdunClass = Class.forName(_tongdunClassName);
            _tongdunCallbackClass = Class.forName(_tongdunCallbackClassName);
        } catch (ClassNotFoundException e) {
            // tongdun sdk not found
            _extraInitState = EXTRA_INIT_DONE;
            return _extraInitState;
        }

        // Requires the channel check and a non-empty PARTNER_CODE meta-data value; otherwise the
        // state is marked done without starting the SDK.
        if (!isYikeApp() || TextUtils.isEmpty(BaseAppUtil.getMetaStringValue(activityCtx, "PARTNER_CODE"))) {
            // 非该渠道或未配置PARTNER_CODE时不初始化同盾
            _extraInitState = EXTRA_INIT_DONE;
            return _extraInitState;
        }

        boolean testEnv = BaseAppUtil.getMetaBooleanValue(activityCtx, "MGC_TEST_ENV");
        // Checks runtime permissions only on API levels above 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            String[] unauthorizedPermissions = PermissionsUtil.checkPermission(activityCtx);
            if (unauthorizedPermissions.length > 0) {
                // 若已经申请过权限，则不再申请，直接标记为完成
                if (_extraInitState == EXTRA_INIT_PENDING) {
                    _extraInitState = EXTRA_INIT_DONE;
                    return _extraInitState;
                }
                ActivityCompat.requestPermissions(activityCtx, unauthorizedPermissions, 10001);
                _extraInitState = EXTRA_INIT_PENDING;
                return _extraInitState;
            }
        }

        try {
            // initWithCallback is static, so the target passed to invoke is not used as an
            // instance.
            Method initMethod = _tongdunClass.getMethod("initWithCallback", Context.class, String.class, _tongdunCallbackClass);
            // The MGC_TEST_ENV meta-data flag selects the sandbox environment instead of
            // production.
            initMethod.invoke(_tongdunClass, activityCtx, (testEnv ? FMAgent.ENV_SANDBOX : FMAgent.ENV_PRODUCTION),
                    Proxy.newProxyInstance(_tongdunCallbackClass.getClassLoader(), new Class[]{_tongdunCallbackClass}
                            , new InvocationHandler() {
                        @Override
                        public Object invoke(Object o, Method method, Object[] objects) {
                            // Only onEvent is handled; every other callback method returns null.
                            if (method.getName().equals("onEvent")) {
                                TONGDUN_ID = (String)objects[0];
                            }
                            return null;
                        }
                    }));
        } catch (Throwable e) {
            // ignore
        }

        // Reached after a successful or failed invocation alike, because the catch above swallows
        // every Throwable.
        _extraInitState = EXTRA_INIT_DONE;
        return _extraInitState;
    }

    public static boolean isYikeApp() {
        return _isYikeApp;
    }

    /**
     * Returns true when the guid was reloaded. It also clears _myInfo so that info from an earlier
     * login is not reused.
     */
    public static boolean resetGuidIfLoginInfoObsolete() {
        // For example, a cached version of 3 and a stored version of 4 trigger a reload.
        if (TextUtils.isEmpty(_inst._mgcGuid) || isLoginInfoUpdated(_inst._loginInfoVersion)) {
            _inst._mgcGuid = GameUtil.loadStringFromFile(_inst._appCtx, "__leto_mgc_user_id");
            _inst._loginInfoVersion = getLoginInfoVersion();
            _inst._myInfo = null;
            return true;
        }
        return false;
    }

    public static String getMgcUserId() {
        resetGuidIfLoginInfoObsolete();

        String ret = _inst._mgcGuid;
        Log.d("CGC", "load cached mgc user id: " + _inst._mgcGuid);
        // A non-empty CGC_TEST_USER meta-data value overrides the stored user id.
        String debugUserId = BaseAppUtil.getMetaStringValue(_inst._appCtx, "CGC_TEST_USER");
        if (!TextUtils.isEmpty(debugUserId)) {
            ret = debugUserId;
            Log.d("CGC", "use test mgc user id: " + ret);
        }
        return ret;
    }

    private static boolean isLoginInfoUpdated(int lastUpdateVersion) {
        int lastLoginInfoVersion = getLoginInfoVersion();
        return lastLoginInfoVersion > lastUpdateVersion;
    }

    private static int getLoginInfoVersion() {
        return GameUtil.loadInt(_inst._appCtx, "__leto_login_info_version");
    }

    public static void setMatchedPlayer(String gameAppId, Object players) {
        if (gameAppId == null)
            return;
        GameUtil.saveString(_inst._appCtx, gameAppId, KEY_GAME_ID);
        Log.d("CGC", "setMatchedPlayer, gameId: " + gameAppId);
        setMatchedPlayer(players);
    }

    public static void setMatchedPlayer(Object players) {
        if (players == null)
            return;

        // Lists are serialised to JSON with Gson; any other object is stored as its toString
        // result, so a String is stored unchanged.
        String stringPlayers = players instanceof List ? new Gson().toJson(players) : players.toString();

        GameUtil.saveString(_inst._appCtx, stringPlayers, KEY_PLAYERS);
        // Reads the persisted counter before incrementing it, so the count continues across
        // restarts; for example, stored 5 becomes 6, and a reader holding 5 then sees
        // isPlayersUpdated return true.
        _inst._playersVersion = GameUtil.loadInt(_inst._appCtx, KEY_PLAYER_VERSION);
        _inst._playersVersion += 1;
        GameUtil.saveInt(_inst._appCtx, _inst._playersVersion, KEY_PLAYER_VERSION);
    }

    public static boolean isPlayersUpdated(int lastUpdateVersion) {
        int lastVersion = getPlayersVersion();
        // Uses a strict comparison, so an equal version means there is nothing new.
        return lastVersion > lastUpdateVersion;
    }

    public static int getPlayersVersion() {
        if (_inst._playersVersion == -1) {
            _inst._playersVersion = GameUtil.loadInt(_inst._appCtx, KEY_PLAYER_VERSION);
        }
        return _inst._playersVersion;
    }

    public static List<YikePlayer> getLastMatchedPlayers() {
        List<YikePlayer> players = (List<YikePlayer>) GameUtil.loadType(_inst._appCtx, KEY_PLAYERS, new TypeToken<List<YikePlayer>>() {
        }.getType());
        // Falls back to a new empty list when nothing can be loaded, so callers never receive
        // null.
        return players == null ? new ArrayList<>() : players;
    }

    public static List<YikePlayer> getSortedMatchedPlayers() {
        List<YikePlayer> players = getLastMatchedPlayers();

        // Sorts the freshly loaded list in place by ascending score; players with equal scores
        // compare as 0.
        Collections.sort(players, new Comparator<YikePlayer>() {
            @Override
            public int compare(YikePlayer o1, YikePlayer o2) {
                return compareByScore(o1, o2);
            }

            // 按分数升序排序
            public int compareByScore(YikePlayer o1, YikePlayer o2) {
                return o1.getScore() > o2.getScore() ? 1 : (o1.getScore() < o2.getScore() ? -1 : 0);
            }
        });
        return players;
    }

    public static String getLastMatchedGameId() {
        String lastGameId = GameUtil.loadStringFromFile(_inst._appCtx, KEY_GAME_ID);
        // Returns an empty string instead of null when no game id is stored.
        return lastGameId == null ? "" : lastGameId;
    }

    public static void saveRecentGame(Context ctx, GameCenterData_Game game) {
        CGCUtil.saveRecentGame(ctx, game);
    }

    public static List<GameCenterData_Game> loadRecentGames(Context ctx) {
        return CGCUtil.loadCGCRecentGames(ctx);
    }

    public static void setMyInfo(UserInfoBean2 info) {
        // Cleared again by resetGuidIfLoginInfoObsolete whenever the login-info version advances.
        _inst._myInfo = info;
    }

    public static String getCGCGuid() {
        return _inst._myInfo == null ? "" : _inst._myInfo.getCgc_guid();
    }

    public static String getYikeToken() {
        return _inst._myInfo == null ? "" : _inst._myInfo.getToken();
    }

    public static String getMyAvatarUrl() {
        return _inst._myInfo == null ? "" : _inst._myInfo.getAvatarUrl();
    }

    public static String getMyName() {
        // Falls back to the localised string loaded in the constructor when there is no info or
        // the user name is empty.
        return _inst._myInfo == null || TextUtils.isEmpty(_inst._myInfo.getUserName()) ? _inst._cgc_me : _inst._myInfo.getUserName();
    }

    public static int getMyCoinOne() {
        // Both coin getters return 0 when no user info is set.
        return _inst._myInfo == null ? 0 : _inst._myInfo.getGameCoinOne();
    }

    public static int getMyCoinTwo() {
        return _inst._myInfo == null ? 0 : _inst._myInfo.getGameCoinTwo();
    }
}
