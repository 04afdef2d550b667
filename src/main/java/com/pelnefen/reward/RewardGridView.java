/*
 * Shows a two-column grid of reward game tiles built from an int array of reward type codes passed
 * to the constructor. Each constructor stores that array and then calls init. init inflates the
 * layout, sets up the RecyclerView, fills the tile list through initData and attaches a
 * RewardGameAdapter over that same list. Tapping a tile either shows a toast for the pending type
 * or passes the tile's type to LetoRewardManager.startReward.
 */
package com.pelnefen.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.reward.adapter.RewardGameAdapter;
import com.pelnefen.reward.constant.RewardType;
import com.pelnefen.reward.holder.RewardGameCallback;
import com.pelnefen.reward.model.RewardGame;
import com.galrenex.leto.game.base.bean.GameExtendInfo;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.view.recycleview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RewardGridView extends FrameLayout {
    Context mContext;
    View mView;
    /**
     * Initialized with the field declaration, so it exists before init runs; the adapter receives
     * this same list instance, not a copy.
     */
    List<RewardGame> _rewardList = new ArrayList<>();
    RecyclerView mRecyclerView;
    RewardGameAdapter _adpter;
    /**
     * Reward type codes in display order; null or an empty array leaves the grid with no tiles.
     */
    int[] _rewardConfig;

    public RewardGridView(Context context, AttributeSet attrs,int defStyle ,int[] rewardConfig) {
        super(context, attrs, defStyle);
        mContext = context;
        _rewardConfig = rewardConfig;
        // Must follow the assignment above: init calls initData, which reads _rewardConfig, and
        // with it still null the grid would come up empty.
        init(context);
    }

    public RewardGridView(Context context,  AttributeSet attrs,int[] rewardConfig) {
        super(context, attrs);
        mContext = context;
        _rewardConfig = rewardConfig;
        init(context);
    }

    public RewardGridView(Context context,int[] rewardConfig) {
        super(context);
        mContext = context;
        _rewardConfig =rewardConfig;
        init(context);
    }

    protected void init(Context context) {
        // With a root and attachToRoot true, inflate returns this FrameLayout itself, so mView is
        // this view and the lookup below searches its inflated children.
        mView = LayoutInflater.from(context).inflate(R.layout.leto_reward_layout_grid, this, true);
        mRecyclerView = mView.findViewById(R.id.leto_recyclerView);
        GridLayoutManager mGridManager = new GridLayoutManager(context, 2);
        mGridManager.setReverseLayout(false);
        mRecyclerView.setLayoutManager(mGridManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        // 10dp in pixels for the current density, used as equal padding on all four sides of the
        // list; items are separated by 9dp through the decoration added below.
        int dividerSpacing = DensityUtil.dip2px(context, 10);
        mRecyclerView.setPadding(dividerSpacing, dividerSpacing, dividerSpacing, dividerSpacing);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 1, DensityUtil.dip2px(context, 9), false));

        // Fills _rewardList before the adapter is built, so the adapter already holds the tiles
        // when it is attached.
        initData();
        _adpter = new RewardGameAdapter(mContext, _rewardList, 1, new RewardGameCallback() {
            @Override
            public void onGameClick(RewardGame rewardGame, GameExtendInfo extendInfo) {
                // Pending tiles are placeholders: they show a toast and return without starting a
                // reward flow.
                if (rewardGame.getType() == RewardType.REWARD_TYPE_PENDING) {
                    ToastUtil.show(getContext(), "敬请期待");
                    return;
                }
                // Any other type handled by initData is passed on unchanged, so the code chosen in
                // the config array is the code startReward receives.
                LetoRewardManager.startReward(getContext(), rewardGame.getType());
            }
        });

        mRecyclerView.setAdapter(_adpter);
    }

    public void onRefresh(){
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void initData(){
        List<RewardGame> rewardGames = new ArrayList<>();
        // Each config entry yields at most one tile, in array order. Codes that match no case are
        // skipped, and a repeated code yields a repeated tile, so {turntable, unknown code,
        // turntable} gives two turntable tiles.
        if( _rewardConfig != null && _rewardConfig.length > 0 ){
            for( int i = 0; i< _rewardConfig.length; i++ ){
                RewardGame rewardGame = new RewardGame();
                switch (_rewardConfig[i]){
                    case RewardType.REWARD_TYPE_TUENTABLE:/*大转盘*/
                        rewardGame.setType(RewardType.REWARD_TYPE_TUENTABLE);
                        rewardGame.setIconId(R.drawable.leto_reward_turntable);
                        rewardGames.add(rewardGame);
                        break;
                    case RewardType.REWARD_TYPE_SCRATCH_CARD:/*刮刮卡*/
                        rewardGame.setType(RewardType.REWARD_TYPE_SCRATCH_CARD);
                        rewardGame.setIconId(R.drawable.leto_reward_scrachcard);
                        rewardGames.add(rewardGame);
                        break;
                    case RewardType.REWARD_TYPE_ANSWER:/*答题*/
                        rewardGame.setType(RewardType.REWARD_TYPE_ANSWER);
                        rewardGame.setIconId(R.drawable.leto_reward_answer);
                        rewardGames.add(rewardGame);
                        break;
                    case RewardType.REWARD_TYPE_IDIOM:/*成语*/
                        rewardGame.setType(RewardType.REWARD_TYPE_IDIOM);
                        rewardGame.setIconId(R.drawable.leto_reward_idiom);
                        rewardGames.add(rewardGame);
                        break;
                    case RewardType.REWARD_TYPE_GUESS_SINGLE:/*猜歌*/
                        rewardGame.setType(RewardType.REWARD_TYPE_GUESS_SINGLE);
                        rewardGame.setIconId(R.drawable.leto_reward_guess_song);
                        rewardGames.add(rewardGame);
                        break;
                    case RewardType.REWARD_TYPE_PENDING:/*敬请期待*/
                        rewardGame.setType(RewardType.REWARD_TYPE_PENDING);
                        rewardGame.setIconId(R.drawable.leto_reward_pending);
                        rewardGames.add(rewardGame);
                        break;
                }

            }
        }
        // Appends to the list rather than replacing it, so a second call adds every tile again.
        _rewardList.addAll(rewardGames);
    }
}
