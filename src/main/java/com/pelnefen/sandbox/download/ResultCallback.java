/*
 * Handles the answer to whether a default APK file is present, and chooses between a full download
 * and a direct install. It keeps every argument that downloadGame needs, so the fallback download
 * runs with the same settings as the original request. When the file is present, it hides the
 * background download view, sets launch progress to 75 and queues the install through
 * PostResultRunnable on the activity's handler.
 */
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
    final String unionAppId;
    final boolean standalone;
    final GameModel model;
    final LetoScene scene;
    final String clientKey;
    final boolean directStart;
    final int compact;
    final IJumpListener listener;

    ResultCallback(LetoGameDownloadActivity activity, String path, Context context, String unionAppId, boolean standalone, GameModel model, LetoScene scene, String clientKey, boolean directStart, int compact, IJumpListener listener) {
        this.activity = activity;
        this.path = path;
        this.context = context;
        this.unionAppId = unionAppId;
        this.standalone = standalone;
        this.model = model;
        this.scene = scene;
        this.clientKey = clientKey;
        this.directStart = directStart;
        this.compact = compact;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean existed) {
        Handler handler = activity.handler;
        if (handler != null) {
            // Cancels the pending preInstallRunnable first, so it does not also act once this
            // result has arrived.
            handler.removeCallbacks(activity.preInstallRunnable);
        }
        if (!existed) {
            LetoTrace.d(LetoGameDownloadActivity.TAG, "default apk file is not exist: " + path);
            // With no file present, falls back to a normal download using the stored arguments and
            // returns before any install step.
            activity.downloadGame(context, unionAppId, standalone, model, scene, clientKey, directStart, compact, false, listener);
            return;
        }
        LetoTrace.d(LetoGameDownloadActivity.TAG, "copy default apk success");
        activity.backgroundDownloadView.setVisibility(View.GONE);
        activity.setLaunchProgress(75);
        // The install is queued as a later message on the activity's handler instead of running
        // inside this callback.
        activity.handler.post(new PostResultRunnable(this));
    }
}
