package com.pelnefen.sandbox.tools;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams, ignoring null ones and close errors.
 */
public class IOUtil {
	public static void closeAll(Closeable... closeables) {
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
