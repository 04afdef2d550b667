package com.lanravan.minigame.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravan.minigame.R;

/**
 * 六位数字密码输入框：六个格子显示圆点，输满六位回调 onInputComplete，删减后回调 onInputCanel
 */
public class SixPwdView extends FrameLayout {
    public interface SixPwdListener {
        void onInputComplete(String password);

        void onInputCanel();
    }

    private static final int LENGTH = 6;
    private final EditText input;
    private final TextView[] cells = new TextView[LENGTH];
    private SixPwdListener listener;
    private boolean complete;

    public SixPwdView(Context context) {
        this(context, null);
    }

    public SixPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(20);
            cell.setTextColor(getResources().getColor(R.color.text_color_333));
            cell.setBackgroundResource(R.drawable.shape_rect_gray_gift);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1);
            lp.setMargins(4, 0, 4, 0);
            row.addView(cell, lp);
            cells[i] = cell;
        }
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setCursorVisible(false);
        input.setBackground(null);
        input.setTextColor(Color.TRANSPARENT);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        row.setOnClickListener(v -> {
            input.requestFocus();
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    cells[i].setText(i < s.length() ? "●" : "");
                }
                if (s.length() == LENGTH) {
                    complete = true;
                    if (listener != null) listener.onInputComplete(s.toString());
                } else if (complete) {
                    complete = false;
                    if (listener != null) listener.onInputCanel();
                }
            }
        });
    }

    public void setListener(SixPwdListener listener) {
        this.listener = listener;
    }

    public void clear_edit() {
        input.setText("");
    }

    public void clear_focuse() {
        input.clearFocus();
    }
}
