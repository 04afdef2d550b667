package com.galrenex.leto.game.base.statistic;

import android.content.Context;

import com.google.gson.Gson;

import okhttp3.Callback;

/**
 * Uploads one event of an APK (sandbox) game: the report info with its ApkGameEvent action.
 */
public class ApkGameEventReport {

    public static void reportStatisticLog(Context context, GameReportInfo info, Callback callback) {
        if (info == null) {
            return;
        }
        ReportSender.post("statistic/apkgame", new Gson().toJson(info), callback);
    }
}
