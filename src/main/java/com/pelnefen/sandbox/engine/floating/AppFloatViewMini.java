/*
 * Places a compact floating control against a screen edge and sizes it, showing a close button and
 * either a "more" button or a text label depending on ad-free status. onAttachedToWindow looks up
 * the child views, converts the sizes to pixels, sizes the view through onDelayedRefresh and
 * computes edge margins in refreshLayout. settleToEdge then picks one of six anchor spots from the
 * current position and scrolls there with the shared scroller. The margins pass from refreshLayout
 * to settleToEdge through tempRect as negative fractions of the view size, so refreshLayout must
 * run after the width and height are set. When no scroll starts, refreshLater resets state and
 * places the hint layer next to the view.
 */
package com.pelnefen.sandbox.engine.floating;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnefen.sandbox.tools.DensityUtils;
import com.pelnefen.sandbox.tools.FloatScroller;
import com.pelnefen.sandbox.tools.ResUtils;

/**
 * 极简模式浮窗控制view
 */
public class AppFloatViewMini extends BaseAppFloatView {
    /**
     * These sizes start in dp and are replaced with pixel values in onAttachedToWindow; because
     * they are static, the converted values are shared by every instance.
     */
    private static int collapsedWidth = 76;
    private static int collapsedHeight = 28;
    private static int adFreeWidth = 116;
    private static int enableAdFreeWidth = 126;

    private TextView adFreeText;
    private String enableText;
    private String enabledText;
    /**
     * Bit set of anchor flags: a cleared ALIGN_LEFT means the right edge, and having neither
     * ALIGN_TOP nor ALIGN_MIDDLE means the bottom.
     */
    private int gravity = ALIGN_LEFT | ALIGN_TOP;
    private static final int ALIGN_LEFT = 1;
    private static final int ALIGN_TOP = 1 << 1;
    private static final int ALIGN_MIDDLE = 1 << 2;

    public AppFloatViewMini(Context context) {
        super(context);
    }

    public AppFloatViewMini(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppFloatViewMini(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppFloatViewMini(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    private void resetState() {
        state = 0;
    }

    @Override
    public void refreshLater() {
        // Runs resetState through postOnUi, which returns state to 0.
        postOnUi(AppFloatViewMini.this::resetState);
        AppFloatHintLayer hintLayer = (AppFloatHintLayer) getPanel().findViewById(AppFloatPanel.VIEW_ID_HINT_LAYER);
        if (hintLayer != null) {
            // The hint layer is placed at the edge facing the screen's interior: for a
            // left-anchored view x is its right edge, otherwise its left edge, and y is its
            // vertical centre.
            boolean left = (gravity & ALIGN_LEFT) != 0;
            int x = (int) getX() + (left ? getWidth() : 0);
            int y = (int) getY() + getHeight() / 2;
            hintLayer.setVisibility(VISIBLE);
            hintLayer.updatePosition(left, x, y);
        }
    }

    @Override
    protected void handleTap(float x, float y) {
        RectF closeRect = getRectInThis(closeButton);
        RectF moreRect = getRectInThis(moreButton);
        RectF adFreeRect = getRectInThis(adFreeText);
        // Close is tested first, so it wins where rectangles overlap; the other two targets count
        // only while visible, and both open the mode switch.
        if (closeRect.contains(x, y)) {
            showExitDialog();
        } else if (moreButton.getVisibility() == VISIBLE && moreRect.contains(x, y)) {
            showModeSwitch();
        } else if (adFreeText.getVisibility() == VISIBLE && adFreeRect.contains(x, y)) {
            showModeSwitch();
        }
    }

    @Override
    protected void refreshLayout() {
        Context context = getContext();
        boolean fullscreen = (systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
        boolean nonavigation = (systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // Status and navigation bar allowances in dp, dropped to 0 when the matching system UI
        // flag hides that bar.
        float statusBarHeight = fullscreen ? 0 : 28;
        float navBarSize = nonavigation ? 0 : 48;
        float left, right, top, bottom;
        float margin = 20;
        // The navigation bar allowance goes to the right for ROTATION_90 and to the left for other
        // landscape rotations. Upright portrait adds it to the bottom, and any other portrait
        // rotation adds it with the status bar to the top while the bottom also gets the status
        // bar height.
        if (landscape) {
            if (rotation == Surface.ROTATION_90) {
                right = margin + navBarSize;
                left = margin;
                top = margin + statusBarHeight;
                bottom = margin;
            } else {
                right = margin;
                left = margin + navBarSize;
                top = margin + statusBarHeight;
                bottom = margin;
            }
        } else {
            if (rotation == Surface.ROTATION_0) {
                right = margin;
                left = margin;
                top = margin + statusBarHeight;
                bottom = margin + navBarSize;
            } else {
                right = margin;
                left = margin;
                top = margin + navBarSize + statusBarHeight;
                bottom = margin + statusBarHeight;
            }
        }
        left = DensityUtils.dp2px(context, left);
        right = DensityUtils.dp2px(context, right);
        top = DensityUtils.dp2px(context, top);
        bottom = DensityUtils.dp2px(context, bottom);

        // Each margin is stored as a negative fraction of the view size so settleToEdge can
        // multiply it back by getWidth or getHeight. Example: at density 2 a 20 dp left margin is
        // 40 px, a width of 152 px gives -0.263, and settleToEdge yields targetX = -152 × -0.263 =
        // 40. A zero size here would divide by zero, so onDelayedRefresh must set the size first.
        tempRect.left = -left / layoutParams.width;
        tempRect.right = -right / layoutParams.width;
        tempRect.top = -top / layoutParams.height;
        tempRect.bottom = -bottom / layoutParams.height;
    }

    @Override
    protected void onDragStart() {

    }

    @Override
    protected void onDragEnd() {
        // Made invisible rather than gone; settleToEdge only starts a scroll while the view is
        // VISIBLE.
        setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDismiss() {

    }

    @Override
    void onDelayedRefresh() {
        // Chooses one of three widths. An active ad-free shows the enabled label at adFreeWidth,
        // an inactive one shows the enable label at enableAdFreeWidth, and otherwise the more
        // button shows at collapsedWidth; the height is collapsedHeight in every case.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.height = collapsedHeight;
        AdFreeStat adFreeHelper = AppFloatPanel.getAdFreeHelper();
        if (adFreeHelper != null && adFreeHelper.isAdFreeVersion()) {
            if (adFreeHelper.hasAdFree()) {
                layoutParams.width = adFreeWidth;
                adFreeText.setVisibility(View.VISIBLE);
                adFreeText.setText(enabledText);
                adFreeText.setTextColor(0xFF3BCA72);
                moreButton.setVisibility(View.GONE);
                // While ad-free is active, another refresh is scheduled for its end time: an end
                // 60000 ms from now posts a refresh in 60 s, and an end already past schedules
                // nothing.
                long delay = adFreeHelper.getAdFreeEndTime() - System.currentTimeMillis();
                if (delay > 0) {
                    postRefreshDelayed(delay);
                }
            } else {
                layoutParams.width = enableAdFreeWidth;
                adFreeText.setVisibility(View.VISIBLE);
                adFreeText.setText(enableText);
                adFreeText.setTextColor(0xFFFFFFFF);
                moreButton.setVisibility(View.GONE);
            }
        } else {
            layoutParams.width = collapsedWidth;
            adFreeText.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
        }
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each child and string is looked up only while its field is null, so a later attach
        // reuses the first lookup.
        if (closeButton == null) {
            closeButton = findViewById(ResUtils.getResId("R.id.close"));
        }
        if (moreButton == null) {
            moreButton = findViewById(ResUtils.getResId("R.id.more"));
        }
        if (adFreeText == null) {
            adFreeText = (TextView) findViewById(ResUtils.getResId("R.id.ad_free"));
        }
        if (enableText == null) {
            enableText = getContext().getString(ResUtils.getResId("R.string.enable_ad_free"));
        }
        if (enabledText == null) {
            enabledText = getContext().getString(ResUtils.getResId("R.string.ad_free_enabled2"));
        }

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (scroller == null) {
            scroller = new FloatScroller(getContext());
            scroller.setTarget(AppFloatViewMini.this);
        }

        // Starts one third of the way down the parent before the first settle.
        setY(getParentHeight() / 3f);
        state = 1;
        // The pixel conversion must come before onDelayedRefresh, which copies these values into
        // the layout params.
        collapsedWidth = DensityUtils.dp2px(getContext(), 76);
        adFreeWidth = DensityUtils.dp2px(getContext(), 116);
        enableAdFreeWidth = DensityUtils.dp2px(getContext(), 126);
        collapsedHeight = DensityUtils.dp2px(getContext(), 28);
        onDelayedRefresh();

        setOnSystemUiVisibilityChangeListener(this);

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        landscape = metrics.widthPixels > metrics.heightPixels;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            rotation = wm.getDefaultDisplay().getRotation();
        }
        // The flags, orientation and rotation must be current before refreshLayout reads them.
        systemUiVisibility = getSystemUiVisibility() | getWindowSystemUiVisibility();
        refreshLayout();
        // Only in mini mode does the view jump to the left edge and settle with keepHorizontal
        // false, which recomputes gravity from its position.
        if (getPanel().getFloatMode() == AppFloatPanel.MODE_MINI) {
            setX(0);
            postSettleToEdge(false);
        }
    }

    @Override
    protected void settleToEdge(boolean keepHorizontal) {
        float parentWidth = getParentWidth();
        float parentHeight = getParentHeight();

        // With keepHorizontal false the anchor is rebuilt from the position. An x past half the
        // parent width picks the right side; a y past two thirds picks the bottom, past one third
        // the middle, otherwise the top. With parentHeight 1800, y 1300 is bottom, y 700 middle
        // and y 400 top.
        if (!keepHorizontal) {
            gravity = ALIGN_LEFT | ALIGN_TOP;
            if (getX() > parentWidth / 2) {
                gravity &= ~ALIGN_LEFT;
            }
            if (getY() > parentHeight * 2 / 3f) {
                gravity &= ~ALIGN_TOP;
                gravity &= ~ALIGN_MIDDLE;
            } else if (getY() > parentHeight / 3f) {
                gravity &= ~ALIGN_TOP;
                gravity |= ALIGN_MIDDLE;
            }
        }

        float targetX;
        if ((gravity & ALIGN_LEFT) != 0) {
            targetX = -getWidth() * tempRect.left;
        } else {
            targetX = parentWidth - getWidth() + getWidth() * tempRect.right;
        }
        float targetY;
        if ((gravity & ALIGN_TOP) != 0) {
            targetY = -getHeight() * tempRect.top;
        } else if ((gravity & ALIGN_MIDDLE) != 0) {
            // Middle anchoring centres on collapsedHeight rather than the current height and adds
            // no margin.
            targetY = parentHeight / 2f - collapsedHeight / 2;
        } else {
            targetY = parentHeight - getHeight() + getHeight() * tempRect.bottom;
        }
        if (getVisibility() == View.VISIBLE) {
            // Scrolls from the current spot to the target over 500 ms; if startScroll returns
            // false, refreshLater runs instead.
            if (scroller.startScroll((int) getX(), (int) getY(), (int) (targetX - getX()), (int) (targetY - getY()), 500)) {
                invalidate();
            } else {
                refreshLater();
            }
        }
    }
}
