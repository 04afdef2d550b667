/*
 * Holds video playback preferences: an auto-play policy and six flags for muting, cover image,
 * progress bar, detail page and user control. It is built either with the no-argument constructor,
 * which keeps the field defaults, or through Builder, whose build passes itself to the copying
 * constructor. The Builder repeats the same defaults, so both routes give identical options when
 * nothing is set.
 */
package com.unicom.xw08.model;

public class VideoOption {
    /**
     * Defaults to AutoPlayPolicy.WIFI, which is 0; any int is accepted, since neither the setter
     * nor the constructor checks it against the three policy values.
     */
    public int autoPlayPolicy = AutoPlayPolicy.WIFI;

    /**
     * 列表自动播放时是否静音，默认false。建议在列表中，设为true
     */
    public boolean autoPlayMuted = false;

    /**
     * 广告详情页（使用视频），进入详情页是否静音播放。默认false
     */
    public boolean detailPageMuted = false;

    /**
     * 是否需要封面图(非WIFI环境下)。默认true
     */
    public boolean needCoverImage = true;

    /**
     * 是否需要显示进度。默认true
     */
    public boolean needProgressBar = true;

    /***
     * 是否直接进入详情页播放(无缝衔接)。默认true
     */
    public boolean enableDetailPage = true;
    /*
     * 视频控制(暂停/播放)。默认false，用户不能控制
     */
    public boolean enableUserControl = false;

    public VideoOption() {
    }

    /**
     * Copies every Builder field one by one; a field added to both classes must also be copied
     * here or it keeps the outer class default.
     */
    public VideoOption(Builder builder) {
        autoPlayPolicy = builder.autoPlayPolicy;
        autoPlayMuted = builder.autoPlayMuted;
        detailPageMuted = builder.detailPageMuted;
        needCoverImage = builder.needCoverImage;
        needProgressBar = builder.needProgressBar;
        enableDetailPage = builder.enableDetailPage;
        enableUserControl = builder.enableUserControl;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public boolean isAutoPlayMuted() {
        return autoPlayMuted;
    }

    public boolean isDetailPageMuted() {
        return detailPageMuted;
    }

    public boolean isEnableDetailPage() {
        return enableDetailPage;
    }

    public boolean isEnableUserControl() {
        return enableUserControl;
    }

    public boolean isNeedCoverImage() {
        return needCoverImage;
    }

    public boolean isNeedProgressBar() {
        return needProgressBar;
    }

    /**
     * Defaults here must stay in step with the outer class's field initialisers, or new
     * VideoOption() and new Builder().build() would differ.
     */
    public static class Builder {
        public int autoPlayPolicy = AutoPlayPolicy.WIFI;
        /**
         * 列表自动播放时是否静音，默认false。建议在列表中，设为true
         */
        public boolean autoPlayMuted = false;
        /**
         * 广告详情页（使用视频），进入详情页是否静音播放。默认false
         */
        public boolean detailPageMuted = false;
        /**
         * 是否需要封面图(非WIFI环境下)。默认true
         */
        public boolean needCoverImage = true;
        /**
         * 是否需要显示进度。默认true
         */
        public boolean needProgressBar = true;
        /***
         * 是否直接进入详情页播放(无缝衔接)。默认true
         */
        public boolean enableDetailPage = true;
        /*
         * 视频控制(暂停/播放)。默认false，用户不能控制
         */
        public boolean enableUserControl = false;

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            this.detailPageMuted = detailPageMuted;
            return this;
        }

        public Builder setNeedCoverImage(boolean needCoverImage) {
            this.needCoverImage = needCoverImage;
            return this;
        }

        public Builder setNeedProgressBar(boolean needProgressBar) {
            this.needProgressBar = needProgressBar;
            return this;
        }

        public Builder setEnableDetailPage(boolean enableDetailPage) {
            this.enableDetailPage = enableDetailPage;
            return this;
        }

        public Builder setEnableUserControl(boolean enableUserControl) {
            this.enableUserControl = enableUserControl;
            return this;
        }

        /**
         * Each call returns a new VideoOption holding copies of the primitive fields, so later
         * setter calls on the builder do not change options already built.
         */
        public VideoOption build() {
            return new VideoOption(this);
        }

    }

    /**
     * Policy values 0 to 2 stored in autoPlayPolicy; WIFI is the value both classes start with.
     */
    public interface AutoPlayPolicy {
        /**
         * 在wifi情况下自动播放(非wifi网络下点击才播放)  默认选项
         */
        int WIFI = 0;
        /**
         * 一直自动播放
         */
        int ALWAYS = 1;
        /**
         * 一直不自动播放
         */
        int NEVER = 2;
    }

}
