/*
 * Shows the extra rewards for idiom quiz progress, loaded from
 * RewardApiUtil.URL_IDIOM_EXTRA_REWARD. Each row shows how many more correct answers it needs, a
 * progress bar, its coin amount and a claim button. showDialog() inflates the layout on the
 * instance built with the Activity, starts the list request, and returns a second, themed instance
 * that hosts the view. rewardList, the adapter and the chosen entry stay on the first instance.
 * Tapping claim on a finished entry records it and plays a rewarded video. A fully watched video
 * calls claimReward(), which credits the coins through a third-party mintage hook or
 * MGCApiUtil.addCoin. On success the entry is removed from the list.
 */
package com.pelnefen.reward.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelnefen.reward.R;
import com.pelnefen.reward.constant.RewardConst;
import com.pelnefen.reward.model.IdiomExtraRewardBean;
import com.pelnefen.reward.util.ClickUtil;
import com.pelnefen.reward.util.RewardApiUtil;
import com.pelnefen.reward.widget.RoundTextView;
import com.pelnefen.reward.widget.ZzHorizontalProgressBar;
import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.event.GetCoinEvent;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.OkHttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.BaseUserRequestBean;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class IdiomExtraRewardDialog extends BaseAdDialog {
    private WeakReference<Activity> activityRef;
    private RecyclerView recyclerView;
    /**
     * Kept as a string and placed into the header text as it is, without parsing.
     */
    private String answeredCount;
    private IdiomExtraRewardDialog dialog;
    /**
     * Set only when the list request returns non-null data.
     */
    IdiomExtraRewardBean rewardBean;
    private RewardAdapter adapter;
    private ExitCallback exitListener;
    /**
     * These fields hold the entry whose claim button was last tapped. They are filled before the
     * video plays and read by claimReward and removeCurrentItem after it ends, so a later tap
     * overwrites them.
     */
    private int position;
    private int level;
    private int rewardGold;
    private int maxLimit;
    /**
     * The same List object the adapter holds, so a removal here changes what the adapter shows
     * after notifyDataSetChanged.
     */
    private List<IdiomExtraRewardBean.ListBean> rewardList;

    /**
     * Sets the idiom scene for the ads that the base class's _api creates.
     */
    public IdiomExtraRewardDialog(Activity activity, String answeredCount) {
        super(activity);
        this.activityRef = new WeakReference<>(activity);
        this.answeredCount = answeredCount;
        _api.setScene(CoinDialogScene.REWARD_IDIOM.ordinal());
    }

    /**
     * Used only by showDialog for the displayed window; activityRef is null on such an instance.
     */
    public IdiomExtraRewardDialog(Context context, int theme) {
        super(context, theme);
    }

    public IdiomExtraRewardDialog showDialog() {
        WindowManager windowManager = (WindowManager) activityRef.get().getSystemService(Context.WINDOW_SERVICE);
        Window window = this.getWindow();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // For example, a 1080 x 2340 screen gives 925 x 2106 px after integer division.
        attributes.width = width * 6 / 7;
        attributes.height = height * 9 / 10;
        LayoutInflater inflater = (LayoutInflater) activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_idiom_extra_reward, null);
        RoundTextView exitButton = view.findViewById(R.id.exit_rtv);
        TextView quesNumText = view.findViewById(R.id.ques_num_tv);
        recyclerView = view.findViewById(R.id.reward_rv);
        quesNumText.setText(String.format("当前累计答对题目数：%s题", answeredCount));

        recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtil.isClickAllowed gates repeated taps. The exit callback runs before the
                // dismiss, so it sees the dialog still showing.
                if (ClickUtil.isClickAllowed()) {
                    if (exitListener != null) {
                        exitListener.onExit();
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog = new IdiomExtraRewardDialog(activityRef.get(), R.style.leto_custom_dialog);
        dialog.addContentView(view, attributes);
        // Anchors the dialog to the top of the screen. Together with the 90 percent height, this
        // leaves the lower tenth uncovered.
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(false);

        // The list is fetched asynchronously, so the returned dialog shows an empty RecyclerView
        // until showRewardList sets the adapter.
        loadRewardList();

        return dialog;
    }


    /**
     * Credits rewardGold with the idiom-extra add-coin type. On success it posts GetCoinEvent,
     * shows a toast and removes the claimed entry. Failures only show a toast or the coin-limit
     * dialog, so the entry stays and can be claimed again.
     */
    private void grantReward(int level, int rewardGold) {
        IMintage thirdpartyMintage = LetoEvents.getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && thirdpartyMintage != null) {
            thirdpartyMintage.requestMintage(activityRef.get(), new MintageRequest(activityRef.get(), RewardConst.ADD_COIN_BY_GUESS_IDIOM_EXTRA, "", rewardGold) {
                @Override public void notifyMintageResult(MintageResult mintageResult) {
                    if (activityRef.get() != null) {
                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mintageResult != null) {
                                    if (mintageResult.getErrCode() == 0) {
                                        EventBus.getDefault().post(new GetCoinEvent());
                                        ToastUtil.show(activityRef.get(), "领取成功");
                                        removeCurrentItem();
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
            // Passes the chosen entry's maxLimit in the slot where the red packet dialog passes
            // its reward id.
            MGCApiUtil.addCoin(activityRef.get(), "", rewardGold, "", RewardConst.ADD_COIN_BY_GUESS_IDIOM_EXTRA, maxLimit, new HttpCallbackDecode<AddCoinResultBean>(activityRef.get(), null) {
                @Override
                public void onDataSuccess(AddCoinResultBean result) {
                    handleCoinResult(result);
                }

                public void handleCoinResult(final AddCoinResultBean result) {
                    if (activityRef.get() != null) {
                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Here a null body shows a toast. In the mintage path a null
                                // result does nothing.
                                if (result != null) {
                                    EventBus.getDefault().post(new GetCoinEvent());
                                    ToastUtil.show(activityRef.get(), "领取成功");
                                    removeCurrentItem();
                                } else {
                                    ToastUtil.show(activityRef.get(), "服务器返回为空");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String code, final String message) {
                    super.onFailure(code, message);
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


    // Removes the claimed entry from the list
    private void removeCurrentItem() {
        try {
            // The bounds check skips a stale index; for example, position 2 is skipped when only 2
            // items are left. Any Throwable thrown here is swallowed.
            if (rewardList != null && position < rewardList.size()) {
                rewardList.remove(position);
                if (adapter != null) {
                    // notifyDataSetChanged rebinds every row, so each remaining row's listener
                    // captures its new index after the removal shifts positions.
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Throwable e) {
        }
    }

    private void loadRewardList() {
        // The request body is the JSON of the user request bean for this Activity, sent by
        // postMgcEncodeData. The response is decoded into IdiomExtraRewardBean.
        BaseUserRequestBean baseUserRequestBean = new BaseUserRequestBean(activityRef.get());
        String text = new Gson().toJson(baseUserRequestBean);
        OkHttpUtil.postMgcEncodeData(RewardApiUtil.URL_IDIOM_EXTRA_REWARD, text, new OkHttpCallbackDecode<IdiomExtraRewardBean>() {
            @Override
            public void onDataSuccess(IdiomExtraRewardBean data) {
                handleRewardList(data);
            }

            public void handleRewardList(final IdiomExtraRewardBean data) {
                // Null data is ignored with no message; only onFailure shows a toast.
                if (data != null) {
                    rewardBean = data;
                    showRewardList(rewardBean);
                }
            }

            @Override
            public void onFailure(String statusCode, final String error_msg) {
                if (activityRef.get() != null) {
                    activityRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Falls back to a generic message when the error text is empty.
                            ToastUtil.show(activityRef.get(), TextUtils.isEmpty(error_msg) ? "服务器异常" : error_msg);
                        }
                    });
                }
            }
        });
    }


    private void showRewardList(final IdiomExtraRewardBean data) {
        // Both the Activity and the data must be present. The list and the adapter are then set on
        // the UI thread, because the callback may run elsewhere.
        if ((activityRef.get() != null) & (data != null)) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (data != null) {
                        rewardList = data.getList();
                        // A null or empty list leaves no adapter, so the list stays blank and
                        // removeCurrentItem does nothing.
                        if (rewardList != null && rewardList.size() > 0) {
                            adapter = new RewardAdapter(rewardList);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                }
            });
        }
    }


    /**
     * Binds each ListBean to a row. It holds the outer rewardList object, so a removal there
     * changes getItemCount.
     */
    class RewardAdapter extends RecyclerView.Adapter {
        private List<IdiomExtraRewardBean.ListBean> items;

        public RewardAdapter(List<IdiomExtraRewardBean.ListBean> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((RewardViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // items is never null here, because showRewardList creates the adapter only for a
            // non-empty list.
            return items.size();
        }

        public RewardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activityRef.get()).inflate(R.layout.item_idiom_reward_view, parent, false);
            RewardViewHolder newViewHolder = new RewardViewHolder(itemView);
            return newViewHolder;
        }

        public void bindItemViewHolder(RewardViewHolder holder, int i) {
            IdiomExtraRewardBean.ListBean item = items.get(i);

            // Status 1 means the goal is reached and the reward can be claimed
            if (item.getStatus() == 1) {
                holder.numText.setText("已完成");

                // A finished entry shows a full bar whatever its limits are.
                holder.progressBar.setMax(100);
                holder.progressBar.setProgress(100);

                holder.receiveButton.getDelegate().setStrokeColor(ContextCompat.getColor(activityRef.get(), R.color.red_FF0036));
                holder.receiveButton.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.red_FF0036));
            } else {
                holder.numText.setText(String.format("再答对%s题", item.getLimit()));

                // Progress counts answers done out of max_limit. For example, max_limit 10 with
                // limit 3 left gives 7 of 10.
                holder.progressBar.setMax(item.getMax_limit());
                holder.progressBar.setProgress(item.getMax_limit() - item.getLimit());

                holder.receiveButton.getDelegate().setStrokeColor(ContextCompat.getColor(activityRef.get(), R.color.gray_cc));
                holder.receiveButton.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_cc));
            }

            holder.goldText.setText(String.format("+%s", item.getReward_gold()));


            // The listener captures this bind's item and index i. Only status 1 entries react:
            // they copy their data into the dialog fields before the video plays.
            holder.receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getStatus() == 1) {
                        position = i;
                        level = item.getLevel();
                        rewardGold = item.getReward_gold();
                        maxLimit = item.getMax_limit();
                        showRewardVideo(activityRef.get());
                    }
                }
            });
        }

        class RewardViewHolder extends RecyclerView.ViewHolder {
            private TextView goldText;
            private TextView numText;
            private RoundTextView receiveButton;
            private ZzHorizontalProgressBar progressBar;

            /**
             * Looks up the four row views once for each created row, so binding does not search
             * again.
             */
            public RewardViewHolder(View itemView) {
                super(itemView);
                numText = itemView.findViewById(R.id.item_num_tv);
                goldText = itemView.findViewById(R.id.item_gold_tv);
                receiveButton = itemView.findViewById(R.id.item_receive_rtv);
                progressBar = itemView.findViewById(R.id.item_speed_pb);
            }
        }
    }


    public interface ExitCallback {
        void onExit();
    }

    public void setExitListener(ExitCallback exitListener) {
        this.exitListener = exitListener;
    }

    /**
     * An exception thrown while the request starts is printed and the claim is dropped. The chosen
     * entry stays in the list.
     */
    public void claimReward() {
        try {
            grantReward(level, rewardGold);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRewardVideo(final Context context) {
        // A new ad is created for each claim, and it is destroyed on error or on close. Only a
        // close whose data reports isEnded true grants the reward; any other close does nothing.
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
                if (data != null && data.optBoolean("isEnded", false)) {
                    claimReward();
                }
            }
        });
        _rewardedVideoAd.show();
    }
}
