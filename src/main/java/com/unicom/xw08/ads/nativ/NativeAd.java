/*
 * Describes one loaded native ad that the app lays out itself. The caller reads its title,
 * description, image and icon URLs, size, duration, creative type and interaction type, and
 * registers the views it built for interaction. It may also drive video playback and the app
 * download the ad advertises. Status changes and video events reach the caller through the two
 * nested listener interfaces, which are set on the ad instance.
 */
package com.unicom.xw08.ads.nativ;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unicom.xw08.model.VideoOption;

import java.util.List;

/**
 * Creative type codes carry the source in the top hex digit and the layout in the low digits, so
 * 0x8000003 and 0xA000003 are both three-image layouts from different sources. CREATIVE_TYPE_VIDEO
 * (0x4) has no source digit, and UNKNOWN is 0.
 */
public interface NativeAd {

    /**
     * app下载状态
     */
    interface DownloadStatus {
        /**
         * Values returned by getDownloadStatus. Apart from UNKNOWN, each is a distinct power of
         * two, and 2 is not used.
         */
        int STATUS_UNKNOWN = 0;
        int STATUS_INSTALLED = 1;
        int STATUS_DOWNLOADING = 4;
        int STATUS_DOWNLOAD_FINISHED = 8;
        int STATUS_DOWNLOAD_FAILED = 16;
        int STATUS_DOWNLOAD_PAUSED = 32;
    }

    /**
     * 未定义渲染类型
     */
    int CREATIVE_TYPE_UNKNOWN = 0;

    /**
     * adx文字
     */
    int CREATIVE_TYPE_ADX_TXT = 0x1000001;

    /**
     * adx图片
     */
    int CREATIVE_TYPE_ADX_IMG = 0x1000002;

    /**
     * adx混合
     */
    int CREATIVE_TYPE_ADX_HYBRID = 0x1000003;


    // 广点通

    /**
     * 广点通2张图+2文字
     */
    int CREATIVE_TYPE_GDT_2IMAGE_2TEXT = 0x2000001;

    /**
     * 广点通3张图，无文字
     */
    int CREATIVE_TYPE_GDT_3IMAGE = 0x2000003;

    /**
     * 广点通小图+2文字
     */
    int CREATIVE_TYPE_GDT_1IMAGE_2TEXT = 0x2000004;

    /**
     * 百度单张图
     */
    int CREATIVE_TYPE_BAIDU_SINGLE_IMG = 0x8000002;

    /**
     * 百度三张图
     */
    int CREATIVE_TYPE_BAIDU_GROUP_IMG = 0x8000003;

    /**
     * 快手单张图
     */
    int CREATIVE_TYPE_KS_SINGLE_IMG = 0xA000002;

    /**
     * 快手三张图
     */
    int CREATIVE_TYPE_KS_GROUP_IMG = 0xA000003;


    /**
     * 视频广告
     */
    int CREATIVE_TYPE_VIDEO = 0x4;

    /**
     * 未定义交互类型
     */
    int INTERACTION_TYPE_UNKNOWN = 0;

    /**
     * 浏览器打开
     */
    int INTERACTION_TYPE_BROWSER = 1;

    /**
     * 打开app下载
     */
    int INTERACTION_TYPE_DOWNLOAD = 2;

    /**
     * 注册广告交互View
     *
     * @param root 渲染View的容器
     */
    void registerViewForInteraction(ViewGroup root, View container, FrameLayout.LayoutParams params);

    /**
     * Overload that takes no layout parameters for the container.
     */
    void registerViewForInteraction(ViewGroup root, View container);

    /**
     * @return 获取广告交互类型
     */
    int getInteractionType();

    /**
     * 广告类型判定
     *
     * @return 返回广告类型
     */
    int getCreativeType();

    /**
     * 获取视频广告的View
     *
     * @return 视频view
     */
    View getVideoView();

    /**
     * @return 获取广告标题
     */
    String getTitle();

    /**
     * @return 获取广告描述
     */
    String getDesc();

    /**
     * 获取广告图片
     *
     * @return url
     */
    String getImageUrl();

    /**
     * 获取组图广告的图片
     *
     * @return url集合
     */
    List<String> getImageUrls();

    /**
     * 获取图标ICON
     *
     * @return url
     */
    String getIconUrl();

    /**
     * 获取广告宽度
     *
     * @return 广告宽度
     */
    int getWidth();

    /**
     * 获取广告高度
     *
     * @return 广告高度
     */
    int getHeight();

    /**
     * 获取广告视频播放时长
     *
     * @return 广告视频播放时长
     */
    int getDuration();

    /**
     * @return 获取APP下载状态
     */
    int getDownloadStatus();

    /**
     * try to get the download progress of the app
     *
     * @return the progress of download
     */
    int getProgress();

    /**
     * @return 获取广告Logo的url
     */
    String getAdLogoUrl();

    /**
     * Bitmap form of the ad logo, alongside the URL that getAdLogoUrl returns.
     */
    Bitmap getAdLogo();

    /**
     * 恢复视频
     */
    void resumeVideo();

    /**
     * 停止视频
     */
    void stopVideo();

    /**
     * 暂停视频
     */
    void pauseVideo();

    /**
     * 播放视频
     */
    void startVideo();

    /**
     * 销毁资源
     */
    void destroy();

    /**
     * 设置视频播放配置信息
     *
     * @param options 具体配置查看{@link VideoOption}
     */
    void setVideoOption(VideoOption options);

    /**
     * 暂停下载
     */
    void pauseAppDownload();

    /**
     * 恢复下载
     */
    void resumeAppDownload();

    void setNativeVideoListener(NativeVideoListener nativeVideoListener);

    /**
     * onAdStatusChanged carries no data, so the listener must query getDownloadStatus or
     * getProgress again to learn the new state.
     */
    void setNativeStatusChangeListener(NativeStatusChangeListener nativeStatusChangeListener);

    String getHtmlSnippet();

    void resume();

    interface NativeStatusChangeListener {
        void onAdStatusChanged();
    }

    interface NativeVideoListener {

        void onVideoLoad();

        /**
         * Note the order: extra comes before errorCode, the opposite of
         * EntryPage.VideoListener.onVideoPlayError.
         */
        void onVideoError(int extra, int errorCode, String msg);

        void onVideoStart();

        void onVideoStop();

        void onVideoPause();

        void onVideoResume();

        void onVideoComplete();

        void onVideoClicked();
    }
}
