package com.pelnefen.app.hull.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.DensityUtil;

/**
 * The page's toast: a dark box in the middle of the page with an icon (a spinner for "loading",
 * a check for "success", or the given image) over the title. It hides itself after the duration
 * (1.5 s when 0 is given, never when it is negative); with mask set it keeps touches from the page
 * while shown.
 */
public class ToastView extends FrameLayout {
    private static final int DEFAULT_DURATION = 1500;

    private LinearLayout box;
    private ProgressBar spinner;
    private ImageView iconView;
    private TextView titleView;
    private boolean mask;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ToastView(Context context) {
        super(context);
        init(context);
    }

    public ToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dip2px(context, 12);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(DensityUtil.dip2px(context, 120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC333333);
        bg.setCornerRadius(DensityUtil.dip2px(context, 6));
        box.setBackground(bg);

        int iconSide = DensityUtil.dip2px(context, 40);
        spinner = new ProgressBar(context);
        box.addView(spinner, new LinearLayout.LayoutParams(iconSide, iconSide));
        iconView = new ImageView(context);
        box.addView(iconView, new LinearLayout.LayoutParams(iconSide, iconSide));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(15);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        box.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    public void show(String title, String icon, String image, int duration, boolean mask) {
        removeCallbacks(hideRunnable);
        this.mask = mask;
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        spinner.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(image) && BitmapFactory.decodeFile(image) != null) {
            iconView.setImageBitmap(BitmapFactory.decodeFile(image));
            iconView.setVisibility(View.VISIBLE);
        } else if ("loading".equals(icon)) {
            spinner.setVisibility(View.VISIBLE);
        } else if ("success".equals(icon) || TextUtils.isEmpty(icon)) {
            iconView.setImageResource(android.R.drawable.checkbox_on_background);
            iconView.setVisibility(View.VISIBLE);
        }
        setVisibility(View.VISIBLE);
        bringToFront();
        if (duration >= 0) {
            postDelayed(hideRunnable, duration == 0 ? DEFAULT_DURATION : duration);
        }
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // with mask the page under the toast gets no touch
        return mask && isShowing();
    }
}
