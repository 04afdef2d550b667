/*
 * Wraps the Umeng share library. init() prepares it once and registers WEIXIN credentials read
 * from manifest meta-data. Both shareToPlatform overloads build a web-link card from a link,
 * title, subtitle and optional thumbnail, then start a ShareAction. The first overload maps the
 * app's SHARE_PLATFORM to SHARE_MEDIA and relays Umeng callbacks to an ILetoShareListener tagged
 * with the original platform. The second passes SHARE_MEDIA and UMShareListener straight through.
 */
package com.pelnefen.game.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.listener.ILetoShareListener;
import com.pelnefen.game.base.bean.SHARE_PLATFORM;
import com.pelnefen.game.base.bean.SHARE_SUPPORT;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享模块管理类
 */
public class ShareManager {


    public static SHARE_SUPPORT getShareSupport() {
        return SHARE_SUPPORT.UMENG;
    }


    public static void init(Context context) {
        // Skips UMConfigure.init when the library already reports itself initialised, since
        // UMengManager.init performs the same check.
        if (!UMConfigure.getInitStatus()) {
            UMConfigure.init(context.getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        String APPID = BaseAppUtil.getMetaStringValue(context, "MGC_WECHAT_APPID");
        String APP_SECRET = BaseAppUtil.getMetaStringValue(context, "MGC_WECHAT_APPSECRET");
        // WEIXIN is configured only when both meta-data values are non-empty; otherwise no
        // credentials are set here.
        if (!TextUtils.isEmpty(APPID) && !TextUtils.isEmpty(APP_SECRET)) {
            PlatformConfig.setWeixin(APPID, APP_SECRET);
        }
    }


    public static void shareToPlatform(Context context, final SHARE_PLATFORM platform, final ILetoShareListener listener, String dstLink, String title, String subtitle, String thumLink) {
        SHARE_MEDIA media;
        switch (platform) {
            case WEIXIN:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case WEIXIN_CIRCLE:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            // Any platform other than WEIXIN and WEIXIN_CIRCLE returns without sharing and without
            // calling the listener.
            default:
                return;
        }
        // Each callback ignores the SHARE_MEDIA it receives and reports the captured
        // SHARE_PLATFORM instead; a null listener turns every callback into a no-op.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.onStart(platform);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.onResult(platform);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (listener != null) {
                    listener.onError(platform, throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.onCancel(platform);
                }
            }
        };
        // A null or empty thumLink leaves thumb null, so the card is built without an image.
        UMImage thumb = null;
        if (!TextUtils.isEmpty(thumLink)) {
            thumb = new UMImage(context, thumLink);
        }
        UMWeb web = new UMWeb(dstLink);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(subtitle);
        // context is cast to Activity, so passing any other Context type throws
        // ClassCastException.
        new ShareAction(((Activity) context)).setPlatform(media)
                .withMedia(web)
                .setCallback(umShareListener).share();
    }


    public static void shareToPlatform(Context context, final SHARE_MEDIA media, final UMShareListener listener, String dstLink, String title, String subtitle, String thumLink) {
        UMImage thumb = null;
        if (!TextUtils.isEmpty(thumLink)) {
            thumb = new UMImage(context, thumLink);
        }
        UMWeb web = new UMWeb(dstLink);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(subtitle);
        new ShareAction(((Activity) context)).setPlatform(media)
                .withMedia(web)
                .setCallback(listener).share();
    }

}
