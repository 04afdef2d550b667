/*
 * Shows a five-column grid of red-packet entries. It first fills the list from
 * HongbaoBean.buildFakeData so something draws at once, then posts the user request to the
 * open-red-packet config endpoint and swaps in the returned list. The list is fetched again on
 * GetCoinEvent or DataRefreshEvent while the view is attached, or when update() is called. Network
 * results change the list only inside post() runnables, before the adapter is notified.
 */
package com.pelnefen.reward;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.reward.adapter.HomeRedPackageAdapter;
import com.pelnefen.reward.model.HongbaoBean;
import com.pelnefen.reward.util.ClickUtil;
import com.pelnefen.reward.util.RewardApiUtil;
import com.pelnefen.reward.widget.GridDividerItemDecoration;
import com.galrenex.leto.game.base.event.DataRefreshEvent;
import com.galrenex.leto.game.base.event.GetCoinEvent;
import com.galrenex.leto.game.base.http.OkHttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.BaseUserRequestBean;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenRedpacketView extends FrameLayout {

    View mView;
    RecyclerView mRecyclerView;
    Context mContext;
    /**
     * The adapter receives this same list object, so it is cleared and refilled in place, never
     * reassigned, for notifyDataSetChanged to show the new entries.
     */
    List<HongbaoBean> hongbaoList = new CopyOnWriteArrayList<>();
    HomeRedPackageAdapter _mRedPackageAdapter;

    public OpenRedpacketView(Context context) {
        super(context);
        mContext = context;
        init(mContext);
    }

    public OpenRedpacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(mContext);
    }

    public OpenRedpacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(mContext);
    }


    /**
     * All three constructors call init, so the layout, grid and first data load happen during
     * construction. init also logs a module-show statistic with the m_openhb tag each time a view
     * is built.
     */
    protected void init(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.leto_reward_layout_redpacket, this, true);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.redpackage_rv);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Five columns per row, and the grid does not take part in nested scrolling with its
        // parent.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        mRecyclerView.addItemDecoration(new GridDividerItemDecoration(7, ClickUtil.dip2px(context, 10.0F)));
        initData();
        GameStatisticManager.statisticBenefitLog(mContext, BaseAppUtil.getChannelID(mContext), StatisticEvent.LETO_BENEFITS_MODULE_SHOW.ordinal(), 0, 0, 0, 0, "m_openhb", 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered checks keep repeated attach and detach from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Placeholder entries are shown and the adapter is bound before the request, so the grid is
     * populated even if the config request fails.
     */
    private void initData() {
        List<HongbaoBean> list = HongbaoBean.buildFakeData();
        hongbaoList.clear();
        hongbaoList.addAll(list);
        _mRedPackageAdapter = new HomeRedPackageAdapter(mContext, hongbaoList, 0);
        mRecyclerView.setAdapter(_mRedPackageAdapter);
        _mRedPackageAdapter.notifyDataSetChanged();
        // 获取配置
        getOpenRedPacketConfig();
    }

    /**
     * Posts to the view's queue so the adapter is touched on the UI thread. It recreates and
     * attaches the adapter only if none exists yet.
     */
    private void updateList() {
        if (mContext == null)
            return;

        OpenRedpacketView.this.post(new Runnable() {
            @Override
            public void run() {
                if (_mRedPackageAdapter == null) {
                    _mRedPackageAdapter = new HomeRedPackageAdapter(mContext, hongbaoList, 0);
                    mRecyclerView.setAdapter(_mRedPackageAdapter);
                }
                _mRedPackageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each call sends a fresh request, so several refresh events can leave requests in flight;
     * whichever response is posted last decides the list.
     */
    private void getOpenRedPacketConfig() {
        BaseUserRequestBean base = new BaseUserRequestBean(mContext);
        OkHttpUtil.postMgcEncodeData(RewardApiUtil.URL_OPEN_RED_PACKET_CONFIG,
                new Gson().toJson(base),
                new OkHttpCallbackDecode(new TypeToken<List<HongbaoBean>>() {
                }.getType()) {
                    @Override
                    public void onDataSuccess(Object data) {
                        applyConfig((List) data);
                    }


                    // A failure leaves the current entries in place and shows a toast on the UI
                    // thread, using the server message, or a fixed fallback text when that message
                    // is empty.
                    @Override
                    public void onFailure(String code, final String message) {
                        LetoTrace.d(message);
                        if (mContext != null) {
                            OpenRedpacketView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(mContext, TextUtils.isEmpty(message) ? "获取配置失败" : message);
                                }
                            });
                        }
                    }

                    public void applyConfig(final List<HongbaoBean> data) {
                        try {
                            // A null or empty result is ignored, which keeps the previous entries
                            // instead of emptying the grid.
                            if (data != null && data.size() > 0) {
                                OpenRedpacketView.this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hongbaoList.clear();
                                        hongbaoList.addAll(data);
                                        if (_mRedPackageAdapter != null) {
                                            _mRedPackageAdapter.notifyDataSetChanged();
                                        } else {
                                            updateList();
                                        }
                                    }
                                });
                            }
                        } catch (Throwable e) {
                        }
                    }
                });
    }

    /**
     * 刷新红包配置
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void refreshCoin(GetCoinEvent event) {
        // Runs on an EventBus background thread. The request is only started here, and its result
        // reaches the list through post().
        getOpenRedPacketConfig();
    }

    /**
     * 刷新红包配置
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void refreshCoin(DataRefreshEvent event) {
        // Same refresh for DataRefreshEvent; both subscribers stay active only between attach and
        // detach.
        getOpenRedPacketConfig();
    }

    public void update() {
        getOpenRedPacketConfig();
    }
}
