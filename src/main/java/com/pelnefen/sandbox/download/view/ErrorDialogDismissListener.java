/*
 * Handles the download error dialog closing: it clears the float view's showDialog flag, then
 * calls onCancel and then onHide on that view.
 */
package com.pelnefen.sandbox.download.view;

import android.content.DialogInterface;

import com.galrenex.leto.game.base.trace.LetoTrace;

class ErrorDialogDismissListener implements DialogInterface.OnDismissListener {
    final ErrorDialogTask task;

    ErrorDialogDismissListener(ErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LetoTrace.d(DownloadFloatView.TAG, "error dialog dismiss");
        task.floatView.showDialog = false;
        task.floatView.onCancel();
        task.floatView.onHide();
    }
}
