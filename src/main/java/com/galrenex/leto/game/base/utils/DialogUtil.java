package com.galrenex.leto.game.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.game.base.mgc.dialog.BaseDialog;

/**
 * The one loading dialog of the platform: showing it again replaces the one shown.
 */
public class DialogUtil {
    private static Dialog _loadingDialog;

    public static void showDialog(Context context, String msg) {
        showDialog(context, true, msg);
    }

    public static void showDialog(Context context, boolean cancelable, String msg) {
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismissDialog();
        Dialog dialog = new BaseDialog(context);
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_loading_dialog"), null);
        TextView messageView = view.findViewById(MResource.getIdByName(context, "R.id.leto_loading_message"));
        messageView.setText(msg);
        messageView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        _loadingDialog = dialog;
        dialog.show();
    }

    public static void dismissDialog() {
        Dialog dialog = _loadingDialog;
        _loadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // its window is gone with its activity
            }
        }
    }

    public static boolean isShowing() {
        return _loadingDialog != null && _loadingDialog.isShowing();
    }

    /**
     * A message with a retry button and a cancel button; retry calls onRetry.
     */
    public static void showRetryDialog(Context context, String msg, DialogInterface.OnClickListener onRetry) {
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismissDialog();
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(MResource.getIdByName(context, "R.string.leto_retry"), onRetry)
                .setNegativeButton(MResource.getIdByName(context, "R.string.leto_cancel"), null)
                .show();
    }
}
