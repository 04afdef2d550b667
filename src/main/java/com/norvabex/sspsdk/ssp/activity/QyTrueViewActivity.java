package com.norvabex.sspsdk.ssp.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.component.dialog.CloseDialog;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.AwardViewStyle;
import com.norvabex.sspsdk.ssp.binder.ClickActionHandler;
import com.norvabex.sspsdk.ssp.listener.AdActionListener;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.tracking.AdEventReporter;
import com.norvabex.sspsdk.ssp.trueview.ClickBean;
import com.norvabex.sspsdk.ssp.trueview.RewardVideoAd2;
import com.norvabex.sspsdk.ssp.trueview.TrueViewLayout;

/**
 * Shows the reward video (RewardVideoAd2's current ad) full screen in a TrueViewLayout, in the
 * orientation the slot asks for ("orientation": 2 landscape, else portrait; "isMute"). It reports
 * the ad's events and tells the listener: show when the video starts, complete and the reward when
 * it completes, clicks, and close. Closing early asks first and earns no reward.
 */
public class QyTrueViewActivity extends Activity implements AdActionListener {

    private static IQyRewardVideoAd.IAdInteractionListener interactionListener;

    private IQyRewardVideoAd.IAdInteractionListener listener;
    private AdInfo2 adInfo;
    private TrueViewLayout trueView;
    private boolean shown;

    public static void setInteractionListener(IQyRewardVideoAd.IAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = interactionListener;
        interactionListener = null;
        adInfo = RewardVideoAd2.getCurrentAd();
        if (adInfo == null) {
            if (listener != null) {
                listener.onVideoError(3);
            }
            finish();
            return;
        }
        boolean landscape = getIntent().getIntExtra("orientation", 1) == 2;
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        trueView = new TrueViewLayout(this);
        trueView.setMuted(getIntent().getBooleanExtra("isMute", false));
        trueView.setActionListener(this);
        trueView.bind(adInfo, landscape ? AwardViewStyle.QY_AWARDVIEW_LANDSCAPE_IN_LANDSCAPE
                : AwardViewStyle.QY_AWARDVIEW_PORTRAIT_IN_PORTRAIT);
        CloseDialog closeDialog = new CloseDialog(this);
        closeDialog.setListener(new CloseDialog.ButtonListener() {
            @Override
            public void onButtonClick(CloseDialog dialog, int btn) {
                dialog.dismiss();
                if (btn == DialogInterface.BUTTON_POSITIVE) {
                    onClose();
                }
            }
        });
        trueView.setCloseDialog(closeDialog);
        setContentView(trueView);
        trueView.playVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (trueView != null) {
            trueView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (trueView != null) {
            trueView.resume();
        }
    }

    @Override
    public void onVideoStart() {
        if (shown) {
            return;
        }
        shown = true;
        AdEventReporter.report(adInfo, AdEvent.AD_EVENT_IMPRESION, null);
        AdEventReporter.report(adInfo, AdEvent.AD_EVENT_START, null);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onVideoComplete() {
        AdEventReporter.report(adInfo, AdEvent.AD_EVENT_COMPLETE, null);
        if (listener != null) {
            listener.onVideoComplete();
            listener.onRewardVerify();
        }
    }

    @Override
    public void onVideoError(int errorCode) {
        if (listener != null) {
            listener.onVideoError(errorCode);
        }
    }

    @Override
    public void onClose() {
        AdEventReporter.report(adInfo, AdEvent.AD_EVENT_CLOSE, null);
        if (listener != null) {
            listener.onAdClose();
            listener = null;
        }
        finish();
    }

    @Override
    public void onAdClick(ClickBean clickBean) {
        AdEventReporter.report(adInfo, AdEvent.AD_EVENT_CLICK, null);
        ClickActionHandler.handleClick(this, adInfo, clickBean);
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
