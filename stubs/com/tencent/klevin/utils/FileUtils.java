// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its file helpers.
package com.tencent.klevin.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtils {
    /** Creates the file (and its folders) unless it exists; true when it exists afterwards. */
    public static boolean createFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's text, or null when it cannot be read. */
    public static String readFileToString(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
