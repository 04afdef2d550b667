/*
 * Carries the view to watch and its thresholds into ImpressionChecker, and carries back the
 * bounds, size and time of the check that passed. The result fields stay -1 or null until an
 * impression is found.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.view.View;

public final class ImpressionInfo {

    View view;
    int minVisiblePercent;
    int minWidth;
    int minHeight;
    String coordinate;
    int viewWidth = -1;
    int viewHeight = -1;
    long impressionTime = -1;

    public String getCoordinate() {
        return coordinate;
    }

    public String getSize() {
        // Width and height joined by an underscore, for example "640_100", or "-1_-1" before an
        // impression.
        return viewWidth + "_" + viewHeight;
    }

    public long getImpressionTime() {
        return impressionTime;
    }

    public static final class Builder {
        View view;
        /**
         * Defaults require half the view to be visible and a size of 100 pixels; the Builder
         * offers no setters to change them.
         */
        int minVisiblePercent = 50;
        int minWidth = 100;
        int minHeight = 100;

        public Builder() {
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public ImpressionInfo build() {
            ImpressionInfo res = new ImpressionInfo();
            res.view = view;
            res.minWidth = minWidth;
            res.minHeight = minHeight;
            res.minVisiblePercent = minVisiblePercent;
            return res;
        }
    }
}
