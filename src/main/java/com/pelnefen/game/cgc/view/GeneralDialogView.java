/*
 * Shows a modal message panel over the whole Activity window, with a message, an optional title
 * and one or two buttons. Each static show method inflates the layout, sets the texts, the
 * listener and whether the cancel button appears, then adds the panel to the Activity's decor
 * view, so the context must be an Activity. The setters only store values, and onAttachedToWindow
 * finds the child views and applies them, so setters must run before the panel is attached. Either
 * button reports to the listener at most once and then removes the panel.
 */
package com.pelnefen.game.cgc.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.MResource;

/**
 * 全屏弹窗
 */
public class GeneralDialogView extends FrameLayout{
    private TextView titleText;
    private TextView msgText;
    private Button okButton;
    private Button cancelButton;

    private String title;
    private String msg;
    private String okText;
    private String cancelText;
    private DialogInterface.OnClickListener listener;
    /**
     * Defaults to true, so the cancel button shows unless a caller sets false, as showMessage and
     * showExit do.
     */
    private boolean cancellable = true;

    public GeneralDialogView(Context context) {
        super(context);
    }

    public GeneralDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示一个弹窗
     */
    public static void showMessage(Context context, String msg) {
        // No listener is set, so the OK button only dismisses the panel.
        GeneralDialogView view = (GeneralDialogView) LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_cgc_general_dialog_view"),
                null);
        view.setMsg(msg);
        view.setOkText(context.getString(MResource.getIdByName(context, "R.string.leto_cgc_ok")));
        view.setCancellable(false);
        ((ViewGroup)((Activity)context).getWindow().getDecorView()).addView(view);
    }

    /**
     * Leaves cancellable true without setting cancelText, so the cancel button appears with the
     * layout's own label.
     */
    public static void showRetry(Context context, String msg, DialogInterface.OnClickListener listener) {
        GeneralDialogView view = (GeneralDialogView) LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_cgc_general_dialog_view"),
                null);
        view.setMsg(msg);
        view.setOkText(context.getString(MResource.getIdByName(context, "R.string.leto_cgc_retry")));
        view.setListener(listener);
        ((ViewGroup)((Activity)context).getWindow().getDecorView()).addView(view);
    }

    public static void showExit(Context context, String msg, DialogInterface.OnClickListener listener) {
        GeneralDialogView view = (GeneralDialogView) LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_cgc_general_dialog_view"),
                null);
        view.setMsg(msg);
        view.setOkText(context.getString(MResource.getIdByName(context, "R.string.leto_cgc_exit")));
        view.setCancellable(false);
        view.setListener(listener);
        ((ViewGroup)((Activity)context).getWindow().getDecorView()).addView(view);
    }

    /**
     * Retry is the positive button and exit the negative one, so the listener tells them apart by
     * BUTTON_POSITIVE and BUTTON_NEGATIVE.
     */
    public static void showRetryExit(Context context, String msg, DialogInterface.OnClickListener listener) {
        GeneralDialogView view = (GeneralDialogView) LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_cgc_general_dialog_view"),
                null);
        view.setMsg(msg);
        view.setOkText(context.getString(MResource.getIdByName(context, "R.string.leto_cgc_retry")));
        view.setCancelText(context.getString(MResource.getIdByName(context, "R.string.leto_cgc_exit")));
        view.setListener(listener);
        ((ViewGroup)((Activity)context).getWindow().getDecorView()).addView(view);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final Context context = getContext();
        titleText = (TextView)findViewById(MResource.getIdByName(context, "R.id.leto_title"));
        msgText = (TextView)findViewById(MResource.getIdByName(context, "R.id.leto_msg"));
        okButton = (Button)findViewById(MResource.getIdByName(context, "R.id.leto_ok"));
        cancelButton = (Button)findViewById(MResource.getIdByName(context, "R.id.leto_cancel"));
        // Consumes every touch that reaches the panel, so content beneath it cannot be tapped
        // while the panel is shown.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // An empty title, OK text or cancel text keeps the text already in the layout, while the
        // message is always applied.
        if(!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        msgText.setText(msg);
        if(!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
        if(!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog argument is always null. The listener is cleared after its first
                // call, so a second tap or the other button cannot report again.
                if( listener != null ) {
                    listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
                    listener = null;
                }
                dismiss();
            }
        });
        cancelButton.setVisibility(cancellable ? VISIBLE : GONE);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if( listener != null ) {
                    listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                    listener = null;
                }
                dismiss();
            }
        });
    }

    /**
     * Does nothing when the panel has already been removed from its parent.
     */
    public void dismiss(){
        if( getParent() != null ) {
            ((ViewGroup)getParent()).removeView(this);
        }
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
