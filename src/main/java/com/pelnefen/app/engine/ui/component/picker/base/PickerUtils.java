/*
 * Builds the string labels for numeric picker wheels and holds the zero Date that pickers start
 * their calendars from.
 */
package com.pelnefen.app.engine.ui.component.picker.base;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PickerUtils {
    public static Date epoch = new Date(0);

    public static List<String> numberRange(int start, int endInclusive) {
        List<String> result = new ArrayList<>();
        for (int i = start; i <= endInclusive; i++) {
            result.add(String.valueOf(i));
        }
        return result;
    }

    /**
     * Reads inclusive pairs: {22,23,0,2} yields 22, 23, 0, 1, 2. A pair whose start is above its
     * end adds nothing, and an odd length throws.
     */
    public static List<String> rangesToList(int[] ranges) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < ranges.length; i += 2) {
            result.addAll(numberRange(ranges[i], ranges[i + 1]));
        }
        return result;
    }

}
