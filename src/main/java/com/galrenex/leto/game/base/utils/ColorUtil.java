package com.galrenex.leto.game.base.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours as the mini-app pages write them (CSS: #rgb, #rrggbb, #rrggbbaa, rgb(), rgba()) turned into Android colours.
 */
public class ColorUtil {

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /** Parses a CSS colour; alpha comes last in #rrggbbaa and rgba(). */
    public static int parseRgba(String color) {
        return Color.parseColor(standardizeColor(color));
    }

    /** Rewrites a CSS colour into the form Color.parseColor reads (#rrggbb or #aarrggbb). */
    public static String standardizeColor(String color) {
        if (TextUtils.isEmpty(color)) return color;
        String c = color.trim();
        if (c.startsWith("#")) {
            String hex = c.substring(1);
            if (hex.length() == 3 || hex.length() == 4) {
                StringBuilder sb = new StringBuilder();
                for (char ch : hex.toCharArray()) sb.append(ch).append(ch);
                hex = sb.toString();
            }
            if (hex.length() == 8) {
                hex = hex.substring(6) + hex.substring(0, 6);
            }
            return "#" + hex;
        }
        String lower = c.toLowerCase();
        if (lower.startsWith("rgb")) {
            int open = lower.indexOf('('), close = lower.indexOf(')');
            if (open < 0 || close < open) return c;
            String[] parts = lower.substring(open + 1, close).split(",");
            if (parts.length < 3) return c;
            int r = clamp(Math.round(Float.parseFloat(parts[0].trim())));
            int g = clamp(Math.round(Float.parseFloat(parts[1].trim())));
            int b = clamp(Math.round(Float.parseFloat(parts[2].trim())));
            int a = 255;
            if (parts.length > 3) {
                a = clamp(Math.round(Float.parseFloat(parts[3].trim()) * 255));
            }
            return String.format("#%02x%02x%02x%02x", a, r, g, b);
        }
        return c;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
