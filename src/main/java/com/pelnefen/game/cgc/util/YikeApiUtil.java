/*
 * Sends requests to the game service over RxVolley and hands each response to the caller's
 * YikeHttpCallback. Most public methods fill a request bean from the Context and pass it to
 * delayOrNow, which refreshes guid and token from LetoCGC and, if either is still empty, first
 * fetches user info through ApiUtil.createOrGetUserInfo, then sends. doRequest serializes the bean
 * with Gson into a query string for GET or a JSON body for POST, optionally wrapping it as
 * RSA-encrypted hex. requestNews, requestBanner, requestWalletPool, subCoinTwo and recharge build
 * their requests directly, without the guid and token check. Every request URL goes through
 * fromSetting.
 */
package com.pelnefen.game.cgc.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.cgc.CGCConst;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.BaseBean;
import com.pelnefen.game.cgc.bean.CoinOneUpdateRequest;
import com.pelnefen.game.cgc.bean.CoinRequest;
import com.pelnefen.game.cgc.bean.CouponRequest;
import com.pelnefen.game.cgc.bean.DeviceProfile;
import com.pelnefen.game.cgc.bean.GameDetailRequest;
import com.pelnefen.game.cgc.bean.GameLaunchRequest;
import com.pelnefen.game.cgc.bean.GameRequest;
import com.pelnefen.game.cgc.bean.OperationRequest;
import com.pelnefen.game.cgc.bean.PagedRequest;
import com.pelnefen.game.cgc.bean.RankRequest;
import com.pelnefen.game.cgc.bean.RechargeRequest;
import com.pelnefen.game.cgc.bean.ScoreReportRequest;
import com.pelnefen.game.cgc.bean.TaskRequest;
import com.pelnefen.game.cgc.bean.UserInfoBean2;
import com.pelnefen.game.cgc.model.HttpTask;
import com.pelnefen.game.cgc.model.YikeScoreReport;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.utils.JsonUtil;
import com.galrenex.leto.game.base.utils.MD5;
import com.galrenex.leto.game.base.utils.MResource;

import org.json.JSONException;
import org.json.JSONObject;

public class YikeApiUtil {

    /** The url with scheme, host and port taken from the minigame.server setting when it is set. */
    private static String fromSetting(String url) {
        String server = System.getProperty("minigame.server");
        if (TextUtils.isEmpty(server)) return url;
        java.net.URI target = java.net.URI.create(server);
        return target.getScheme() + "://" + target.getRawAuthority() + url.substring(url.indexOf('/', url.indexOf("://") + 3));
    }

    /**
     * Fetches or creates the user, then sends the deferred task; null user data or a failed fetch
     * is reported through the task's own callback with the general error code instead of sending.
     */
    private static void delayExecute(final Context mContext, final HttpTask task) {
        ApiUtil.createOrGetUserInfo(mContext, new HttpCallbackDecode<UserInfoBean2>(mContext, null) {
            @Override
            public void onDataSuccess(UserInfoBean2 data) {
                handleUserInfo(data);
            }

            public void handleUserInfo(UserInfoBean2 data) {
                if (data != null) {
                    // Guid and token are read from LetoCGC after the fetch, not from the returned
                    // data.
                    task.data.setGuid(LetoCGC.getCGCGuid());
                    task.data.setToken(LetoCGC.getYikeToken());
                    doRequest(mContext, task);
                } else {
                    // The message comes from a string resource looked up by name through
                    // MResource.
                    task.callback.onFailure(CGCConst.YIKE_ERR_CODE_GENERAL, mContext.getString(MResource.getIdByName(mContext, "R.string.leto_cgc_get_user_info_failed")));
                }
            }

            @Override
            public void onFailure(String t, String strMsg) {
                task.callback.onFailure(CGCConst.YIKE_ERR_CODE_GENERAL, strMsg);
            }
        });
    }

    /**
     * Entry point for bean-based requests; post picks POST over GET and blackParams asks for RSA
     * wrapping of a POST body.
     */
    private static void delayOrNow(Context mContext, BaseBean data, String url, boolean post, boolean blackParams, YikeHttpCallback callback) {
        // When LetoCGC reports obsolete login info, the bean's guid and token are replaced with
        // the current ones before the emptiness check.
        if (LetoCGC.resetGuidIfLoginInfoObsolete()) {
            data.setGuid(LetoCGC.getCGCGuid());
            data.setToken(LetoCGC.getYikeToken());
        }
        // A bean still lacking either value is parked in an HttpTask so the same arguments can be
        // replayed after the user info request.
        if (TextUtils.isEmpty(data.getGuid()) || TextUtils.isEmpty(data.getToken())) {
            HttpTask task = new HttpTask();
            task.data = data;
            task.url = url;
            task.callback = callback;
            task.post = post;
            task.blackParams = blackParams;
            delayExecute(mContext, task);
        } else {
            doRequest(mContext, data, url, post, blackParams, callback);
        }
    }

    /**
     * Replays a deferred task with its saved arguments.
     */
    private static void doRequest(Context mContext, HttpTask task) {
        doRequest(mContext, task.data, task.url, task.post, task.blackParams, task.callback);
    }

    /**
     * The bean is typed as DeviceProfile, so every BaseBean handed over here is one; the
     * blackParams flag has no effect on GET.
     */
    private static void doRequest(Context mContext, DeviceProfile data, String url, boolean post, boolean blackParams, YikeHttpCallback callback) {
        if (post) {
            HttpParams params = new HttpParams();
            String json = new Gson().toJson(data);
            Log.d("", String.format("doRequest, url: %s", url));
            // Only a non-empty hex result switches the body to the wrapped form; a false flag and
            // an encryption failure both yield an empty string.
            final String blackParams_ = blackParams ? RsaCipher.encryptRsaToHex(json) : "";
            // RsaCipher's key is left out of this program, so it encrypts nothing: the request then goes plain
            if (!blackParams_.isEmpty()) {
                JSONObject jsonobject = null;
                try {
                    jsonobject = new JSONObject();
                    jsonobject.put("blackParams", blackParams_);
                    jsonobject.put("platform", "android");
                } catch (JSONException E) {
                }
                // Only the wrapped branch sets the content type explicitly; the plain branch sends
                // the Gson JSON as is.
                params.setContentType("application/json");
                params.putJsonParams(jsonobject.toString());
            } else {
                params.putJsonParams(json);
            }
            // Both body forms go out uncached, tagged with the Context.
            new RxVolley.Builder().url(fromSetting(url))
                    .params(params)
                    .contentType(RxVolley.Method.POST)
                    .httpMethod(RxVolley.Method.POST)
                    .callback(callback)
                    .setTag(mContext)
                    .shouldCache(false)
                    .doTask();
        } else {
            // GET requests carry the bean as the query string JsonUtil.getMapParams builds from
            // its Gson JSON, appended after fromSetting has rewritten the host.
            String json = new Gson().toJson(data);
            String params = JsonUtil.getMapParams(json);
            new RxVolley.Builder().setTag(mContext)
                    .shouldCache(false)
                    .url(fromSetting(url) + '?' + params)
                    .callback(callback)
                    .doTask();
        }
    }

    /**
     * Sends only the device profile fields, with no guid or token check; the query string is
     * attached before fromSetting, which keeps it.
     */
    public static void requestNews(Context mContext, YikeHttpCallback callback) {
        DeviceProfile deviceProfile = new DeviceProfile(mContext);
        String json = new Gson().toJson(deviceProfile);
        String param = JsonUtil.getMapParams(json);
        String url = "http://api.service.example/game/gameIndex/getGameNews" + '?' + param;
        new RxVolley.Builder().setTag(mContext)
                .shouldCache(false)
                .url(fromSetting(url))
                .callback(callback)
                .doTask();
    }

    /**
     * Same pattern as requestNews against the banner image endpoint.
     */
    public static void requestBanner(Context mContext, YikeHttpCallback callback) {
        DeviceProfile deviceProfile = new DeviceProfile(mContext);
        String json = new Gson().toJson(deviceProfile);
        String param = JsonUtil.getMapParams(json);
        String url = "http://api.service.example/game/gameIndex/getBannerImg" + '?' + param;
        new RxVolley.Builder().setTag(mContext)
                .shouldCache(false)
                .url(fromSetting(url))
                .callback(callback)
                .doTask();
    }

    /**
     * GET; today selects dayType "today", otherwise "yesterday", with paging passed through
     * unchanged.
     */
    public static void requestRanks(Context mContext, boolean today, int pageNum, int pageSize, YikeHttpCallback callback) {
        RankRequest rankRequest = new RankRequest(mContext);
        rankRequest.setDayType(today ? "today" : "yesterday");
        rankRequest.setPageNum(pageNum);
        rankRequest.setPageSize(pageSize);
        delayOrNow(mContext, rankRequest, "http://api.service.example/game/rank/rankInfo", false, false, callback);
    }

    /**
     * Defaults the page size to 10.
     */
    public static void requestRanks(Context mContext, boolean today, int pageNum, YikeHttpCallback callback) {
        requestRanks(mContext, today, pageNum, 10, callback);
    }

    /**
     * Same direct GET as requestNews, for the wallet pool endpoint.
     */
    public static void requestWalletPool(Context mContext, YikeHttpCallback callback) {
        DeviceProfile deviceProfile = new DeviceProfile(mContext);
        String json = new Gson().toJson(deviceProfile);
        String param = JsonUtil.getMapParams(json);
        String url = "http://api.service.example/game/gameIndex/getAllWalletPool" + '?' + param;
        new RxVolley.Builder().setTag(mContext)
                .shouldCache(false)
                .url(fromSetting(url))
                .callback(callback)
                .doTask();
    }

    /**
     * Looks up gamers for game_id by GET, deferred until guid and token exist.
     */
    public static void requestMatchmake(Context mContext, String game_id, YikeHttpCallback callback) {
        GameRequest data = new GameRequest(mContext);
        data.setGameId(game_id);
        delayOrNow(mContext, data, "http://api.service.example/game/gameIndex/getGamers", false, false, callback);
    }

    /**
     * Uses the game id LetoCGC last recorded as matched.
     */
    public static void requestMatchmake(Context mContext, YikeHttpCallback callback) {
        requestMatchmake(mContext, LetoCGC.getLastMatchedGameId(), callback);
    }

    /**
     * GET, not encrypted; the url is logged before sending.
     */
    public static void requestTodayCoupon(Context mContext, String game_id, YikeHttpCallback callback) {
        GameLaunchRequest data = new GameLaunchRequest(mContext);
        String url = "http://api.service.example/game/coupon/getTodayCoupon";
        data.setGameId(game_id);
        Log.d("", "requestTodayCoupon: " + url);
        delayOrNow(mContext, data, url, false, false, callback);
    }


    /**
     * POST with blackParams, so the coupon and game ids are RSA-wrapped when encryption succeeds.
     */
    public static void requestVideoCoupon(Context mContext, String game_id, String couponId, YikeHttpCallback callback) {
        CouponRequest data = new CouponRequest(mContext);
        String url = "http://api.service.example/game/coupon/videoTodayCoupon";
        data.setGameId(game_id);
        data.setCouponId(couponId);
        Log.d("", "requestVideoCoupon: " + url);
        delayOrNow(mContext, data, url, true, true, callback);
    }

    /**
     * Uses the last matched game id.
     */
    public static void requestTodayCoupon(Context mContext, YikeHttpCallback callback) {
        requestTodayCoupon(mContext, LetoCGC.getLastMatchedGameId(), callback);
    }

    /**
     * Sends only the base bean fields by GET.
     */
    public static void getChallengeAwardList(Context mContext, YikeHttpCallback callback) {
        BaseBean data = new BaseBean(mContext);
        String url = "http://api.service.example/game/coupon/getChallengeAwardList";
        Log.d("", "getChallengeAwardList: " + url);
        delayOrNow(mContext, data, url, false, false, callback);
    }

    /**
     * POST without encryption; auth is the uppercased MD5.md5 result of requestId followed by
     * mark, so requestId must be set before auth is computed.
     */
    public static void reportScore(Context mContext, YikeScoreReport action, String mark, YikeHttpCallback callback) {
        ScoreReportRequest data = new ScoreReportRequest(mContext);
        data.setRequestId(String.format("", LetoCGC.getLastMatchedGameId(), System.currentTimeMillis()));
        data.setAuth(MD5.md5(data.getRequestId() + mark).toUpperCase());
        data.setActions(action);
        delayOrNow(mContext, data, "http://api.service.example/game/task/reportScore", true, false, callback);
    }

    /**
     * GET of the game page task list with only base bean fields.
     */
    public static void requestTasks(Context mContext, YikeHttpCallback callback) {
        BaseBean data = new BaseBean(mContext);
        delayOrNow(mContext, data, "http://api.service.example/game/task/getGamePageTaskList", false, false, callback);
    }

    /**
     * POST with blackParams for claiming the award of taskCode.
     */
    public static void getTaskAward(Context mContext, String taskCode, YikeHttpCallback callback) {
        TaskRequest data = new TaskRequest(mContext);
        data.setTaskCode(taskCode);
        delayOrNow(mContext, data, "http://api.service.example/game/task/receiveTaskAwardForSdk", true, true, callback);
    }

    public static void updateCoinOneCP(Context mContext, int coinOneCount, String mark, YikeHttpCallback callback) {
        CoinOneUpdateRequest data = new CoinOneUpdateRequest(mContext);
        // The sign picks the operation and only the magnitude is sent: 5 gives the add op with
        // amount 5, -3 the cost op with amount 3, and 0 the cost op with amount 0.
        data.setOpType(coinOneCount > 0 ? CGCConst.YIKE_OP_ADD_COIN_ONE : CGCConst.YIKE_OP_COST_COIN_ONE);
        data.setRequestId(String.format("", LetoCGC.getLastMatchedGameId(), System.currentTimeMillis()));
        data.setAuth(MD5.md5(data.getRequestId() + mark).toUpperCase());
        data.setGameCoinOne(Math.abs(coinOneCount));
        callback.setShowTs(false);
        delayOrNow(mContext, data, "http://api.service.example/game/gameCoinOne/updateGameCoinOneForGameCP", true, true, callback);
    }

    /**
     * The operation type is fixed at 5 whatever the sign, so a negative count is sent as its
     * magnitude.
     */
    public static void updateCoinOneSdk(Context mContext, int coinOneCount, String mark, YikeHttpCallback callback) {
        CoinOneUpdateRequest data = new CoinOneUpdateRequest(mContext);
        data.setOpType(5);
        data.setRequestId(String.format("", LetoCGC.getLastMatchedGameId(), System.currentTimeMillis()));
        data.setAuth(MD5.md5(data.getRequestId() + mark).toUpperCase());
        data.setGameCoinOne(Math.abs(coinOneCount));
        delayOrNow(mContext, data, "http://api.service.example/game/gameCoinOne/updateGameCoinOneByGeneralForSdk", true, true, callback);
    }

    /**
     * GET; no paging values are set here, so the bean carries what its constructor gives.
     */
    public static void getCoinOneRecord(Context mContext, YikeHttpCallback callback) {
        PagedRequest data = new PagedRequest(mContext);
        callback.setShowTs(false);
        delayOrNow(mContext, data, "http://api.service.example/game/gameCoinOne/getGameCoinOneFlowRecordForSdk", false, false, callback);
    }

    /**
     * Same as getCoinOneRecord against the coin-two flow record endpoint.
     */
    public static void getCoinTwoRecord(Context mContext, YikeHttpCallback callback) {
        PagedRequest data = new PagedRequest(mContext);
        callback.setShowTs(false);
        delayOrNow(mContext, data, "http://api.service.example/game/gameCoinTwo/getGameCoinTwoFlowRecordForSdk", false, false, callback);
    }

    /**
     * POST with blackParams of an OperationRequest that carries only constructor-set fields, sent
     * to the coin-one update endpoint.
     */
    public static void eraseRank(Context mContext, YikeHttpCallback callback) {
        OperationRequest data = new OperationRequest(mContext);
        callback.setShowTs(false);
        delayOrNow(mContext, data, "http://api.service.example/game/gameCoinOne/updateGameCoinOneForSdk", true, true, callback);
    }

    /**
     * Builds the request directly: no guid or token refresh, and encryption uses encryptRsa with
     * loadPublicKey, producing Base64 rather than hex.
     */
    public static void subCoinTwo(Context mContext, int coinTwoCount, YikeHttpCallback callback) {
        CoinRequest data = new CoinRequest(mContext);
        data.setGameCoinTwo(coinTwoCount);
        String json = new Gson().toJson(data);
        // There is no plain fallback here: an empty result is still sent as the blackParams value.
        final String blackParams_ = RsaCipher.encryptRsa(json);
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject();
            jsonobject.put("blackParams", blackParams_);
            jsonobject.put("platform", "android");
        } catch (JSONException E) {
        }
        HttpParams params = new HttpParams();
        params.setContentType("application/json");
        params.putJsonParams(jsonobject.toString());
        callback.setShowTs(false);
        new RxVolley.Builder().url(fromSetting("http://api.service.example/game/gameCoinTwo/exchangeForSdk"))
                .params(params)
                .contentType(RxVolley.Method.POST)
                .httpMethod(RxVolley.Method.POST)
                .callback(callback)
                .setTag(mContext)
                .shouldCache(false)
                .doTask();
    }


    /**
     * Same direct encrypted POST as subCoinTwo, for a recharge of type and typeId; showTs is left
     * as the callback has it.
     */
    public static void recharge(Context mContext, String type, int typeId, YikeHttpCallback callback) {
        RechargeRequest data = new RechargeRequest(mContext);
        data.setTypeId(typeId);
        data.setType(type);
        String json = new Gson().toJson(data);
        final String blackParams_ = RsaCipher.encryptRsa(json);
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject();
            jsonobject.put("blackParams", blackParams_);
            jsonobject.put("platform", "android");
        } catch (JSONException E) {
        }
        HttpParams params = new HttpParams();
        params.setContentType("application/json");
        params.putJsonParams(jsonobject.toString());
        new RxVolley.Builder().url(fromSetting("http://api.service.example/game/recharge/rechargeForSdk"))
                .params(params)
                .contentType(RxVolley.Method.POST)
                .httpMethod(RxVolley.Method.POST)
                .callback(callback)
                .setTag(mContext)
                .shouldCache(false)
                .doTask();
    }

    /**
     * Unlike recharge, this goes through delayOrNow, with guid preset from LetoCGC before the
     * token check.
     */
    public static void rechargeByCoin(Context mContext, String type, int typeId, YikeHttpCallback callback) {
        RechargeRequest data = new RechargeRequest(mContext);
        data.setGuid(LetoCGC.getCGCGuid());
        data.setTypeId(typeId);
        data.setType(type);
        callback.setShowTs(false);
        delayOrNow(mContext, data, "http://api.service.example/game/recharge/rechargeForGame", true, true, callback);
    }

    /**
     * GET with base bean fields; getRechargeListByCoin differs only in endpoint.
     */
    public static void getRechargeList(Context mContext, YikeHttpCallback callback) {
        BaseBean data = new BaseBean(mContext);
        callback.setShowTs(false);
        delayOrNow(mContext, data, "http://api.service.example/game/recharge/rechargeListForSdk", false, false, callback);
    }

    /**
     * The H5 counterpart of getRechargeList.
     */
    public static void getRechargeListByCoin(Context mContext, YikeHttpCallback callback) {
        BaseBean data = new BaseBean(mContext);
        callback.setShowTs(false);
        delayOrNow(mContext, data, "http://api.service.example/game/recharge/rechargeListForH5", false, false, callback);
    }

    /**
     * POST with blackParams to claim the check-in award; only base bean fields are sent.
     */
    public static void requestSignInAward(Context mContext, YikeHttpCallback callback) {
        BaseBean data = new BaseBean(mContext);
        callback.setShowTs(false);
        delayOrNow(mContext, data, "http://api.service.example/game/task/receiveGameCheckInAwardForSdk", true, true, callback);
    }

    /**
     * POST without encryption, so the game id travels as plain JSON.
     */
    public static void notifyChallengeAwardClaimed(Context mContext, String game_id, YikeHttpCallback callback) {
        GameDetailRequest data = new GameDetailRequest(mContext);
        data.setGameId(game_id);
        callback.setShowTs(false);
        delayOrNow(mContext, data, "http://api.service.example/game/coupon/updateState", true, false, callback);
    }

}
