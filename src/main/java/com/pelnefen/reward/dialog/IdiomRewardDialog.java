/*
 * Shows the result popup after an idiom question is answered. The constructor stores the question
 * texts and coin values. buildDialog inflates the layout, wires its handlers and returns a second
 * IdiomRewardDialog that hosts the view, while the handlers keep reading and writing this
 * instance's fields. A three-second countdown must finish before the continue button or close icon
 * dismisses the popup. For a correct answer, the video button plays a rewarded video through the
 * inherited ad API. A video watched to the end leads through onRewardGranted to grantCoins, which
 * credits rewardFactor times baseCoin through a third-party mintage hook or the coin web API and
 * then raises the gold label.
 */
package com.pelnefen.reward.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Html;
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
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * _api, _rewardedVideoAd and showFeedAd are not declared here, so they come from BaseAdDialog.
 * Only the long constructor sets activityRef and the content fields that buildDialog reads. The
 * (Context, int) constructor just applies a theme, and buildDialog uses it to create the returned
 * host.
 */
public class IdiomRewardDialog extends BaseAdDialog {
    private FrameLayout bannerContainer;
    private RoundTextView continueRtv;
    private RoundTextView openVideoRtv;
    /**
     * Stays false until the countdown's onFinish. Until then, both the close icon and the continue
     * button ignore clicks.
     */
    private boolean continueEnabled;
    private TextView explainTv;
    private TextView sourceTv;
    private ImageView resultIcon;
    private TextView titleTv;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * 返回结果
     */
    private int isCorrect;
    private TextView resultTv;
    private TextView goldTv;
    /**
     * The plain texts are shown first. The right arrow swaps in the alt* texts and the left arrow
     * restores the plain ones. The two title fields are parsed with Html.fromHtml, and the others
     * are set as plain text.
     */
    private String explainText;
    private String altExplainText;
    private String sourceText;
    private String altSourceText;
    private String titleHtml;
    private String altTitleHtml;
    /**
     * The activity is held weakly. The grant callbacks check get() for null before touching the
     * UI, but buildDialog dereferences it directly, so it must run while the activity still
     * exists.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The host dialog created in buildDialog. Every dismiss in the handlers goes to this host, not
     * to the instance that built it.
     */
    private IdiomRewardDialog dialog;
    public boolean watchedVideo = false;
    private int index;
    private int baseCoin;
    private IdiomDialogListener listener;
    /**
     * The constructor replaces this with factor - 1, after raising factor to at least 2. So with
     * that constructor it is at least 1.
     */
    private int rewardFactor = 2;

    ImageView closeIv;
    public IdiomRewardDialog(Activity activity, int index, int baseCoin, int isCorrect, String explainText, String altExplainText, String sourceText, String altSourceText, String titleHtml, String altTitleHtml, int factor) {
        super(activity, MResource.getIdByName(activity, "R.style.leto_custom_dialog"));
        this.activityRef = new WeakReference<>(activity);

        this.index = index;
        this.baseCoin = baseCoin;
        this.isCorrect = isCorrect;
        this.explainText = explainText;
        this.altExplainText = altExplainText;
        this.sourceText = sourceText;
        this.altSourceText = altSourceText;
        this.titleHtml = titleHtml;
        this.altTitleHtml = altTitleHtml;
        // Example: factor 3 gives rewardFactor 2, so with baseCoin 10 the video grants 20 more and
        // the label then reads 30, three times the base. A factor of 0 or 1 is raised to 2, giving
        // rewardFactor 1 and a total of double the base.
        if (factor < 2) {
            factor = 2;
        }
        this.rewardFactor = factor - 1;
        // Tags ad requests from the inherited _api with the idiom reward scene. This line throws
        // if the superclass has not created _api by the time super returns.
        _api.setScene(CoinDialogScene.REWARD_IDIOM.ordinal());
    }

    public IdiomRewardDialog(Context context, int i) {
        super(context, i);
    }

    /**
     * Call once, after the long constructor. It sets the window width to the screen width minus
     * 32dp and attaches the inflated view to a new host dialog with those layout params. It also
     * starts the feed ad and a new countdown, so every call starts another timer.
     */
    public IdiomRewardDialog buildDialog() {
        WindowManager windowManager = (WindowManager) activityRef.get().getSystemService(Context.WINDOW_SERVICE);
        Window window = getWindow();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = width - DensityUtil.dip2px(activityRef.get(), 32.0f);
        LayoutInflater inflater = (LayoutInflater) activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_idiom_reward, null);
        bannerContainer = (FrameLayout) view.findViewById(R.id.banner_container);
        continueRtv = (RoundTextView) view.findViewById(R.id.continue_rtv);
        openVideoRtv = (RoundTextView) view.findViewById(R.id.open_advideo_rtv);
        resultTv = view.findViewById(R.id.result_tv);
        goldTv = view.findViewById(R.id.gold_tv);
        titleTv = view.findViewById(R.id.idiom_title_tv);
        explainTv = view.findViewById(R.id.explain_tv);
        sourceTv = view.findViewById(R.id.source_tv);
        leftArrow = view.findViewById(R.id.left_iv);
        rightArrow = view.findViewById(R.id.right_iv);
        TextView add_tv = view.findViewById(R.id.add_tv);
        TextView intro_tv = view.findViewById(R.id.intro_tv);
        resultIcon = view.findViewById(R.id.idiom_result_iv);
        closeIv = view.findViewById(R.id.idiom_close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (continueEnabled) {
                    dialog.dismiss();
                }
            }
        });
        explainTv.setText(explainText);
        sourceTv.setText(sourceText);
        titleTv.setText(Html.fromHtml(titleHtml));
        // Only a correct answer shows the coin labels and the video button, with the gold label
        // starting at baseCoin. Any other isCorrect value takes the error branch and hides them.
        if (isCorrect == RewardConst.IDIOM_CORRECT) {
            goldTv.setText(String.valueOf(baseCoin));
            resultTv.setText("回答正确");
            add_tv.setVisibility(View.VISIBLE);
            intro_tv.setVisibility(View.VISIBLE);
            goldTv.setVisibility(View.VISIBLE);
            resultIcon.setImageResource(R.drawable.idiom_right);
            openVideoRtv.setVisibility(View.VISIBLE);
        } else {
            resultTv.setText("回答错误");
            add_tv.setVisibility(View.GONE);
            intro_tv.setVisibility(View.GONE);
            goldTv.setVisibility(View.GONE);
            resultIcon.setImageResource(R.drawable.idiom_error);
            openVideoRtv.setVisibility(View.GONE);
        }

        // The two arrows toggle between the text sets. After either is clicked, only the arrow
        // leading to the set not shown stays visible.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.GONE);
                titleTv.setText(Html.fromHtml(titleHtml));
                explainTv.setText(explainText);
                sourceTv.setText(sourceText);
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
                titleTv.setText(Html.fromHtml(altTitleHtml));
                explainTv.setText(altExplainText);
                sourceTv.setText(altSourceText);
            }
        });

        // Dismisses the host only once the countdown has finished.
        continueRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (continueEnabled) {
                    dialog.dismiss();
                    if (isCorrect == RewardConst.IDIOM_INCORRECT) {
                    }
                }
            }
        });

        openVideoRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A correct answer starts the rewarded video. Otherwise the handler notifies the
                // listener, if one is set, and then dismisses the host.
                if (isCorrect == RewardConst.IDIOM_CORRECT) {
                    showRewardVideo();
                } else {
                    if (listener != null) {
                        listener.onDismissed();
                    }
                    dialog.dismiss();
                }
            }
        });

        // The two-argument constructor leaves the host without activityRef or text fields of its
        // own. It only carries view and its window, while every handler above stays bound to this
        // builder instance.
        dialog = new IdiomRewardDialog(activityRef.get(), R.style.leto_custom_dialog);
        dialog.addContentView(view, attributes);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        
        });
        // The host sits at the top of the screen. Back presses and outside touches cannot close
        // it, so dismissal goes through the handlers above.
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        //加载广告
        showFeedAd(bannerContainer);
        startCountdown();
        return dialog;
    }

    /**
     * Counts down 3 s in 1 s steps. Each tick writes the whole seconds left onto the continue
     * button; the division truncates, so 2400 ms left shows 2s. onFinish enables continue,
     * relabels the button and shows the close icon. The timer is not stored, so nothing here
     * cancels it.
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
                continueRtv.setText("下一关");
                closeIv.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Credits rewardFactor * baseCoin. If MGCSharedModel.thirdpartyCoin is set and a mintage hook
     * is registered, the request goes to that hook; otherwise it goes to MGCApiUtil.addCoin with
     * log id 0. Results are posted through runOnUiThread because they update views, and they are
     * dropped if the activity has been collected.
     */
    private void grantCoins() {
        int rewardCoin = rewardFactor * baseCoin;
        IMintage mintage = LetoEvents.getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && mintage != null) {
            String extra = "";
            mintage.requestMintage(activityRef.get(), new MintageRequest(activityRef.get(), RewardConst.ADD_COIN_BY_GUESS_IDIOM_DOUBLE, extra, rewardCoin) {
                @Override
                public void notifyMintageResult(MintageResult mintageResult) {
                    if (activityRef.get() != null) {
                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mintageResult != null) {
                                    // Error code 0 means success. A GetCoinEvent is posted on
                                    // EventBus and the label shows base plus bonus, for example 10
                                    // + 20 = 30; any exception from that update is swallowed.
                                    // Non-zero codes are logged and shown in a toast, and a null
                                    // result does nothing.
                                    if (mintageResult.getErrCode() == 0) {
                                        EventBus.getDefault().post(new GetCoinEvent());
                                        try {
                                            goldTv.setText(String.valueOf(baseCoin + rewardCoin));
                                        } catch (Throwable ignored) {
                                        }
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
            MGCApiUtil.addCoin(activityRef.get(), "", rewardCoin, "", RewardConst.ADD_COIN_BY_GUESS_IDIOM_DOUBLE, 0, new HttpCallbackDecode<AddCoinResultBean>(activityRef.get(), null) {
                @Override
                public void onDataSuccess(AddCoinResultBean data) {
                    handleCoinResult(data);
                }

                public void handleCoinResult(AddCoinResultBean data) {
                    if (activityRef.get() != null) {
                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any non-null response counts as success, whatever it contains. A
                                // null response only shows a toast.
                                if (data != null) {
                                    EventBus.getDefault().post(new GetCoinEvent());
                                    goldTv.setText(String.valueOf(rewardCoin + baseCoin));
                                } else {
                                    ToastUtil.show(activityRef.get(), "服务器返回为空");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(final String errCode, final String errMsg) {
                    // super.onFailure runs first with the same arguments. Then the coin-limit code
                    // opens the SDK's limit dialog, whose click handler does nothing, and any
                    // other code shows errMsg as a toast.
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
     * Called from the close callback when the video ended. Hiding the video button first leaves no
     * way to start another video from this view. Exceptions from the grant are printed and not
     * rethrown.
     */
    public void onRewardGranted() {
        try {
            openVideoRtv.setVisibility(View.GONE);
            grantCoins();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //统计金币获取
    private void logStatistic(int event, int coin, int type, String ad_place) {
        // Passes event, coin, type and ad_place, with an empty string and zeros for the other
        // arguments.
        GameStatisticManager.statisticBenefitLog(activityRef.get(), "", event, coin, 0, type, 0, ad_place, 0);
    }

    /**
     * Logs the video click with baseCoin and creates _api if it is null. Each call then replaces
     * _rewardedVideoAd, registers the error and close callbacks, and only after that calls show().
     */
    private void showRewardVideo() {
        logStatistic(StatisticEvent.LETO_COIN_DIALOG_CLICK_GET_COIN_VIDEO.ordinal(), baseCoin, 2, "m_words");
        if (_api == null) {
            _api = new LetoAdApi(activityRef.get());
        }
        _rewardedVideoAd = _api.createRewardedVideoAd();
        _rewardedVideoAd.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject data) {
                // Destroys the failed ad and shows a toast; no coins are granted on this path.
                _rewardedVideoAd.destroy();
                LetoTrace.d("video error : " + data.toString());
                ToastUtil.show(activityRef.get(), "填充失败，请返回～");
            }
        });
        _rewardedVideoAd.onClose(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject data) {
                _rewardedVideoAd.destroy();
                // Only a close whose event JSON has isEnded true grants the bonus. An early close
                // or a null payload just destroys the ad.
                if (data != null && data.optBoolean("isEnded", false)) {
                    onRewardGranted();
                }
            }
        });
        _rewardedVideoAd.show();
    }

    /**
     * Called on the incorrect-answer path of the video button, before the host is dismissed.
     */
    public interface IdiomDialogListener {
        void onDismissed();
    }

}
