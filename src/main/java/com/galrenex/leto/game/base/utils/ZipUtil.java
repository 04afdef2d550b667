package com.galrenex.leto.game.base.utils;

import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives (game packages); entries that would land outside the target directory fail the whole unzip.
 */
public class ZipUtil {
    private static final String TAG = "ZipUtil";

    public static boolean unzipFile(String zipPath, String destDir) {
        return unzipFile(zipPath, destDir, "UTF-8");
    }

    public static boolean unzipFile(String zipPath, String destDir, String charset) {
        try {
            return unzipFile(new FileInputStream(zipPath), destDir, charset);
        } catch (Exception e) {
            LetoTrace.e(TAG, "unzip " + zipPath + " failed: " + e.getMessage());
            return false;
        }
    }

    public static boolean unzipFile(InputStream in, String destDir) {
        return unzipFile(in, destDir, "UTF-8");
    }

    public static boolean unzipFile(InputStream in, String destDir, String charset) {
        ZipInputStream zis = null;
        try {
            File root = new File(destDir);
            if (!root.exists() && !root.mkdirs()) return false;
            String rootPath = root.getCanonicalPath() + File.separator;
            zis = new ZipInputStream(in, Charset.forName(charset));
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                if (!(out.getCanonicalPath() + (entry.isDirectory() ? File.separator : "")).startsWith(rootPath)) {
                    LetoTrace.e(TAG, "bad zip entry: " + entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = zis.read(buf)) > 0) os.write(buf, 0, n);
                } finally {
                    IOUtil.closeAll(os);
                }
            }
            return true;
        } catch (Exception e) {
            LetoTrace.e(TAG, "unzip failed: " + e.getMessage());
            return false;
        } finally {
            IOUtil.closeAll(zis, in);
        }
    }
}
