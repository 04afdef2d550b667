// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): a layout around one
// scrolling content view; pulling the content down past its top refreshes, pulling it up past its end loads more.
// A text header and footer show the state.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int REFRESHING = 2;
    private static final int LOADING = 3;

    private final TextView header;
    private final TextView footer;
    private final int barHeight;
    private final int touchSlop;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean noMoreData;
    private int state = IDLE;
    private float offset;
    private float downY;
    private float lastY;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeBar(context);
        footer = makeBar(context);
        addView(header);
        addView(footer);
        updateTexts();
    }

    private static TextView makeBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xFF666666);
        return bar;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
        updateTexts();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
        updateTexts();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        updateTexts();
        return this;
    }

    private void updateTexts() {
        if (state == REFRESHING) {
            header.setText("正在刷新...");
        } else {
            header.setText(offset >= barHeight ? "释放立即刷新" : "下拉可以刷新");
        }
        if (noMoreData) {
            footer.setText("没有更多数据了");
        } else if (state == LOADING) {
            footer.setText("正在加载...");
        } else {
            footer.setText(-offset >= barHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                content = child;
                break;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && child != header && child != footer) {
            content = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            contentHeight = content.getMeasuredHeight();
        }
        int barW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int barH = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        header.measure(barW, barH);
        footer.measure(barW, barH);
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? height : resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, 0, width, Math.max(height, 0));
        }
        header.layout(0, -barHeight, width, 0);
        footer.layout(0, height, width, height + barHeight);
        applyOffset();
    }

    private boolean canPullDown() {
        return refreshListener != null && state == IDLE && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return loadMoreListener != null && state == IDLE && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    lastY = ev.getY();
                    state = PULLING;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    float dy = ev.getY() - downY;
                    if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                        state = PULLING;
                        lastY = ev.getY();
                    }
                    return true;
                }
                if (state == PULLING) {
                    float next = offset + (ev.getY() - lastY) / 2f;
                    lastY = ev.getY();
                    if (refreshListener == null && next > 0 || loadMoreListener == null && next < 0) {
                        next = 0;
                    }
                    offset = Math.max(-2f * barHeight, Math.min(2f * barHeight, next));
                    applyOffset();
                    updateTexts();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULLING) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    private void release(boolean up) {
        if (up && offset >= barHeight) {
            state = REFRESHING;
            animateTo(barHeight);
            updateTexts();
            refreshListener.onRefresh(this);
        } else if (up && -offset >= barHeight && !noMoreData) {
            state = LOADING;
            animateTo(-barHeight);
            updateTexts();
            loadMoreListener.onLoadMore(this);
        } else {
            state = IDLE;
            animateTo(0);
            updateTexts();
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            applyOffset();
        });
        animator.start();
    }

    private void applyOffset() {
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setTranslationY(Math.max(offset, 0));
        footer.setTranslationY(Math.min(offset, 0));
    }
}
