/*
 * Shows the end-of-challenge screen: the total score and a description, a five-slot coupon grid, a
 * horizontal row of competitors, exit and play-again buttons, and a bubble that offers an extra
 * coupon for watching a video. The host inflates the view, then calls setModel to find the child
 * views and wire the listeners, setContainer to build the ApiContainer, and refreshViews to fill
 * the lists. setModel must run before refreshViews because the child views are only found in
 * setModel. refreshViews posts bubbleUpdater on a main-thread Handler to place the bubble over the
 * qualifying coupon cell. A tap on the bubble plays a video through ApiContainer, and onApiSuccess
 * then requests the coupon and replaces the model's coupons.
 */
package com.pelnefen.game.cgc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.game.base.event.GentleCloseEvent;
import com.pelnefen.game.cgc.bean.YikeTodayCoupon;
import com.pelnefen.game.cgc.bean.YikeVideoCouponResultBean;
import com.pelnefen.game.cgc.holder.MatchResultViewHolder;
import com.pelnefen.game.cgc.holder.TodayCouponHolder;
import com.pelnefen.game.cgc.model.RechargePage;
import com.pelnefen.game.cgc.util.CGCUtil;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.galrenex.leto.game.base.view.recycleview.GridSpacingItemDecoration;
import com.galrenex.leto.game.base.widget.ClickGuard;

import org.greenrobot.eventbus.EventBus;

/**
 * The view is its own ApiContainer.IApiResultListener, so the video started from the bubble
 * reports back to onApiSuccess or onApiFailed here.
 */
public class ChallengeResultView extends LinearLayout implements ApiContainer.IApiResultListener {
    private TextView scoreText;
    private TextView resultText;
    private RecyclerView competitorList;
    private RecyclerView couponList;
    private Button exitButton;
    private Button playAgainButton;
    private FrameLayout couponListContainer;
    private LinearLayout videoBubble;
    /**
     * Bound to the main looper in init, so bubbleUpdater always runs on the UI thread;
     * onDetachedFromWindow clears its pending callbacks.
     */
    private Handler handler;
    private RechargePage model;
    private ILetoContainer container;
    private ApiContainer apiContainer;
    /**
     * Id of the coupon picked by the last bubble tap, read by onApiSuccess once the video has
     * succeeded.
     */
    private String couponId;
    private String loadingText;

    public ChallengeResultView(Context context) {
        super(context);
        init(context);
    }

    public ChallengeResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChallengeResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        handler = new Handler(Looper.getMainLooper());
        loadingText = context.getString(MResource.getIdByName(context, "R.string.leto_loading"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This stops a pending or retrying bubbleUpdater so it does not keep rescheduling itself
        // on a detached view. The ApiContainer is destroyed and set to null, so later bubble taps
        // do nothing.
        handler.removeCallbacks(bubbleUpdater);
        if(apiContainer != null) {
            apiContainer.destroy();
            apiContainer = null;
        }
    }

    /**
     * Returns the index of the first coupon that is recent, is a video coupon and has a coupon
     * size of at least 5, or -1 when none match; model.coupons must be non-null.
     */
    private int getRecentCouponIndex(){
        final int size = model.coupons.size();
        for(int i = 0; i < size; i++) {
            final YikeTodayCoupon coupon = model.coupons.get(i);
            if(coupon.isRecently() && coupon.isVideo() && coupon.getCouponSize() >= 5) {
                return i;
            }
        }
        return -1;
    }

    public void setModel(RechargePage model){
        final Context context = getContext();

        // Child views are found here, not in a constructor, so this must run after inflation and
        // before refreshViews or bubbleUpdater use them.
        scoreText = (TextView) findViewById(MResource.getIdByName(context, "R.id.leto_score"));
        resultText = (TextView) findViewById(MResource.getIdByName(context, "R.id.leto_result"));
        competitorList = (RecyclerView) findViewById(MResource.getIdByName(context, "R.id.leto_competitor_list"));
        couponList = (RecyclerView) findViewById(MResource.getIdByName(context, "R.id.leto_coupon_list"));
        exitButton = (Button) findViewById(MResource.getIdByName(context, "R.id.leto_exit_game"));
        playAgainButton = (Button) findViewById(MResource.getIdByName(context, "R.id.leto_play_again"));
        couponListContainer = (FrameLayout) findViewById(MResource.getIdByName(context, "R.id.leto_coupon_list_container"));
        videoBubble = (LinearLayout) findViewById(MResource.getIdByName(context, "R.id.leto_video_bubble"));

        // Returning true consumes every touch that reaches this view, so taps on empty areas do
        // not fall through to views behind it in the parent.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        this.model = model;
        // Stacks a full-size MatchmakingView on the same parent, with this view's title and
        // container; this view removes itself only when that view reports onPlayAgain. The parent
        // must be a ViewGroup that accepts FrameLayout params.
        playAgainButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                final Context context = ChallengeResultView.this.getContext();
                final MatchmakingView matchmakingView = (MatchmakingView) LayoutInflater.from(context).inflate(
                        MResource.getIdByName(context, "R.layout.leto_cgc_match_making"),
                        null);
                matchmakingView.setModel(ChallengeResultView.this.model.title);
                matchmakingView.setContainer(container);
                matchmakingView.setListener(new MatchmakingView.Listener() {
                    @Override
                    public void onPlayAgain() {
                       removeSelf();
                    }
                });
                ((ViewGroup)ChallengeResultView.this.getParent()).addView(matchmakingView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return true;
            }
        });
        exitButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Asks for the running game to close by posting a GentleCloseEvent tagged with the
                // container's game id, so setContainer must have run first.
                final GentleCloseEvent gentleCloseEvent = new GentleCloseEvent();
                gentleCloseEvent.setAppId(container.getRunningGameId());
                EventBus.getDefault().post(gentleCloseEvent);
                return true;
            }
        });
        // INVISIBLE rather than GONE keeps the bubble measured, so bubbleUpdater can read its
        // width and height before showing it.
        videoBubble.setVisibility(INVISIBLE);
        videoBubble.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Nothing happens when no coupon qualifies or after detach has destroyed the
                // ApiContainer. Otherwise the coupon id is kept for onApiSuccess, and the video
                // result comes back to this view.
                final int index = getRecentCouponIndex();
                if(index >= 0) {
                    couponId = ChallengeResultView.this.model.coupons.get(index).getCouponId();
                    if(apiContainer != null) {
                        apiContainer.showVideo(ChallengeResultView.this);
                    }
                }
                return true;
            }
        });
        // Five columns with 3dp spacing match CouponAdapter's fixed count of five cells, so the
        // coupons fill a single row.
        couponList.setLayoutManager(new GridLayoutManager(context, 5));
        couponList.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtil.dip2px(context, 3), false));
        competitorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void performExit(){
        // View.callOnClick exists only from API 15. Newer devices run the exit button's listener
        // and post the close event, while older ones finish the Activity directly, which requires
        // the context to be an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            exitButton.callOnClick();
        } else {
            ((Activity) getContext()).finish();
        }
    }

    public void refreshViews(){
        final Context context = getContext();
        // Appends the point unit string to the total with no space; a total of 120 gives 120
        // directly followed by that string.
        scoreText.setText(String.format("%d%s", model.total, context.getString(MResource.getIdByName(context, "R.string.leto_cgc_point"))));
        resultText.setText(model.description);
        // Adapters are created on the first call and only notified on later calls, so repeated
        // refreshes reuse them.
        if(couponList.getAdapter() == null) {
            couponList.setAdapter(new CouponAdapter());
        }else{
            couponList.getAdapter().notifyDataSetChanged();
        }
        if(competitorList.getAdapter() == null) {
            competitorList.setAdapter(new CompetitorAdapter());
        }else{
            competitorList.getAdapter().notifyDataSetChanged();
        }
        // Removing first keeps at most one bubbleUpdater pending; the 200 ms delay gives the grid
        // time to lay out its cells.
        handler.removeCallbacks(bubbleUpdater);
        handler.postDelayed(bubbleUpdater, 200);
    }

    // Places the video bubble above the recent video coupon, retrying until its holder is laid out
    private Runnable bubbleUpdater = new Runnable() {
        @Override
        public void run() {
            if(model != null && model.coupons != null) {
                final int index = getRecentCouponIndex();
                // Returns without changing anything when no coupon qualifies, so the bubble keeps
                // its current visibility.
                if (index < 0) {
                    return;
                }
                final RecyclerView.ViewHolder viewHolder = couponList.findViewHolderForAdapterPosition(index);
                // The cell may not be laid out yet, so this retries every 500 ms until a
                // TodayCouponHolder exists for the index or onDetachedFromWindow removes the
                // callback.
                if(viewHolder == null || !(viewHolder instanceof TodayCouponHolder) || viewHolder.itemView == null) {
                    handler.postDelayed(bubbleUpdater, 500);
                    return;
                }
                final View viewItem = viewHolder.itemView;
                Point point = new Point();
                // Takes the cell centre raised by 6dp and converts it with CGCUtil.convertPoint
                // against couponListContainer. The margins then centre the bubble horizontally on
                // that point, with its bottom edge on it. With a converted point of (250, 322) and
                // a 120x60 bubble, leftMargin is 190 and topMargin is 262. The bubble must sit in
                // a FrameLayout for the params cast.
                point.x = viewItem.getWidth() / 2;
                point.y = viewItem.getHeight() / 2 - DensityUtil.dip2px(getContext(), 6f) ;
                point = CGCUtil.convertPoint(point, viewItem, couponListContainer);
                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)videoBubble.getLayoutParams();
                params.leftMargin = point.x - videoBubble.getWidth() / 2;
                params.topMargin = point.y - videoBubble.getHeight();
                videoBubble.setLayoutParams(params);
                videoBubble.setVisibility(VISIBLE);
            }
        }
    };

    /**
     * Shows one item per entry in model.tags, each bound through MatchResultViewHolder with its
     * position; holders are built from the context and ignore the parent and view type.
     */
    private class CompetitorAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCompetitorHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCompetitor((MatchResultViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return model.tags.size();
        }

        public MatchResultViewHolder createCompetitorHolder(ViewGroup parent, int viewType) {
            return MatchResultViewHolder.create(getContext());
        }

        public void bindCompetitor(MatchResultViewHolder holder, int position) {
            holder.bindResult(model.tags.get(position), position);
        }
    }

    private class CouponAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCouponHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCoupon((TodayCouponHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Always reports five cells, matching the five grid columns, whatever the size of the
            // coupon list.
            return 5;
        }

        public TodayCouponHolder createCouponHolder(ViewGroup parent, int viewType) {
            return TodayCouponHolder.create(getContext());
        }

        public void bindCoupon(TodayCouponHolder holder, int position) {
            // Positions at or past the end of model.coupons bind null, so fewer than five coupons
            // leave empty slots, and coupons beyond the fifth are never shown.
            if(position >= model.coupons.size()){
                holder.onBind(null, position);
            } else {
                holder.onBind(model.coupons.get(position), position);
            }
        }
    }

    public RechargePage getModel() {
        return model;
    }

    /**
     * Must run before the exit button or the video bubble is used: it keeps the container and
     * builds the ApiContainer that shows the reward video.
     */
    public void setContainer(ILetoContainer container) {
        this.container = container;
        apiContainer = new ApiContainer(container.getLetoContext(),
                container.getAppConfig(), container.getAdContainer());
    }

    /**
     * Does nothing when the view has no parent.
     */
    public void removeSelf() {
        if(getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object param) {
        // Runs after the video succeeds: shows a loading dialog, then requests the reward coupon
        // for the challenge title and the couponId stored by the bubble tap.
        final Context context = container.getLetoContext();
        DialogUtil.showDialog(context, loadingText);
        YikeApiUtil.requestVideoCoupon(context,
                model.title, couponId,
                new YikeHttpCallback(context){
                    @Override
                    public void onDataSuccess(Object data) {
                        handleVideoCoupon((YikeVideoCouponResultBean) data);
                    }

                    public void handleVideoCoupon(YikeVideoCouponResultBean data) {
                        // With data, the bubble is hidden and the returned today coupons replace
                        // the model's list; the bubble is not placed again because bubbleUpdater
                        // is not reposted. Null data shows a failure toast, and the dialog is
                        // dismissed on both paths.
                        if(data != null ) {
                            videoBubble.setVisibility(INVISIBLE);
                            model.coupons = data.getTodayCoupons();
                            couponList.getAdapter().notifyDataSetChanged();
                        }else{
                            ToastUtil.show(ChallengeResultView.this.getContext(), MResource.getIdByName(ChallengeResultView.this.getContext(), "R.string.leto_cgc_get_video_coupon_failed"));
                        }
                        DialogUtil.dismissDialog();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // Dismisses the loading dialog and shows the same failure toast as the
                        // null-data case.
                        super.onFailure(code, message);
                        DialogUtil.dismissDialog();
                        ToastUtil.show(ChallengeResultView.this.getContext(), MResource.getIdByName(ChallengeResultView.this.getContext(), "R.string.leto_cgc_get_video_coupon_failed"));
                    }
                });
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, Object param, boolean willToast) {
        // willToast picks the message: true shows leto_cgc_view_full_video_to_get_extra_coupon,
        // and false shows leto_cgc_view_video_failed.
        if(willToast) {
            ToastUtil.show(getContext(), MResource.getIdByName(getContext(), "R.string.leto_cgc_view_full_video_to_get_extra_coupon"));
        } else {
            ToastUtil.show(getContext(), MResource.getIdByName(getContext(), "R.string.leto_cgc_view_video_failed"));
        }
    }
}
