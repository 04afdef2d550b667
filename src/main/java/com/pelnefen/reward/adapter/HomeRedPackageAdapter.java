/*
 * Binds a list of red-packet items that each have a cooldown, using a countdown view and a
 * progress bar. Tapping an item that is ready restarts its cooldown and awards its coins. Coins
 * come from a third-party mintage when one is configured, and from the server addCoin call
 * otherwise. Success posts GetCoinEvent and opens the reward dialog. The adapter keeps a local end
 * time for each claimed item. Rebinding after a scroll or a recycle then recomputes the remaining
 * time from that end time, not from the item's own cooldown value.
 */
package com.pelnefen.reward.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.reward.R;
import com.pelnefen.reward.constant.RewardConst;
import com.pelnefen.reward.dialog.HomeRedRewardDialog;
import com.pelnefen.reward.model.HongbaoBean;
import com.pelnefen.reward.widget.ZzHorizontalProgressBar;
import com.pelnefen.reward.widget.countdownview.CountdownView;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.event.GetCoinEvent;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.ToastUtil;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeRedPackageAdapter extends RecyclerView.Adapter<HomeRedPackageAdapter.HomeRedPackageViewHolder> {

    private Context mContext;
    private List<HongbaoBean> list;
    private OnInviteListener listener;
    private int guest;
    /**
     * Keys are compared by object identity, so two equal-looking items keep separate end times.
     * Values are SystemClock.elapsedRealtime() milliseconds, which are not affected by changes to
     * the wall clock.
     */
    private final Map<HongbaoBean, Long> claimEndTimes = new IdentityHashMap<>();

    public HomeRedPackageAdapter(Context context, List<HongbaoBean> list, int guest) {
        super();
        mContext = context;
        this.list = list;
        this.guest = guest;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty and does not throw.
        if (null != list) {
            return list.size();
        }
        return 0;
    }

    @Override
    public HomeRedPackageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_redpackage_view, viewGroup, false);
        return new HomeRedPackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeRedPackageViewHolder holder, int i) {
        final HongbaoBean item = list.get(i);

        // The remaining time starts as the item's own seconds value. A locally recorded claim
        // overrides it, rounded up to whole seconds: 5,200 ms left gives (5200+999)/1000 = 6, 1 ms
        // gives 1, and 0 or less gives 0. Rounding up means an item never shows as ready while any
        // time remains.
        int nowTime = item.getNow_cdtime();
        Long claimEnd = claimEndTimes.get(item);
        if (claimEnd != null) {
            long left = claimEnd - SystemClock.elapsedRealtime();
            nowTime = left > 0 ? (int) ((left + 999) / 1000) : 0;
        }
        final int itemCdTime = item.getCdtime();
        holder.progressBar.setMax(itemCdTime);
        holder.progressBar.setProgress(nowTime);
        // Zero means the cooldown is over. The item is marked claimable and gets the full-packet
        // image.
        if (nowTime == 0) {
            // 红包可以开
            holder.countdownView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            item.setCanInvite(true);
            holder.bgImage.setImageResource(R.drawable.tiny_red_pack_fulled);
        } else if (nowTime > 0) {
            holder.countdownView.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // The countdown view takes milliseconds, so 6 seconds starts it at 6000.
            holder.countdownView.start(nowTime * 1000);
            holder.bgImage.setImageResource(R.drawable.tiny_red_pack_un_open);
        }


        // Every bind installs a new listener, which replaces the one left on a recycled holder for
        // an earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // canInvite is cleared at once below, before the coin request, so repeat taps
                // while a request is pending do nothing.
                if (item.isCanInvite()) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.countdownView.setVisibility(View.VISIBLE);
                    holder.bgImage.setImageResource(R.drawable.tiny_red_pack_un_open);
                    holder.progressBar.setProgress(0);
                    holder.countdownView.start(itemCdTime * 1000);
                    item.setCanInvite(false);
                    // The 1000L keeps the product in long arithmetic. Storing the end time lets a
                    // later rebind resume this countdown.
                    claimEndTimes.put(item, SystemClock.elapsedRealtime() + itemCdTime * 1000L);
                    final int coinNum = item.getCoins_num();
                    GameStatisticManager.statisticBenefitLog(mContext, "", StatisticEvent.LETO_BENEFITS_MODULE_CLICK.ordinal(), coinNum,
                            0,
                            0,
                            0, "m_openhb", 0);
                    IMintage thirdpartyMintage = LetoEvents.getThirdpartyMintage();
                    // The third-party path needs both the flag and a registered mintage; if either
                    // is missing, the server addCoin call is used.
                    if (MGCSharedModel.thirdpartyCoin && thirdpartyMintage != null) {
                        thirdpartyMintage.requestMintage(mContext, new MintageRequest(mContext, RewardConst.ADD_COIN_BY_OPEN_REDPACKET, "", coinNum) {
                            @Override
                            public void notifyMintageResult(final MintageResult result) {
                                // The callback may not run on the UI thread. Posting to the view
                                // puts the dialog and toast work there.
                                if (view != null)
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A null result is ignored. Error code 0 counts as
                                            // success, and any other code logs and shows a toast
                                            // with the returned message.
                                            if (result != null) {
                                                if (result.getErrCode() == 0) {
                                                    EventBus.getDefault().post(new GetCoinEvent());//通知首页刷新
                                                    // mContext is cast to Activity, so this adapter must
                                                    // be built with an Activity context.
                                                    new HomeRedRewardDialog((Activity) mContext, item.getCoins_num(), item.getBei(),item.getItemid()).showDialog().show();
                                                } else {
                                                    LetoTrace.d("addThirdpartyCoin", "mintage callback error=" + result.getErrCode());
                                                    ToastUtil.show(mContext, "发币失败：" + result.getErrMsg());
                                                }
                                            }
                                        }
                                    });
                            }
                        });
                    } else {
                        // Success here triggers the same event and dialog as the third-party path.
                        MGCApiUtil.addCoin(mContext, "", coinNum, "", RewardConst.ADD_COIN_BY_OPEN_REDPACKET, item.getItemid(), new HttpCallbackDecode<AddCoinResultBean>(mContext, null) {
                            @Override
                            public void onDataSuccess(AddCoinResultBean data) {
                                onCoinAdded(data);
                            }

                            private void onCoinAdded(final AddCoinResultBean result) {
                                EventBus.getDefault().post(new GetCoinEvent());//通知首页刷新
                                new HomeRedRewardDialog((Activity) mContext, item.getCoins_num(), item.getBei(),item.getItemid()).showDialog().show();
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                super.onFailure(errorCode, errorMsg);
                                // With an empty error code, only the base class's failure handling
                                // runs.
                                if (TextUtils.isEmpty(errorCode)) {
                                    return;
                                }
                                // Only the coin-limit error gets its own dialog. Other codes get
                                // just the base handling from super.onFailure.
                                if (errorCode.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                                    MGCDialogUtil.showCoinLimit(mContext, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });

        // This listener is also replaced on each bind, so the callbacks always act on the item
        // that is bound now.
        holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                holder.countdownView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.bgImage.setImageResource(R.drawable.tiny_red_pack_fulled);
                // When the countdown ends, the item becomes claimable again without a rebind.
                item.setCanInvite(true);
            }

            @Override
            public void onTick(int t) {
                // Progress is the cooldown minus the tick value. For example, a cooldown of 30
                // with t = 10 gives 20.
                holder.progressBar.setProgress(itemCdTime - t);
                holder.countdownView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        });

    }

    public void setOnInviteListener(OnInviteListener listener) {
        this.listener = listener;
    }

    public interface OnInviteListener {

    }

    /**
     * The holder looks up the three views once, so binds can reuse them.
     */
    class HomeRedPackageViewHolder extends RecyclerView.ViewHolder {

        private ZzHorizontalProgressBar progressBar;
        private ImageView bgImage;
        private CountdownView countdownView;

        public HomeRedPackageViewHolder(View view) {
            super(view);
            countdownView = (CountdownView) view.findViewById(R.id.item_timer_cv);
            progressBar = (ZzHorizontalProgressBar) view.findViewById(R.id.item_rush_pb);
            bgImage = (ImageView) view.findViewById(R.id.item_bg_iv);
        }

    }

}
