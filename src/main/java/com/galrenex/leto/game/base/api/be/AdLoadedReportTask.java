/*
 * Runnable that finishes a load for an interstitial video ad. It builds the ad info from the
 * listener's config, tells the ad it has loaded, and reports a loaded trace event with the ad's
 * own type and app id. It calls showIfNeeded last, after the notice and the report.
 */
package com.galrenex.leto.game.base.api.be;

import com.galrenex.leto.game.base.api.be.bean.AdReportEvent;
import com.galrenex.leto.game.base.sdk.LetoAdInfo;

class AdLoadedReportTask implements Runnable {

        final InterstitialVideoAd.LoadListener listener;

        AdLoadedReportTask(InterstitialVideoAd.LoadListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            LetoAdInfo adInfo = this.listener.videoAd.getLetoAdInfoFromAdConfig(this.listener.config);
            this.listener.videoAd.notifyAdLoaded(adInfo);
            int adType = this.listener.videoAd.getAdType();
            // When the app config is null, the report gets an empty app id instead of null.
            AdDotManager.reportAdTrace(this.listener.videoAd._ctx,
                    adInfo,
                    AdReportEvent.LETO_AD_LOADED.getValue(),
                    adType,
                    this.listener.videoAd._appConfig == null ? "" : this.listener.videoAd._appConfig.getAppId());
            this.listener.videoAd.showIfNeeded();
        }
}
