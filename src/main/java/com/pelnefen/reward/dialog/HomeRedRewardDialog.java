/*
 * Shows the reward dialog for an opened red packet: the coin amount, a feed ad, a continue button
 * that unlocks after a countdown, and a button that plays a rewarded video. The Activity
 * constructor stores the amount, the multiplier and the id. showDialog() then inflates the layout
 * on this instance, wires the buttons, and returns a second instance built with the theme
 * constructor that only hosts the view. The click, timer and ad callbacks all write to the fields
 * of the instance that called showDialog, so that instance holds the state. A fully watched video
 * leads to claimReward(), which credits extra coins; on success the dialog shows the multiplied
 * total and hides the video button.
 */
package com.pelnefen.reward.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnefen.reward.R;
import com.pelnefen.reward.constant.RewardConst;
import com.pelnefen.reward.widget.RoundTextView;
import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.event.GetCoinEvent;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HomeRedRewardDialog extends BaseAdDialog {
    /**
     * Held weakly so the dialog does not keep the Activity alive. Every use calls get() again, and
     * the network callbacks check for null before they touch the UI.
     */
    private WeakReference<Activity> activityRef;
    private TextView goldText;
    private RoundTextView continueButton;
    private RoundTextView openVideoButton;
    private FrameLayout bannerContainer;
    /**
     * Set only by the countdown's onFinish; until then, taps on the continue button are ignored.
     */
    private boolean canContinue;
    /**
     * Set by a tap on the video button. A video error, a close before the end or a failed coin
     * request clears it. A successful claim leaves it set, so the now hidden button cannot start
     * another video.
     */
    private boolean pending = false;
    private int goldAmount;
    private int multiple;
    private int rewardId;
    private DismissCallback dismissListener;
    private boolean rewardReceived;
    /**
     * The instance that is returned and actually shown. Continue dismisses it, and its dismiss
     * listener reports to dismissListener.
     */
    private HomeRedRewardDialog dialog;

    /**
     * gold is the base amount shown, multiple is the factor applied after a watched video, and
     * rewardId is passed to addCoin. The scene is set so that ads from the base class's _api
     * belong to the red packet scene.
     */
    public HomeRedRewardDialog(Activity activity, int gold, int multiple, int rewardId) {
        super(activity);
        this.activityRef = new WeakReference<>(activity);
        this.rewardId = rewardId;
        this.goldAmount = gold;
        this.multiple = multiple;
        _api.setScene(CoinDialogScene.REWARD_OPEN_REDPACKET.ordinal());
    }

    /**
     * Used only inside showDialog to build the themed window. activityRef stays null on such an
     * instance, so showDialog cannot run on it.
     */
    public HomeRedRewardDialog(Context context, int theme) {
        super(context, theme);
    }

    public HomeRedRewardDialog showDialog() {
        WindowManager windowManager = (WindowManager) activityRef.get().getSystemService(Context.WINDOW_SERVICE);
        Window window = this.getWindow();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is the screen width minus 32 dp converted to pixels; for example 1080 px minus 96
        // px at density 3 gives 984 px.
        attributes.width = width - DensityUtil.dip2px(activityRef.get(), 32.0F);
        LayoutInflater inflater = (LayoutInflater) activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_home_red_reward, null);
        bannerContainer = view.findViewById(R.id.banner_container);
        goldText = view.findViewById(R.id.gold_tv);
        continueButton = view.findViewById(R.id.continue_rtv);
        openVideoButton = view.findViewById(R.id.open_advideo_rtv);

        // Shows the base amount until a successful claim replaces it with goldAmount * multiple.
        goldText.setText(String.valueOf(goldAmount));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canContinue) {
                    dialog.dismiss();
                }
            }
        });

        openVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a video or a claim started from it is still in flight.
                if (pending) {
                    return;
                }
                pending = true;
                showRewardVideo();
            }
        });


        dialog = new HomeRedRewardDialog(activityRef.get(), R.style.leto_custom_dialog);
        // The window attributes of this instance, carrying the computed width, serve as the layout
        // params of the view in the shown dialog.
        dialog.addContentView(view, attributes);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismissed(rewardReceived);
                }
            }
        });
        // Back presses and outside touches cannot close the dialog, so the only way out is the
        // continue button after the countdown.
        dialog.setCancelable(false);

        // The feed ad and the countdown start inside showDialog, before the caller shows the
        // returned dialog.
        this.showFeedAd(bannerContainer);
        startCountdown();

        return dialog;
    }

    // The continue button only becomes usable after a 3 second countdown
    private void startCountdown() {
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2400 ms left is shown as 2s.
                continueButton.setText(String.format("%ss", String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                canContinue = true;
                continueButton.setText("我知道了");
            }

        }.start();
    }

    /**
     * Worked example: gold 100 and multiple 3 grant 200, and the screen then shows 300. Multiple 1
     * or less grants the gold once more.
     */
    private void requestReward() {
        // Extra coins so that the shown total becomes goldAmount * multiple
        int rewardGold = goldAmount * (multiple > 1 ? multiple - 1 : 1);
        IMintage thirdpartyMintage = LetoEvents.getThirdpartyMintage();
        // The third-party mintage path is used only when the shared flag is on and a hook is
        // registered; otherwise the platform addCoin request is used.
        if (MGCSharedModel.thirdpartyCoin && thirdpartyMintage != null) {
            thirdpartyMintage.requestMintage(activityRef.get(), new MintageRequest(activityRef.get(), RewardConst.ADD_COIN_BY_OPEN_REDPACKET_DOUBLE, "", rewardGold) {
                @Override public void notifyMintageResult(MintageResult mintageResult) {
                    if (activityRef.get() != null) {
                        // Results may arrive off the UI thread, so view updates are posted to the
                        // Activity. If the Activity is gone, nothing happens and pending stays
                        // set.
                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null result does nothing, so pending stays set.
                                if (mintageResult != null) {
                                    if (mintageResult.getErrCode() == 0) {
                                        EventBus.getDefault().post(new GetCoinEvent());
                                        try {
                                            goldText.setText(String.valueOf(goldAmount * multiple));
                                            openVideoButton.setVisibility(View.GONE);
                                        } catch (Throwable e) {
                                        }
                                    } else {
                                        LetoTrace.d("addThirdpartyCoin", "mintage callback error=" + mintageResult.getErrCode());
                                        pending = false;
                                        ToastUtil.show(activityRef.get(), "发币失败：" + mintageResult.getErrMsg());
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // Sends the same rewardGold and add-coin type as the mintage path, plus rewardId.
            MGCApiUtil.addCoin(activityRef.get(), "", rewardGold, "", RewardConst.ADD_COIN_BY_OPEN_REDPACKET_DOUBLE, rewardId, new HttpCallbackDecode<AddCoinResultBean>(activityRef.get(), null) {
                @Override
                public void onDataSuccess(AddCoinResultBean result) {
                    handleCoinResult(result);
                }

                public void handleCoinResult(final AddCoinResultBean result) {
                    EventBus.getDefault().post(new GetCoinEvent());
                    if (activityRef.get() != null) {
                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result != null) {
                                    goldText.setText(String.valueOf(goldAmount * multiple));
                                    openVideoButton.setVisibility(View.GONE);
                                } else {
                                    pending = false;
                                    ToastUtil.show(activityRef.get(), "获取奖励失败");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String code, final String message) {
                    // pending is cleared at once so the video button works again. The coin-limit
                    // code gets its own dialog, and any other failure shows the message as a
                    // toast.
                    super.onFailure(code, message);
                    pending = false;
                    if (activityRef.get() != null) {
                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                                    MGCDialogUtil.showCoinLimit(activityRef.get(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                } else {
                                    ToastUtil.show(activityRef.get(), message);
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    public interface DismissCallback {
        void onDismissed(boolean reward);
    }

    /**
     * If an exception is thrown while the request starts, pending is cleared so the button is
     * usable again. Later errors arrive through the request callbacks.
     */
    public void claimReward() {
        try {
            requestReward();
        } catch (Exception e) {
            pending = false;
            e.printStackTrace();
        }
    }

    public void showRewardVideo() {
        // A new ad is created for each accepted tap, and both the error and the close callbacks
        // destroy it. Only a close whose data has isEnded true claims the reward; an early close
        // or a load error clears pending.
        _rewardedVideoAd = _api.createRewardedVideoAd();
        _rewardedVideoAd.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject data) {
                _rewardedVideoAd.destroy();
                LetoTrace.d("video error : " + data.toString());
                pending = false;
                ToastUtil.show(activityRef.get(), "填充失败，请返回～");
            }
        });
        _rewardedVideoAd.onClose(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject data) {
                _rewardedVideoAd.destroy();
                if (data != null && data.optBoolean("isEnded", false)) {
                    claimReward();
                } else {
                    pending = false;
                }
            }
        });
        _rewardedVideoAd.show();
    }
}
