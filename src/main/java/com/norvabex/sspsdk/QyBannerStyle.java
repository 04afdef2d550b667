package com.norvabex.sspsdk;

/** Where a banner puts its title: in the image, above or below it, or a strip. */
public enum QyBannerStyle {
    QYBANNER_TITLEIN("16:9"), QYBANNER_TITLEABOVE("16:9"), QYBANNER_TITLEBELOW("16:9"), QYBANNER_STRIP("2:1");

    private final String imageRatio;

    QyBannerStyle(String imageRatio) {
        this.imageRatio = imageRatio;
    }

    /** The banner image's width:height ratio in this style. */
    public String getImageRatio() {
        return imageRatio;
    }
}
