package com.galrenex.leto.game.base.statistic;

import android.content.Context;

import com.google.gson.Gson;

import okhttp3.Callback;

/**
 * Uploads one event of a mini (zip) game: the report info with its MiniGameEvent action.
 */
public class GameEventReport {

    public static void reportStatisticLog(Context context, GameReportInfo info, Callback callback) {
        if (info == null) {
            return;
        }
        ReportSender.post("statistic/minigame", new Gson().toJson(info), callback);
    }
}
