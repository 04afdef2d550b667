/*
 * Base dialog that owns an ad API object and the ads it creates, so subclasses can show a feed ad
 * or prepare a rewarded video while the dialog is open. Each constructor builds the LetoAdApi from
 * the dialog's context before any ad call can use it. showFeedAd and getRewardedVideoAd keep their
 * ads in protected fields, and onDetachedFromWindow destroys and clears both fields when the
 * dialog leaves the window.
 */
package com.pelnefen.reward.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.mgc.dialog.BaseDialog;
import com.galrenex.leto.game.base.trace.LetoTrace;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAdDialog extends BaseDialog {

    /**
     * Set in every constructor, so it is never null once construction returns.
     */
    protected LetoAdApi _api;
    protected LetoAdApi.FeedAd _feedAd;
    protected LetoAdApi.RewardedVideo _rewardedVideoAd;

    public BaseAdDialog(Context context) {
        super(context);

        _api = new LetoAdApi(context);
    }

    public BaseAdDialog(Context context, int theme) {
        super(context, theme);

        _api = new LetoAdApi(context);
    }

    protected BaseAdDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        _api = new LetoAdApi(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Null checks cover dialogs that never created one of the ads; clearing the fields stops a
        // later detach from destroying the same ad twice.
        if (_feedAd != null) {
            _feedAd.destroy();
            _feedAd = null;
        }

        if (_rewardedVideoAd != null) {
            _rewardedVideoAd.destroy();
            _rewardedVideoAd = null;
        }
    }

    public void showFeedAd(ViewGroup container) {
        // Style sets hide_button to true; if building the JSON fails, the ad is still created with
        // whatever params already held.
        JSONObject params = new JSONObject();
        try {
            JSONObject style = new JSONObject();
            style.put("hide_button", true);
            params.put("style", style);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        _feedAd = _api.createFeedAd(params, container, null);

        // The error, load and show callbacks only log the event JSON under one tag and do not
        // change dialog state.
        _feedAd.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject json) {
                LetoTrace.d("diom_reward_dialog","onError: " + json.toString());
            }
        });

        _feedAd.onLoad(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject json) {
                LetoTrace.d("diom_reward_dialog", "onLoad: " + json.toString());
            }
        });

        _feedAd.onShow(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject json) {
                LetoTrace.d("diom_reward_dialog", "onShow: " + json.toString());
            }
        });

        _feedAd.show(null);
    }

    /**
     * Only creates and stores the ad; showing it is left to subclasses through the protected
     * field.
     */
    public void getRewardedVideoAd() {
        _rewardedVideoAd = _api.createRewardedVideoAd();
    }
}
