/*
 * Reads raw hardware identifiers for the dispatcher in this package. getImei asks the telephony
 * service, and getMacAddress reads the wlan0 interface or, below API 23, delegates to
 * getWifiMacAddress. Both methods keep no state and swallow every exception. They also turn null
 * or missing values into an empty string, so callers can test the result with a blank check
 * instead of handling errors.
 */
package com.norvabex.sspsdk.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.util.Logger;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * This class provides access to the commonly used device identifiers,
 * such as IMEI, MEID and Mac address.
 *
 */
final class DeviceIds {

    /**
     * Get IMEI, if not available, return an empty string.
     */
    static String getImei(Context context) {
        // Assigned on every path that reaches the check after the try block; the early returns
        // cover the missing-permission and missing-service cases.
        String imei;
        try {
            // Only read the identifier when READ_PHONE_STATE is granted.
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE")
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony != null) {
                // From API 26 the identifier is read through getImei with getMeid as the second
                // try; older releases use the single getDeviceId call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // If failed, then try MEID.
                    imei = mTelephony.getImei();
                    if (TextUtils.isEmpty(imei)) {
                        imei = mTelephony.getMeid();
                    }
                } else {
                    imei = mTelephony.getDeviceId();
                }
            } else {
                return "";
            }
        } catch (Exception ignored) {
            // A SecurityException or any other failure yields "" instead of propagating to the
            // caller.
            return "";
        }

        // Turns a null from the telephony calls into "".
        if (TextUtils.isEmpty(imei)) {
            return "";
        }

        return imei;

    }

    /**
     * Get MAC address of wlan0 adapter, if not available, return an empty string.
     */
    static String getMacAddress(Context context) {
        // Below Android 6.0 use the WiFi manager, otherwise the network interface.
        String macAddress;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //Android 6.0
                macAddress = getWifiMacAddress(context);
            } else {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                if (interfaces == null) {
                    macAddress = "";
                } else {
                    // Interfaces are matched by name, and only the first one named wlan0 is used.
                    // Because that match always returns inside the loop, a device without wlan0
                    // falls through to "" after the loop.
                    while (interfaces.hasMoreElements()) {
                        NetworkInterface networkInterface = interfaces.nextElement();

                        String name = networkInterface.getName();
                        if (name == null) {
                            continue;
                        }
                        if (name.equals("wlan0")) {
                            final byte[] addr = networkInterface.getHardwareAddress();
                            // An interface that is present but has no hardware address gives ""
                            // and ends the search.
                            if (addr == null || addr.length == 0) {
                                return "";
                            }

                            final StringBuilder buf = new StringBuilder();

                            // Each byte becomes two uppercase hex digits plus a colon; bytes 0x0A,
                            // 0x1B build "0A:1B:", and removing the last character leaves "0A:1B".
                            for (byte b : addr) {
                                buf.append(String.format("%02X:", b));
                            }
                            if (buf.length() > 0) {
                                buf.deleteCharAt(buf.length() - 1);
                            }
                            macAddress = buf.toString();

                            return macAddress;
                        }
                    }
                    return "";
                }
            }
        } catch (Exception ignored) {
            return "";
        }

        // Reached only from the pre-23 branch, since the interface branch always returns; it turns
        // a null from WifiInfo into "".
        if (TextUtils.isEmpty(macAddress)) {
            return "";
        }

        return macAddress;
    }

    private static String getWifiMacAddress(Context context) {
        // Get WLAN address from WiFi Manager.
        try {
            // The class lookup runs before the WiFi service is touched; if it fails, the exception
            // lands in the catch below and the method returns "".
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            Class<?> loadclass = classLoader.loadClass("android.net.wifi.WifiInfo");
            if (loadclass == null) {
                Logger.logError("cat not get net info class.");
                return "";
            }
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (manager != null) {
                WifiInfo wifiInfo = manager.getConnectionInfo();
                if (wifiInfo != null) {
                    // The value may be null; getMacAddress turns that into "".
                    return wifiInfo.getMacAddress();
                } else {
                    return "";
                }
            } else {
                return "";
            }

        } catch (Exception e) {
            Logger.logError("get ma error");
            return "";
        }
    }
}
