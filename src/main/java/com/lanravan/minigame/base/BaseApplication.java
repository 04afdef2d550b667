/*
 * Sets up process-wide state and third-party SDKs when the app process starts. attachBaseContext
 * runs first: it reads two manifest meta-data values into static fields and initialises the
 * sandbox. onCreate then stores the application context and instance in statics and turns logging
 * off. It goes on to initialise the ad, login, share and push SDKs, and the game runtime only in
 * the main process. A stored logged-on flag and player id decide whether a user id goes to XWAdSdk
 * and LetoSandBoxCPL. onCreate does not run the analytics and media setup in initADSDK, so it must
 * be called afterwards, once baseApplicition is set.
 */
package com.lanravan.minigame.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.event.MessageEvent;
import com.lanravan.minigame.utils.LogUtils;
import com.lanravan.minigame.utils.MediaServiceImpl;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.UShareUtils;
import com.lanravan.minigame.utils.WxLoginUtils;
import com.vallavan.lib.leto.Leto;
import com.pelnefen.sandbox.cpl.LetoSandBoxCPL;
import com.pelnefen.sandbox.download.LetoDownloader;
import com.pelnefen.sandbox.wrap.LetoSandBox;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.listener.ILetoLifecycleListener;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;
import com.unicom.xw08.XWAdSdk;

public class BaseApplication extends Application {
    public static ActivityTaskManager activityTaskManager;
    public static Context myContext;
    public static BaseApplication baseApplicition;
    public static String cpl_app_id;
    public static String cpl_secret_key;
    public Boolean isready = false;
    /**
     * Returns the instance that onCreate stores; if onCreate has not run yet, it builds and keeps
     * a new one instead.
     */
    public static BaseApplication getInstance() {
        if (baseApplicition == null) {
            baseApplicition = new BaseApplication();
        }
        return baseApplicition;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        activityTaskManager = ActivityTaskManager.getInstance();
        myContext = getApplicationContext();
        baseApplicition = this;
        // Every debug flag set below reads this switch, so it must be assigned before any SDK
        // call; with false, their debug output is off.
        LogUtils.sLogSwitch = false;
        // When logged on, the stored player id is passed as text, so id 1234 becomes "1234"; a
        // missing id reads as 0 and becomes "0".
        if (PreferenceUtils.getPrefBoolean(BaseApplication.getContext(), Constants.ISLOGON, false))
            XWAdSdk.init(this,"YOUR_XW08_APP_ID",""+PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID,0));
        else
            XWAdSdk.init(this,"YOUR_XW08_APP_ID");

        // initSDK reads myContext, so it must follow the assignment above.
        initSDK();

        JPushInterface.setDebugMode(LogUtils.sLogSwitch);
        JPushInterface.init(this);     		// 初始化 JPush


        com.xianwan.sdklibrary.helper.XWAdSdk.init(this, "YOUR_XIANWAN_APP_ID", "YOUR_XIANWAN_MEDIA_KEY");
        com.xianwan.sdklibrary.helper.XWAdSdk.showLOG(LogUtils.sLogSwitch);//调试log打印开关

        // Other processes of the app skip the game runtime, the downloader, the lifecycle listener
        // and the user report. The listener only logs each stage with its app id. The user id is
        // reported only when the logged-on flag is set.
        if (LetoSandBox.isMainProcess()) {
            LetoTrace.setDebugMode(LogUtils.sLogSwitch);
            Leto.init(this);

            // 下载需要
            LetoDownloader.init(this);

            // 生命周期监听器
            LetoEvents.addLetoLifecycleListener(new ILetoLifecycleListener() {
                //APP加载开始
                @Override
                public void onLetoAppLaunched(ILetoGameContainer gameContainer, String appId) {
                    Log.d("LetoApplication", "onLetoAppLaunched: " + appId);
                }

                //APP加载完成
                @Override
                public void onLetoAppLoaded(ILetoGameContainer gameContainer, String appId) {
                    Log.d("LetoApplication", "onLetoAppLoaded: " + appId);
                }

                //APP打开
                @Override
                public void onLetoAppShown(ILetoGameContainer gameContainer, String appId) {
                    Log.d("LetoApplication", "onLetoAppShown: " + appId);
                }

                //APP暂停
                @Override
                public void onLetoAppPaused(ILetoGameContainer gameContainer, String appId) {
                    Log.d("LetoApplication", "onLetoAppPaused: " + appId);
                }

                //APP恢复（Resume）
                @Override
                public void onLetoAppResumed(ILetoGameContainer gameContainer, String appId) {
                    Log.d("LetoApplication", "onLetoAppResumed: " + appId);
                }

                //APP退出
                @Override
                public void onLetoAppExit(ILetoGameContainer gameContainer, String appId) {
                    Log.d("LetoApplication", "onLetoAppExit: " + appId);
                }
            });
            //上报用户
            if (PreferenceUtils.getPrefBoolean(BaseApplication.getContext(), Constants.ISLOGON, false))
                LetoSandBoxCPL.setMediaUserId(""+ PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID,0));

        }

    }

    /**
     * Returns null until onCreate assigns it, so code running earlier gets no context.
     */
    public static Context getContext() {
        return myContext;
    }

    /**
     * Runs before onCreate, so the CPL app id and secret key are already set, and the sandbox is
     * initialised before onCreate asks whether this is the main process.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        cpl_app_id = BaseAppUtil.getMetaStringValue(base, "MGC_CPL_APP_ID");
        cpl_secret_key = BaseAppUtil.getMetaStringValue(base, "MGC_CPL_SECRET_KEY");
        LetoSandBox.init(base);
    }

    /**
     * Initialises login through WxLoginUtils, then UMConfigure with the UMENG_APPKEY meta-data
     * value, then share support. It uses the static myContext, so it only works after onCreate has
     * set it.
     */
    private static void initSDK() {
        //调用微信sdk初始化
        WxLoginUtils.getInStance().initWx();
        //友盟
        String UMENGAPPKEY = BaseAppUtil.getMetaStringValue(myContext, "UMENG_APPKEY");
        UMConfigure.init(myContext, UMConfigure.DEVICE_TYPE_PHONE, BaseAppUtil.getMetaStringValue(myContext, "UMENG_APPKEY"));
        UMConfigure.setLogEnabled(LogUtils.sLogSwitch);
        UShareUtils.getInstance().init();
        UMShareAPI.get(myContext);

    }

    /**
     * Starts AppLog and then the media service; both use baseApplicition, so call this only after
     * onCreate.
     */
    public void initADSDK() {
        initAppLog();
        initDP();
    }

    private void initAppLog() {
        final InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "compny");
        config.setUriConfig(0);
        // Every message is logged at error level under the TTAdSdk tag, and the Throwable is
        // dropped.
        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable e) {
                Log.e("TTAdSdk", msg);
            }
        });
        // With logging off, A/B testing and auto-start are both disabled, since they follow the
        // same switch.
        config.setAbEnable(LogUtils.sLogSwitch);
        config.setAutoStart(LogUtils.sLogSwitch);
        AppLog.init(baseApplicition, config);
    }
    /**
     * Initialises the ad SDK asynchronously; the event is notified only on success, and a failure
     * is only logged with its code and message.
     */
    private void initADSDK(MessageEvent event){
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("YOUR_TTAD_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("3699")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许SDK展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(LogUtils.sLogSwitch)
                .directDownloadNetworkType(4, 6, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(true) //是否支持多进程
                .needClearTaskReset()
                .build();
        TTAdSdk.init(baseApplicition, config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                //初始化成功后，正常去请求广告即可
                event.onCallBackSuccess();
            }

            @Override
            public void fail(int code, String msg) {
                Log.e("TTAdSdk", "TTAdSdk aysnc init fail, code = "+code+" msg = "+msg);
            }
        });
    }

    /**
     * Hands the application to the MediaServiceImpl singleton for its own setup.
     */
    private void initDP() {
        MediaServiceImpl.getInstance().init(baseApplicition);
    }

}
