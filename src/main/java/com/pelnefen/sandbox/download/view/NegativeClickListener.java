/*
 * Cancel handler for the error dialog: it dismisses the dialog, then clears showDialog. Any
 * exception is swallowed, and if dismiss throws the flag stays set.
 */
package com.pelnefen.sandbox.download.view;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final ErrorDialogTask task;

    NegativeClickListener(ErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {

        try {
            task.floatView.mErrDialog.dismiss();
            task.floatView.showDialog = false;
        } catch (Exception e) {
        }


    }
}
