/*
 * Shows short or long toasts from a string or a string resource and keeps the last toast in a
 * static field so cancelToast can hide it. The string variants use the application context.
 */
package com.lanravan.minigame.utils;

import android.content.Context;
import android.widget.Toast;

import com.lanravan.minigame.base.BaseApplication;

/**
 * 屏幕下方Toast提示
 */

public class ToastUtil {
    public static Toast toast=null;

    private ToastUtil() {}
    /**
     * Creates a blank Toast only when none exists yet; the show methods call it first and then
     * overwrite toast with the newly made one.
     */
    public static Toast getInstance(){
        if (null==toast){
            toast=new Toast(BaseApplication.getContext());
        }
        return toast;
    }


    /**
     * 显示短时间的Toast
     */
    public static void showToast(String message) {
        ToastUtil.getInstance();
        (toast = Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_SHORT)).show();
    }

    /**
     * 显示短时间的Toast
     */
    public static void showToast(Context context, int message) {
        ToastUtil.getInstance();
        (toast = Toast.makeText(context, context.getResources().getText(message), Toast.LENGTH_SHORT)).show();
    }

    /**
     * 显示长时间的Toast
     */
    public static void showLongToast(String message) {
        ToastUtil.getInstance();
        (toast = Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_LONG)).show();
    }

    /**
     * 显示长时间的Toast
     */
    public static void showLongToast(Context context, int message) {
        ToastUtil.getInstance();
        (toast = Toast.makeText(context, context.getResources().getText(message), Toast.LENGTH_LONG)).show();
    }

    /**
     * 取消Toast
     */
    public static void cancelToast() {
        // Cancels whichever toast was shown last, or the blank one if nothing has been shown yet.
        ToastUtil.getInstance().cancel();
    }


}
