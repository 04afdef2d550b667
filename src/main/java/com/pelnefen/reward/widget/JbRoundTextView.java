package com.pelnefen.reward.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 渐变底色（橙到红）的圆角按钮文字。
 */
public class JbRoundTextView extends AppCompatTextView {
    private static final int START_COLOR = Color.rgb(0xFF, 0x9A, 0x2E);
    private static final int END_COLOR = Color.rgb(0xFF, 0x36, 0x36);

    public JbRoundTextView(Context context) {
        this(context, null);
    }

    public JbRoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public JbRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{START_COLOR, END_COLOR});
        bg.setCornerRadius(h / 2f);
        setBackground(bg);
    }
}
