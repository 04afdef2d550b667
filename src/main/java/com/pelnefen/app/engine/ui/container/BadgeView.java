package com.pelnefen.app.engine.ui.container;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The badge of a tab: white text on a round red label. With hide-on-null set, an empty text hides
 * it.
 */
public class BadgeView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private boolean hideOnNull = true;

    public BadgeView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        background.setCornerRadius(9 * density);
        background.setColor(Color.parseColor("#f43530"));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
        setText(null, BufferType.NORMAL);
    }

    public void setBadgeColor(int color) {
        background.setColor(color);
        setBackground(background);
    }

    public void setHideOnNull(boolean hideOnNull) {
        this.hideOnNull = hideOnNull;
        setText(getText(), BufferType.NORMAL);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        setVisibility(hideOnNull && TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
