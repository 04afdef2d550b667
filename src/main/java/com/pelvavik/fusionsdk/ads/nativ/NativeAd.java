/*
 * Describes one self-rendered native ad. Its text, images, video, logo and download state are read
 * through getters, and the host builds its own views and registers them for interaction. Optional
 * listeners report status changes and video events.
 */
package com.pelvavik.fusionsdk.ads.nativ;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unicom.xw08.model.VideoOption;

import java.util.List;

public interface NativeAd {
    /**
     * Creative type codes to compare against getCreativeType. The values are fixed and distinct,
     * so match them with ==; 0 is CREATIVE_TYPE_UNKNOWN.
     */
    int CREATIVE_TYPE_ADX_HYBRID = 16777219;
    int CREATIVE_TYPE_ADX_IMG = 16777218;
    int CREATIVE_TYPE_ADX_TXT = 16777217;
    int CREATIVE_TYPE_BAIDU_GROUP_IMG = 134217731;
    int CREATIVE_TYPE_BAIDU_SINGLE_IMG = 134217730;
    int CREATIVE_TYPE_GDT_1IMAGE_2TEXT = 33554436;
    int CREATIVE_TYPE_GDT_2IMAGE_2TEXT = 33554433;
    int CREATIVE_TYPE_GDT_3IMAGE = 33554435;
    int CREATIVE_TYPE_KS_GROUP_IMG = 167772163;
    int CREATIVE_TYPE_KS_SINGLE_IMG = 167772162;
    int CREATIVE_TYPE_UNKNOWN = 0;
    int CREATIVE_TYPE_VIDEO = 4;
    /**
     * Values to compare with getInteractionType, where 0 is INTERACTION_TYPE_UNKNOWN.
     */
    int INTERACTION_TYPE_BROWSER = 1;
    int INTERACTION_TYPE_DOWNLOAD = 2;
    int INTERACTION_TYPE_UNKNOWN = 0;

    /**
     * Distinct status values to compare with getDownloadStatus; STATUS_UNKNOWN is 0.
     */
    public interface DownloadStatus {
        int STATUS_DOWNLOADING = 4;
        int STATUS_DOWNLOAD_FAILED = 16;
        int STATUS_DOWNLOAD_FINISHED = 8;
        int STATUS_DOWNLOAD_PAUSED = 32;
        int STATUS_INSTALLED = 1;
        int STATUS_UNKNOWN = 0;
    }

    public interface NativeStatusChangeListener {
        void onAdStatusChanged();
    }

    public interface NativeVideoListener {
        void onVideoClicked();

        void onVideoComplete();

        void onVideoError(int extra, int errorCode, String msg);

        void onVideoLoad();

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();

        void onVideoStop();
    }

    /**
     * Names the ad network behind an ad, as returned by getUnionType; UNKNOWN is the first
     * constant, so its ordinal is 0.
     */
    public enum UnionType {
        UNKNOWN,
        ADX,
        GDT,
        CSJ,
        KS,
        BAIDU,
        JD,
        HUAWEI
    }

             void destroy();

             Bitmap getAdLogo();

             String getAdLogoUrl();

             int getCreativeType();

             String getDesc();

             int getDownloadStatus();

             int getDuration();

             int getHeight();

             String getHtmlSnippet();

             String getIconUrl();

             String getImageUrl();

             List<String> getImageUrls();

             int getInteractionType();

             int getProgress();

             String getTitle();

    UnionType getUnionType();

             String getVideoUrl();

             View getVideoView();

             int getWidth();

             void pauseAppDownload();

             void pauseVideo();

             /**
              * Ties the host's container and view to this ad for interaction; the second overload
              * also takes FrameLayout.LayoutParams.
              */
             void registerViewForInteraction(ViewGroup viewGroup, View view);

             void registerViewForInteraction(ViewGroup viewGroup, View view, FrameLayout.LayoutParams layoutParams);

             void resume();

             void resumeAppDownload();

             void resumeVideo();

             void setNativeStatusChangeListener(NativeStatusChangeListener nativeStatusChangeListener);

             void setNativeVideoListener(NativeVideoListener nativeVideoListener);

             void setVideoOption(VideoOption videoOption);

             void startVideo();

             void stopVideo();
}
