package com.lanravan.minigame.weight.count;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravan.minigame.R;

/**
 * 数量加减器：最小为 1，每次变化回调 IChangeCountCallback
 */
public class CounterView extends LinearLayout {
    private final TextView minus;
    private final TextView plus;
    private final TextView countText;
    private int count = 1;
    private int max = Integer.MAX_VALUE;
    private IChangeCountCallback callback;

    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minus = button(context, "-");
        countText = button(context, "1");
        plus = button(context, "+");
        minus.setOnClickListener(v -> setCount(count - 1));
        plus.setOnClickListener(v -> setCount(count + 1));
    }

    private TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.text_color_333));
        tv.setBackgroundResource(R.drawable.shape_rect_gray_gift);
        tv.setMinWidth((int) (32 * getResources().getDisplayMetrics().density));
        tv.setPadding(12, 6, 12, 6);
        addView(tv);
        return tv;
    }

    public void setCallback(IChangeCountCallback callback) {
        this.callback = callback;
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        int next = Math.max(1, Math.min(max, value));
        if (next == count) return;
        count = next;
        countText.setText(String.valueOf(count));
        if (callback != null) callback.change(count);
    }
}
