/*
 * Floating panel that offers to spend an ad-free coupon. When attached, it resolves its child
 * views and strings by resource name, wires up clicks, and reads orientation, display rotation and
 * system UI flags. updateMargins turns those inputs into margins that keep the ad layout clear of
 * the navigation bar, and configuration or system UI changes rerun that calculation. Making the
 * view visible rebuilds the message with the current usable coupon count. A successful use hides
 * the panel and asks the mini float view in the parent panel to refresh and settle to an edge.
 */
package com.pelnefen.sandbox.engine.floating;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnefen.sandbox.tools.NavBarUtils;
import com.pelnefen.sandbox.tools.ResUtils;

public class AppFloatAdFreeCouponView extends FrameLayout implements View.OnClickListener, View.OnSystemUiVisibilityChangeListener {
    /**
     * Message code the handler uses to hide the toast view.
     */
    private static final int MSG_HIDE_TOAST = 1000;

    private View adLayout;
    private View useButton;
    private View cancelButton;
    private TextView messageView;
    private TextView toastView;
    private Handler handler;
    private String youHaveText;
    private String couponFormat;
    private String couponToUseText;

    /**
     * landscape, rotation and systemUiVisibility are the inputs to updateMargins, refreshed on
     * attach, on configuration change and on system UI change.
     */
    protected boolean landscape;
    protected int rotation;
    protected int systemUiVisibility;

    public AppFloatAdFreeCouponView(@NonNull Context context) {
        super(context);
    }

    public AppFloatAdFreeCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AppFloatAdFreeCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppFloatAdFreeCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Places the ad layout beside the navigation bar. In landscape, the bar height goes on the
     * right when rotation is 90 degrees and on the left otherwise (for example 270), with no
     * bottom margin. In portrait it goes on the bottom unless the display is upside down at 180. A
     * hidden navigation bar zeroes the margin in every case.
     */
    private void updateMargins() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adLayout.getLayoutParams();
        boolean hideNavigationBar = (systemUiVisibility & SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
        if (landscape) {
            if (hideNavigationBar) {
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = 0;
            } else if (rotation == Surface.ROTATION_90) {
                layoutParams.rightMargin = NavBarUtils.getNavigationBarHeight(getContext());
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = NavBarUtils.getNavigationBarHeight(getContext());
                layoutParams.rightMargin = 0;
            }
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = 0;
            if (rotation != Surface.ROTATION_180 && !hideNavigationBar) {
                layoutParams.bottomMargin = NavBarUtils.getNavigationBarHeight(getContext());
            } else {
                layoutParams.bottomMargin = 0;
            }
        }

        // Setting the params again is what makes the changed margins take effect in the next
        // layout.
        adLayout.setLayoutParams(layoutParams);
    }

    /**
     * Throws ClassCastException if the parent is not an AppFloatPanel.
     */
    protected AppFloatPanel getPanel() {
        return (AppFloatPanel) getParent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The handler, views and strings are resolved only once and reused on later attaches,
        // while listeners and layout inputs are refreshed on every attach.
        if (this.handler == null) {
            // Bound to the main looper so the toast is hidden on the UI thread.
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_HIDE_TOAST:
                            if (toastView != null) {
                                toastView.setVisibility(GONE);
                            }
                            break;

                        default:
                            super.handleMessage(msg);
                            break;
                    }
                }
            };
        }

        if (this.useButton == null) {
            this.useButton = this.findViewById(ResUtils.getIdentifier("R.id.use"));
        }

        if (this.cancelButton == null) {
            this.cancelButton = this.findViewById(ResUtils.getIdentifier("R.id.cancel"));
        }

        if (this.adLayout == null) {
            this.adLayout = this.findViewById(ResUtils.getIdentifier("R.id.ad_layout"));
        }

        if (this.toastView == null) {
            this.toastView = findViewById(ResUtils.getIdentifier("R.id.toast"));
        }

        if (this.messageView == null) {
            this.messageView = findViewById(ResUtils.getIdentifier("R.id.msg"));
        }

        if (this.couponToUseText == null) {
            this.couponToUseText = this.getContext().getString(ResUtils.getIdentifier("R.string.x_coupon_to_use"));
        }

        if (this.couponFormat == null) {
            this.couponFormat = this.getContext().getString(ResUtils.getIdentifier("R.string.x_coupon"));
        }

        if (this.youHaveText == null) {
            this.youHaveText = this.getContext().getString(ResUtils.getIdentifier("R.string.you_have"));
        }

        // The toast starts hidden each time the view is attached.
        this.toastView.setVisibility(GONE);

        this.setOnClickListener(this);
        this.adLayout.setOnClickListener(this);
        this.useButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // On attach, orientation is inferred from display size; onConfigurationChanged takes it
        // from the configuration instead.
        this.landscape = displayMetrics.widthPixels > displayMetrics.heightPixels;

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            rotation = windowManager.getDefaultDisplay().getRotation();
        }

        // Combines this view's flags with the window's, so a navigation bar hidden by either
        // counts as hidden.
        systemUiVisibility = getSystemUiVisibility() | getWindowSystemUiVisibility();

        updateMargins();
    }

    @Override
    public void onClick(View v) {
        if (v == this || v.getId() == cancelButton.getId()) { // hide itself
            this.setVisibility(GONE);
        } else if (v.getId() == adLayout.getId()) { // clicks on the ad layout are consumed

        } else if (v.getId() == useButton.getId()) { // use one adFree coupon
            // A missing helper counts as a failed use, and on failure the panel stays open.
            final AdFreeStat adFreeHelper = AppFloatPanel.getAdFreeHelper();
            boolean success = adFreeHelper != null && adFreeHelper.useFirstUsableCoupon();

            if (success) {
                setVisibility(GONE);
                // The mini view may be absent from the panel; when present, it refreshes after a
                // delay and snaps to a screen edge.
                AppFloatViewMini mini = getPanel().findViewById(AppFloatPanel.VIEW_ID_MINI);
                if (mini != null) {
                    mini.onDelayedRefresh();
                    mini.postSettleToEdge(true);
                }
            }
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            rotation = windowManager.getDefaultDisplay().getRotation();
        }

        updateMargins();
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Replaces the combined flags gathered on attach with only the flags reported here.
        systemUiVisibility = visibility;
        updateMargins();
    }


    private void hide() {
        setVisibility(GONE);
        toastView.setVisibility(GONE);
        handler.removeMessages(MSG_HIDE_TOAST);
    }

    /**
     * Each call restarts the timer, so the toast hides 3000 ms after the latest text.
     */
    private void showToast(String text) {
        toastView.setVisibility(VISIBLE);
        toastView.setText(text);
        handler.removeMessages(MSG_HIDE_TOAST);
        handler.sendEmptyMessageDelayed(MSG_HIDE_TOAST, 3000);
    }

    /**
     * Every call with VISIBLE, repeated ones included, rebuilds the message from the helper's
     * current count; other values only change visibility. Without a helper, the previous text
     * stays.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            final AdFreeStat adFreeHelper = AppFloatPanel.getAdFreeHelper();
            if (adFreeHelper != null) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // The message is youHaveText, then the count formatted with couponFormat and
                // colored 0xFFFF9500 in an exclusive span, then couponToUseText; for example, a
                // count of 2 fills couponFormat's placeholder with 2.
                ssb.append(youHaveText)
                        .append(String.format(couponFormat, adFreeHelper.getUsableCouponCount()), new ForegroundColorSpan(0xFFFF9500), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        .append(couponToUseText);
                messageView.setText(ssb);
            }
        }
    }
}
