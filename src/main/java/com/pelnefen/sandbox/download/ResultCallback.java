package com.pelnefen.sandbox.download;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.listener.IJumpListener;
import com.galrenex.leto.game.base.trace.LetoTrace;

class ResultCallback implements LetoGameDownloadActivity.SyncCallback {
    final LetoGameDownloadActivity activity;
    final String path;
    final Context context;
    final String gameUrl;
    final boolean standalone;
    final GameModel model;
    final LetoScene scene;
    final String extra;
    final boolean skipAd;
    final int launchMode;
    final IJumpListener listener;

    ResultCallback(LetoGameDownloadActivity activity, String path, Context context, String gameUrl, boolean standalone, GameModel model, LetoScene scene, String extra, boolean skipAd, int launchMode, IJumpListener listener) {
        this.activity = activity;
        this.path = path;
        this.context = context;
        this.gameUrl = gameUrl;
        this.standalone = standalone;
        this.model = model;
        this.scene = scene;
        this.extra = extra;
        this.skipAd = skipAd;
        this.launchMode = launchMode;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean existed) {
        Handler handler = activity.handler;
        if (handler != null) {
            handler.removeCallbacks(activity.preInstallRunnable);
        }
        if (!existed) {
            LetoTrace.d(LetoGameDownloadActivity.TAG, "default apk file is not exist: " + path);
            activity.downloadGame(context, gameUrl, standalone, model, scene, extra, skipAd, launchMode, false, listener);
            return;
        }
        LetoTrace.d(LetoGameDownloadActivity.TAG, "copy default apk success");
        activity.backgroundDownloadView.setVisibility(View.GONE);
        activity.setLaunchProgress(75);
        activity.handler.post(new PostResultRunnable(this));
    }
}
