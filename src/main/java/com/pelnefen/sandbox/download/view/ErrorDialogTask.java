/*
 * Builds and shows the download error dialog on the float view when run, keeping a single dialog
 * in the view's mErrDialog field. A second message replaces the default text when errorMsg
 * contains "404". Each run attaches new cancel, retry and dismiss listeners, and each holds this
 * task so it can reach the float view and the game model.
 */
package com.pelnefen.sandbox.download.view;

import android.text.TextUtils;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.dialog.GeneralInfoDialog;
import com.galrenex.leto.game.base.trace.LetoTrace;

class ErrorDialogTask implements Runnable {
    final DownloadFloatView floatView;
    final String errorMsg;
    final GameModel gameModel;

    ErrorDialogTask(DownloadFloatView floatView, String errorMsg, GameModel gameModel) {
        this.floatView = floatView;
        this.errorMsg = errorMsg;
        this.gameModel = gameModel;
    }

    @Override
    public void run() {
        // Returns early while the dialog is visible, so a repeated error neither rebuilds the
        // listeners nor shows the dialog twice.
        if (floatView.mErrDialog != null && floatView.mErrDialog.isShowing()) {
            return;
        }
        String errorDes = "游戏下载失败, 请确认您的网络状态良好. 如果网络没有问题, 请重试.";
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("404")) {
            errorDes = "包校验失败，请选择其他游戏";
        }
        // errorDes only reaches the dialog through this constructor, so the message chosen on the
        // first run is kept; later runs reset only the title, button texts and listeners.
        if (floatView.mErrDialog == null) {
            floatView.mErrDialog = new GeneralInfoDialog(floatView._floatView.getContext(), gameModel.getName(), errorDes, false);
        }
        floatView.mErrDialog.setTitle(gameModel.getName());
        floatView.mErrDialog.setOkButtonText("重试");
        floatView.mErrDialog.setNegativeText("取消");
        floatView.mErrDialog.setNegativeListener(new NegativeClickListener(this));
        floatView.mErrDialog.setPositiveListener(new RetryClickListener(this));
        floatView.mErrDialog.setOnDismissListener(new ErrorDialogDismissListener(this));
        try {
            // The flag is set before show(), so it stays true if show throws; only the button and
            // dismiss listeners clear it.
            floatView.showDialog = true;
            floatView.mErrDialog.show();
        } catch (Exception e) {
            LetoTrace.d(DownloadFloatView.TAG, "error dialog show exception:" + e.getMessage());
            e.printStackTrace();
        }
        LetoTrace.d("handleError", "show error dialog....");
    }
}
