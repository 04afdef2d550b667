package com.norvabex.sspsdk;

/**
 * One ad request of the host app: the slot's code id and how long it may wait for an ad, and how
 * its ad is shown (splash logos, reward video orientation and sound, banner style, negative
 * feedback, whether the next splash ads are fetched ahead).
 */
public class QyAdSlot {
    private final String codeId;
    private final int timeOut;
    private final boolean supportPreRequest;
    private final int splashLogo;
    private final int splashLogoDark;
    private final int rewardVideoAdOrientation;
    private final boolean mute;
    private final QyBannerStyle bannerStyle;
    private final boolean supportNegativeFeedback;

    private QyAdSlot(Builder builder) {
        codeId = builder.codeId;
        timeOut = builder.timeOut;
        supportPreRequest = builder.supportPreRequest;
        splashLogo = builder.splashLogo;
        splashLogoDark = builder.splashLogoDark;
        rewardVideoAdOrientation = builder.rewardVideoAdOrientation;
        mute = builder.mute;
        bannerStyle = builder.bannerStyle;
        supportNegativeFeedback = builder.supportNegativeFeedback;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public boolean isSupportPreRequest() {
        return supportPreRequest;
    }

    /** Drawable id of the app's logo under the splash ad, 0 for none. */
    public int getSplashLogo() {
        return splashLogo;
    }

    /** The logo for the full-screen (dark) splash, 0 to use getSplashLogo(). */
    public int getSplashLogoDark() {
        return splashLogoDark;
    }

    /** 1 portrait, 2 landscape. */
    public int getRewardVideoAdOrientation() {
        return rewardVideoAdOrientation;
    }

    public boolean getIsMute() {
        return mute;
    }

    public QyBannerStyle getQyBannerStyle() {
        return bannerStyle;
    }

    public boolean isSupportNegativeFeedback() {
        return supportNegativeFeedback;
    }

    public static class Builder {
        private String codeId;
        private int timeOut;
        private boolean supportPreRequest;
        private int splashLogo;
        private int splashLogoDark;
        private int rewardVideoAdOrientation = 1;
        private boolean mute;
        private QyBannerStyle bannerStyle = QyBannerStyle.QYBANNER_TITLEBELOW;
        private boolean supportNegativeFeedback;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder timeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder supportPreRequest(boolean supportPreRequest) {
            this.supportPreRequest = supportPreRequest;
            return this;
        }

        public Builder splashLogo(int splashLogo) {
            this.splashLogo = splashLogo;
            return this;
        }

        public Builder splashLogoDark(int splashLogoDark) {
            this.splashLogoDark = splashLogoDark;
            return this;
        }

        public Builder rewardVideoAdOrientation(int orientation) {
            this.rewardVideoAdOrientation = orientation;
            return this;
        }

        public Builder isMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder qyBannerStyle(QyBannerStyle style) {
            this.bannerStyle = style;
            return this;
        }

        public Builder supportNegativeFeedback(boolean support) {
            this.supportNegativeFeedback = support;
            return this;
        }

        public QyAdSlot build() {
            return new QyAdSlot(this);
        }
    }
}
