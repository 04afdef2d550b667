/*
 * Shows a vertical list of reward modules from a fixed set of RewardModuleBean types. The adapter
 * gets a callback that plays a video through ApiContainer when a module asks for one, and reports
 * the result back to the module's ILetoAdListener: onStart on success, onError on failure. Each
 * constructor stores the context, and init builds the container, list, decoration, module entries
 * and adapter in that order.
 */
package com.pelnefen.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.reward.adapter.RewardModuleAdapter;
import com.pelnefen.reward.listener.ILetoAdCallBack;
import com.pelnefen.reward.listener.ILetoAdListener;
import com.pelnefen.reward.model.RewardModuleBean;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.view.recycleview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RewardCustomView extends FrameLayout {

    View mView;
    RecyclerView mRecyclerView;
    Context mContext;
    ApiContainer _apiContainer;
    RewardModuleAdapter _adpter;
    List<RewardModuleBean> _rewardModuleList = new ArrayList<>();
    int[] _rewardConfig;

    /**
     * The one-argument constructor leaves _rewardConfig null; only the two longer constructors
     * store it.
     */
    public RewardCustomView(Context context) {
        super(context);
        mContext = context;
        init(mContext);
    }

    public RewardCustomView(Context context, AttributeSet attrs, int[] rewardConfig) {
        super(context, attrs);
        mContext = context;
        _rewardConfig = rewardConfig;
        init(mContext);
    }

    public RewardCustomView(Context context, AttributeSet attrs, int defStyleAttr, int[] rewardConfig) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        _rewardConfig = rewardConfig;
        init(mContext);
    }

    /**
     * _apiContainer and _rewardModuleList must be ready before the adapter is built, since the
     * adapter takes the list and its callback reads the container.
     */
    protected void init(Context context) {
        _apiContainer = new ApiContainer(context);
        mView = LayoutInflater.from(context).inflate(R.layout.leto_reward_layout_grid, this, true);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.leto_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 1, DensityUtil.dip2px(context, 9.0F), false));
        initModules();
        _adpter = new RewardModuleAdapter(mContext, _rewardModuleList, new ILetoAdCallBack() {
            @Override
            public void onAdResult(Context context, final ILetoAdListener listern) {
                // A null container skips the video and leaves listern uncalled.
                if (_apiContainer != null) {
                    _apiContainer.showVideo(new ApiContainer.IApiResultListener() {
                        @Override
                        public void onApiSuccess(ApiContainer.ApiName apiName, Object o) {
                            // Exceptions thrown by the listener are caught and dropped, so they do
                            // not escape the ApiContainer callback.
                            try {
                                if (listern != null) {
                                    listern.onStart();
                                }
                            } catch (Throwable e) {
                            }
                        }

                        @Override
                        public void onApiFailed(ApiContainer.ApiName apiName, Object o, boolean b) {
                            try {
                                if (listern != null) {
                                    // Failures are reported with the fixed code -1 and message
                                    // load ad fail, whatever apiName and the other arguments
                                    // carry.
                                    listern.onError("-1", "load ad fail");
                                }
                            } catch (Throwable e) {
                            }
                        }
                    });
                }
            }
        });
        mRecyclerView.setAdapter(_adpter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Appends five entries, two of them type 3, to the existing list. Calling it again after init
     * would add a second set without notifying the adapter.
     */
    public void initModules() {
        _rewardModuleList.add(new RewardModuleBean(1));
        _rewardModuleList.add(new RewardModuleBean(2));
        _rewardModuleList.add(new RewardModuleBean(3));
        _rewardModuleList.add(new RewardModuleBean(3));
        _rewardModuleList.add(new RewardModuleBean(4));
    }

    public void onRefresh() {

    }
}
