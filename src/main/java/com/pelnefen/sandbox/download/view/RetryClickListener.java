/*
 * Retry handler: it dismisses the error dialog and clears showDialog, ignoring any failure there,
 * then always calls doRetry with the task's game model.
 */
package com.pelnefen.sandbox.download.view;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ErrorDialogTask task;

    RetryClickListener(ErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {

        try {
            task.floatView.mErrDialog.dismiss();
            task.floatView.showDialog = false;
        } catch (Exception e) {
        }
        task.floatView.doRetry(task.gameModel);
    }
}
