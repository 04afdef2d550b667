/*
 * Runs the login screen. On a first launch it shows a privacy dialog, then checks install
 * permissions, posts a channel config request, and either shows the login button or, for a user
 * already stored as logged in, moves on to a splash ad. A login result that arrives as an EventBus
 * message is posted to the server, and the reply is saved to preferences before entering the same
 * splash-ad path. The splash ad is built through AdManager with a listener whose callbacks hide
 * the login layout, report exposure and click URLs, and open MainActivity on dismissal or failure.
 * The isFirstRun and ISLOGON preferences and the _splashAdLoading flag decide which branch each
 * step takes.
 */
package com.lanravan.minigame.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.bean.LogonBean;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.config.EventMessage;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.ui.MainActivity;
import com.lanravan.minigame.ui.dialog.PrivacyDialog;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.SystemTools;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;
import com.lanravan.minigame.utils.WxLoginUtils;
import com.google.gson.Gson;
import com.pelnefen.sandbox.cpl.LetoSandBoxCPL;
import com.galrenex.leto.game.base.api.be.AdDotManager;
import com.galrenex.leto.game.base.be.AdConst;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.sdk.LetoAdInfo;
import com.galrenex.leto.game.base.statistic.AdInfo;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
@SuppressLint("HandlerLeak")
public class LogonActivity extends BaseActivity implements NetWorkListener {
    /**
     * Used as the tag for both Log and LetoTrace output in the splash ad flow.
     */
    private static final String TAG = "SplashAD";
    private FrameLayout wxLogonBtn;
    private TextView agreeEdit;
    private TextView agreeEdit2;
    private LinearLayout lonLayout;
    private TextView otherBtn;
    private Button button;
    /**
     * Set to true just before the ad is shown; after that, every later initSplashAd call returns
     * at its guard without loading another ad.
     */
    private boolean _splashAdLoading = false;
    private FrameLayout _splashAdContainer;
    /**
     * Polls SDK readiness: each message builds the splash ad if init has succeeded, and otherwise
     * sends message 0 again after 500 ms, repeating until init succeeds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (TTAdSdk.isInitSuccess()) {
                initSplashAd();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 500);
            }
        }
    };
    private TTSplashAd mSplashAd;
    private int runNum = 0;//onResume调用次数，从第二次起才触发开屏广告
    private BaseAd _splashAd;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before setContentView so the layout is inflated into a window
        // without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_logon);
        // Needed so onMessageEvent receives the login result; it is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
        // Registered under the key "LogonActivity"; close() removes the same key, so the two
        // strings must match.
        ActivityTaskManager.getInstance().putActivity("LogonActivity", this);
    }

    @Override
    protected void initView() {
        wxLogonBtn = (FrameLayout) getView(R.id.wxLogonBtn);
        agreeEdit = (TextView) getView(R.id.agreeEdit);
        agreeEdit2 = (TextView) getView(R.id.agreeEdit2);
        lonLayout = (LinearLayout) getView(R.id.logLayout);
        _splashAdContainer = (FrameLayout) getView(R.id.splash_ad_container);
        button = (Button) getView(R.id.button);
        button.setOnClickListener(this);
        wxLogonBtn.setOnClickListener(this);
        agreeEdit.setOnClickListener(this);
        agreeEdit2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Hidden until checkParess or permissinSucceed decides the user has to log in.
        wxLogonBtn.setVisibility(View.GONE);
        // isFirstRun is set to true only in startSplashAd, so this dialog appears on every launch
        // until a logged-in user first reaches that method.
        if(!PreferenceUtils.getPrefBoolean(BaseApplication.getContext(), Constants.isFirstRun, false)){
            PrivacyDialog privacyDialog = new PrivacyDialog(this, getResources().getString(R.string.app_privacy), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkParess();
                }
            });
            // Outside taps do not close the dialog, so the flow continues only through the
            // listener that calls checkParess.
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.show();
        }else{
            checkParess();
        }
    }

    /**
     * When the install permissions are held, this sends the config request and then starts the
     * splash ad or shows the login button. Otherwise it requests the permissions, and
     * permissinSucceed continues the flow.
     */
    private void checkParess(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (checkPermissions(Constants.installParams)) {
                configquery();
                // Both conditions are required: ISLOGON true with PLAYERID 0 still shows the login
                // button, because a stored login without a player id is not trusted to skip login.
                if(PreferenceUtils.getPrefBoolean(BaseApplication.getContext(),Constants.ISLOGON,false)&&PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID,0)!=0){
                    startSplashAd();
                }else{
                    wxLogonBtn.setVisibility(View.VISIBLE);
                }
            } else {
                // Request code 3 must match the case handled in permissinSucceed.
                requestPermission(Constants.installParams, 3);
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void permissinSucceed(int requestCode) {
        switch (requestCode) {
            case 3:
                configquery();
                wxLogonBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:  //屏蔽返回键
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreeEdit:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("url", Constants.AGREEMENT_REGISTER_URL);
                intent1.putExtra("title", "用户协议");
                startActivity(intent1);
                break;
            case R.id.agreeEdit2:
                Intent intent11 = new Intent(this, WebViewActivity.class);
                intent11.putExtra("url", Constants.PRIVACY_REGISTER_URL);
                intent11.putExtra("title", "隐私政策");
                startActivity(intent11);
                break;
            case R.id.wxLogonBtn:
                // The progress dialog stays up until one of onSucceed, onFail or onError calls
                // stopProgressDialog.
                showProgressDialog(this, true);
                WxLoginUtils.getInStance().longWx();
                break;
            case R.id.button:
                startActivity(new Intent(this, LogoOtherActivity.class));
                break;
        }
    }

    /**
     * Finishes the screen and drops its entry from ActivityTaskManager under the key it was
     * registered with.
     */
    private void close() {
        finish();
        ActivityTaskManager.getInstance().removeActivity("LogonActivity");
    }



    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no EventBus event is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first onResume runNum becomes 1 and nothing happens. On returning from the web
        // view or LogoOtherActivity it becomes 2, and a stored ISLOGON then starts the splash ad.
        // PLAYERID is not checked here.
        runNum++;
        if(PreferenceUtils.getPrefBoolean(BaseApplication.getContext(),Constants.ISLOGON,false)&&runNum>1){
            startSplashAd();
        }
    }



    /**
     * Delivered on the main thread, so the handler can show dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch (message.getMessage()) {
            case "wx_logon_wevent":
                showProgressDialog(this, true);
                // Only status 1 carries the profile JSON that is forwarded to the server.
                if (message.getStatus() == 1) {
                    logoApp(message.getJsonObject());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 获取客户端渠道信息
     */
    private void configquery(){
        // Sends the app's channel meta-data value; the reply is handled in onSucceed under
        // FIRSTCONFIG_ID, where it sets the game show type.
        showProgressDialog(this, true);
        Map<String, Object> map = new HashMap<>();
        map.put("channel", SystemTools.getAppMetaData(this,"UMENG_CHANNEL"));
        RxVolleyCache.jsonPost(HttpApi.FIRSTCONFIG, HttpApi.FIRSTCONFIG_ID, new HttpParam(map).getHttpParams(), this, this);
    }


    /**
     * 微信登录接口
     */
    private void logoApp(JSONObject jsonObject) {
        showProgressDialog(this, true);
        Map<String, Object> map = new HashMap<>();
        // Each getString throws if its key is missing, and the catch ends filling the map, yet the
        // request is still sent. For example, without "city" the map holds only openid,
        // headImgUrl, country and nickname.
        try {
            map.put("openid", jsonObject.getString("openid"));
            map.put("headImgUrl", jsonObject.getString("headimgurl"));
            map.put("country", jsonObject.getString("country"));
            map.put("nickname", jsonObject.getString("nickname"));
            map.put("city", jsonObject.getString("city"));
            map.put("province", jsonObject.getString("province"));
            map.put("sex", jsonObject.getString("sex"));
            // The type field is always the constant "1"; it does not come from the login result.
            map.put("type","1");
            map.put("unionid", jsonObject.getString("unionid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RxVolleyCache.jsonPost(HttpApi.POST_WX_LOGON, HttpApi.POST_WX_LOGON_ID, new HttpParam(map).getHttpParams(), this, this);
    }

    /**
     * On the first run the ad is skipped and the app goes straight to the main screen. Only after
     * that is isFirstRun set, so every later call shows the splash ad.
     */
    private void startSplashAd(){
        if(!PreferenceUtils.getPrefBoolean(BaseApplication.getContext(), Constants.isFirstRun, false)){
            jumpToMain();
            // This still runs after jumpToMain, because finish() does not stop the rest of the
            // method.
            PreferenceUtils.setPrefBoolean(BaseApplication.getContext(),Constants.isFirstRun,true);
        }else{
            _splashAdContainer.setVisibility(View.VISIBLE);
            initSplashAd();
        }

    }

    /**
     * 开屏广告代码
     */
    AdConfig _adConfig;
    MgcAdBean _mgcAdBean;
    /**
     * Checks run in order. With no container or no active splash config, it goes straight to the
     * main screen. AdManager is initialised lazily, and a load already in progress makes it
     * return.
     */
    private void initSplashAd() {
        if (_splashAdContainer == null) {
            // 跳过广告逻辑处理
            jumpToMain();
            return;
        }
        if (AdManager.getInstance() == null) {
            AdManager.init(this);
        }
        final AdConfig adConfig = AdManager.getInstance().getActiveSplashAdConfig(true);
        if (adConfig == null) {
            jumpToMain();
            return;
        }
        if (this._splashAdLoading) {
            LetoTrace.d(TAG, "start give up, and skip....");
            return;
        }
        _splashAd = AdManager.getInstance().getSplashAD(this,
                adConfig, this._splashAdContainer, 1, new IAdListener() {
                    @Override
                    public void onPresent(LetoAdInfo adInfo) {
                        Log.e(TAG, "onPresent = " + JsonUtilComm.objectToJson(adInfo));
                        // UI changes are posted to the main handler because ad callbacks may
                        // arrive on another thread.
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                lonLayout.setVisibility(View.GONE);
                                if (_splashAdContainer != null) {
                                    _splashAdContainer.setVisibility(View.VISIBLE);
                                }
                                // _mgcAdBean is filled only after getSplashAD returns, so a
                                // callback that runs earlier finds it null or without a URL and
                                // skips the report.
                                if (_mgcAdBean != null && !TextUtils.isEmpty(_mgcAdBean.mgcExposeReportUrl)) {
                                    AdDotManager.showDot(_mgcAdBean.mgcExposeReportUrl, null);
                                }
                            }
                        });
                    }

                    @Override
                    public void onClick(LetoAdInfo adInfo) {
                        Log.e(TAG, "onClick = " + JsonUtilComm.objectToJson(adInfo));
                        if (_mgcAdBean != null && !TextUtils.isEmpty(_mgcAdBean.mgcClickReportUrl)) {
                            AdDotManager.showDot(_mgcAdBean.mgcClickReportUrl, null);
                        }
                    }

                    @Override
                    public void onDismissed(LetoAdInfo adInfo) {
                        // Both a click-through and a close end here and lead to the main screen.
                        Log.e(TAG, "onDismissed = " + JsonUtilComm.objectToJson(adInfo));
                        // 点击或退出广告，处理逻辑
                        jumpToMain();
                    }

                    @Override
                    public void onFailed(LetoAdInfo adInfo, String message) {
                        Log.e(TAG, "onFailed = " + JsonUtilComm.objectToJson(adInfo) + "message = " + message);
                        // On failure the container is hidden before leaving, so the main screen is
                        // reached with no ad shown.
                        MainHandler.getInstance().post(() -> {
                            if (_splashAdContainer != null) {
                                _splashAdContainer.setVisibility(View.GONE);
                            }
                            jumpToMain();
                        });
                    }

                    @Override
                    public void onAdLoaded(LetoAdInfo adInfo, int adCount) {
                        Log.e(TAG, "onAdLoaded = " + JsonUtilComm.objectToJson(adInfo) + ".size = " + adCount);
                        MainHandler.getInstance().post(() -> {
                            if (_splashAdContainer != null) {
                                _splashAdContainer.setVisibility(View.VISIBLE);
                                lonLayout.setVisibility(View.GONE);
                            }
                        });
                    }


                    @Override
                    public void onStimulateSuccess(LetoAdInfo adInfo) {
                        Log.e(TAG, "onFailed = " + JsonUtilComm.objectToJson(adInfo));
                        LetoTrace.d(TAG, "onStimulateSuccess....");
                    }
                });

        // A null ad object means the manager could not build one, and the app goes on to the main
        // screen.
        if (_splashAd != null) {

            if(this._splashAdLoading){
                LetoTrace.d(TAG, "start give up, and skip....");
                return;
            }

            // The report bean is reused across calls and its fields are overwritten from the
            // current config each time.
            if(_mgcAdBean == null){
                _mgcAdBean = new MgcAdBean();
            }
            _mgcAdBean.finalAdFrom = 2;
            _mgcAdBean.appId = adConfig.app_id;
            _mgcAdBean.posId = adConfig.getSplash_pos_id();
            _mgcAdBean.platform = adConfig.getPlatform();
            // Builds the exposure and click report URLs that onPresent and onClick read.
            _mgcAdBean.buildMgcReportUrl(this, "", adConfig.id, AdConst.AD_TYPE_SPLASH);
            // Stored before reportAdRequest, which reads _adConfig through getAdInfo.
            _adConfig = adConfig;
            reportAdRequest();

            Log.d(TAG, "splash ad show....");
            // The flag is set before show() so a re-entrant call during showing is rejected by the
            // guard.
            this._splashAdLoading = true;
            _splashAd.show();
        } else {
            // 跳过广告逻辑处理
            Log.d(TAG, "splash is null, skip....");
            jumpToMain();
        }
    }

    /**
     * Serialises the splash ad info to JSON with Gson and logs it as an ad-request statistic event
     * with score 0.
     */
    private void reportAdRequest() {
        AdInfo adInfo = getAdInfo(_adConfig);
        String info = new Gson().toJson(adInfo);
        // The event code is the enum's ordinal, so reordering StatisticEvent changes the number
        // that is sent.
        report(StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(), info, 0);
    }

    /**
     * Only the event code, result string, score and clientKey vary; every other argument is a
     * fixed zero, empty string, false or null.
     */
    private void report(int eventCode, String result, int score) {
        GameStatisticManager.statisticGameLog(LogonActivity.this, BaseAppUtil.getChannelID(this),
                eventCode, 0, 0, clientKey, 0, 0, "",
                0, "", result, false, 0, 0,
                0, 0, 0, 0, 0, "", score, null);
    }

    private String clientKey;

    /**
     * app_id and channel_id are both filled from the channel id. A null config gives origin 0, and
     * a missing ad object gives action type 2.
     */
    private AdInfo getAdInfo(AdConfig adConfig) {
        AdInfo info = new AdInfo();
        info.setAd_type(AdConst.AD_TYPE_SPLASH);
        info.setApp_id(BaseAppUtil.getChannelID(LogonActivity.this));
        info.setChannel_id(BaseAppUtil.getChannelID(LogonActivity.this));
        info.setMobile(LoginManager.getMobile(LogonActivity.this));
        info.setOrigin(adConfig != null ? adConfig.id : 0);
        info.setAction_type(_splashAd != null ? _splashAd.getActionType() : 2);
        return info;
    }
    /**
     * 跳转到主页面
     */
    private void jumpToMain() {
        // The main screen is started before close() finishes this one, so the task is never left
        // without an activity.
        startActivity(new Intent(this, MainActivity.class));
        close();
    }

    @Override
    public void onSucceed(String result, int codeId) {
        // A null or empty reply skips parsing, but the progress dialog is still stopped below.
        if (result != null && !Utility.isEmpty(result)) {
            switch (codeId) {
                case HttpApi.FIRSTCONFIG_ID:
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Expects a reply shaped like {"android":{"type":n}}. A missing key throws
                        // JSONException, which is logged, and the show type keeps its previous
                        // value.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("android");
                        int showType=jsonObject1.getInt("type");
                        GameMode.getInstance().setShowType(showType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case HttpApi.POST_WX_LOGON_ID:
                    // The identity fields are stored first and ISLOGON last, so any later
                    // checkParess finds PLAYERID already set along with the flag.
                    LogonBean logonBean = JsonUtilComm.jsonToBean(result, LogonBean.class);
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.OPENID, logonBean.getOpenid());
                    PreferenceUtils.setPrefInt(BaseApplication.getContext(), Constants.PLAYERID, logonBean.getPlayerId());
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.TOKEN, logonBean.getToken());
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_NAME, logonBean.getNickname());
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_HEAD_IMG, logonBean.getHeadimgurl());
                    PreferenceUtils.setPrefBoolean(BaseApplication.getContext(),Constants.ISLOGON,true);
                    // startSplashAd may finish the activity, but the statements after it still run
                    // and pass the player id on.
                    startSplashAd();
                    LetoSandBoxCPL.setMediaUserId(logonBean.getPlayerId()+"");
                    // Reads PLAYERID back from preferences, which is the same value stored from
                    // logonBean just above.
                    MobclickAgent.onProfileSignIn(PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID,0)+"");
                    break;
            }
        }
        stopProgressDialog();
    }

    @Override
    public void onFail(int codeId, String strMsg) {
        stopProgressDialog();
        // The toast shows the raw request id and server message.
        ToastUtil.showToast("codeId:" + codeId + ", message:" + strMsg);
    }

    @Override
    public void onError(int requestCode, int errorNo, String strMsg, String objMsg) {
        stopProgressDialog();
        // Shows the request and error numbers with a fixed login-failed message; the error text
        // itself is not displayed.
        ToastUtil.showToast("codeId = " + requestCode + ", errorNo =" + errorNo + ",登陆失败！请稍后再试");
    }
}
