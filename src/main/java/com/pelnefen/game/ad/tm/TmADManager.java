/*
 * Wraps the TMSDK ad and coin-task modules behind one process-wide instance, so the rest of the
 * game can load ads, report ad events and run coin tasks through static helpers. Construction
 * reads a product id and version from AdConfig into static fields, then sets up the SDK, the ad
 * and coin managers and a main-looper handler. Each ad load runs its SDK calls on a fresh worker
 * thread, picks one entity with getAdEntity and keeps it in mStyleAdEntity. It then hands a
 * converted MgcAdBean list to an IAdCallback, and the report methods send display, click,
 * download, install and activation events for that kept entity. getTaskList must fill mRetTasks
 * before submitTask or checkTask have anything to send.
 */
package com.pelnefen.game.ad.tm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.be.bean.mgc.VideoBean;
import com.galrenex.leto.game.base.be.bean.mgc.VideoExt;
import com.galrenex.leto.game.base.be.net.IAdCallback;
import com.galrenex.leto.game.base.bean.TmDownloadTask;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.MD5Util;
import com.tmsdk.AbsTMSConfig;
import com.tmsdk.ManagerCreator;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.tmsdk.module.coin.CheckTaskResultItem;
import com.tmsdk.module.coin.Coin;
import com.tmsdk.module.coin.CoinManager;
import com.tmsdk.module.coin.CoinRequestInfo;
import com.tmsdk.module.coin.CoinTask;
import com.tmsdk.module.coin.CoinTaskType;
import com.tmsdk.module.coin.SubmitResultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class TmADManager {

    public static final String TAG = TmADManager.class.getSimpleName();

    /**
     * Holds the most recently constructed instance. Every static helper forwards to it, and while
     * it is null they do nothing or return 0, so the constructor must run first.
     */
    public static TmADManager mTmADManager;

    private static final String TCP_SERVER_TEST = "mazutest.3g.qq.com";
    private static final String TCP_SERVER = "mazu.3g.qq.com";
    /**
     * These defaults go into every CoinRequestInfo. The constructor overwrites them from AdConfig,
     * and because they are static, a later instance's values replace earlier ones for all callers.
     */
    static int PRODUCT_ID = 8016;
    static int VERSION_CODE = 1;

    /**
     * Number of ads requested per download-ad load; the video load asks for 4 instead.
     */
    private static final int REQUEST_DOWNLOAD_AD_NUMER = 8;

    /**
     * Created in onInit on the main looper. The coin-task worker threads send their results here,
     * and it only logs them.
     */
    Handler mUpdateUIHandler = null;
    boolean mBresult;

    Context mContext;
    private CoinManager mCoinManager;
    /**
     * Task types from the last successful getTaskList. submitTask and checkTask flatten it into
     * individual tasks, and it is written from worker threads without locking.
     */
    private ArrayList<CoinTaskType> mRetTasks;
    private AdManager mAdManager;
    AdConfig mAdConfig;
    /**
     * The ad last chosen by a load. Every report method sends its event for this entity, so a
     * newer load redirects later reports to the new ad.
     */
    StyleAdEntity mStyleAdEntity;
    /**
     * Shared buffer of entities for the two download loads, cleared and refilled under the
     * instance lock.
     */
    List<StyleAdEntity> mAdList;

    public TmADManager(Context context, AdConfig adConfig) {
        mContext = context;
        // Replaces any earlier instance as the target of the static helpers.
        mTmADManager = this;
        mAdConfig = adConfig;

        if (mAdConfig != null){
            String appId = mAdConfig.app_id;
            String appToken = mAdConfig.app_token;
            // A non-numeric or overflowing id makes parseInt throw, and the empty catch keeps the
            // previous value. For example, app_id "1234" sets PRODUCT_ID to 1234, while "abc"
            // keeps 8016 or whatever an earlier instance set.
            if(!TextUtils.isEmpty(appId)){
                try {
                    PRODUCT_ID = Integer.parseInt(appId);
                }catch (Exception e)  { }
            }
            // The token is parsed the same way into VERSION_CODE, with the same keep-on-failure
            // behaviour.
            if (!TextUtils.isEmpty(appToken)){
                try {
                    VERSION_CODE = Integer.parseInt(appToken);
                }catch (Exception e)  { }
            }
        }
        onInit();
    }

    public void onInit(){
        TMSDKContext.setTMSDKLogEnable(true);

        // The anonymous config picks the server from SdkApi.isTestServer each time the SDK asks
        // for it; the boolean returned by init is stored in mBresult.
        mBresult = TMSDKContext.init(mContext, new AbsTMSConfig(){
            @Override
            public String getServerAddress(){
                if (SdkApi.isTestServer) {
                    LetoTrace.d(TAG, "tm server: " + TCP_SERVER_TEST);
                    return TCP_SERVER_TEST;
                }
                LetoTrace.d(TAG, "tm server: " + TCP_SERVER);
                return TCP_SERVER;
            }
        });
        TMSDKContext.setTMSDKLogEnable(true);
        // Turns off the SDK's automatic connection for this context.
        TMSDKContext.setAutoConnectionSwitch(mContext, false);

        // The ad manager is initialised here, and the loads and reports check it for null before
        // using it.
        mAdManager = ManagerCreator.getManager(AdManager.class);
        mAdManager.init();

        // The coin manager is fetched here, and each task method fetches it again if it is still
        // null.
        mCoinManager = ManagerCreator.getManager(CoinManager.class);

        mUpdateUIHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 100 carries the List<CoinTaskType> from getTaskList, 101 the submit results
                // and 102 the check results. Each branch only formats its list into one log entry,
                // and the arg1 value of 2 that the senders set is never read.
                if (msg.what == 100) {
                    List<CoinTaskType> taskTypes = (List<CoinTaskType>) msg.obj;
                    StringBuilder taskBuffer = new StringBuilder();
                    taskBuffer.append("get task....\n\n");

                    for (CoinTaskType coinTaskType : taskTypes) {
                        taskBuffer.append("TaskType:").append(coinTaskType.task_type).append("\n");

                        for (CoinTask coinTask : coinTaskType.coinTasks)
                            taskBuffer.append(coinTask.toString());

                        taskBuffer.append("..........\n\n");
                    }

                    Log.i(TAG, taskBuffer.toString());
                } else if (msg.what == 101) {
                    List<SubmitResultItem> submitResults = (ArrayList<SubmitResultItem>) msg.obj;
                    StringBuilder taskBuffer = new StringBuilder();
                    taskBuffer.append("submit task....\n\n");

                    for (SubmitResultItem submitResult : submitResults) {
                        taskBuffer.append("errorCode:").append(submitResult.errorCode).append("\n");
                        taskBuffer.append("orderId:").append(submitResult.orderId).append("\n");
                        taskBuffer.append("coinNum:").append(submitResult.coinNum).append("\n");
                        taskBuffer.append("..........\n\n");
                    }

                    Log.i(TAG, taskBuffer.toString());
                } else if (msg.what == 102) {
                    List<CheckTaskResultItem> checkResults = (ArrayList<CheckTaskResultItem>) msg.obj;
                    StringBuilder taskBuffer = new StringBuilder();
                    taskBuffer.append("check task....\n\n");

                    for (CheckTaskResultItem checkResult : checkResults) {
                        taskBuffer.append("errorCode:").append(checkResult.errorCode).append("\n");
                        taskBuffer.append("orderId:").append(checkResult.orderId).append("\n");
                        taskBuffer.append("coinNum:").append(checkResult.coinNum).append("\n");
                        taskBuffer.append("..........\n\n");
                    }

                    Log.i(TAG, taskBuffer.toString());
                }
            }
        };
    }

    /**
     * Static entry point; the Context argument is not passed on, and the instance's own context is
     * used for ad selection.
     */
    public static void loadTmVideoAd(Context context, final IAdCallback callback) {
        if (mTmADManager != null){
            mTmADManager.loadVideoAd(context,callback);
        }
    }

    /**
     * Posts to the main looper only to start a worker thread from there. The blocking SDK calls
     * run on that worker, and every callback is posted back to the main thread. If mAdManager is
     * null the worker ends and the callback is never called.
     */
    public void loadVideoAd(Context context, final IAdCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                new Thread() {
                    public void run() {
                        if (mAdManager != null) {
                            List<com.tmsdk.module.ad.AdConfig> adConfigList = new ArrayList<com.tmsdk.module.ad.AdConfig>();
                            com.tmsdk.module.ad.AdConfig.BUSINESS business = com.tmsdk.module.ad.AdConfig.BUSINESS
                                    .COIN_VIDEO_EXIT;
                            Bundle bundle = new Bundle();
                            // Asks the COIN_VIDEO_EXIT position for 4 ads, with 5000 passed as the
                            // request timeout.
                            bundle.putInt(com.tmsdk.module.ad.AdConfig.AD_KEY.AD_NUM.name(), 4);
                            com.tmsdk.module.ad.AdConfig adConfig = new com.tmsdk.module.ad.AdConfig(
                                    business, bundle);
                            adConfigList.add(adConfig);
                            HashMap<com.tmsdk.module.ad.AdConfig, List<StyleAdEntity>> adMaps = mAdManager.getMultPositionAdByList(adConfigList, 5000);
                            // A null or empty map falls back to one getSimplePositionAd request
                            // for the same config. A null result there is reported as onFail(-1,
                            // "no ad").
                            if (null == adMaps || adMaps.size() == 0) {
                                mStyleAdEntity = mAdManager.getSimplePositionAd(adConfig,5000);
                                if (mStyleAdEntity != null) {
                                    final List<MgcAdBean> adBeanList = convertVideoAdList(mStyleAdEntity);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onSuccess(adBeanList);
                                            }
                                        }
                                    });
                                } else {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onFail(-1, "no ad");
                                            }
                                        }
                                    });
                                }
                                // Stops the fallback path from also running the map-flattening
                                // code below.
                                return;
                            }

                            // Flattens every position's list into one; with a single config this
                            // is just that config's list.
                            final List<StyleAdEntity> tmpList = new ArrayList<>();
                            for (com.tmsdk.module.ad.AdConfig key : adMaps.keySet()) {
                                tmpList.addAll(adMaps.get(key));
                            }

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        if (tmpList != null && tmpList.size() != 0) {
                                            // On this path the choice and conversion run on the
                                            // main thread, while the fallback path sets
                                            // mStyleAdEntity on the worker thread.
                                            mStyleAdEntity = getAdEntity(mContext, tmpList);
                                            List<MgcAdBean> adBeanList = convertVideoAdList(mStyleAdEntity);
                                            callback.onSuccess(adBeanList);
                                        } else {
                                            callback.onFail(-1, "no ad");
                                        }
                                    }
                                }
                            });

                        }
                    }
                }.start();
            }
        });

    }

    /**
     * Like the other report wrappers, it ignores the Context argument.
     */
    public static void reportTmVideoAdShow(Context context) {
        if (mTmADManager != null){
            mTmADManager.reportShow();
        }
    }

    /**
     * Needs an earlier successful load; with no kept entity it neither reports nor logs.
     */
    public void reportShow(){
        if (mAdManager != null) {
            if (mStyleAdEntity != null){
                mAdManager.onAdDisplay(mStyleAdEntity);
                Log.i(TAG, "reportShow");
            }
        }
    }

    /**
     * Sends the click event for the same entity that reportShow uses.
     */
    public static void reportTmVideoAdClick(Context context) {
        if (mTmADManager != null) {
            mTmADManager.reportClick();
        }
    }

    public void reportClick() {
        if (mAdManager != null && mStyleAdEntity != null){
            mAdManager.onAdClick(mStyleAdEntity);
            Log.i(TAG, "reportClick");
        }
    }

    public static void reportTmAdAppDownloadStart(Context context) {
        if (mTmADManager != null){
            mTmADManager.reportAdAppDownloadStart();
        }
    }

    /**
     * Marks the start of the kept ad's app download; it does nothing if no ad was loaded.
     */
    public void reportAdAppDownloadStart() {
        if (mAdManager != null && mStyleAdEntity != null){
            mAdManager.onAdAppDownloadStart(mStyleAdEntity);
            Log.i(TAG, "reportAdAppDownloadStart");
        }
    }

    public static void reportTmAdAppDownloadSucceed(Context context, String apkPath) {
        if (mTmADManager != null){
            mTmADManager.reportDownloadSucceed(apkPath);
        }
    }

    /**
     * Passes apkPath unchanged to the SDK together with the kept entity.
     */
    public void reportDownloadSucceed(String apkPath) {
        if (mAdManager != null && mStyleAdEntity != null){
            mAdManager.onAdAppDownloadSucceed(mStyleAdEntity, apkPath);
            Log.i(TAG, "reportDownloadSucceed");
        }
    }

    public static void reportTmAdAppInstallSucceed(Context context) {
        if (mTmADManager != null) {
            mTmADManager.reportAppInstallSucceed();
        }
    }

    /**
     * Reports the install of the kept ad's app, under the same null checks as the other reports.
     */
    public void reportAppInstallSucceed() {
        if (mAdManager != null && mStyleAdEntity != null){
            mAdManager.onAdAppInstall(mStyleAdEntity);
            Log.i(TAG, "reportAppInstallSucceed");
        }
    }

    public static void reportTmAdAppActive(Context context) {
        if (mTmADManager != null) {
            mTmADManager.reportAppActive();
        }
    }

    /**
     * Reports activation of the kept ad's app; this is the last event in the ad's report sequence.
     */
    public void reportAppActive() {
        if (mAdManager != null && mStyleAdEntity != null){
            mAdManager.onAdAppActive(mStyleAdEntity);
            Log.i(TAG, "reportAppActive");
        }
    }

    /**
     * Maps one SDK entity onto an MgcAdBean with a filled-in VideoBean; the entity must not be
     * null. APP-type ads get the package name, an empty clickUrl and the download URL as
     * alternateClickUrl. Other types use the jump URL for both.
     */
    public static MgcAdBean convertVideoAd(StyleAdEntity entity) {

        Log.i(TAG, "ad entity: " + new Gson().toJson(entity));

        MgcAdBean adBean = new MgcAdBean();
        adBean.adIcon = entity.mIconUrl;
        adBean.adIconUrl = entity.mIconUrl;
        adBean.adId = entity.mUniqueKey;
        adBean.adTitle = entity.mMainTitle;
        adBean.adSubtitle = entity.mSubTitle;
        // Every bean built here gets adType 5, whatever the entity type.
        adBean.adType = 5;
        if (entity.mAdType == StyleAdEntity.AD_TYPE.APP) {
            adBean.adActionType = 2;
            adBean.dappPkgName = entity.mPkgName;
            adBean.clickUrl = "";
            adBean.alternateClickUrl = entity.mDownloadUrl;
            adBean.dappName = entity.mSubTitle;
        } else { //网页
            adBean.clickUrl = entity.mJumpUrl;
            adBean.alternateClickUrl = entity.mJumpUrl;
        }

        adBean.video = new VideoBean();
        adBean.video.xmltype = 2;
        adBean.video.vastxml = "";
        adBean.video.videourl = entity.mVideoUrl;
        adBean.video.iconurl = entity.mIconUrl;
        adBean.video.title = "";
        adBean.video.desc = "";
        adBean.video.duration = 0;
        adBean.video.width = 0;
        adBean.video.height = 0;
        adBean.video.ext = new VideoExt();
        adBean.video.ext.preimgurl = "";
        adBean.video.ext.endhtml = "";
        adBean.video.ext.endimgurl = "";
        adBean.video.ext.endiconurl = entity.mIconUrl;
        adBean.video.ext.endtitle = entity.mMainTitle;
        adBean.video.ext.enddesc = entity.mSubTitle;
        // Reads the alternateClickUrl set in the branch above, so it must stay after that branch.
        // For an APP ad the end button points at the download URL.
        adBean.video.ext.endbuttonurl = adBean.alternateClickUrl;
        adBean.video.ext.endbutton = entity.mBtnText;
        // Random comment count in [5000, 15000). Math.random() returns a value in [0,1), so 0.25
        // gives 5000 + 2500 = 7500, and the cast drops any fraction.
        adBean.video.ext.endcomments = (long) (5000 + Math.random() * 10000);
        adBean.video.ext.endrating = 5;
        return adBean;
    }

    /**
     * Wraps one converted entity in a single-element list, the shape passed to
     * IAdCallback.onSuccess here. The entity's JSON is logged here and again inside
     * convertVideoAd.
     */
    public static List<MgcAdBean> convertVideoAdList(StyleAdEntity entity) {

        Log.i(TAG, "ad entity: " + new Gson().toJson(entity));
        List<MgcAdBean> adBeanList = new ArrayList<>();
        adBeanList.add(convertVideoAd(entity));
        return adBeanList;
    }

    public static void getTmTaskList(Context contex){
        if (mTmADManager != null){
            mTmADManager.getTaskList();
        }
    }

    public static void submitTmTaskList(Context contex){
        if (mTmADManager != null){
            mTmADManager.submitTask();
        }
    }

    public static void checkTmTaskList(Context contex){
        if (mTmADManager != null){
            mTmADManager.checkTask();
        }
    }

    /**
     * Returns 0 when no instance exists.
     */
    public static int getTmRecentTaskNumber(){
        if (mTmADManager != null){
            return mTmADManager.getRecentTaskNumber();
        }
        return 0;
    }

    /**
     * Counts CoinTaskType groups, not individual CoinTask entries; two groups of three tasks give
     * 2.
     */
    public int getRecentTaskNumber(){
        if (mRetTasks != null  && mRetTasks.size() != 0){
            return mRetTasks.size();
        }
        return 0;
    }


    /**
     * Runs on a new thread. accountId is the member id, or the MD5 of the user id when that is
     * empty. loginKey is the user token, or the device mark when that is empty.
     */
    public void getTaskList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String memId = LoginManager.getMemId(mContext);
                    String token = LoginManager.getUserToken(mContext);

                    String accountId = TextUtils.isEmpty(memId)? MD5Util.encode(LoginManager.getUserId(mContext)):memId;
                    String loginKey = TextUtils.isEmpty(token)? DeviceInfo.getDeviceMark(mContext):token;

                    CoinRequestInfo requestInfo = new CoinRequestInfo();
                    requestInfo.accountId = accountId;
                    requestInfo.loginKey = loginKey;
                    requestInfo.versionCode = VERSION_CODE;
                    requestInfo.productId = PRODUCT_ID;
                    ArrayList<CoinTaskType> retTasks = new ArrayList<>();
                    Coin coin = new Coin();

                    if (mCoinManager == null) mCoinManager = ManagerCreator.getManager(CoinManager.class);
                    // GetTasks fills retTasks and coin in place and returns an error code.
                    int errorCode = mCoinManager.GetTasks(requestInfo, null, coin, retTasks);
                    // Only a zero code with at least one task replaces mRetTasks, so a failed or
                    // empty fetch leaves the earlier list for submit and check.
                    if (errorCode == 0 && retTasks.size() > 0){
                        Log.i(TAG, "获取任务" + retTasks.size() + "个");
                        mRetTasks = retTasks;
                        Message msg = mUpdateUIHandler.obtainMessage(100, 2,0, retTasks);
                        mUpdateUIHandler.sendMessage(msg);
                    }
                    if (mRetTasks != null){
                        Log.i(TAG, "任务: " + new Gson().toJson(mRetTasks));
                    }
                    Log.i(TAG, "错误码：" + errorCode);
                } catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Relies on mRetTasks from an earlier getTaskList; without it nothing is sent and only a log
     * line is written. The account fields are built the same way as in getTaskList.
     */
    public void submitTask(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String memId = LoginManager.getMemId(mContext);
                    String token = LoginManager.getUserToken(mContext);

                    String accountId = TextUtils.isEmpty(memId)? MD5Util.encode(LoginManager.getUserId(mContext)):memId;
                    String loginKey = TextUtils.isEmpty(token)? DeviceInfo.getDeviceMark(mContext):token;

                    CoinRequestInfo requestInfo = new CoinRequestInfo();
                    requestInfo.accountId = accountId;
                    requestInfo.loginKey = loginKey;
                    requestInfo.versionCode = VERSION_CODE;
                    requestInfo.productId = PRODUCT_ID;

                    ArrayList<CoinTask> tasks = new ArrayList<>();
                    // Every task from every group is submitted in one batch.
                    if (mRetTasks != null && mRetTasks.size() > 0){
                        for (CoinTaskType coinTaskType : mRetTasks){
                            for (CoinTask task : coinTaskType.coinTasks){
                                tasks.add(task);
                            }
                        }
                        ArrayList<SubmitResultItem> submitResults = new ArrayList<>();
                        Coin coin = new Coin();

                        if (mCoinManager == null) mCoinManager = ManagerCreator.getManager(CoinManager.class);
                        // the login key is kept out of the log
                        Log.i(TAG, "提交任务 reqeust：productId=" + requestInfo.productId + ", versionCode=" + requestInfo.versionCode);
                        int errorCode = mCoinManager.SubmitBatchTask(requestInfo, tasks, coin, submitResults);
                        // Results are forwarded as message 101 whenever the SDK returned at least
                        // one item, whatever the error code.
                        if (submitResults.size() > 0){
                            Message msg = mUpdateUIHandler.obtainMessage(101, 2,0, submitResults);
                            mUpdateUIHandler.sendMessage(msg);
                        }
                        Log.i(TAG, "提交任务"  + submitResults.size()  + "个： " + new Gson().toJson(submitResults));
                        Log.i(TAG, "错误码：" + errorCode);
                    }else {
                        Log.i(TAG,"暂无积分任务");
                    }
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the flattened tasks to CheckBatchTask. Unlike the other two task methods, it does not
     * put login values into the request.
     */
    public void checkTask(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CoinRequestInfo requestInfo = new CoinRequestInfo();
                    requestInfo.accountId = "";
                    requestInfo.loginKey = "";
                    requestInfo.versionCode = VERSION_CODE;
                    requestInfo.productId = PRODUCT_ID;
                    ArrayList<CoinTask> tasks = new ArrayList<>();

                    if (mRetTasks != null && mRetTasks.size() > 0){
                        for (CoinTaskType coinTaskType : mRetTasks){
                            for (CoinTask task : coinTaskType.coinTasks){
                                tasks.add(task);
                            }
                        }
                        ArrayList<CheckTaskResultItem> checkResults = new ArrayList<>();

                        if (mCoinManager == null) mCoinManager = ManagerCreator.getManager(CoinManager.class);
                        int errorCode = mCoinManager.CheckBatchTask(requestInfo, tasks, checkResults);
                        // Results are forwarded as message 102 under the same at-least-one-item
                        // rule as submitTask.
                        if (checkResults.size() > 0){
                            Message msg = mUpdateUIHandler.obtainMessage(102, 2, 0, checkResults);
                            mUpdateUIHandler.sendMessage(msg);
                        }
                        Log.i(TAG, "检查任务"  + checkResults.size()  + "个： " + new Gson().toJson(checkResults));
                        Log.i(TAG, "错误码：" + errorCode);
                    }else {
                        Log.i(TAG,"暂无积分任务");
                    }
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Scans in list order and prefers the first APP ad whose package name is set and not
     * installed, or the first non-APP ad whose jump URL starts with "http" (so "https" also
     * passes). It returns null only for a null or empty list.
     */
    public StyleAdEntity getAdEntity(Context context, List<StyleAdEntity> adEntityList) {

        StyleAdEntity selectAdEntity = null;
        if (adEntityList != null && adEntityList.size() != 0) {

            for (StyleAdEntity adEntity : adEntityList) {
                if (adEntity.mAdType == StyleAdEntity.AD_TYPE.APP) {
                    String pkg = adEntity.mPkgName;
                    // The scan never picks an APP entry without a package name, but the fallback
                    // below can still return one.
                    if (TextUtils.isEmpty(pkg)) {
                        continue;
                    }
                    if (!BaseAppUtil.isInstallApp(context, pkg)) {
                        selectAdEntity = adEntity;
                        break;
                    }
                } else {
                    if (!TextUtils.isEmpty(adEntity.mJumpUrl) && adEntity.mJumpUrl.startsWith("http")) {
                        selectAdEntity = adEntity;
                        break;
                    }
                }
            }
            // If no entry qualified, for example two APP ads whose apps are both installed, a
            // random entry is taken. A single-entry list always gets that entry.
            if (null == selectAdEntity) {
                if (adEntityList.size() == 1) {
                    selectAdEntity = adEntityList.get(0);
                } else {
                    Random r = new Random();
                    selectAdEntity = adEntityList.get(r.nextInt(adEntityList.size()));
                }
            }
        }
        return selectAdEntity;
    }

    public static void loadTmDownloadAd(Context context, final IAdCallback callback){
        if (mTmADManager != null){
            mTmADManager.loadDownloadAd(context, callback);
        }
    }

    /**
     * Uses the same fallback logic as loadVideoAd for COIN_DOWNLOAD_APP_AD with 8 ads. Here the
     * callback runs on the worker thread while holding the instance lock, so it must not wait on
     * another download load of this instance.
     */
    public void loadDownloadAd(Context context, final IAdCallback callback){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                new Thread() {
                    public void run() {
                        if (mAdManager != null) {
                            // The lock also covers the network requests, so this load and
                            // loadDownloadAppList's list rebuild run one at a time.
                            synchronized (TmADManager.this) {
                            if (mAdList == null) {
                                mAdList = new ArrayList<>();
                            }
                            // Clearing first means mAdList holds only this load's entities.
                            mAdList.clear();
                            final List<com.tmsdk.module.ad.AdConfig> adConfigList = new ArrayList<com.tmsdk.module.ad.AdConfig>();
                            com.tmsdk.module.ad.AdConfig.BUSINESS business = com.tmsdk.module.ad.AdConfig.BUSINESS
                                    .COIN_DOWNLOAD_APP_AD;
                            Bundle bundle = new Bundle();
                            bundle.putInt(com.tmsdk.module.ad.AdConfig.AD_KEY.AD_NUM.name(), REQUEST_DOWNLOAD_AD_NUMER);
                            com.tmsdk.module.ad.AdConfig adConfig = new com.tmsdk.module.ad.AdConfig(
                                    business, bundle);
                            adConfigList.add(adConfig);
                            HashMap<com.tmsdk.module.ad.AdConfig, List<StyleAdEntity>> adMaps = mAdManager.getMultPositionAdByList(adConfigList, 5000);
                            if (null == adMaps || adMaps.size() == 0) { //异常
                                mStyleAdEntity = mAdManager.getSimplePositionAd(adConfig,5000);
                                if (mStyleAdEntity != null) {
                                    final List<MgcAdBean> adBeanList = convertVideoAdList(mStyleAdEntity);
                                    if (callback != null) {
                                        callback.onSuccess(adBeanList);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(-1, "no ad");
                                    }
                                }
                            } else {
                                for (com.tmsdk.module.ad.AdConfig key : adMaps.keySet()) {
                                    mAdList.addAll(adMaps.get(key));
                                }
                                if (callback != null) {
                                    if (mAdList != null && mAdList.size() != 0) {
                                        mStyleAdEntity = getAdEntity(mContext, mAdList);
                                        final List<MgcAdBean> adBeanList = convertVideoAdList(mStyleAdEntity);
                                        callback.onSuccess(adBeanList);
                                    } else {
                                        callback.onFail(-1, "no ad");
                                    }
                                }
                            }
                            }
                        }
                    }
                }.start();
            }
        });

    }

    public static void loadTmDownloadAppList(Context context, final IAdCallback callback){
        if (mTmADManager != null){
            mTmADManager.loadDownloadAppList(context, callback);
        }
    }

    /**
     * Returns every APP-type ad from the download position, converted with convertVideoAd, and
     * reports onSuccess even when the list is empty. It never calls onFail and does not change
     * mStyleAdEntity, so report calls still refer to the last ad loaded elsewhere.
     */
    public void loadDownloadAppList(Context context, final IAdCallback callback){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    public void run() {
                        if (mAdManager != null) {
                            final List<com.tmsdk.module.ad.AdConfig> adConfigList = new ArrayList<com.tmsdk.module.ad.AdConfig>();
                            com.tmsdk.module.ad.AdConfig.BUSINESS business = com.tmsdk.module.ad.AdConfig.BUSINESS
                                    .COIN_DOWNLOAD_APP_AD;
                            Bundle bundle = new Bundle();
                            bundle.putInt(com.tmsdk.module.ad.AdConfig.AD_KEY.AD_NUM.name(), REQUEST_DOWNLOAD_AD_NUMER);
                            com.tmsdk.module.ad.AdConfig adConfig = new com.tmsdk.module.ad.AdConfig(
                                    business, bundle);
                            adConfigList.add(adConfig);
                            // The request runs outside the lock; only the rebuild of mAdList and
                            // the callback are serialised.
                            HashMap<com.tmsdk.module.ad.AdConfig, List<StyleAdEntity>> adMaps = mAdManager.getMultPositionAdByList(adConfigList, 5000);
                            synchronized (TmADManager.this) {
                            if (mAdList == null){
                                mAdList = new ArrayList<>();
                            }
                            mAdList.clear();
                            // A null map leaves mAdList empty, which gives an empty bean list
                            // rather than a failure.
                            if (adMaps != null) {
                                for (com.tmsdk.module.ad.AdConfig key : adMaps.keySet()) {
                                    mAdList.addAll(adMaps.get(key));
                                }
                            }
                            final List<MgcAdBean> adBeanList = new ArrayList<>();
                            for (StyleAdEntity entity : mAdList){
                                if (entity.mAdType == StyleAdEntity.AD_TYPE.APP){
                                    adBeanList.add(convertVideoAd(entity));
                                }
                            }
                            if (callback != null) {
                                callback.onSuccess(adBeanList);
                            }
                            }
                        }
                    }
                }.start();
            }
        });

    }

    /**
     * Keeps only APP-type entries and copies title, download URL, icon, package and subtitle into
     * TmDownloadTask. A list with no APP ads gives an empty result.
     */
    public static List<TmDownloadTask> convertDownloadTask(List<StyleAdEntity> adEntityList) {

        Log.i(TAG, "ad entity: " + new Gson().toJson(adEntityList));

        List<TmDownloadTask> taskList = new ArrayList<>();

        for (StyleAdEntity entity : adEntityList){
            if (entity.mAdType == StyleAdEntity.AD_TYPE.APP){

                TmDownloadTask adBean = new TmDownloadTask();
                adBean.appName = entity.mMainTitle;
                adBean.apkUrl = entity.mDownloadUrl;
                adBean.appIcon = entity.mIconUrl;
                adBean.packageName = entity.mPkgName;
                adBean.desc = entity.mSubTitle;
                taskList.add(adBean);
            }
        }
        return taskList;
    }
}
