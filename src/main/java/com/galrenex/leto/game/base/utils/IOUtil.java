package com.galrenex.leto.game.base.utils;

import java.io.Closeable;

public class IOUtil {
    /** Closes each non-null stream, ignoring failures. */
    public static void closeAll(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
