package com.pelnefen.game.ad.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galrenex.leto.game.base.be.BaseADManager;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

public class ToutiaoADManager extends BaseADManager {
    private static final String TAG = "ToutiaoADManager";
    private static ILetoTTFilter _ttFilter;

    public ToutiaoADManager(Context context, AdConfig config) {
        super(context, config);
    }

    public static ILetoTTFilter getLetoTTFilter() {
        return _ttFilter;
    }

    public static void setLetoTTFilter(ILetoTTFilter filter) {
        _ttFilter = filter;
    }

    /** Starts the Pangle SDK for the app id, named after the app of the package. */
    public static void initTT(Context context, String packageName, String appId) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .appName(BaseAppUtil.getAppName(context, packageName))
                .debug(LetoTrace.isDebugMode())
                .build();
        TTAdSdk.init(context.getApplicationContext(), config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                LetoTrace.d(TAG, "TTAdSdk init success");
            }

            @Override
            public void fail(int code, String msg) {
                LetoTrace.w(TAG, "TTAdSdk init fail: " + code + " " + msg);
            }
        });
    }

    public static TTAdManager getTTAdManager() {
        return TTAdSdk.getAdManager();
    }

    @Override
    protected void onInit() {
        if (!TTAdSdk.isInitSuccess()) {
            initTT(mContext, mContext.getPackageName(), mAdConfig.getApp_id());
        }
    }
}
