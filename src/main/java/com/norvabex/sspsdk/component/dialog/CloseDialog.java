/*
 * Shows a centred dialog with a message, an icon and two text buttons, built from the
 * qy_layout_exit_dialog layout under the qy_custom_dialog_style theme. A tap on either button is
 * reported to a ButtonListener as DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. onClick
 * never dismisses the dialog, so closing it is left to the listener.
 */
package com.norvabex.sspsdk.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvabex.sspsdk.R;

public final class CloseDialog extends Dialog implements View.OnClickListener {
    /**
     * Window size applied in onCreate; by default the window fills the screen in both directions.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private ImageView iconView;

    /**
     * Set through setListener; it may be set before or after show, because it is read on each
     * click.
     */
    private ButtonListener listener;
    /**
     * These values are applied once, in onCreate; a null or empty text, or an icon of 0, keeps
     * what the layout defines.
     */
    private String message;
    private int iconRes;
    private String positiveText;
    private String negativeText;

    public interface ButtonListener {
        /**
         * btn is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
         */
        void onButtonClick(CloseDialog dialog, int btn);
    }

    public CloseDialog(Context context) {
        super(context, R.style.qy_custom_dialog_style);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_layout_exit_dialog);
        // The window attributes are changed after setContentView, so the centring and size apply
        // to the window that was just inflated.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = width;
        lp.height = height;
        getWindow().setAttributes(lp);
        // Only touches outside are ignored; the dialog stays cancelable in general, since
        // setCancelable is not called.
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.qy_dialog_msg);
        positiveButton = (TextView) findViewById(R.id.qy_dialog_positive_btn);
        negativeButton = (TextView) findViewById(R.id.qy_dialog_negative_btn);
        iconView = (ImageView) findViewById(R.id.qy_dialog_img);

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    public final void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // With no listener set, both buttons do nothing.
        if (v.getId() == R.id.qy_dialog_positive_btn && listener != null) {
            listener.onButtonClick(this, DialogInterface.BUTTON_POSITIVE);
            return;
        }
        if (v.getId() == R.id.qy_dialog_negative_btn && listener != null) {
            listener.onButtonClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
