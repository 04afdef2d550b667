package com.game.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.game.sdk.domain.Notice;

/** The notice the server sends with a login, shown over the game. */
public class DialogUtil {
    public static void showNoticeDialog(Activity activity, Notice notice) {
        if (activity == null || activity.isFinishing() || notice == null || TextUtils.isEmpty(notice.getContent())) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(notice.getTitle())
                .setMessage(notice.getContent())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
