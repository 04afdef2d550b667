package com.norvabex.sspsdk.ssp.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears apps being installed and removed and hands the package name and action on.
 */
public final class InstallReceiver extends BroadcastReceiver {

    public interface Callback2 {
        void onPackageChanged(String packageName, String action);
    }

    private Callback2 callback;

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null || intent == null || intent.getData() == null) {
            return;
        }
        callback.onPackageChanged(intent.getData().getSchemeSpecificPart(), intent.getAction());
    }
}
