package com.lanravan.minigame.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanravan.minigame.utils.ToastUtil;

/**
 * 打开 QQ 与客服号会话
 */
public class ServiceQqAdapter {
    public static void openQq(Activity activity, String qq) {
        if (qq == null || qq.isEmpty()) {
            ToastUtil.showToast("暂无客服QQ");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1"));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastUtil.showToast("请先安装QQ客户端");
        }
    }
}
