/*
 * Drives an edge-docked floating icon that expands into a button bar holding close and more
 * buttons on the side facing the screen. An integer state tracks the phase: 0 and 1 collapsed, 2
 * and 3 expanded, 4 collapsing. updateWidth, applyDefaultBounds and refreshLayout each derive the
 * view width or the edge offsets in tempRect from that state. Taps, drags and dismissal change
 * state and then call refreshLayout, updateWidth and postSettleToEdge, and settleToEdge scrolls
 * horizontally to the chosen side and swaps the side-specific children. When no scroll starts,
 * refreshLater runs updateState, which folds 2 and 3 into 2 and every other state into 0.
 */
package com.pelnefen.sandbox.engine.floating;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnefen.sandbox.tools.DensityUtils;
import com.pelnefen.sandbox.tools.FloatScroller;
import com.pelnefen.sandbox.tools.NavBarUtils;
import com.pelnefen.sandbox.tools.ResUtils;

/**
 * 传统模式浮窗控制view
 */
public class AppFloatViewTraditional extends BaseAppFloatView {
    /**
     * Edge offsets are fractions of the view width written into tempRect. The widths start in dp
     * and become pixels in onAttachedToWindow, and because they are static they are shared by all
     * instances.
     */
    private static final float hiddenRightOffset = 0f;
    private static final float hiddenLeftOffset = 0f;
    private static final float tuckedOffset = 0.6134454f;
    private static float expandedWidth = 119;
    private static float collapsedWidth = 46;

    private View closeRight;
    private View moreRight;
    private RelativeLayout buttonBar;
    private View buttonBarInnerLeft;
    private View buttonBarInnerRight;

    private ImageView leftArrow;
    private ImageView rightArrow;
    private RelativeLayout iconContainer;
    private ImageView leftIconBg;
    private ImageView rightIconBg;
    private ImageView iconBg;
    private ImageView icon;
    /**
     * Selects the close and more buttons that taps test, and the side-specific children shown
     * after a settle.
     */
    private boolean isDockedLeft = false;
    /**
     * The vertical position divided by the screen's short side in landscape or its long side in
     * portrait, so it can be mapped back after rotation.
     */
    private float yRatio;
    private int longSide;
    private int shortSide;

    public AppFloatViewTraditional(Context context) {
        super(context);
    }

    public AppFloatViewTraditional(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppFloatViewTraditional(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppFloatViewTraditional(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void moveBy(float x, float y, float dx, float dy) {
        super.moveBy(x, y, dx, dy);
        // Dragging swaps the side-specific backgrounds for the plain iconBg; settleToEdge swaps
        // them back once a scroll starts.
        if (iconBg.getVisibility() != VISIBLE) {
            leftIconBg.setVisibility(GONE);
            rightIconBg.setVisibility(GONE);
            iconBg.setVisibility(VISIBLE);
        }
    }

    @Override
    public void refreshLater() {
        postOnUi(AppFloatViewTraditional.this::refreshState);
    }

    @Override
    void onDelayedRefresh() {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Example: yRatio 0.33 with a long side of 2000 px gives y 660 in portrait, and with a
        // short side of 1000 px gives 330 in landscape, using the current landscape flag.
        setY(yRatio * (landscape ? shortSide : longSide));
    }

    private void updateState() {
        // States 2 and 3 resolve to 2, and every other state, including 4, resolves to 0.
        int tempState = 0;
        if (state == 3 || state == 2) {
            tempState = 2;
        }
        // Leaving state 4 completes a collapse: the bar is hidden and the width shrinks. A
        // left-docked view goes back to x 0, or to the navigation bar width when that bar shows in
        // landscape ROTATION_270.
        if (state == 4) {
            this.state = tempState;
            buttonBar.setVisibility(GONE);
            updateWidth();
            if (isDockedLeft) {
                boolean hideNavigation = (systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
                int offset = (landscape && !hideNavigation && rotation == Surface.ROTATION_270) ? NavBarUtils.getNavBarSize(getContext()) : 0;
                setX(offset);
            }
            refreshLayout();
        } else {
            this.state = tempState;
        }
        // yRatio is refreshed after each state update so a later rotation restores this position.
        yRatio = getY() / (landscape ? shortSide : longSide);
        AppFloatTouchCover cover = (AppFloatTouchCover) getPanel().findViewById(AppFloatPanel.VIEW_ID_TOUCH_COVER);
        // The touch cover is shown only in state 2.
        if (cover != null) {
            if (this.state == 2) {
                cover.setVisibility(VISIBLE);
            } else {
                cover.setVisibility(GONE);
            }
        }
        // A collapsed view schedules MSG_ALPHA after 3000 ms; any other state cancels a pending
        // one.
        if (state == 0) {
            handler.sendEmptyMessageDelayed(MSG_ALPHA, 3000);
        } else {
            handler.removeMessages(MSG_ALPHA);
        }
    }

    private void refreshState() {
        updateState();
    }

    @Override
    protected void handleTap(float x, float y) {
        // A tap on the icon toggles expansion; the side buttons respond only in state 2, and the
        // pair tested follows isDockedLeft.
        RectF tapRect = getRectInThis(iconContainer);
        if (tapRect.contains(x, y)) {
            toggleExpanded();
        } else {
            if (state == 2) {
                RectF closeRect = getRectInThis(isDockedLeft ? closeButton : closeRight);
                RectF moreRect = getRectInThis(isDockedLeft ? moreButton : moreRight);
                if (closeRect.contains(x, y)) {
                    showExitDialog();
                } else if (moreRect.contains(x, y)) {
                    showModeSwitch();
                }
            }
        }
    }

    private void applyDefaultBounds() {
        // Offsets are zero in every state except 4, where both sides use tuckedOffset.
        if (state == 2 || state == 3) {
            tempRect.left = hiddenLeftOffset;
            tempRect.right = hiddenRightOffset;
        } else if (state == 4) {
            tempRect.left = tuckedOffset;
            tempRect.right = tuckedOffset;
        } else {
            tempRect.left = hiddenLeftOffset;
            tempRect.right = hiddenRightOffset;
        }
    }

    @Override
    protected void refreshLayout() {
        // Special offsets are needed only in landscape with a visible navigation bar. The code
        // treats ROTATION_270 as a bar on the left and ROTATION_90 as a bar on the right; every
        // other case uses applyDefaultBounds.
        boolean hideNavigation = (systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
        if (landscape) {
            if (hideNavigation) {
                applyDefaultBounds();
            } else {
                if (rotation == Surface.ROTATION_270) {
                    int offset = NavBarUtils.getNavBarSize(getContext());
                    if (state == 2 || state == 3) {
                        // A negative fraction pushes the target inward by the bar size, and the
                        // division is done in float because the widths are float. Example: an
                        // offset of 96 px with expandedWidth 238 px gives -0.403, and settleToEdge
                        // then computes targetX = -238 × -0.403 = 96, clearing the bar.
                        tempRect.left = -offset / expandedWidth;
                        tempRect.right = hiddenRightOffset;
                    } else if (state == 4) {
                        // In state 4 the fraction combines the part of the expanded view past the
                        // collapsed width with the bar size, divided by expandedWidth.
                        tempRect.left = (expandedWidth - collapsedWidth - offset) / expandedWidth;
                        tempRect.right = tuckedOffset;
                    } else {
                        tempRect.left = -offset / collapsedWidth;
                        tempRect.right = hiddenRightOffset;
                    }
                } else if (rotation == Surface.ROTATION_90) {
                    // Mirror of the ROTATION_270 case, applied to the right edge.
                    int offset = NavBarUtils.getNavBarSize(getContext());
                    if (state == 2 || state == 3) {
                        tempRect.right = -offset / expandedWidth;
                        tempRect.left = hiddenLeftOffset;
                    } else if (state == 4) {
                        tempRect.right = (expandedWidth - collapsedWidth - offset) / expandedWidth;
                        tempRect.left = tuckedOffset;
                    } else {
                        tempRect.right = -offset / collapsedWidth;
                        tempRect.left = hiddenLeftOffset;
                    }
                } else {
                    applyDefaultBounds();
                }
            }
        } else {
            applyDefaultBounds();
        }
    }

    @Override
    protected void onDragStart() {
        // Dragging an expanded view switches it to state 4 and settles it on its current side;
        // other states drag unchanged.
        if (state == 2) {
            state = 4;
            refreshLayout();
            updateWidth();
            postSettleToEdge(true);
        }
    }

    @Override
    protected void onDragEnd() {
        // Ends every drag collapsed with the touch cover hidden, then hides the view, and
        // settleToEdge skips views that are not visible.
        state = 0;
        buttonBar.setVisibility(GONE);
        refreshLayout();
        updateWidth();
        AppFloatTouchCover cover = (AppFloatTouchCover) getPanel().findViewById(AppFloatPanel.VIEW_ID_TOUCH_COVER);
        if (cover != null) {
            cover.setVisibility(GONE);
        }
        setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDismiss() {
        // Performs the same collapse as onDragEnd but leaves the view's visibility and the touch
        // cover as they are.
        state = 0;
        buttonBar.setVisibility(GONE);
        refreshLayout();
        updateWidth();
    }

    private void toggleExpanded() {
        // In state 2 a tap starts a collapse (4). Any other state begins expansion (3), showing
        // the bar, restoring full alpha and cancelling MSG_ALPHA.
        if (state == 2) {
            state = 4;
            refreshLayout();
        } else {
            state = 3;
            buttonBar.setVisibility(VISIBLE);
            refreshLayout();
            setAlpha(1f);
            handler.removeMessages(MSG_ALPHA);
            // A left-docked view moves left by expandedWidth - collapsedWidth, so the icon at its
            // right end stays in place while the bar starts off screen. For example, 238 - 92
            // moves it to x = -146, plus the navigation bar width in the ROTATION_270 case.
            if (isDockedLeft) {
                boolean nonavigation = (systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
                int offset = (landscape && !nonavigation && rotation == Surface.ROTATION_270) ? NavBarUtils.getNavBarSize(getContext()) : 0;
                setX(-expandedWidth + collapsedWidth + offset);
            }
        }
        // The width follows the new state, and keepHorizontal true keeps the docked side.
        updateWidth();
        postSettleToEdge(true);
    }

    /**
     * Passing true aligns the view to the parent's right edge and false to its left. A left-docked
     * view therefore keeps its icon at the right end, and the button bar, called with the opposite
     * flag, sits at the left end.
     */
    private void alignToSide(View view, boolean left) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (left) {
            // The opposite rule is removed first, because keeping both would make RelativeLayout
            // stretch the view between the two edges.
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
    }

    private void updateWidth() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // The width is expandedWidth only in states 2 and 3, and the cast truncates the pixel
        // value.
        if (state == 2 || state == 3) {
            layoutParams.width = (int) expandedWidth;
        } else {
            layoutParams.width = (int) collapsedWidth;
        }
    }

    @Override
    protected void settleToEdge(boolean keepHorizontal) {
        float parentWidth = getParentWidth();
        float targetX;
        // keepHorizontal reuses the last side. Otherwise the side, and isDockedLeft, comes from
        // whether the view's left x lies left of the parent's midline.
        if (keepHorizontal) {
            if (isDockedLeft) {
                targetX = -getWidth() * tempRect.left;
            } else {
                targetX = parentWidth - getWidth() + getWidth() * tempRect.right;
            }
        } else {
            if (getX() < parentWidth / 2f) {
                isDockedLeft = true;
                targetX = -getWidth() * tempRect.left;
            } else {
                isDockedLeft = false;
                targetX = parentWidth - getWidth() + getWidth() * tempRect.right;
            }
        }
        if (getVisibility() == View.VISIBLE) {
            // Only the x axis animates, over 500 ms. The side-specific children are swapped only
            // once startScroll accepts the scroll; otherwise refreshLater resolves the state.
            if (scroller.startScroll((int) getX(), (int) getY(), (int) (targetX - getX()), 0, 500)) {
                leftIconBg.setVisibility(isDockedLeft ? VISIBLE : GONE);
                rightIconBg.setVisibility(isDockedLeft ? GONE : VISIBLE);
                // The arrows stay as they are when FloatIconConfig hides them.
                if (!FloatIconConfig.hideFloatArrowIcon) {
                    leftArrow.setVisibility(isDockedLeft ? VISIBLE : GONE);
                    rightArrow.setVisibility(isDockedLeft ? GONE : VISIBLE);
                }

                buttonBarInnerLeft.setVisibility(isDockedLeft ? VISIBLE : GONE);
                buttonBarInnerRight.setVisibility(isDockedLeft ? GONE : VISIBLE);
                iconBg.setVisibility(GONE);

                alignToSide(iconContainer, isDockedLeft);
                alignToSide(icon, isDockedLeft);
                alignToSide(iconBg, isDockedLeft);
                alignToSide(buttonBar, !isDockedLeft);
                invalidate();
            } else {
                refreshLater();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each child is found once by resource name, and the left close and more buttons fill the
        // shared closeButton and moreButton fields.
        if (closeButton == null) {
            closeButton = findViewById(ResUtils.getResId("R.id.close_left"));
        }
        if (moreButton == null) {
            moreButton = findViewById(ResUtils.getResId("R.id.more_left"));
        }
        if (closeRight == null) {
            closeRight = findViewById(ResUtils.getResId("R.id.close_right"));
        }
        if (moreRight == null) {
            moreRight = findViewById(ResUtils.getResId("R.id.more_right"));
        }
        if (buttonBar == null) {
            buttonBar = (RelativeLayout) findViewById(ResUtils.getResId("R.id.button_bar"));
        }
        if (buttonBarInnerLeft == null) {
            buttonBarInnerLeft = findViewById(ResUtils.getResId("R.id.button_bar_inner_left"));
        }
        if (buttonBarInnerRight == null) {
            buttonBarInnerRight = findViewById(ResUtils.getResId("R.id.button_bar_inner_right"));
        }
        if (iconContainer == null) {
            iconContainer = (RelativeLayout) findViewById(ResUtils.getResId("R.id.icon_container"));
        }

        if (leftIconBg == null) {
            leftIconBg = (ImageView) findViewById(ResUtils.getResId("R.id.left_icon_bg"));
        }
        if (rightIconBg == null) {
            rightIconBg = (ImageView) findViewById(ResUtils.getResId("R.id.right_icon_bg"));
        }
        if (icon == null) {
            icon = (ImageView) findViewById(ResUtils.getResId("R.id.icon"));
        }
        if (iconBg == null) {
            iconBg = (ImageView) findViewById(ResUtils.getResId("R.id.icon_bg"));
        }
        if (leftArrow == null) {
            leftArrow = (ImageView) findViewById(ResUtils.getResId("R.id.left_arrow"));
        }
        if (rightArrow == null) {
            rightArrow = (ImageView) findViewById(ResUtils.getResId("R.id.right_arrow"));
        }

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (scroller == null) {
            scroller = new FloatScroller(getContext());
            scroller.setTarget(AppFloatViewTraditional.this);
        }

        // The pixel widths must be set before refreshLayout and updateWidth use them.
        expandedWidth = DensityUtils.dp2px(getContext(), 119);
        collapsedWidth = DensityUtils.dp2px(getContext(), 46);

        // The initial visuals assume a left dock, matching isDockedLeft being true.
        buttonBar.setVisibility(GONE);
        buttonBarInnerRight.setVisibility(GONE);
        buttonBarInnerLeft.setVisibility(VISIBLE);
        leftArrow.setVisibility(VISIBLE);
        rightArrow.setVisibility(GONE);
        isDockedLeft = true;
        alignToSide(iconContainer, true);
        alignToSide(icon, isDockedLeft);
        alignToSide(iconBg, isDockedLeft);
        alignToSide(buttonBar, !isDockedLeft);

        setOnSystemUiVisibilityChangeListener(this);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        landscape = metrics.widthPixels > metrics.heightPixels;
        // The long and short sides are kept so yRatio can map between orientations.
        longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            rotation = wm.getDefaultDisplay().getRotation();
        }

        // The default vertical position is one third down; refreshLayout then reads the fresh
        // system UI flags and rotation.
        yRatio = 0.33f;
        systemUiVisibility = getSystemUiVisibility() | getWindowSystemUiVisibility();
        refreshLayout();

        // Custom drawables from FloatIconConfig replace the layout's images only when present.
        Drawable floatIcon = FloatIconConfig.floatIcon;
        if (floatIcon != null) {
            icon.setImageDrawable(floatIcon);
        }
        if (FloatIconConfig.hideFloatArrowIcon) {
            leftArrow.setVisibility(GONE);
        } else {
            Drawable leftArrowIcon = FloatIconConfig.floatLeftArrow;
            if (leftArrowIcon != null) {
                leftArrow.setImageDrawable(leftArrowIcon);
            }
            Drawable rightArrowIcon = FloatIconConfig.floatRightArrow;
            if (rightArrowIcon != null) {
                rightArrow.setImageDrawable(rightArrowIcon);
            }
        }

        // State 1 makes updateWidth pick the collapsed width.
        state = 1;
        updateWidth();
        // Only in traditional mode is the view placed at x 0 and y = heightPixels × 0.33, then
        // settled with keepHorizontal false so the side is chosen from its position.
        if (getPanel().getFloatMode() == AppFloatPanel.MODE_TRADITIONAL) {
            setX(0);
            setY(metrics.heightPixels * yRatio);
            leftIconBg.setVisibility(VISIBLE);
            rightIconBg.setVisibility(GONE);
            iconBg.setVisibility(GONE);
            postSettleToEdge(false);
        }
    }
}
