/*
 * Initializes the Kuaishou ad SDK from the app id and name in the AdConfig, with debug logging
 * following LetoTrace's debug mode. A filter held in one static field is shared by every instance.
 * It must be set through setLetoKSFilter before onInit runs, or personalized recommendation is
 * left untouched.
 */
package com.pelnefen.game.ad.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.galrenex.leto.game.base.be.BaseADManager;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

public class KSADManager extends BaseADManager {
    private static final String TAG = "KSADManager";
    /**
     * Static, so one filter set once applies to every KSADManager; it stays null until
     * setLetoKSFilter is called.
     */
    private static ILetoKSFilter _ksAdFilter;

    public KSADManager(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    public static ILetoKSFilter getLetoKSFilter() {
        return _ksAdFilter;
    }

    public static void setLetoKSFilter(ILetoKSFilter adFilter) {
        _ksAdFilter = adFilter;
    }

    @Override
    protected void onInit() {
		LetoTrace.d(TAG,"onInit: " + mAdConfig.getApp_id());

        boolean debug = LetoTrace.isDebugMode(); //是否是调试模式
        try {
            KsAdSDK.init(mContext.getApplicationContext(), new SdkConfig.Builder()
                    .appId(mAdConfig.getApp_id())
                    .appName(mAdConfig.getAppName())
                    .showNotification(false)  //下载中、下载完成通知栏是否显示
                    .debug(debug) //是否输出debug日志
                    .build());
            // With no filter registered, setPersonalRecommend is not called at all.
            if (_ksAdFilter != null) {
                if (!_ksAdFilter.getPersonalRecommend()) {
                    KsAdSDK.setPersonalRecommend(false);
                } else {
                    KsAdSDK.setPersonalRecommend(true);
                }
            }
        } catch (Throwable e) {
            LetoTrace.e(TAG, "onInit: KsAdSDK init failed: " + e);
        }

    }
}
