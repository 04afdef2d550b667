package com.lanravan.minigame.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lanravan.minigame.base.BaseApplication;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享：平台配置，分享链接与图片
 */
public class UShareUtils {
    private static UShareUtils instance;

    public static UShareUtils getInstance() {
        if (instance == null) {
            instance = new UShareUtils();
        }
        return instance;
    }

    /** 配置分享平台（微信的 appId 与密钥取自清单 meta-data） */
    public void init() {
        PlatformConfig.setWeixin(SystemTools.getAppMetaData(BaseApplication.getContext(), "MGC_WECHAT_APPID"),
                SystemTools.getAppMetaData(BaseApplication.getContext(), "MGC_WECHAT_APPSECRET"));
    }

    public void ShareForUrl(Activity activity, SHARE_MEDIA media, int thumbRes, String url, String title, String text, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        web.setThumb(new UMImage(activity, thumbRes));
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(listener).share();
    }

    public void shareForImage(Activity activity, SHARE_MEDIA media, Bitmap bitmap, String text, UMShareListener listener) {
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity).setPlatform(media).withMedia(image).setCallback(listener).share();
    }
}
