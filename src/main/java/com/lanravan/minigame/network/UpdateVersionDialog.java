package com.lanravan.minigame.network;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravan.minigame.R;

/**
 * 版本更新提示：gxStatus 为 1 时强制更新（不能取消）；确认后显示下载进度
 */
public class UpdateVersionDialog {
    public interface ConfirmDialogListener {
        void ok();

        void cancel();
    }

    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView progressEdit;
    private TextView okBtn;

    public void showDialog(Activity activity, String desc, int gxStatus, ConfirmDialogListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_version, null);
        TextView descEdit = view.findViewById(R.id.descEdit);
        TextView cancelBtn = view.findViewById(R.id.cancelBtn);
        okBtn = view.findViewById(R.id.okBtn);
        progressBar = view.findViewById(R.id.progressBar);
        progressEdit = view.findViewById(R.id.progressEdit);
        descEdit.setText(desc);
        progressBar.setVisibility(View.GONE);
        progressEdit.setVisibility(View.GONE);
        boolean force = gxStatus == 1;
        cancelBtn.setVisibility(force ? View.GONE : View.VISIBLE);
        dialog = new Dialog(activity, R.style.dialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(!force);
        dialog.setCanceledOnTouchOutside(false);
        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.cancel();
        });
        okBtn.setOnClickListener(v -> {
            okBtn.setEnabled(false);
            okBtn.setText("下载中");
            progressBar.setVisibility(View.VISIBLE);
            progressEdit.setVisibility(View.VISIBLE);
            setProgressView(0);
            if (!force) dialog.dismiss();
            if (listener != null) listener.ok();
        });
        dialog.show();
    }

    public void setProgressView(int progress) {
        if (progressBar == null) return;
        progressBar.setProgress(progress);
        progressEdit.setText(progress + "%");
        if (progress >= 100) {
            okBtn.setText("下载完成");
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
