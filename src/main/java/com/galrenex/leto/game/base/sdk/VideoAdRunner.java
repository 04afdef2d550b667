package com.galrenex.leto.game.base.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.galrenex.leto.game.base.api.be.AdDotManager;
import com.galrenex.leto.game.base.api.be.bean.AdReportEvent;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.utils.DialogUtil;

/**
 * Runs one video ad of a form for LetoRewardVideoAd / LetoFullVideoAd: takes the first configured
 * platform with an adapter, loads (behind a loading dialog unless LetoAdSdk disables it), shows as soon
 * as it is loaded, and reports load, show, click, reward (once) and close, or the failure.
 */
abstract class VideoAdRunner implements IVideoAdListener {
    final Context mContext;
    final String mAppId;
    final String mAdId;
    private final int mAdType;
    private BaseAd mAd;
    private boolean mRewarded;
    private boolean mDialog;

    VideoAdRunner(Context context, String appId, String adId, int adType) {
        mContext = context;
        mAppId = appId;
        mAdId = adId;
        mAdType = adType;
    }

    abstract void loaded(LetoAdInfo info);

    abstract void shown(LetoAdInfo info);

    abstract void clicked(LetoAdInfo info);

    abstract void closed(LetoAdInfo info);

    abstract void failed(LetoAdError error);

    abstract void reward(LetoAdInfo info);

    public void show() {
        if (AdManager.getInstance() == null) {
            AdManager.init(mContext);
        }
        AdConfig config = AdManager.getInstance().getActiveAdConfig(mAdType);
        mAd = config == null ? null : AdManager.getInstance().createAd(mContext, config, mAdType, null, Configuration.ORIENTATION_PORTRAIT, this);
        if (mAd == null) {
            failed(new LetoAdError(-1, "no ad configured"));
            return;
        }
        if (mAd.isFailed()) {
            return;
        }
        mRewarded = false;
        if (!LetoAdSdk.isDisableLoadingDialog()) {
            mDialog = true;
            DialogUtil.showDialog(mContext, "");
        }
        mAd.load();
    }

    private void dismissDialog() {
        if (mDialog) {
            mDialog = false;
            DialogUtil.dismissDialog();
        }
    }

    private LetoAdInfo tagged(LetoAdInfo info) {
        if (info != null) {
            info.setAdSourceTag(mAdId);
        }
        return info;
    }

    @Override
    public void onAdLoaded(LetoAdInfo info, int count) {
        dismissDialog();
        AdDotManager.reportAdTrace(mContext, info, AdReportEvent.LETO_AD_LOADED.getValue(), mAdType, mAppId);
        loaded(tagged(info));
        mAd.show();
    }

    @Override
    public void onPresent(LetoAdInfo info) {
        shown(tagged(info));
    }

    @Override
    public void onClick(LetoAdInfo info) {
        clicked(tagged(info));
    }

    @Override
    public void onStimulateSuccess(LetoAdInfo info) {
        if (!mRewarded) {
            mRewarded = true;
            reward(tagged(info));
        }
    }

    @Override
    public void onVideoComplete(LetoAdInfo info) {
        onStimulateSuccess(info);
    }

    @Override
    public void onDismissed(LetoAdInfo info) {
        closed(tagged(info));
        mAd.destroy();
    }

    @Override
    public void onFailed(LetoAdInfo info, String msg) {
        dismissDialog();
        failed(new LetoAdError(-2, msg));
    }

    @Override
    public void onVideoStart(LetoAdInfo info) {
    }

    @Override
    public void onVideoSkip(LetoAdInfo info) {
    }
}
