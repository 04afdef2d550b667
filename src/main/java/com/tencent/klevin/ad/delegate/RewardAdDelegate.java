/*
 * Turns the load progress of a reward ad into listener callbacks. onResponseReady starts the cover
 * download unless the config says to skip it, and a response with no cover URL counts as prepared
 * at once. onDownloaded reports prepared and then loaded. setRewardAd and setLoadListener must be
 * called first: without a listener every step returns early, and downloadCover reads the ad bean
 * from rewardAd.
 */
package com.tencent.klevin.ad.delegate;

import com.tencent.klevin.ad.util.AdResponseUtils;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.config.remote.AdConfigManager;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.FileDownloader;
import com.tencent.klevin.utils.StringUtils;

public class RewardAdDelegate {

    RewardAdImpl rewardAd;
    String coverUrl;

    /**
     * Registered with FileDownloader only when a cover URL is present.
     */
    final FileDownloader.DownloadListener downloadCallback = new CoverDownloadListener(this);

    final void notifyVideoPrepared(){
        if (loadListener == null) {
            return ;
        }
        // Keeps onVideoPrepared to at most one call per delegate, whichever path reaches it first.
        if(prepared){
            return;
        }
        prepared = true;
        loadListener.onVideoPrepared(rewardAd);
    }

    private void downloadCover() {
        coverUrl = rewardAd.getAdBean().getCover_urls();

        if(StringUtils.isEmpty(coverUrl)){
            notifyVideoPrepared();
            return;
        }
        FileDownloader.addListener(downloadCallback);
        FileDownloader.download(coverUrl);
    }

    private RewardAd.RewardAdLoadListener loadListener;
    private boolean prepared;

    public RewardAdDelegate() {
    }

    public void setRewardAd(RewardAdImpl rewardAd) {
        this.rewardAd = rewardAd;
    }

    public void setLoadListener(RewardAd.RewardAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public synchronized void onDownloaded(Sspservice.SspResponse sspResponse) {
        if(loadListener == null){
            return;
        }
        ARMLog.i("RewardAdDelegate", "callAfterDownload");
        // Makes sure onVideoPrepared comes before onAdLoaded; if the cover path already fired it,
        // the prepared flag suppresses the repeat.
        notifyVideoPrepared();
        loadListener.onAdLoaded(rewardAd);
    }

    public synchronized void onResponseReady(Sspservice.SspResponse sspResponse) {
        if(loadListener == null){
            return;
        }
        if(AdConfigManager.getInstance().skipCoverDownload(AdResponseUtils.convert(sspResponse))){
            return;
        }
        downloadCover();
    }
}
