package com.lanravan.minigame.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravan.minigame.R;

/**
 * 加载中对话框
 */
public class DialogFactory {
    public Dialog getLoadingDialog(Activity activity, String text) {
        Dialog dialog = new Dialog(activity, R.style.dialogStyle);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = AppUtils.dp2px(activity, 16);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundResource(R.drawable.corner_18_shape);
        layout.addView(new ProgressBar(activity));
        TextView tv = new TextView(activity);
        tv.setText(text);
        layout.addView(tv);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
