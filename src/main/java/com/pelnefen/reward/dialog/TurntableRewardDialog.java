/*
 * Shows a reward dialog with the coins just won, the user's total and a pulsing multiplier, and
 * offers a rewarded video that multiplies the win. buildDialog wires the views into a second,
 * themed instance of this class and returns that instance, while this instance keeps the state its
 * listeners read: finished stops the pulse, and closeEnabled gates the close icon. After a fully
 * watched video, grantCoin requests only the extra coins, through a third-party mintage API when
 * one is configured or the coin API otherwise, and refreshGold then redraws the totals on the UI
 * thread. buildDialog must run while the activity is alive, since it dereferences the weak
 * reference without a check.
 */
package com.pelnefen.reward.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnefen.reward.R;
import com.pelnefen.reward.constant.RewardConst;
import com.pelnefen.reward.constant.RewardType;
import com.pelnefen.reward.model.TurnTableRewardBean;
import com.pelnefen.reward.util.MoneyUtil;
import com.pelnefen.reward.widget.JbRoundTextView;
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

public class TurntableRewardDialog extends BaseAdDialog {

	private static final String TAG = TurntableRewardDialog.class.getSimpleName();
	/**
	 * Themed dialog that buildDialog creates and that actually holds the layout; the close icon
	 * dismisses this dialog, not the instance that built it.
	 */
	private TurntableRewardDialog contentDialog;
	/**
	 * Held weakly so pending ad and network callbacks do not keep the activity alive; the
	 * UI-thread callbacks check get() for null first.
	 */
	private WeakReference<Activity> activityRef;
	private ScaleAnimation shrinkAnim;
	private ScaleAnimation growAnim;
	private TurnTableRewardBean rewardBean;
	private RelativeLayout multiplierLayout;

	/**
	 * Set once the video has been watched; both scale listeners read it, so the pulse loop stops
	 * instead of restarting.
	 */
	private boolean finished;
	/**
	 * False until the three-second countdown ends; the close icon ignores taps before then.
	 */
	private boolean closeEnabled;
	/**
	 * RewardType value that picks the ad scene, whether the scratch-card count text appears and
	 * which coin-grant type is sent.
	 */
	private int rewardType;
	private FrameLayout bannerContainer;
	private ImageView closeIcon;

	private JbRoundTextView openAdButton;
	private RoundTextView multiplierView;
	private TextView goldText;
	private TextView goldAllText;

	/**
	 * Stores the bean and type, and tags the ad API with the turntable or scratch-card scene; any
	 * other type leaves the scene unchanged.
	 */
	public TurntableRewardDialog(Activity context, TurnTableRewardBean bean, int type) {
		super(context);
		this.activityRef = new WeakReference<>(context);
		this.rewardBean = bean;
		this.rewardType=type;
		if (type==RewardType.REWARD_TYPE_TUENTABLE){
			_api.setScene(CoinDialogScene.REWARD_TURNTABLE.ordinal());
		}else if (type==RewardType.REWARD_TYPE_SCRATCH_CARD){
			_api.setScene(CoinDialogScene.REWARD_SCRATCH_CARD.ordinal());
		}
	}

	/**
	 * buildDialog uses this to create the themed contentDialog; it fills none of the fields that
	 * the other constructor sets.
	 */
	public TurntableRewardDialog(Context context, int theme) {
		super(context, theme);
	}

	public TurntableRewardDialog buildDialog() {
		int width, height;
		WindowManager windowManager = (WindowManager) activityRef.get().getSystemService(Context.WINDOW_SERVICE);
		Window window = this.getWindow();
		width = windowManager.getDefaultDisplay().getWidth();
		height = windowManager.getDefaultDisplay().getHeight();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is the screen width minus 32dp; for example, 1080px at 3x density gives 1080
		// - 96 = 984px.
		lp.width = width - DensityUtil.dip2px(activityRef.get(), 32);
		LayoutInflater inflater = (LayoutInflater) activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_turntable_reward, null, false);
		bannerContainer = (FrameLayout) layout.findViewById(R.id.banner_container);
		closeIcon = layout.findViewById(R.id.close_iv);
		openAdButton = layout.findViewById(R.id.open_advideo_rtv);
		multiplierView = layout.findViewById(R.id.mul_rtv);
		multiplierLayout = layout.findViewById(R.id.mul_rl);
		goldAllText = layout.findViewById(R.id.gold_all_tv);
		TextView tv_num = layout.findViewById(R.id.img_num_tv);
		ImageView img_light = layout.findViewById(R.id.light_iv);
		// Spins the light image one full turn every 5 seconds at constant speed, repeating
		// forever.
		final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(img_light, "rotation", 0f, 360f);
		objectAnimator.setDuration(5000);
		objectAnimator.setInterpolator(new LinearInterpolator());
		objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
		objectAnimator.setRepeatMode(ValueAnimator.RESTART);
		objectAnimator.start();
		// Cancels the endless spin when the view leaves the window and restarts it on reattach, so
		// it does not keep running unseen.
		img_light.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (!objectAnimator.isStarted()) objectAnimator.start();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				objectAnimator.cancel();
			}
		});
		// Only scratch cards show the line that congratulates the user on the number of matching
		// patterns.
		if (rewardType==RewardType.REWARD_TYPE_SCRATCH_CARD){
			tv_num.setVisibility(View.VISIBLE);
			tv_num.setText(String.format("恭喜你刮中%s个相同图案",rewardBean.getVonum()));
		}
		multiplierView.setText(String.format("X%s", rewardBean.getBei()));
		goldText = layout.findViewById(R.id.gold_tv);
		goldText.setText(String.valueOf(rewardBean.getCredit()));
		int mycredit=rewardBean.getMycredit();
		// A rate of 0 is replaced by 10000 before the money conversion, so zero never reaches
		// coinToMoney as the rate.
		int incredit=rewardBean.getRate()==0?10000:rewardBean.getRate();
		// Shows the total coins followed by an approximate money value, coloured through a font
		// tag that Html.fromHtml renders.
		goldAllText.setText((Html.fromHtml(String.format("%s≈<font color='#FFCC33'>%s元</font>",rewardBean.getMycredit(), MoneyUtil.coinToMoney(mycredit,incredit,3)))));

		closeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (closeEnabled) contentDialog.dismiss();
			}
		});
		openAdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playRewardVideo();
			}
		});

		// The layout goes into a new themed instance rather than this one; callers show the
		// instance returned here.
		contentDialog = new TurntableRewardDialog(activityRef.get(), R.style.leto_custom_dialog);
		contentDialog.addContentView(layout, lp);
		// With both set to false, neither outside taps nor the back key close the dialog, so the
		// close icon is the only way out once it is enabled.
		contentDialog.setCanceledOnTouchOutside(false);
		contentDialog.setCancelable(false);

		startCloseCountdown();

		openAdButton.setVisibility(View.VISIBLE);
		multiplierView.setVisibility(View.VISIBLE);
		startAnimations();
		showFeedAd(bannerContainer);
		return contentDialog;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}


	/**
	 * Pulses the multiplier around its centre: it shrinks to 70% over 1 second, then grows back
	 * over 1 second, and each end starts the other until finished is true.
	 */
	private void startAnimations() {
		shrinkAnim = new ScaleAnimation(1, 0.7f, 1, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		growAnim = new ScaleAnimation(0.7f, 1, 0.7f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		shrinkAnim.setDuration(1000);
		growAnim.setDuration(1000);
		shrinkAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!finished) multiplierLayout.startAnimation(growAnim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		growAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!finished) multiplierLayout.startAnimation(shrinkAnim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		multiplierLayout.startAnimation(shrinkAnim);
	}

	/**
	 * After 3000 ms this sets closeEnabled and shows the close icon; the one-second ticks do
	 * nothing.
	 */
	private void startCloseCountdown() {
		CountDownTimer timer = new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				closeEnabled = true;
				closeIcon.setVisibility(View.VISIBLE);
			}
		};
		timer.start();
	}

	/**
	 * grants the extra coins of the multiplier after the reward video is closed
	 */
	private void grantCoin() {
		// Only the amount beyond what was already credited is granted: a multiplier of 3 on 100
		// coins grants (3 - 1) * 100 = 200, and a multiplier of 1 or less grants nothing.
		int credit = (rewardBean.getBei() - 1) * rewardBean.getCredit();
		if (credit > 0) {
			// Scratch cards use their own double-reward type; every other reward type uses the
			// turntable one.
			int type= rewardType==RewardType.REWARD_TYPE_SCRATCH_CARD?RewardConst.ADD_COIN_BY_SCRATCH_CARD_DOUBLE:RewardConst.ADD_COIN_BY_TUENTABLE_DOUBLE;
			IMintage mintageApi = LetoEvents.getThirdpartyMintage();
			// Third-party mintage is used only when the shared flag is on and a mintage
			// implementation is registered; otherwise the coins go through the coin API.
			if (MGCSharedModel.thirdpartyCoin && mintageApi != null) {
				mintageApi.requestMintage(activityRef.get(), new MintageRequest(activityRef.get(), type, "", credit) {
					@Override
					public void notifyMintageResult(final MintageResult result) {
						if (activityRef.get() != null) {
							activityRef.get().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A null result is dropped silently; error code 0 means
									// success, and any other code is logged and shown in a toast.
									if (result != null) {
										if (result.getErrCode() == 0) {
											// The grant is announced on the default EventBus
											// before this dialog redraws its own totals.
											EventBus.getDefault().post(new GetCoinEvent());
											refreshGold();
										} else {
											LetoTrace.d("addThirdpartyCoin", "mintage callback error=" + result.getErrCode());
											ToastUtil.show(activityRef.get(), "发币失败：" + result.getErrMsg());
										}
									}
								}
							});
						}
					}
				});

			} else {
				MGCApiUtil.addCoin(activityRef.get(), "", credit, "", type, 0, new HttpCallbackDecode<AddCoinResultBean>(activityRef.get(), null) {
					@Override
					public void onDataSuccess(AddCoinResultBean data) {
						handleAddCoinResult(data);
					}

					@Override
					public void onFailure(final String code, final String msg) {
						super.onFailure(code, msg);
						if (activityRef.get() != null) {
							activityRef.get().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The coin-limit error opens the limit dialog, whose click
									// handler does nothing more; any other failure shows the
									// server message in a toast.
									if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
										MGCDialogUtil.showCoinLimit(activityRef.get(), new View.OnClickListener() {
											@Override
											public void onClick(View v) {

											}
										});
									} else {
										ToastUtil.show(activityRef.get(), msg);
									}
								}
							});
						}
					}

					// Any non-null result counts as success; a null body shows a toast saying the
					// server returned nothing.
					public void handleAddCoinResult(AddCoinResultBean result) {
						if (result != null) {
							EventBus.getDefault().post(new GetCoinEvent());
							refreshGold();
						} else {
							ToastUtil.show(activityRef.get(), "服务器返回为空");
						}
					}
				});
			}


		}
	}

	/**
	 * Redraws the won amount and the total for the multiplied reward, posting the update to the UI
	 * thread.
	 */
	private void refreshGold() {
		if (activityRef.get() != null && goldText != null) {
			activityRef.get().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activityRef.get() != null) {
						LetoTrace.d(TAG, "update gold");
						// The won amount becomes credit times multiplier, for example 100 * 3 =
						// 300.
						goldText.setText(String.valueOf(rewardBean.getCredit()*rewardBean.getBei()));
						// For example, with a total of 1000, a win of 100 and a multiplier of 3,
						// the total shows 1000 - 100 + 300 = 1200.
						int mycredit=rewardBean.getMycredit()-rewardBean.getCredit()+rewardBean.getCredit()*rewardBean.getBei();//我的积分=原剩余积分-当前金币+金币*倍数
						goldAllText.setText(Html.fromHtml(String.format("%s≈<font color='#FFCC33'>%s元</font>",mycredit, MoneyUtil.coinToMoney(mycredit,rewardBean.getRate()==0?10000:rewardBean.getRate(),3))));
					}
				}
			});
		}
	}

	/**
	 * Creates a fresh rewarded video ad on each tap, first creating the ad API if the dialog has
	 * none.
	 */
	private void playRewardVideo() {
		if (_api == null) {
			_api = new LetoAdApi(activityRef.get());
		}

		_rewardedVideoAd = _api.createRewardedVideoAd();
		// On an ad error the ad is destroyed and the user is told to go back.
		_rewardedVideoAd.onError(new LetoAdApi.ILetoAdApiCallback() {
			@Override
			public void onApiEvent(JSONObject arg) {
				_rewardedVideoAd.destroy();
				LetoTrace.d("video error : " + arg.toString());
				ToastUtil.show(activityRef.get(), "填充失败，请返回～");
			}
		});
		_rewardedVideoAd.onClose(new LetoAdApi.ILetoAdApiCallback() {
			@Override
			public void onApiEvent(JSONObject arg) {
				_rewardedVideoAd.destroy();
				// Coins are granted only when the close event reports isEnded as true; closing
				// early, or a missing flag, grants nothing.
				if (arg != null && arg.optBoolean("isEnded", false)) {
					onRewardVideoClosed();
				}
			}
		});
		_rewardedVideoAd.show();

	}

	/**
	 * Sets finished before clearing the animation, so no end callback can restart the pulse, then
	 * hides the multiplier and grants the extra coins; any exception is printed and swallowed.
	 */
	public void onRewardVideoClosed() {
		try {
			finished = true;
			multiplierLayout.clearAnimation();
			multiplierLayout.setVisibility(View.GONE);
			grantCoin();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
