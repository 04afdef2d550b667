package com.galrenex.leto.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;

/**
 * A dialog with a title, a message and two buttons. A button set by a DialogInterface listener
 * dismisses the dialog after its listener; a View listener decides itself.
 */
public class GeneralInfoDialog extends Dialog {
    private final TextView _titleView;
    private final TextView _messageView;
    private final TextView _okButton;
    private final TextView _cancelButton;
    private View.OnClickListener _positiveListener;
    private View.OnClickListener _negativeListener;

    public GeneralInfoDialog(Context context) {
        this(context, null, null, true);
    }

    public GeneralInfoDialog(Context context, String title, String message, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_dialog_general_info"), null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        _titleView = view.findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        _messageView = view.findViewById(MResource.getIdByName(context, "R.id.leto_message"));
        _okButton = view.findViewById(MResource.getIdByName(context, "R.id.leto_ok"));
        _cancelButton = view.findViewById(MResource.getIdByName(context, "R.id.leto_cancel"));
        setCancelable(cancelable);
        setTitle(title);
        setMessage(message);
        _okButton.setOnClickListener(v -> {
            if (_positiveListener != null) {
                _positiveListener.onClick(v);
            } else {
                dismiss();
            }
        });
        _cancelButton.setOnClickListener(v -> {
            if (_negativeListener != null) {
                _negativeListener.onClick(v);
            } else {
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        _titleView.setText(title);
        _titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        _messageView.setText(message);
    }

    public void setOkButtonText(String text) {
        _okButton.setText(text);
    }

    public void setNegativeText(String text) {
        _cancelButton.setText(text);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        _positiveListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        _negativeListener = listener;
    }

    public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        setOkButtonText(text);
        _positiveListener = v -> {
            if (listener != null) {
                listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
        };
    }

    public void setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
        setNegativeText(text);
        _negativeListener = v -> {
            if (listener != null) {
                listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
            dismiss();
        };
    }
}
