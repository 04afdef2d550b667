package com.norvabex.sspsdk.core;

import com.norvabex.sspsdk.device.IdDispatcher;

/**
 * Hands a new qyid to the device id dispatcher, which would otherwise keep the id it derived
 * before.
 */
public final class QyidUpdater {

    private static final QyidUpdater INSTANCE = new QyidUpdater();

    public static QyidUpdater getInstance() {
        return INSTANCE;
    }

    public void onQyidChanged(String qyid) {
        IdDispatcher.getInstance().setOaid(qyid);
    }
}
