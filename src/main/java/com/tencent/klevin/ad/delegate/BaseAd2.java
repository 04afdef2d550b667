/*
 * Wraps a server ad response for one expected ad type and decides whether that ad may be shown.
 * The constructor takes the adm of the first ad in the first position. canShow runs the show-time
 * checks in a fixed order (network, SDK initialized, template type, expiry, prior exposure) and
 * reports the first failure to the listener. isAvailable is the quiet variant: it runs no network
 * or type checks and calls no listener. markExposed sets the shared adm flag that both checks
 * read, so subclasses call canShow before showing and markExposed after.
 */
package com.tencent.klevin.ad.delegate;

import android.content.Context;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.config.remote.AdConfigManager;
import com.tencent.klevin.listener.AdListener;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.NetworkUtils;

public class BaseAd2 {
    /**
     * Integer.MAX_VALUE means the template has not been read yet; canShow overwrites it from the
     * response, and if it is still MAX_VALUE afterwards that counts as a parse failure.
     */
    protected long templateType = Integer.MAX_VALUE;
    protected Sspservice.SspResponse sspResponse;

    /**
     * Only the first ad of the first position is used; this stays null when any level of the
     * response is null or empty.
     */
    protected Sspservice.Adm adm;

    // 准备好的路径
    protected String adPath;
    protected AdType adType;


    public BaseAd2(Sspservice.SspResponse sspResponse, String adPath, AdType adType) {
        this.sspResponse = sspResponse;
        if (sspResponse != null && sspResponse.posAd != null && sspResponse.posAd.length != 0) {
            if (sspResponse.posAd[0] != null && sspResponse.posAd[0].ad != null && sspResponse.posAd[0].ad.length != 0) {
                this.adm = sspResponse.posAd[0].ad[0] == null ? null : sspResponse.posAd[0].ad[0].adm;
            }
        }
        this.adPath = adPath;
        this.adType = adType;
    }

    protected boolean isExpired() {
        // Age is counted in whole seconds by integer division of the millisecond difference. For
        // example, 4,999 ms counts as 4 s, so with an expire setting of 5 the ad is still valid,
        // while 5,000 ms is expired. A null adm never counts as expired.
        return adm != null && (System.currentTimeMillis() - adm.timestamp) / 1000 >= AdConfigManager.getInstance().getAdExpireSeconds();
    }

    protected boolean canShow(Context context, AdListener listener) {
        ARMLog.e("KLEVINSDK_baseAd", "call_showAD");
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ARMLog.s("KLEVINSDK_baseAd", "当前网络不可用");
            if (listener != null) {
                listener.onAdError(AdErrorCode.SDK_NETWORK_NOTREACHABLE.code, AdErrorCode.SDK_NETWORK_NOTREACHABLE.message);
            }
            return false;
        }

        if (!KlevinManager.getInstance().isInitialized()) {
            ARMLog.s("KLEVINSDK_baseAd", "SDK未初始化");
            if (listener != null) {
                listener.onAdError(AdErrorCode.SDK_INIT_UNINITIALIZED.code, AdErrorCode.SDK_INIT_UNINITIALIZED.message);
            }
            return false;
        }

        AdType loadedType = AdType.NONE_AD;
        // An ad whose adm is null throws here; the exception is swallowed, so templateType keeps
        // its marker and the parse-failure branch below reports it.
        try {
            if (sspResponse != null && sspResponse.posAd != null) {
                if (sspResponse.posAd.length != 0 && sspResponse.posAd[0] != null && sspResponse.posAd[0].ad != null) {
                    if (sspResponse.posAd[0].ad.length != 0 && sspResponse.posAd[0].ad[0] != null) {
                        Sspservice.Ad ad = sspResponse.posAd[0].ad[0];
                        templateType = ad.adm.template;
                        loadedType = AdTypeResolver.resolve(ad.adm.template);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ARMLog.d("KLEVINSDK_baseAd", "type err :" + e.getMessage());
        }

        // Checked before the type match because a missing template also leaves loadedType as
        // NONE_AD.
        if (templateType == Integer.MAX_VALUE) {
            ARMLog.s("KLEVINSDK_baseAd", "广告类型读取错误");
            if (listener != null) {
                listener.onAdError(AdErrorCode.AD_REQUEST_PARSEDATA_FAIL.code, AdErrorCode.AD_REQUEST_PARSEDATA_FAIL.message);
            }
            return false;

        } else if (loadedType != adType) {
            ARMLog.s("KLEVINSDK_baseAd", "加载的广告类型:" + loadedType + ",与将要开启的广告不符合:" + adType);
            if (listener != null) {
                listener.onAdError(AdErrorCode.AD_REQUEST_PARSEDATA_FAIL.code, AdErrorCode.AD_REQUEST_PARSEDATA_FAIL.message);
            }
            return false;
        }

        //如果广告过期，则提示过期
        if (isExpired()) {
            ARMLog.s("KLEVINSDK_baseAd", "广告已过期，请重新拉取");
            if (listener != null) {
                listener.onAdError(AdErrorCode.AD_EXPIRE_ERROR.code, AdErrorCode.AD_EXPIRE_ERROR.message);
            }
            return false;
        }

        //如果广告已经被展示，则提示已经展示过
        if (adm != null && adm.isPresent) {
            ARMLog.s("KLEVINSDK_baseAd", "广告已曝光，请重新拉取");
            if (listener != null) {
                listener.onAdError(AdErrorCode.AD_IMP_REPEAT.code, AdErrorCode.AD_IMP_REPEAT.message);
            }
            return false;
        }
        return true;
    }

    /**
     * Unlike canShow, this skips the network, SDK and type checks and notifies no listener; a null
     * adm counts as unavailable.
     */
    protected boolean isAvailable() {
        if (adm == null) {
            return false;
        }
        if (isExpired()) {
            ARMLog.s("KLEVINSDK_baseAd", "广告已过期");
            return false;
        }
        if (adm.isPresent) {
            ARMLog.s("KLEVINSDK_baseAd", "广告已曝光");
        }
        return !adm.isPresent;
    }

    /**
     * Call only after the show has started, because afterwards both canShow and isAvailable reject
     * this ad.
     */
    protected void markExposed() {
        if (adm != null) {
            adm.isPresent = true;
        }
    }
}
