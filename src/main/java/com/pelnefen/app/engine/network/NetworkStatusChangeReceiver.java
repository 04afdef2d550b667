package com.pelnefen.app.engine.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrenex.leto.game.base.utils.NetUtil;

/**
 * Reports each change of the connection ("wifi", "2g" ... "none") to its listener; a broadcast
 * that leaves the type as it was is not reported again.
 */
public class NetworkStatusChangeReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkChanged(String networkType);
    }

    private final NetworkChangeListener listener;
    private String lastType;

    public NetworkStatusChangeReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = NetUtil.getNetworkType(context);
        if (type.equals(lastType)) {
            return;
        }
        lastType = type;
        if (listener != null) {
            listener.onNetworkChanged(type);
        }
    }
}
