/*
 * Shows the result popup after a quiz question. The constructor keeps a QaGameRewardBean, and
 * buildDialog fills the layout from it and returns a second QuestionRewardDialog that hosts the
 * view, while the handlers keep using this instance's fields. A three-second countdown gates the
 * continue button and close icon. For a correct answer, the video button plays a rewarded video
 * through the inherited ad API. A video watched to the end sets watchedVideo and calls
 * onRewardGranted, which asks a third-party mintage hook or the coin web API for twice the bean's
 * credit and updates the gold label.
 */
package com.pelnefen.reward.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.reward.R;
import com.pelnefen.reward.constant.RewardConst;
import com.pelnefen.reward.model.QaGameRewardBean;
import com.pelnefen.reward.widget.JbRoundTextView;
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

/**
 * _api, _rewardedVideoAd and showFeedAd come from BaseAdDialog. Only the bean constructor sets the
 * fields that buildDialog needs; the (Context, int) one creates the returned host.
 */
public class QuestionRewardDialog extends BaseAdDialog {
    private FrameLayout bannerContainer;
    private JbRoundTextView continueRtv;
    private JbRoundTextView openVideoRtv;
    /**
     * Stays false until the countdown finishes. Until then, both the continue button and the close
     * icon ignore clicks.
     */
    private boolean continueEnabled;
    private ImageView resultIcon;
    private TextView titleTv;
    /**
     * 返回结果
     */
    private TextView resultTv;
    private TextView goldTv;
    private TextView answerTv;
    /**
     * The grant callbacks null-check get() before touching the UI. buildDialog does not, so it
     * must run while the activity exists.
     */
    private WeakReference<Activity> activityRef;
    private QuestionRewardDialog dialog;
    /**
     * Source of every value shown and granted: is_correct (1 means correct), credit, answer title,
     * true answer and logid. It must be non-null when buildDialog or grantCoins runs.
     */
    private QaGameRewardBean rewardBean;
    /**
     * Public, and set true only in the close callback, after a video that ended.
     */
    public boolean watchedVideo = false;

    ImageView closeIv;
    /**
     * Uses the superclass's one-argument constructor and tags the inherited _api with the quiz
     * reward scene. This throws if _api is still null here.
     */
    public QuestionRewardDialog(Activity activity, QaGameRewardBean rewardBean) {
        super(activity);
        this.activityRef = new WeakReference<>(activity);

        this.rewardBean = rewardBean;
        _api.setScene(CoinDialogScene.REWARD_DATI.ordinal());
    }

    public QuestionRewardDialog(Context context, int i) {
        super(context, i);
    }

    /**
     * Must follow the bean constructor. It sets the window width to the screen width minus 32dp,
     * fills the views, attaches them to a new host dialog, and then starts the feed ad and a
     * countdown.
     */
    public QuestionRewardDialog buildDialog() {
        WindowManager windowManager = (WindowManager) activityRef.get().getSystemService(Context.WINDOW_SERVICE);
        Window window = getWindow();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = width - DensityUtil.dip2px(activityRef.get(), 32.0f);
        LayoutInflater inflater = (LayoutInflater) activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_question_reward, null);
        bannerContainer = (FrameLayout) view.findViewById(R.id.banner_container);
        continueRtv = (JbRoundTextView) view.findViewById(R.id.continue_rtv);
        openVideoRtv = (JbRoundTextView) view.findViewById(R.id.open_advideo_rtv);
        resultTv = view.findViewById(R.id.result_tv);
        goldTv = view.findViewById(R.id.gold_tv);
        titleTv = view.findViewById(R.id.question_title_tv);
        TextView add_tv = view.findViewById(R.id.add_tv);
        TextView intro_tv = view.findViewById(R.id.intro_tv);
        resultIcon = view.findViewById(R.id.idiom_result_iv);
        answerTv = view.findViewById(R.id.answer_tv);
        closeIv = view.findViewById(R.id.idiom_close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (continueEnabled) {
                    dialog.dismiss();
                }
            }
        });

        // An is_correct of 1 shows the coin labels with the bean's credit. Any other value hides
        // them along with the video button. The correct branch leaves the video button at its
        // layout visibility.
        if (rewardBean.getIs_correct() == 1) {
            goldTv.setText(String.valueOf(rewardBean.getCredit()));
            resultTv.setText("回答正确");
            add_tv.setVisibility(View.VISIBLE);
            intro_tv.setVisibility(View.VISIBLE);
            goldTv.setVisibility(View.VISIBLE);
            resultIcon.setImageResource(R.drawable.idiom_right);
        } else {
            resultTv.setText("回答错误");
            add_tv.setVisibility(View.GONE);
            intro_tv.setVisibility(View.GONE);
            goldTv.setVisibility(View.GONE);
            resultIcon.setImageResource(R.drawable.idiom_error);
            openVideoRtv.setVisibility(View.GONE);
        }

        // The title and the true answer are shown for both outcomes.
        titleTv.setText(rewardBean.getAnswer_title());
        answerTv.setText(rewardBean.getTrue_answer());

        continueRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (continueEnabled) {
                    dialog.dismiss();
                }
            }
        });

        openVideoRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a correct answer starts the video; for any other value the click does
                // nothing.
                if (rewardBean.getIs_correct() == 1) {
                    showRewardVideo();
                }
            }
        });

        // The host has no activityRef or rewardBean of its own. It only carries the view, while
        // the handlers stay bound to this builder instance.
        dialog = new QuestionRewardDialog(activityRef.get(), R.style.leto_custom_dialog);
        dialog.addContentView(view, attributes);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // The host is centered on screen, and neither back nor an outside touch closes it.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        //加载广告
        showFeedAd(bannerContainer);
        startCountdown();
        return dialog;
    }

    /**
     * Counts down 3 s in 1 s steps, with truncated whole seconds on each tick, so 1400 ms shows
     * 1s. onFinish enables continue, relabels it and shows the close icon. The timer is not
     * stored, so nothing here cancels it.
     */
    private void startCountdown() {
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                continueRtv.setText(String.format("%ss", String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                continueEnabled = true;
                continueRtv.setText("继续答题");
                closeIv.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Requests twice the bean's credit; for example, credit 15 asks for 30. The mintage hook gets
     * an empty extra string, while the web API also receives the bean's logid. Results go through
     * runOnUiThread and are dropped if the activity is gone.
     */
    private void grantCoins() {
        int rewardCoin = rewardBean.getCredit() * 2;
        IMintage mintage = LetoEvents.getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && mintage != null) {
                mintage.requestMintage(activityRef.get(), new MintageRequest(activityRef.get(), RewardConst.ADD_COIN_BY_ANSWER_DOUBLE, "", rewardCoin) {
                    @Override
                    public void notifyMintageResult(MintageResult mintageResult) {
                        if (activityRef.get() != null) {
                            activityRef.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mintageResult != null) {
                                        // On error code 0, a GetCoinEvent is posted and the label
                                        // shows credit * 2, which is 30 in the example. Other
                                        // codes are logged and shown in a toast, and a null result
                                        // does nothing.
                                        if (mintageResult.getErrCode() == 0) {
                                            EventBus.getDefault().post(new GetCoinEvent());
                                            goldTv.setText(String.valueOf(rewardBean.getCredit() * 2));
                                        } else {
                                            LetoTrace.d("addThirdpartyCoin", "mintage callback error=" + mintageResult.getErrCode());
                                            ToastUtil.show(activityRef.get(), "发币失败：" + mintageResult.getErrMsg());
                                        }
                                    }

                                }
                            });
                        }
                    }
                });
        } else {
                MGCApiUtil.addCoin(activityRef.get(), "", rewardCoin, "", RewardConst.ADD_COIN_BY_ANSWER_DOUBLE, rewardBean.getLogid(), new HttpCallbackDecode<AddCoinResultBean>(activityRef.get(), null) {
                    @Override
                    public void onDataSuccess(AddCoinResultBean result) {
                        handleCoinResult(result);
                    }

                    public void handleCoinResult(AddCoinResultBean data) {
                        if (activityRef.get() != null) {
                            activityRef.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // GetCoinEvent is posted before the response is checked, so it
                                    // fires even for a null response or zero coins. Only add_coins
                                    // above 0 updates the label; otherwise a toast appears.
                                    EventBus.getDefault().post(new GetCoinEvent());
                                    if (data != null && data.getAdd_coins() > 0) {
                                        goldTv.setText(String.valueOf(rewardBean.getCredit() * 2));
                                    } else {
                                        ToastUtil.show(activityRef.get(), "服务器返回为空");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(final String errCode, final String errMsg) {
                        // After super.onFailure, the coin-limit code opens the SDK's limit dialog
                        // with a no-op click handler. Any other code shows errMsg as a toast.
                        super.onFailure(errCode, errMsg);
                        if (activityRef.get() != null) {
                            activityRef.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(!TextUtils.isEmpty(errCode) && errCode.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)){
                                        MGCDialogUtil.showCoinLimit(activityRef.get(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        });
                                    }else {
                                        ToastUtil.show(activityRef.get(), errMsg);
                                    }

                                }
                            });
                        }
                    }
                });
        }
    }

    /**
     * Hiding the video button before the grant leaves no way to start another video from this
     * view. Exceptions are printed and not rethrown.
     */
    public void onRewardGranted() {
        try {
            openVideoRtv.setVisibility(View.GONE);
            grantCoins();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs no click and does not create _api when it is null, so _api must already exist. Each
     * call replaces _rewardedVideoAd, registers the error and close callbacks, and then shows the
     * ad.
     */
    public void showRewardVideo() {
        _rewardedVideoAd = _api.createRewardedVideoAd();
        _rewardedVideoAd.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject data) {
                _rewardedVideoAd.destroy();
                LetoTrace.d("video error : " + data.toString());
                ToastUtil.show(activityRef.get(), "填充失败，请返回～");
            }
        });
        _rewardedVideoAd.onClose(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject data) {
                _rewardedVideoAd.destroy();
                // Only a close whose event JSON has isEnded true marks the video as watched and
                // grants coins. An early close or a null payload only destroys the ad.
                if (data != null && data.optBoolean("isEnded", false)) {
                    watchedVideo = true;
                    onRewardGranted();
                }
            }
        });
        _rewardedVideoAd.show();
    }

}
