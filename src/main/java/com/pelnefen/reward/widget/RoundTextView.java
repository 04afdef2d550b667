package com.pelnefen.reward.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆角（半高圆角）描边的文字按钮；描边颜色等由 getDelegate() 设置。
 */
public class RoundTextView extends AppCompatTextView {
    private final Delegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new Delegate(this);
    }

    public Delegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        delegate.apply();
    }

    /** 背景的画法：填充色、描边色与宽度，圆角为高度的一半。 */
    public static class Delegate {
        private final RoundTextView view;
        private int backgroundColor = Color.TRANSPARENT;
        private int strokeColor = Color.TRANSPARENT;
        private final int strokeWidth;

        Delegate(RoundTextView view) {
            this.view = view;
            this.strokeWidth = Math.max(1, Math.round(view.getResources().getDisplayMetrics().density));
        }

        public void setStrokeColor(int color) {
            strokeColor = color;
            apply();
        }

        public void setBackgroundColor(int color) {
            backgroundColor = color;
            apply();
        }

        void apply() {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(backgroundColor);
            bg.setStroke(strokeWidth, strokeColor);
            bg.setCornerRadius(view.getHeight() / 2f);
            view.setBackground(bg);
        }
    }
}
