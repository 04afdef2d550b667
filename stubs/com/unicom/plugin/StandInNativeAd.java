/*
 * Stand-in for the xw08 plugin's native ad (part of the unavailable plugin jar): the ad's title,
 * text and image URL as the stand-in server gave them, image creative only (no video view).
 * registerViewForInteraction records the impression (onAdShow) and turns taps on the caller's view
 * into onAdClicked. There are no app downloads, so the download members report nothing going on.
 */
package com.unicom.plugin;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unicom.xw08.ads.nativ.NativeAd;
import com.unicom.xw08.ads.nativ.NativeAdListener;
import com.unicom.xw08.model.VideoOption;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

class StandInNativeAd implements NativeAd {

    final JSONObject ad;
    final NativeAdListener listener;
    boolean shown;

    StandInNativeAd(JSONObject ad, NativeAdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void registerViewForInteraction(ViewGroup root, View container, FrameLayout.LayoutParams params) {
        registerViewForInteraction(root, container);
    }

    @Override
    public void registerViewForInteraction(ViewGroup root, View container) {
        View target = container != null ? container : root;
        if (target != null) {
            XwAdFactoryImp.onClick(target, () -> {
                listener.onAdClicked(this, target);
                XwAdFactoryImp.report("click", ad.optString("adId"), null);
            });
        }
        if (!shown) {
            shown = true;
            listener.onAdShow(this);
            XwAdFactoryImp.report("show", ad.optString("adId"), null);
        }
    }

    @Override public int getInteractionType() { return INTERACTION_TYPE_BROWSER; }
    @Override public int getCreativeType() { return CREATIVE_TYPE_ADX_IMG; }
    @Override public View getVideoView() { return null; }
    @Override public String getTitle() { return ad.optString("title"); }
    @Override public String getDesc() { return ad.optString("desc"); }
    @Override public String getImageUrl() { return ad.optString("imageUrl"); }
    @Override public List<String> getImageUrls() { return Collections.singletonList(getImageUrl()); }
    @Override public String getIconUrl() { return ad.optString("iconUrl", getImageUrl()); }
    @Override public int getWidth() { return ad.optInt("width"); }
    @Override public int getHeight() { return ad.optInt("height"); }
    @Override public int getDuration() { return 0; }
    @Override public int getDownloadStatus() { return DownloadStatus.STATUS_UNKNOWN; }
    @Override public int getProgress() { return 0; }
    @Override public String getAdLogoUrl() { return null; }
    @Override public Bitmap getAdLogo() { return null; }
    @Override public void resumeVideo() { }
    @Override public void stopVideo() { }
    @Override public void pauseVideo() { }
    @Override public void startVideo() { }
    @Override public void destroy() { }
    @Override public void setVideoOption(VideoOption options) { }
    @Override public void pauseAppDownload() { }
    @Override public void resumeAppDownload() { }
    @Override public void setNativeVideoListener(NativeVideoListener nativeVideoListener) { }
    @Override public void setNativeStatusChangeListener(NativeStatusChangeListener nativeStatusChangeListener) { }
    @Override public String getHtmlSnippet() { return null; }
    @Override public void resume() { }
}
