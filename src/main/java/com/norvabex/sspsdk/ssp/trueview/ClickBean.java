/*
 * Describes one click on a banner: the area hit, the touch point, a video location string, a click
 * count, a click type and extra info. The Builder sets the area, position and video location, and
 * each of its setters can be reached under two names. Count, type and extra info are set on the
 * built object afterwards. BannerAd2 reads the area to decide whether to save playback state, and
 * passes the whole bean on to click reporting and ClickActionHandler.
 */
package com.norvabex.sspsdk.ssp.trueview;

import com.norvabex.sspsdk.constant.ClickArea;

public final class ClickBean {

    private ClickArea clickArea;
    private String clickPosition;
    private String clickVideoLocation;
    private int clickCount;
    private String extraInfo;
    private int clickType;

    /**
     * Only the four builder fields are copied, so clickType starts at 0 and extraInfo starts at
     * null.
     */
    private ClickBean(Builder b) {
        clickArea = b.clickArea;
        clickPosition = b.clickPosition;
        clickVideoLocation = b.clickVideoLocation;
        clickCount = b.clickCount;
    }

    public ClickArea getClickArea() {
        // A click with no area set counts as a graphic click, which BannerAd2 treats as a
        // non-button click.
        return (clickArea == null ? ClickArea.GRAPHIC : clickArea);
    }

    public String getClickPosition() {
        return clickPosition;
    }

    public String getClickVideoLocation() {
        return clickVideoLocation;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    /** 1: the click asks to install the app already downloaded. */
    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getClickType() {
        return clickType;
    }

    /** The app the click is about (its package), as getExtraInfo. */
    public void setAppInfo(String appInfo) {
        extraInfo = appInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String info) {
        extraInfo = info;
    }

    @Override
    public String toString() {
        return "ClickBean{" +
                "CA=" + clickArea +
                ", CP='" + clickPosition + '\'' +
                ", CVL='" + clickVideoLocation +
                '}';
    }

    public static final class Builder {
        private ClickArea clickArea;
        private String clickPosition;
        private String clickVideoLocation;
        private int clickCount;

        public Builder() {
        }

        public Builder setClickArea(ClickArea area) {
            clickArea = area;
            return this;
        }

        public Builder setClickPosition(float x, float y) {
            // Coordinates are truncated toward zero and joined with an underscore; for example,
            // (12.7, 40.2) gives "12_40".
            clickPosition = (int) x + "_" + (int) y;
            return this;
        }

        public Builder setClickVideoLocation(String location) {
            clickVideoLocation = location;
            return this;
        }

        /**
         * This and the next two methods are aliases that delegate to the setters above.
         */
        public Builder clickArea(ClickArea area) {
            return setClickArea(area);
        }

        public Builder viewInfo(String location) {
            return setClickVideoLocation(location);
        }

        public Builder touchPoint(float x, float y) {
            return setClickPosition(x, y);
        }

        public ClickBean build() {
            return new ClickBean(this);
        }
    }
}
