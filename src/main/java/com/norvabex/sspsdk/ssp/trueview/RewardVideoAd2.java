/*
 * Holds one ad response and, when shown, launches QyTrueViewActivity to play it. showRewardVideoAd
 * stores the response's first ad in the static currentAd, which the activity side can read through
 * getCurrentAd. launchTrueView then hands the interaction listener to the activity through a
 * static setter and starts it with orientation and mute extras. When context or code id is
 * missing, the listener gets error code 2 and the call returns false.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.model.AdResponse;

import java.util.List;

/**
 * Reward video ad.
 */
public final class RewardVideoAd2 implements IQyRewardVideoAd {

    private Context context;
    private QyAdSlot adSlot;
    private IQyRewardVideoAd.IAdInteractionListener adInteractionListener;

    private int orientation;
    private String codeId;

    /**
     * Static, so it holds whichever ad was shown last across all instances; it is null when the
     * response had no ads.
     */
    private static AdInfo2 currentAd;

    private AdResponse adResponse;

    /**
     * Construct.
     *
     * @param context context
     * @param adSlot  ad slot
     */
    public RewardVideoAd2(Context context, QyAdSlot adSlot, int orientation,
                          AdResponse adResponse) {
        this.context = context;
        this.adSlot = adSlot;
        this.orientation = orientation;
        // adSlot must not be null, because its code id is read here.
        this.codeId = adSlot.getCodeId();
        this.adResponse = adResponse;
    }

    public static AdInfo2 getCurrentAd() {
        return currentAd;
    }

    @Override
    public void setRewardVideoAdInteractionListener(IAdInteractionListener listener) {
        this.adInteractionListener = listener;
    }

    @Override
    public boolean showRewardVideoAd(Activity activity) {
        List<AdInfo2> adInfos = adResponse.getAdInfos();
        // A null or empty ad list leaves currentAd null, but the activity is still launched.
        currentAd = adInfos != null && adInfos.size() > 0 ? adInfos.get(0) : null;
        return launchTrueView(activity, codeId, orientation);
    }

    private boolean launchTrueView(Context context, String codeId, int orientation) {
        // The Activity passed to showRewardVideoAd arrives here as context, shadowing the field.
        if (context == null || TextUtils.isEmpty(codeId)) {
            if (adInteractionListener != null) {
                adInteractionListener.onVideoError(2);
            }
            return false;
        }

        try {
            // Set before startActivity so the listener is already in place when the activity comes
            // up.
            QyTrueViewActivity.setInteractionListener(adInteractionListener);
            Intent intent = new Intent(context, QyTrueViewActivity.class);
            // NEW_TASK lets startActivity work even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("orientation", orientation);
            intent.putExtra("isMute", adSlot.getIsMute());

            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("render trueView:", e);
            return false;
        }
    }

    @Override
    public void destroy() {
        // Only clears this object's own reference to the listener.
        adInteractionListener = null;
    }
}
