package com.galrenex.leto.game.base.utils;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the platform (game packages, the mini-app file system).
 */
public class FileUtil {

    /** A file under a store root, as the mini-app file API lists it. */
    public static class FileInfo {
        /** path relative to the root */
        public String filePath;
        public long size;
        /** seconds since the epoch */
        public long createTime;

        public FileInfo(String filePath, long size, long createTime) {
            this.filePath = filePath;
            this.size = size;
            this.createTime = createTime;
        }
    }

    public static boolean write(File file, String content, String charset) {
        return write(file.getAbsolutePath(), content, charset, false);
    }

    /** Writes the text in the given encoding (utf8, ascii, latin1, utf-16le, iso-8859-1 ...). */
    public static boolean write(String path, String data, String encoding, boolean append) {
        OutputStream os = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            Charset cs = Charset.forName(encoding == null || encoding.isEmpty() ? "UTF-8" : encoding);
            os = new FileOutputStream(file, append);
            os.write((data == null ? "" : data).getBytes(cs));
            os.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtil.closeAll(os);
        }
    }

    public static byte[] readRawContent(File file) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
            return bos.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            IOUtil.closeAll(is);
        }
    }

    /** The file as UTF-8 text, or null when it cannot be read. */
    public static String readContent(File file) {
        byte[] data = readRawContent(file);
        return data == null ? null : new String(data, Charset.forName("UTF-8"));
    }

    public static boolean copyFile(String src, String dst) {
        InputStream is = null;
        OutputStream os = null;
        try {
            File out = new File(dst);
            File parent = out.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            is = new FileInputStream(src);
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) os.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtil.closeAll(is, os);
        }
    }

    public static boolean createDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void deleteFile(String path) {
        File f = new File(path);
        if (f.isDirectory()) {
            rmdir(f, true);
        } else {
            f.delete();
        }
    }

    public static void renameFile(String from, String to) {
        File dst = new File(to);
        if (dst.exists()) dst.delete();
        new File(from).renameTo(dst);
    }

    /** Removes the directory; without recursive only an empty one goes. */
    public static void rmdir(File dir, boolean recursive) {
        if (recursive) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File c : children) {
                    if (c.isDirectory()) rmdir(c, true);
                    else c.delete();
                }
            }
        }
        dir.delete();
    }

    /** Names under dir, relative to root (root ends with the separator). */
    public static List<String> readdir(File dir, String root, boolean recursive) {
        List<String> names = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children == null) return names;
        for (File c : children) {
            names.add(relative(c, root));
            if (recursive && c.isDirectory()) names.addAll(readdir(c, root, true));
        }
        return names;
    }

    public static ArrayList<FileInfo> getAllFiles(File dir, String root, boolean recursive) {
        ArrayList<FileInfo> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children == null) return files;
        for (File c : children) {
            if (c.isDirectory()) {
                if (recursive) files.addAll(getAllFiles(c, root, true));
            } else {
                files.add(new FileInfo(relative(c, root), c.length(), c.lastModified() / 1000));
            }
        }
        return files;
    }

    private static String relative(File f, String root) {
        String path = f.getAbsolutePath();
        if (root != null && path.startsWith(root)) {
            path = path.substring(root.length());
        }
        while (path.startsWith(File.separator)) path = path.substring(1);
        return path;
    }

    /** Size of the file, or of everything under the directory. */
    public static long getFileSize(String path) {
        File f = new File(path);
        if (!f.isDirectory()) return f.length();
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) total += getFileSize(c.getAbsolutePath());
        }
        return total;
    }

    /** MD5 of the file content as lower-case hex, or "" when it cannot be read. */
    public static String getMD5(File file) {
        InputStream is = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            is = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) md.update(buf, 0, n);
            return StringUtil.toHex(md.digest()).toLowerCase();
        } catch (Exception e) {
            return "";
        } finally {
            IOUtil.closeAll(is);
        }
    }

    public static String toUriString(String path) {
        return Uri.fromFile(new File(path)).toString();
    }
}
