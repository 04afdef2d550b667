/*
 * Shows a reward popup that lists won fragment items and collection progress, with a feed ad, a
 * three-second close countdown and a button that plays a rewarded video to multiply the reward.
 * showDialog inflates the layout, wires views and listeners, then puts the root view into a
 * second, themed instance of this class and returns it, while this instance keeps all state and
 * handles all callbacks. When a video is watched to the end, onVideoRewarded stops the pulsing
 * multiplier badge and posts the item id to the server, and onDoubleResult updates the shown
 * numbers on the UI thread and stores the response JSON. Dismissing the returned dialog stops the
 * animations and hands the stored JSON, and sometimes bottle counts, to the RewardCallback.
 */
package com.pelnefen.reward.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.reward.R;
import com.pelnefen.reward.model.FragRewardBean;
import com.pelnefen.reward.util.RewardApiUtil;
import com.pelnefen.reward.widget.RoundTextView;
import com.pelnefen.reward.widget.roundedimageview.RoundedImageView;
import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Instances built with the Activity constructor drive everything; the themed constructor only
 * builds the window that showDialog returns, so in that instance activityRef, rewardBean and every
 * view field stay null.
 */
public class FragRewardDialog extends BaseAdDialog {

    /**
     * Each use calls get() again; only the network and ad paths check for null, while showDialog
     * and the countdown assume the activity is still alive.
     */
    private WeakReference<Activity> activityRef;
    private FrameLayout bannerContainer;
    private RoundTextView multiplyButton;
    private TextView timerText;
    private RoundTextView openAdButton;
    private LinearLayout wholeShowLayout;
    private LinearLayout wholeLayout1;
    private RoundedImageView wholeImage1;
    private RoundTextView wholeText1;
    private LinearLayout wholeLayout2;
    private RoundedImageView wholeImage2;
    private RoundTextView wholeText2;
    private LinearLayout wholeLayout3;
    private RoundedImageView wholeImage3;
    private RoundTextView wholeText3;
    private TextView drawNumText;
    private TextView goldIntroText;
    private RelativeLayout singleLayout;
    private ImageView singleIcon;
    private TextView singleNumText;
    private TextView singleNameText;
    private LinearLayout moreLayout;
    private LinearLayout topLayout1;
    private ImageView topIcon1;
    private TextView topNumText1;
    private TextView topNameText1;
    private LinearLayout topLayout2;
    private ImageView topIcon2;
    private TextView topNumText2;
    private TextView topNameText2;
    private LinearLayout topLayout3;
    private ImageView topIcon3;
    private TextView topNumText3;
    private TextView topNameText3;
    /**
     * The two scale animations start each other from their end listeners, giving an endless pulse
     * on multiplyButton that runs until closed is set.
     */
    private ScaleAnimation shrinkAnimation, growAnimation;
    /**
     * Set once the video reward is granted, so the pulse loop no longer restarts when an animation
     * ends.
     */
    private boolean closed;
    private ImageView light, light1, light2, light3;
    private ObjectAnimator rotateAnimation1, rotateAnimation2, rotateAnimation3, rotateAnimation4;
    private FragRewardBean rewardBean;
    private RewardCallback callback;
    /**
     * False until the countdown finishes; until then a click on the timer view does nothing, and
     * since the dialog is not cancelable there is no other way for the user to close it.
     */
    private boolean canClose;
    /**
     * The gold amount of a type 3 reward, kept so that doubling multiplies the original number
     * rather than parsing it back from the label.
     */
    private int goldCoins;
    /**
     * Makes the remaining-draws text be written only by the first bindReward call, so rebinding a
     * type 2 doubling response leaves it as it was.
     */
    private boolean drawTextShown;
    /**
     * The dialog that actually holds the content views; dismiss must be called on it, not on this
     * instance.
     */
    private FragRewardDialog dialog;
    /**
     * JSON of the last successful doubling response; stays null when no doubling succeeded and is
     * passed as is to onResultSaved.
     */
    private String resultJson;

    /**
     * The activity must be non-null and alive when showDialog runs, because that method
     * dereferences activityRef.get() without a check.
     */
    public FragRewardDialog(Activity activity, FragRewardBean reward) {
        super(activity);
        activityRef = new WeakReference<>(activity);
        this.rewardBean = reward;
    }

    /**
     * Used only by showDialog to create the themed window; it leaves all reward state unset.
     */
    public FragRewardDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Must be called on an instance made with the Activity constructor. It does not call show():
     * the caller has to show the returned dialog, and must use that returned object, since this
     * instance never gets the content view.
     */
    public FragRewardDialog showDialog() {
        WindowManager wm = (WindowManager) activityRef.get().getSystemService(Context.WINDOW_SERVICE);

        Window window = this.getWindow();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is five sixths of the display width, integer-divided, e.g. 1080 px gives 900
        // px; these params come from this instance's window and are applied to the root view in
        // the other dialog.
        params.width = width * 5 / 6;
        // 加载布局
        LayoutInflater mInflater = (LayoutInflater) activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = mInflater.inflate(R.layout.dialog_fragment_reward, null);
        initViews(root);

        timerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClose) {
                    dialog.dismiss();
                }
            }
        });

        openAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRewardedVideo();
            }
        });

        // A separate instance with the custom theme; only the inflated root moves into it, so its
        // own fields stay null and all listeners below close over this instance.
        dialog = new FragRewardDialog(activityRef.get(), R.style.leto_custom_dialog);

        dialog.addContentView(root, params);

        // Both outside touches and the back key are disabled, leaving the timer view after the
        // countdown as the only user path to dismissal.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The dismiss listener stops the pulse and all four light rotations, then reports
        // resultJson and, when the original bean shows zero draws left, the bottle counts from
        // that same bean.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (multiplyButton != null) {
                    multiplyButton.clearAnimation();
                }
                rotateAnimation1.cancel();
                rotateAnimation2.cancel();
                rotateAnimation3.cancel();
                rotateAnimation4.cancel();
                if (callback != null) {
                    callback.onResultSaved(resultJson);
                    // Reads the original bean, not a doubling response, so the bottle report
                    // depends only on the reward the dialog was opened with.
                    if (rewardBean.getNumber() == 0) {
                        callback.onBottleKeling(rewardBean.getBottlenum(), rewardBean.getKeling());
                    }
                }
            }
        });

        // The feed ad is loaded by the base class through this instance into the banner container,
        // which is now part of the returned dialog's content.
        this.showFeedAd(bannerContainer);
        startCountdown();

        // A null reward makes bindReward do nothing, leaving the layout as inflated.
        bindReward(rewardBean);
        return dialog;
    }

    /**
     * Looks up every view in the inflated root, builds the four light rotators and the two scale
     * animations, and starts the badge pulse at once.
     */
    private void initViews(View view) {

        singleLayout = view.findViewById(R.id.single_rl);
        singleIcon = view.findViewById(R.id.single_frag_icon);
        singleNumText = view.findViewById(R.id.single_num_tv);
        singleNameText = view.findViewById(R.id.single_name_tv);

        wholeShowLayout = view.findViewById(R.id.whole_show_ll);
        wholeLayout1 = view.findViewById(R.id.whole1_ll);
        wholeImage1 = view.findViewById(R.id.whole1_iv);
        wholeText1 = view.findViewById(R.id.whole1_rtv);
        wholeLayout2 = view.findViewById(R.id.whole2_ll);
        wholeImage2 = view.findViewById(R.id.whole2_iv);
        wholeText2 = view.findViewById(R.id.whole2_rtv);
        wholeLayout3 = view.findViewById(R.id.whole3_ll);
        wholeImage3 = view.findViewById(R.id.whole3_iv);
        wholeText3 = view.findViewById(R.id.whole3_rtv);
        multiplyButton = view.findViewById(R.id.mul_rtv);


        topLayout1 = view.findViewById(R.id.top_frag1_ll);
        topIcon1 = view.findViewById(R.id.top_frag1_icon);
        topNumText1 = view.findViewById(R.id.top_frag1_num_tv);
        topNameText1 = view.findViewById(R.id.top_frag1_name_tv);

        topLayout2 = view.findViewById(R.id.top_frag2_ll);
        topIcon2 = view.findViewById(R.id.top_frag2_icon);
        topNumText2 = view.findViewById(R.id.top_frag2_num_tv);
        topNameText2 = view.findViewById(R.id.top_frag2_name_tv);

        topLayout3 = view.findViewById(R.id.top_frag3_ll);
        topIcon3 = view.findViewById(R.id.top_frag3_icon);
        topNumText3 = view.findViewById(R.id.top_frag3_num_tv);
        topNameText3 = view.findViewById(R.id.top_frag3_name_tv);

        moreLayout = view.findViewById(R.id.frag_more_ll);

        bannerContainer = view.findViewById(R.id.banner_container);
        timerText = view.findViewById(R.id.timer_rtv);
        openAdButton = view.findViewById(R.id.open_advideo_rtv);

        drawNumText = view.findViewById(R.id.draw_num_tv);
        goldIntroText = view.findViewById(R.id.gold_intro_tv);

        light = view.findViewById(R.id.light_iv);
        light1 = view.findViewById(R.id.light1_iv);
        light2 = view.findViewById(R.id.light2_iv);
        light3 = view.findViewById(R.id.light3_iv);
        // Scales about the view's centre from 100% to 70%; growAnimation reverses it, and each
        // half lasts one second.
        shrinkAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        growAnimation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Each light turns a full 360 degrees every five seconds at constant speed and repeats
        // forever; bindReward starts only the ones for the shown item count, and dismissal cancels
        // all four.
        rotateAnimation1 = ObjectAnimator.ofFloat(light, "rotation", 0.0f, 360.0f);
        rotateAnimation1.setDuration(5000);
        rotateAnimation1.setInterpolator(new LinearInterpolator());
        rotateAnimation1.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimation1.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimation2 = ObjectAnimator.ofFloat(light1, "rotation", 0.0f, 360.0f);
        rotateAnimation2.setDuration(5000);
        rotateAnimation2.setInterpolator(new LinearInterpolator());
        rotateAnimation2.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimation2.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimation3 = ObjectAnimator.ofFloat(light2, "rotation", 0.0f, 360.0f);
        rotateAnimation3.setDuration(5000);
        rotateAnimation3.setInterpolator(new LinearInterpolator());
        rotateAnimation3.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimation3.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimation4 = ObjectAnimator.ofFloat(light3, "rotation", 0.0f, 360.0f);
        rotateAnimation4.setDuration(5000);
        rotateAnimation4.setInterpolator(new LinearInterpolator());
        rotateAnimation4.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimation4.setRepeatMode(ValueAnimator.RESTART);
        //播放时间
        shrinkAnimation.setDuration(1000);
        growAnimation.setDuration(1000);
        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!closed) {
                    multiplyButton.startAnimation(growAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        growAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!closed) {
                    multiplyButton.startAnimation(shrinkAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Starts the pulse loop; it keeps alternating until onVideoRewarded sets closed and clears
        // the animation.
        multiplyButton.startAnimation(shrinkAnimation);
    }

    /**
     * Lists of one, two or three entries each pick a layout; an empty list, a larger list or a
     * null list leaves the inflated layout unchanged. The reward type then selects the item view
     * (types 1 and 2) or the gold view (type 3), and the badge shows the multiplier.
     */
    private void bindReward(FragRewardBean reward) {
        if (reward != null) {
            List<FragRewardBean.FraglistBean> fraglist = reward.getFraglist();
            if (fraglist != null) {
                // One item uses the single large slot with its own rotating light and hides the
                // multi-item row.
                if (fraglist.size() == 1) {
                    moreLayout.setVisibility(View.GONE);
                    singleLayout.setVisibility(View.VISIBLE);
                    singleNameText.setVisibility(View.VISIBLE);
                    rotateAnimation1.start();
                    FragRewardBean.FraglistBean bean = fraglist.get(0);
                    bindFragItem(bean, singleNumText, singleIcon, singleNameText);
                } else if (fraglist.size() == 2) {
                    moreLayout.setVisibility(View.VISIBLE);
                    singleLayout.setVisibility(View.GONE);
                    singleNameText.setVisibility(View.GONE);

                    FragRewardBean.FraglistBean bean1 = fraglist.get(0);
                    FragRewardBean.FraglistBean bean2 = fraglist.get(1);
                    topLayout1.setVisibility(View.VISIBLE);
                    topLayout2.setVisibility(View.VISIBLE);
                    topLayout3.setVisibility(View.GONE);
                    rotateAnimation2.start();
                    rotateAnimation3.start();

                    bindFragItem(bean1, topNumText1, topIcon1, topNameText1);
                    bindFragItem(bean2, topNumText2, topIcon2, topNameText2);
                } else if (fraglist.size() == 3) {
                    moreLayout.setVisibility(View.VISIBLE);
                    singleLayout.setVisibility(View.GONE);
                    singleNameText.setVisibility(View.GONE);

                    FragRewardBean.FraglistBean bean1 = fraglist.get(0);
                    FragRewardBean.FraglistBean bean2 = fraglist.get(1);
                    FragRewardBean.FraglistBean bean3 = fraglist.get(2);
                    topLayout1.setVisibility(View.VISIBLE);
                    topLayout2.setVisibility(View.VISIBLE);
                    topLayout3.setVisibility(View.VISIBLE);
                    rotateAnimation2.start();
                    rotateAnimation3.start();
                    rotateAnimation4.start();

                    bindFragItem(bean1, topNumText1, topIcon1, topNameText1);
                    bindFragItem(bean2, topNumText2, topIcon2, topNameText2);
                    bindFragItem(bean3, topNumText3, topIcon3, topNameText3);
                }
            }
            // Progress entries fill one to three slots in order and hide the rest; onDoubleResult
            // later reads slot 1's text back.
            List<FragRewardBean.WholelistBean> wholelist = reward.getWholelist();
            if (wholelist != null) {
                if (wholelist.size() == 1) {
                    wholeLayout1.setVisibility(View.VISIBLE);
                    wholeLayout2.setVisibility(View.GONE);
                    wholeLayout3.setVisibility(View.GONE);
                    FragRewardBean.WholelistBean bean = wholelist.get(0);
                    bindWholeItem(bean, wholeImage1, wholeText1);
                } else if (wholelist.size() == 2) {
                    wholeLayout1.setVisibility(View.VISIBLE);
                    wholeLayout2.setVisibility(View.VISIBLE);
                    wholeLayout3.setVisibility(View.GONE);
                    FragRewardBean.WholelistBean bean1 = wholelist.get(0);
                    FragRewardBean.WholelistBean bean2 = wholelist.get(1);
                    bindWholeItem(bean1, wholeImage1, wholeText1);
                    bindWholeItem(bean2, wholeImage2, wholeText2);
                } else if (wholelist.size() == 3) {
                    wholeLayout1.setVisibility(View.VISIBLE);
                    wholeLayout2.setVisibility(View.VISIBLE);
                    wholeLayout3.setVisibility(View.VISIBLE);
                    FragRewardBean.WholelistBean bean1 = wholelist.get(0);
                    FragRewardBean.WholelistBean bean2 = wholelist.get(1);
                    FragRewardBean.WholelistBean bean3 = wholelist.get(2);
                    bindWholeItem(bean1, wholeImage1, wholeText1);
                    bindWholeItem(bean2, wholeImage2, wholeText2);
                    bindWholeItem(bean3, wholeImage3, wholeText3);
                }

            }

            // Types 1 and 2 show item counts and the progress row; type 3 is a gold reward, so it
            // shows the gold intro and hides both.
            if (reward.getType() == 1 || reward.getType() == 2) {
                goldIntroText.setVisibility(View.GONE);
                wholeShowLayout.setVisibility(View.VISIBLE);
                singleNumText.setVisibility(View.VISIBLE);
                if (reward.getType() == 2) {
                    // Only type 2 relabels the video button; its doubling response is rebound in
                    // full by onDoubleResult.
                    openAdButton.setText("再得一个幸运礼包");
                }
            } else if (reward.getType() == 3) {
                // The single name label shows the gold amount with a suffix, e.g. 50 becomes "50"
                // followed by the gold word.
                goldCoins = reward.getJinbi();
                singleNameText.setText(String.format("%s金币", reward.getJinbi()));
                goldIntroText.setVisibility(View.VISIBLE);
                wholeShowLayout.setVisibility(View.GONE);
                singleNumText.setVisibility(View.GONE);
            }

            // The badge shows the multiplier with an x prefix, e.g. 2 becomes "x2".
            multiplyButton.setText(String.format("x%s", reward.getBeishu()));
            // The remaining draw count is highlighted in colour inside HTML text and written only
            // on the first bind.
            if (!drawTextShown) {
                drawNumText.setText(Html.fromHtml(String.format("抽奖剩余<font color='#FF0036'>%s</font>次", reward.getNumber())));
                drawTextShown = true;
            }
        }
    }

    /**
     * Writes progress as "num/all", e.g. "4/10"; onDoubleResult splits on the slash to parse it
     * back.
     */
    private void bindWholeItem(FragRewardBean.WholelistBean bean, RoundedImageView image, RoundTextView text) {
        GlideUtil.load(activityRef.get(), bean.getIcon(), image, R.drawable.placeholder_white);
        text.setText(String.format("%s/%s", bean.getNum(), bean.getAll()));
    }

    /**
     * The count text gets an x prefix, e.g. 3 becomes "x3", which onDoubleResult strips before
     * parsing.
     */
    private void bindFragItem(FragRewardBean.FraglistBean bean, TextView numText, ImageView icon, TextView nameText) {
        nameText.setText(bean.getName());
        GlideUtil.load(activityRef.get(), bean.getIcon(), icon);
        numText.setText(String.format("x%s", bean.getNum()));
    }

    /**
     * A 3000 ms timer ticking every 1000 ms; each tick shows the remaining milliseconds
     * integer-divided into seconds, e.g. 1999 ms shows "1s". When it finishes, closing is enabled
     * and the timer view is restyled as a close button.
     */
    private void startCountdown() {
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                timerText.setText(String.format("%ss", String.valueOf(l / 1000)));
            }

            @Override
            public void onFinish() {
                canClose = true;
                timerText.setText("我知道了");
                timerText.setBackgroundDrawable(activityRef.get().getResources().getDrawable(R.drawable.shape_fragreward_know_bg));
                timerText.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.leto_reward_white));
            }
        }.start();
    }

    public void setCallback(RewardCallback callback) {
        this.callback = callback;
    }

    /**
     * Posts a JSON body holding only the item id to the doubling URL. A failure, an empty body or
     * malformed JSON shows a toast on the UI thread, a missing body is ignored silently, and a
     * parsed bean goes to onDoubleResult.
     */
    private void requestDouble() {
        String url = RewardApiUtil.URL_FRAG_DOUBLE;
        Map<String, Object> params = new HashMap<>();
        params.put("itemid", rewardBean.getItemid());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        Request request = new Request.Builder().post(body).url(url).build();

        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (activityRef.get() != null) {
                    activityRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(activityRef.get(), "服务器异常，提交失败");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    if (response != null && response.body() != null) {
                        // The body is read once into a string here; OkHttp response bodies cannot
                        // be read twice.
                        String result = response.body().string();
                        if (TextUtils.isEmpty(result)) {
                            if (activityRef.get() != null) {
                                activityRef.get().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(activityRef.get(), "服务器返回为空，提交失败");
                                    }
                                });
                            }
                            return;
                        }
                        // Parsed as the same bean type as the original reward, so a type 2
                        // response can be rebound directly.
                        FragRewardBean baseBean = new Gson().fromJson(result, new TypeToken<FragRewardBean>() {
                        }.getType());
                        onDoubleResult(baseBean);
                    }
                } catch (JsonSyntaxException exception) {
                    // json解析异常
                    if (activityRef.get() != null) {
                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(activityRef.get(), "服务器返回异常，提交失败");
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Runs on the network thread and moves the work to the UI thread. Only a response with status
     * 1 changes anything, and the original bean's type, not the response's, picks the branch; each
     * successful branch stores the response JSON for the dismiss callback.
     */
    private void onDoubleResult(final FragRewardBean reward) {
        if (activityRef.get() != null && reward != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (reward != null && reward.getStatus() == 1) {
                        if (rewardBean.getType() == 1) {
                            // With more than one item, only the first top slot is multiplied; with
                            // one item the single slot is.
                            TextView numView = rewardBean.getFraglist() != null && rewardBean.getFraglist().size() > 1 ? topNumText1 : singleNumText;
                            String numText = numView.getText().toString().trim();
                            if (numText.contains("x")) {
                                numText = numText.replace("x", "");
                            }
                            // For type 1, the count is taken back from the label, e.g. "x3" with
                            // multiplier 2 becomes x6; the gain of 3 is added to the first
                            // progress slot, so "4/10" becomes "7/10".
                            int numBefore = Integer.valueOf(numText);
                            int newNum = numBefore * rewardBean.getBeishu();
                            numView.setText(String.format("x%s", newNum));
                            String text = wholeText1.getText().toString().trim();
                            String[] split = text.split("/");
                            int num = Integer.valueOf(split[0]);
                            int all = Integer.valueOf(split[1]);
                            // Only the first progress slot is adjusted; its total stays as shown.
                            wholeText1.setText(String.format("%s/%s", num + (newNum - numBefore), all));
                            resultJson = new Gson().toJson(reward);
                        } else if (rewardBean.getType() == 3) {
                            // For a gold reward the saved base amount is multiplied, e.g. 50 coins
                            // times 2 gives 100.
                            int newNum = goldCoins * rewardBean.getBeishu();
                            singleNameText.setText(String.format("%s金币", newNum));
                            resultJson = new Gson().toJson(reward);
                        } else if (rewardBean.getType() == 2) {
                            // For type 2 the response replaces the shown layout, but the draw
                            // count text stays because drawTextShown is already true.
                            bindReward(reward);
                            resultJson = new Gson().toJson(reward);
                        }
                    }
                }
            });
        }

    }


    /**
     * Called when a video has played to the end: it hides the video button so the doubling is
     * requested once per dialog, stops the badge pulse and sends the request; exceptions are only
     * printed.
     */
    public void onVideoRewarded() {
        try {
            // 标记是否领取过奖励
            openAdButton.setVisibility(View.GONE);

            // Set before clearAnimation, so an end callback fired by stopping the animation cannot
            // start the next half of the pulse.
            closed = true;
            multiplyButton.clearAnimation();
            multiplyButton.setVisibility(View.GONE);
            requestDouble();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new rewarded video through the base class's ad API each time. On error the ad is
     * destroyed and a toast is shown; on close the ad is destroyed, and the reward is granted only
     * when the close event reports isEnded true, so closing early grants nothing.
     */
    private void playRewardedVideo() {
        _rewardedVideoAd = _api.createRewardedVideoAd();
        _rewardedVideoAd.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject s) {
                _rewardedVideoAd.destroy();
                LetoTrace.d("video error : " + s.toString());
                ToastUtil.show(activityRef.get(), "填充失败，请返回～");
            }
        });
        _rewardedVideoAd.onClose(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject s) {
                _rewardedVideoAd.destroy();
                if (s != null && s.optBoolean("isEnded", false)) {
                    onVideoRewarded();
                }
            }
        });
        _rewardedVideoAd.show();
    }

    /**
     * onResultSaved receives the doubling JSON, or null if none succeeded; onBottleKeling is
     * called only when the original reward shows no draws left.
     */
    public interface RewardCallback {
        void onResultSaved(String result);

        void onBottleKeling(int bottleCount, int gainBottle);
    }
}
