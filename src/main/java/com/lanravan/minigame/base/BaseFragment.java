package com.lanravan.minigame.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lanravan.minigame.utils.DialogFactory;

/**
 * 页签Fragment基类：查找控件与加载框
 */
public class BaseFragment extends Fragment {
    private Dialog progressDialog;

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(View root, int id) {
        return (T) root.findViewById(id);
    }

    public void showProgressDialog(Activity activity, boolean cancelable) {
        if (activity == null || activity.isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new DialogFactory().getLoadingDialog(activity, "加载中..");
        }
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        stopProgressDialog();
        super.onDestroyView();
    }
}
