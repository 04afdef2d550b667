package com.galrenex.leto.game.base.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtil {
    private static final String UNKNOWN = "02:00:00:00:00:00";

    /** The wlan0 hardware address, or the placeholder Android gives apps when it is hidden. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) return UNKNOWN;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return UNKNOWN;
    }
}
