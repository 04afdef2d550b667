package com.galrenex.leto.game.base.utils;

import java.util.Calendar;

public class TimeUtil {
    /** Milliseconds since the start time. */
    public static long getStartDuration(long startMillis) {
        return System.currentTimeMillis() - startMillis;
    }

    /** Whether two millisecond timestamps (as strings) fall on the same local day. */
    public static boolean isSameDay(String millisA, String millisB) {
        try {
            Calendar a = Calendar.getInstance();
            a.setTimeInMillis(Long.parseLong(millisA));
            Calendar b = Calendar.getInstance();
            b.setTimeInMillis(Long.parseLong(millisB));
            return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                    && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
