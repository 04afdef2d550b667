/*
 * Runs ad display as a single process-wide Binder service. Each call builds an explicit Intent for
 * AdLoadingActivity from the engine's Context and starts it. The two bring-to-front methods only
 * raise an existing AdLoadingActivity. The two show methods also pass an ad type, the optional
 * game id and package, and the caller's listener Binder, so the activity can report back to the
 * caller. The full-video and plain video paths differ only in the listener type and the ad_type
 * value.
 */
package com.pelnefen.sandbox.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.sdk.ad.AdLoadingActivity;
import com.pelnefen.sandbox.sdk.ad.ILSBFullVideoAdRemoteListener;
import com.pelnefen.sandbox.sdk.ad.ILSBVideoAdRemoteListener;

public class AdVideoService extends ILSBSdkAdApi.Stub {

    private static final String TAG = "lsbsdk";
    /**
     * Created eagerly, and the private constructor leaves getInstance as the only way to obtain
     * it, so every caller shares this one Binder object.
     */
    private static AdVideoService INSTANCE = new AdVideoService();

    private AdVideoService() {

    }

    public static AdVideoService getInstance() {
        return INSTANCE;
    }

    @Override
    public void bringFullVideoAdToFront() throws RemoteException {
        Context ctx = LSBEngine.get().getContext();
        Intent i = new Intent(ctx, AdLoadingActivity.class);
        // NEW_TASK is needed because ctx may be a non-Activity context. REORDER_TO_FRONT moves an
        // AdLoadingActivity already in the task to the top instead of stacking a second one.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ctx.startActivity(i);
    }

    @Override
    public void bringVideoAdToFront() throws RemoteException {
        Context ctx = LSBEngine.get().getContext();
        Intent i = new Intent(ctx, AdLoadingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ctx.startActivity(i);
    }

    @Override
    public void showFullVideoAd(String gameId, String gamePkg, ILSBFullVideoAdRemoteListener listener) throws RemoteException {
        Context ctx = LSBEngine.get().getContext();
        Intent i = new Intent(ctx, AdLoadingActivity.class);
        Bundle b = new Bundle();
        // Intent has no putExtra for an IBinder, so the listener's Binder is wrapped in a Bundle
        // under "binder". A null listener throws here, before anything is started.
        b.putBinder("binder", listener.asBinder());
        i.putExtra("listener", b);
        i.putExtra("ad_type", AdLoadingActivity.FULL_VIDEO_TYPE);
        // A null or empty id is left out, so the activity sees a missing extra rather than an
        // empty string.
        if (!TextUtils.isEmpty(gameId)) {
            i.putExtra("game_id", gameId);
        }
        if (!TextUtils.isEmpty(gamePkg)) {
            i.putExtra("game_pkg", gamePkg);
        }
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ctx.startActivity(i);
        // Only an Activity can cancel the transition animation. With an application or service
        // context this step is skipped.
        if (ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void showVideoAd(String gameId, String gamePkg, ILSBVideoAdRemoteListener listener) throws RemoteException {
        Context ctx = LSBEngine.get().getContext();
        Intent i = new Intent(ctx, AdLoadingActivity.class);
        Bundle b = new Bundle();
        b.putBinder("binder", listener.asBinder());
        i.putExtra("listener", b);
        i.putExtra("ad_type", AdLoadingActivity.VIDEO_TYPE);
        if (!TextUtils.isEmpty(gameId)) {
            i.putExtra("game_id", gameId);
        }
        if (!TextUtils.isEmpty(gamePkg)) {
            i.putExtra("game_pkg", gamePkg);
        }
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ctx.startActivity(i);
        if (ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(0, 0);
        }
    }
}
