package com.galrenex.leto.game.base.be.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galrenex.leto.game.base.utils.NetUtil;

/**
 * Carrier and connection of the device as the Yike game centre's device profile writes them.
 */
public class YikeUtil {

    /** The SIM operator's code (MCC+MNC, e.g. 46000), or "" without a SIM. */
    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Throwable e) {
            return "";
        }
    }

    /** wifi, 2g ... 5g, none or unknown. */
    public static String getNetType(Context context) {
        return NetUtil.getNetworkType(context);
    }
}
