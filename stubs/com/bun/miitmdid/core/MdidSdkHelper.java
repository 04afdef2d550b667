// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served): the OAID is an anonymous id made on this device
// the first time it is asked for and kept in the app's preferences; it is handed to the listener on the main thread.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    /** InitSdk's answer when the ids are on their way to the listener. */
    public static final int INIT_OK = 0;

    private static final String PREFS = "msa_oaid_standin";
    private static final String KEY = "oaid";

    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = prefs.getString(KEY, null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, oaid).apply();
        }
        final String id = oaid;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(true, () -> id));
        }
        return INIT_OK;
    }
}
