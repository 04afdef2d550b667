/*
 * Shows a paged profit leaderboard for today or yesterday, with the user's own rank, profit and
 * award, a countdown to the next day, an erase action and a rules popup. setModel binds the child
 * views and listeners and must run before the view is attached; onAttachedToWindow then loads the
 * first page. loadRanks appends each page to rankModel.items and replaces rankModel.current, and
 * the adapter reads those items directly. Switching the day, a successful erase and the countdown
 * reaching zero all follow the same reset: clear items and current, set page to 1, then reload.
 * One main-looper Handler drives the countdown and is cleared on detach.
 */
package com.pelnefen.game.cgc.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.game.cgc.bean.NullBean;
import com.pelnefen.game.cgc.bean.RankListBean;
import com.pelnefen.game.cgc.holder.ProfitRankViewHolder;
import com.pelnefen.game.cgc.model.ItemList;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.recycleview.EndlessRecyclerViewScrollListener;
import com.galrenex.leto.game.base.view.recycleview.HorizontalDividerItemDecoration;

import java.util.Calendar;

public class ProfitRankingView extends FrameLayout {
    private ILetoContainer container;
    private ImageView backView;
    private TextView titleView;
    private TextView subtitleView;
    private RecyclerView listView;
    private View bannerView;
    private View hintBar;
    private View headerBar;
    private TextView countdownView;
    private TextView prevRankView;
    private TextView rankView;
    private TextView profitView;
    private Button eraseButton;
    private TextView awardView;

    /**
     * Shared with the adapter: items is the list shown and current is the user's own entry. Both
     * are rewritten by loadRanks and by the reset paths.
     */
    private ItemList rankModel;
    /**
     * False once a page comes back with a null or empty rank list, which stops further
     * scroll-triggered loads.
     */
    private boolean hasMore;
    /**
     * Page number sent with the next request. It starts at 0, and the first attach raises it to 1.
     */
    private int page;
    /**
     * Chooses today's ranking when true and yesterday's when false, and is sent with every
     * request.
     */
    private boolean todayMode;
    private Handler handler;

    /**
     * Seconds until one minute past the next midnight, decremented once a second by
     * updateCountdown.
     */
    private long secondsLeft;
    private String loadFailedText;
    private String noAwardText;
    private String todayTitle;
    private String yesterdayTitle;
    private String prevRankingText;
    private String thisRankingText;
    private String loadingText;
    private String eraseFailedText;

    public ProfitRankingView(Context context) {
        super(context);
        initResources();
    }

    public ProfitRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public ProfitRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void initResources() {
        Context context = getContext();
        loadFailedText = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_get_rank_list_failed"));
        noAwardText = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_no_award"));
        todayTitle = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_today_profit_rank"));
        yesterdayTitle = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_yesterday_profit_rank"));
        prevRankingText = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_prev_ranking"));
        thisRankingText = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_this_ranking"));
        eraseFailedText = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_erase_rank_failed"));
        loadingText = context.getString(MResource.getIdByName(context, "R.string.leto_loading"));

        // Main-looper handler, so countdown ticks run on the UI thread and can update
        // countdownView.
        handler = new Handler(Looper.getMainLooper());
        page = 0;
        hasMore = true;
        todayMode = true;
    }

    public void setContainer(ILetoContainer container) {
        this.container = container;
    }

    /**
     * Finds the child views by resource name, so the layout must already be inflated into this
     * view. The model must be non-null with a usable items list, since the adapter and the reset
     * paths read it without checks.
     */
    public void setModel(ItemList model) {
        this.rankModel = model;

        Context context = getContext();
        backView = findViewById(MResource.getIdByName(context, "R.id.leto_back"));
        titleView = findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        subtitleView = findViewById(MResource.getIdByName(context, "R.id.leto_subtitle"));
        listView = findViewById(MResource.getIdByName(context, "R.id.leto_list"));
        bannerView = findViewById(MResource.getIdByName(context, "R.id.leto_banner"));
        hintBar = findViewById(MResource.getIdByName(context, "R.id.leto_hint_bar"));
        headerBar = findViewById(MResource.getIdByName(context, "R.id.leto_header_bar"));
        countdownView = findViewById(MResource.getIdByName(context, "R.id.leto_countdown"));
        prevRankView = findViewById(MResource.getIdByName(context, "R.id.leto_prev_rank"));
        rankView = findViewById(MResource.getIdByName(context, "R.id.leto_rank"));
        profitView = findViewById(MResource.getIdByName(context, "R.id.leto_profit"));
        eraseButton = findViewById(MResource.getIdByName(context, "R.id.leto_erase"));
        awardView = findViewById(MResource.getIdByName(context, "R.id.leto_award"));
        listView = findViewById(MResource.getIdByName(context, "R.id.leto_list"));
        // 阻止点击穿透
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 设置圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Rounded clipping needs the outline API, so below Lollipop the banner, hint bar and
            // header bar keep square corners. The radii are 8, 12 and 8 dp.
            bannerView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(context, 8.0F));
                }
            });
            bannerView.setClipToOutline(true);

            hintBar.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(context, 12.0F));
                }
            });
            hintBar.setClipToOutline(true);

            headerBar.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(context, 8.0F));
                }
            });
            headerBar.setClipToOutline(true);
        }

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        prevRankView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between today and yesterday and restarts from page 1. The loading
                // dialog stays up until loadRanks finishes or fails.
                todayMode = !todayMode;
                rankModel.items.clear();
                listView.getAdapter().notifyDataSetChanged();
                rankModel.current = null;
                page = 1;
                DialogUtil.showDialog(getContext(), loadingText);
                loadRanks();
            }
        });
        eraseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showDialog(getContext(), loadingText);
                eraseRank();
            }
        });
        // The rule panel is added to this view's parent, on top of the ranking, so this view must
        // sit in a ViewGroup.
        hintBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                int id = MResource.getIdByName(context, "R.layout.leto_cgc_profit_rank_rule_view");
                ProfitRankRuleView rule = (ProfitRankRuleView) LayoutInflater.from(context).inflate(id, null);
                ((ViewGroup) getParent()).addView(rule);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .color(ColorUtil.parseColor("#141E33"))
                .build());
        listView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (hasMore) {
                    ProfitRankingView.this.page++;
                    loadRanks();
                }
            }
        });
        listView.setAdapter(new RankAdapter());
        // Starts a countdown chain here as well. onAttachedToWindow clears pending callbacks
        // before restarting it, so only one chain runs after attach.
        resetCountdown();
        updateCountdown();
    }

    /**
     * Targets one minute past the next midnight. Hours, minutes and seconds are zeroed but
     * milliseconds keep now's value, so the difference is a whole number of seconds; at 23:00:00
     * it gives 3600 + 60 = 3660 seconds.
     */
    private void resetCountdown() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        secondsLeft = (calendar.getTimeInMillis() - now + 60*1000) / 1000;
    }

    /**
     * Splits secondsLeft into hours, minutes and seconds and reposts itself every second. For
     * example, 3660 gives 61 minutes and 0 seconds, then 1 hour and 1 minute, shown as 01:01:00.
     */
    private void updateCountdown() {
        long mins = secondsLeft / 60;
        long secs = secondsLeft % 60;
        long hours = mins / 60;
        mins = mins % 60;
        countdownView.setText(String.format("%02d:%02d:%02d", hours, mins, secs));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                secondsLeft--;
                // When the day rolls over, the countdown restarts and the list reloads from page
                // 1, keeping the current today or yesterday choice.
                if (secondsLeft <= 0) {
                    resetCountdown();
                    rankModel.items.clear();
                    listView.getAdapter().notifyDataSetChanged();
                    rankModel.current = null;
                    page = 1;
                    DialogUtil.showDialog(getContext(), loadingText);
                    loadRanks();
                }
                updateCountdown();
            }
        }, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // countdownView is null if setModel has not run. Otherwise any earlier chain is removed,
        // so only one countdown runs.
        if (null != countdownView) {
            handler.removeCallbacksAndMessages(null);
            resetCountdown();
            updateCountdown();
        }
        DialogUtil.showDialog(getContext(), loadingText);
        // Advances page from 0 to 1 on the first attach, before loading.
        page++;
        loadRanks();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown and any pending reposts once the view leaves the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void eraseRank() {
        YikeApiUtil.eraseRank(getContext(), new YikeHttpCallback(getContext()) {
            @Override
            public void onDataSuccess(Object data) {
                onErased((NullBean) data);
            }

            // A successful erase reloads from page 1. The loading dialog shown by the erase button
            // is dismissed when that load completes or fails.
            public void onErased(NullBean nullBean) {
                rankModel.items.clear();
                listView.getAdapter().notifyDataSetChanged();
                rankModel.current = null;
                page = 1;
                loadRanks();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                showEraseFailed(msg);
            }
        });
    }

    private void loadRanks() {
        Context context = getContext();
        YikeApiUtil.requestRanks(context, todayMode, page, new YikeHttpCallback(context) {
            @Override
            public void onDataSuccess(Object data) {
                onRanksLoaded((RankListBean) data);
            }

            public void onRanksLoaded(final RankListBean rankListBean) {
                if (null != rankListBean) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // UI fields are written on the UI thread. current is replaced by each
                            // page's personal info, and the new ranks are appended after those
                            // already loaded.
                            rankModel.current = rankListBean.getPersonalInfo();
                            if (null != rankListBean.getRanks()) {
                                rankModel.items.addAll(rankListBean.getRanks());
                            }
                            hasMore = null != rankListBean.getRanks() && !rankListBean.getRanks().isEmpty();
                            // Without personal info the rank is blank and the profit shows 0.
                            // Profit is printed with no decimals, and the award falls back to
                            // noAwardText when the prize is missing or empty.
                            rankView.setText(null == rankModel.current ? "" : rankModel.current.getRankNum());
                            profitView.setText(null == rankModel.current ? "0" : String.format("%.0f", rankModel.current.getProfit()));
                            awardView.setText(null == rankModel.current || TextUtils.isEmpty(rankModel.current.getPrize()) ? noAwardText : rankModel.current.getPrize());
                            subtitleView.setText(todayMode ? todayTitle : yesterdayTitle);
                            // The toggle label names the other day: the previous ranking while in
                            // today mode, and this ranking otherwise.
                            prevRankView.setText(todayMode ? prevRankingText : thisRankingText);
                            listView.getAdapter().notifyDataSetChanged();
                            DialogUtil.dismissDialog();
                        }
                    });
                }
                else {
                    // A null response counts as a failure and shows the retry dialog.
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                showLoadFailed();
            }
        });
    }

    /**
     * Requires the view's context to be an Activity.
     */
    private void runOnUi(Runnable runnable) {
        ((Activity) getContext()).runOnUiThread(runnable);
    }

    private void showLoadFailed() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (DialogUtil.isShowing()) {
                    DialogUtil.dismissDialog();
                }
                GeneralDialogView.showRetry(getContext(), loadFailedText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry repeats the same page request; any other button removes the whole
                        // ranking view.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            DialogUtil.showDialog(getContext(), loadingText);
                            loadRanks();
                        }
                        else {
                            removeSelf();
                        }
                    }
                });
            }
        });
    }

    private void showEraseFailed(final String msg) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (DialogUtil.isShowing()) {
                    DialogUtil.dismissDialog();
                }
                // Prefers the server's message when it is non-empty. Only the positive button
                // retries, and any other button leaves the view as it is.
                GeneralDialogView.showRetry(getContext(), TextUtils.isEmpty(msg) ? eraseFailedText : msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            DialogUtil.showDialog(getContext(), loadingText);
                            eraseRank();
                        }
                    }
                });
            }
        });
    }

    private void removeSelf() {
        if (null != getParent()) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private class RankAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ProfitRankViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ProfitRankViewHolder createHolder(ViewGroup parent, int viewType) {
            ProfitRankViewHolder holder = ProfitRankViewHolder.create(getContext());
            return holder;
        }

        public void bindHolder(ProfitRankViewHolder holder, int position) {
            // Binds the item at the same position, which relies on getItemCount returning
            // rankModel.items.size().
            holder.bindRank(rankModel.items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return rankModel.items.size();
        }
    }
}
