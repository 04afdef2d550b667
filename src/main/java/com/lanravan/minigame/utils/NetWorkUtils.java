package com.lanravan.minigame.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanravan.minigame.base.BaseApplication;

/**
 * 网络是否可用
 */
public class NetWorkUtils {
    public static boolean isNetWorkAvailable() {
        Context context = BaseApplication.getContext();
        if (context == null) return true;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
