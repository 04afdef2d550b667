package com.pelnefen.app.extui.lcodecore.tkrefreshlayout2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh around one content view: when refreshing is enabled and the content is scrolled
 * to its top, pulling down moves the content and shows the header above it; released past the
 * header height it refreshes (startRefresh() does the same from code) until finishRefreshing() is called.
 */
public class TwinklingRefreshLayout2 extends FrameLayout implements RefreshLayout2 {
    private final FrameLayout headerContainer;
    private final int headerHeight;
    private final int maxHeaderHeight;
    private final int touchSlop;
    private IHeaderView header;
    private OnRefreshListener listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore;
    private boolean enableOverScroll;
    private boolean refreshing;
    private float downY;
    private boolean dragging;

    public TwinklingRefreshLayout2(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        maxHeaderHeight = (int) (120 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setHeaderView(IHeaderView header) {
        this.header = header;
        headerContainer.removeAllViews();
        if (header != null) {
            headerContainer.addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        }
    }

    public IHeaderView getHeaderView() {
        return header;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts refreshing: the header shows at full height and the listener is told. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        moveTo(headerHeight);
        if (header != null) {
            header.startAnim(maxHeaderHeight, headerHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Ends refreshing; the header hides once its finishing animation is done. */
    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        if (header != null) {
            header.onFinish(this);
        } else {
            onAnimEnd();
        }
    }

    @Override
    public void onAnimEnd() {
        refreshing = false;
        moveTo(0);
        if (header != null) {
            header.reset();
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerContainer) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void moveTo(float offset) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = (int) offset;
        headerContainer.setLayoutParams(lp);
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                if (ev.getY() - downY > touchSlop && content != null && !canScrollUp(content)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float pulled = Math.max(0, Math.min(maxHeaderHeight, (ev.getY() - downY) / 2));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(pulled);
                if (header != null) {
                    header.onPullingDown(pulled / headerHeight, maxHeaderHeight, headerHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pulled >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    if (header != null) {
                        header.onPullReleasing(pulled / headerHeight, maxHeaderHeight, headerHeight);
                    }
                    onAnimEnd();
                }
                return true;
            default:
                return true;
        }
    }
}
