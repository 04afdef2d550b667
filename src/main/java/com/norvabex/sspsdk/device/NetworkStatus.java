/*
 * Tracks the device connection type as a string code for IdDispatcher. The code sits in a static
 * field and is computed on first request from ConnectivityManager and TelephonyManager. It is then
 * kept current by a connectivity broadcast receiver, which the first getNetworkType call
 * registers. Failures leave a fallback code instead of throwing.
 */
package com.norvabex.sspsdk.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The class provides the device network information.
 */
final class NetworkStatus {

    /**
     * "-100" marks the code as not yet computed; queryNetworkType never returns it, so after the
     * first refresh getNetworkType relies on the receiver.
     */
    private static String networkType = "-100";
    /**
     * getAndSet lets registration be attempted at most once, even with concurrent first callers.
     * The flag is set before the attempt, so a failed registration is not retried.
     */
    private static AtomicBoolean  registered = new AtomicBoolean(false);

    public static BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            // Only connectivity-change broadcasts trigger a refresh; the shared field is
            // overwritten on the thread that delivers the broadcast.
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                refreshNetworkType();
            }
        }
    };

    /**
     * Get network type code.
     */
    public static String getNetworkType() {
        // The refresh runs before registration, so the very first call already returns a real
        // code.
        if (TextUtils.equals(networkType, "-100")) {
            refreshNetworkType();
        }
        if (!registered.getAndSet(true)) {
            try {
                Context context = AppContext.getContext();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(networkReceiver, intentFilter);
            } catch (Exception e) {
                Logger.logError("NetworkStatus registerNetworkCallback:"+e.getMessage());
            }
        }
        return networkType;
    }

    private static void refreshNetworkType() {
        networkType = queryNetworkType(AppContext.getContext());
    }

    private static String queryNetworkType(Context context) {
        // "0" is the result when there is no manager or no active network, and also for active
        // types other than WiFi or mobile; WiFi gives "1".
        String apnType = "0";
        try {
            // Try to get connected network info.
            ConnectivityManager connMgr =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                return apnType;
            }

            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            if (netInfo == null) {
                return apnType;
            }

            int nType = netInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                apnType = "1";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) {
                    if (netInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                        return "25";
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_VPN) {
                        return "26";
                    }
                    return apnType;
                }

                // Translates the telephony network-type value into the SDK's own code, and the
                // output does not follow the input order. For example, input 4 gives "8", input 8
                // gives "5", and 19 or any unlisted value gives "-1".
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        apnType = "2";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        apnType = "3";
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        apnType = "4";
                        break;

                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        apnType = "8";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        apnType = "9";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        apnType = "10";
                        break;

                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        apnType = "11";
                        break;

                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        apnType = "5";
                        break;

                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        apnType = "6";
                        break;

                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        apnType = "7";
                        break;

                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        apnType = "16";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        apnType = "13";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        apnType = "14";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        apnType = "15";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        apnType = "12";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        apnType = "17";
                        break;
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        apnType = "18";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        apnType = "19";
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        apnType = "20";
                        break;
                    default:
                        apnType = "-1";
                        break;
                }
            }
        } catch (Exception e) {
            // An exception keeps whatever apnType held when it was thrown, which is "0" if it
            // happened before the type was read.
            Logger.logError("get APN Type error. ");
        }

        return apnType;
    }
}
