package com.pelnefen.sandbox.tools;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.system.Os;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件处理函数集合
 */
public class FileTools {

    public interface FileModes {
        int SETUID = 04000;
        int SETGID = 02000;
        int STICKY = 01000;
        int OWNER_READ = 00400;
        int OWNER_WRITE = 00200;
        int OWNER_EXEC = 00100;
        int GROUP_READ = 00040;
        int GROUP_WRITE = 00020;
        int GROUP_EXEC = 00010;
        int OTHER_READ = 00004;
        int OTHER_WRITE = 00002;
        int OTHER_EXEC = 00001;

        int MODE_755 = OWNER_READ | OWNER_WRITE | OWNER_EXEC | GROUP_READ | GROUP_EXEC | OTHER_READ | OTHER_EXEC;
        int MODE_777 = OWNER_READ | OWNER_WRITE | OWNER_EXEC | GROUP_READ | GROUP_WRITE
                | GROUP_EXEC | OTHER_READ | OTHER_WRITE | OTHER_EXEC;
    }

    public static void chmod(File path, int mode) throws Exception {
        chmod(path.getAbsolutePath(), mode);
    }

    public static void chmod(String path, int mode) throws Exception {
        try {
            Os.chmod(path, mode);
        } catch (Exception ex) {
            String fmt = String.format("%o", mode);
            String[] cmd;
            if (new File(path).isDirectory()) {
                cmd = new String[]{"chmod", "-R", fmt, path};
            } else {
                cmd = new String[]{"chmod", fmt, path};
            }
            // 以参数数组执行，路径作为单个参数传递
            Runtime.getRuntime().exec(cmd).waitFor();
        }
    }

    public static void chmod(String path, int mode, boolean recursive) throws Exception {
        if (!recursive) {
            chmod(path, mode);
        } else {
            File f = new File(path);
            if (!f.isDirectory()) {
                chmod(path, mode);
            } else {
                chmod(path, mode);
                chmodRecursive(f, mode);
            }
        }
    }

    private static void chmodRecursive(File f, int mode) throws Exception {
        File[] files = f.listFiles();
        for (File file : files) {
            chmod(file.getAbsolutePath(), mode);
            if (file.isDirectory()) {
                chmodRecursive(file, mode);
            }
        }
    }

    private static boolean isValidExtChar(char c) {
        return c != '\u0000' && c != '/';
    }

    public static String buildValidExtFilename(String name) {
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return "(invalid)";
        }
        StringBuilder res = new StringBuilder(name.length());
        int i = 0;
        int sz = name.length();
        while (i < sz) {
            char c = name.charAt(i);
            if (isValidExtChar(c)) {
                res.append(c);
            } else {
                res.append('_');
            }
            i++;
        }
        return res.toString();
    }

    public static boolean isValidExtFilename(String name) {
        return name != null && name.equals(buildValidExtFilename(name));
    }

    public static boolean deleteDir(String path) {
        File dir = new File(path);
        return deleteDir(dir);
    }

    public static boolean deleteDir(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            String[] children = file.list();
            boolean result = true;
            for (String str : children) {
                boolean success = deleteDir(new File(file, str));
                if (!success) {
                    result = false;
                }
            }
            if (result != false) {
                return file.delete();
            }
        }
        return file.delete();
    }

    public static boolean deleteDir(File dir, Set<File> filterFiles) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child), filterFiles);
                if (!success) {
                    return false;
                }
            }
        }
        return filterFiles != null && filterFiles.contains(dir) || dir.delete();
    }

    public static void closeQuietly(Closeable what) {
        try {
            if (what != null) {
                what.close();
            }
        } catch (Exception ignored) {
        }
    }

    public static void writeToFile(byte[] data, File path) throws IOException {
        FileOutputStream fos = null;
        ReadableByteChannel is = null;
        FileChannel os = null;
        try {
            is = Channels.newChannel(new ByteArrayInputStream(data));
            fos = new FileOutputStream(path);
            os = fos.getChannel();
            os.transferFrom(is, 0, data.length);
        } finally {
            if (fos != null) {
                fos.close();
            }
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    public static void writeParcelToFile(Parcel p, File file) throws IOException {
        FileOutputStream fout = new FileOutputStream(file);
        try {
            fout.write(p.marshall());
        } finally {
            fout.close();
        }
    }

    public static byte[] toByteArray(InputStream input) throws IOException {
        int read = 0;
        int bufferSize = 100;
        byte[] buffer = new byte[bufferSize];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        while ((read = input.read(buffer, 0, bufferSize)) > 0) {
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }

    public static String readContent(File file, String charset) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return new String(toByteArray(in), charset);
        }
    }

    public static void writeToFile(InputStream dataIns, File outputPath) throws IOException {
        try (BufferedOutputStream btmIns = new BufferedOutputStream(new FileOutputStream(outputPath))) {
            byte[] buffer = new byte[1024];
            int readLen;
            while ((readLen = dataIns.read(buffer, 0, 1024)) != -1) {
                btmIns.write(buffer, 0, readLen);
            }
            btmIns.close();
        } catch (IOException ex) {
            throw ex;
        }
    }

    public static boolean isSymlink(File file) throws IOException {
        if (file == null)
            throw new NullPointerException("File must not be null");

        if (file.getParent() != null) {
            File fcd = file.getParentFile().getCanonicalFile();
            file = new File(fcd, file.getName());
        }
        return !file.getCanonicalFile().equals(file.getAbsoluteFile());
    }

    /**
     * 新建目录
     */
    public static void createDirIfNotExist(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 建立软链接
     *
     * @param oldpath 原路径
     * @param newpath 新路径
     * @throws Exception
     */
    public static void createSymlink(String oldpath, String newpath) throws Exception {
        try {
            Os.symlink(oldpath, newpath);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 复制文件夹
     *
     * @param source_path 源文件夹路径
     * @param target_path 目标文件夹路径
     * @throws IOException
     */
    public static void copyDir(String source_path, String target_path) throws IOException {
        File source_file = new File(source_path);
        if (!source_file.exists()) {
            return;
        }
        File target_file = new File(target_path);
        if (!target_file.exists()) {
            if (!target_file.mkdirs()) {
                return;
            }
        }
        String file_list[] = source_file.list();
        File temp = null;
        for (String dir : file_list) {
            temp = new File(source_path, dir);
            if (temp.isDirectory()) {
                copyDir(source_path + File.separator + dir, target_path + File.separator + dir);
            } else {
                copyFile(temp, new File(target_path, dir));
            }
        }
    }

    /**
     * 复制文件
     *
     * @param source_path 源文件路径
     * @param target_path 目标文件路径
     * @throws IOException
     */
    public static void copyFile(String source_path, String target_path) throws IOException {
        File source_file = new File(source_path);
        if (!source_file.exists()) {
            return;
        }
        if (source_file.isFile()) {
            copyFile(source_file, new File(target_path));
        } else {
            copyDir(source_path, target_path);
        }
    }

    /**
     * 复制文件
     *
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     * @throws IOException
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(targetFile);
            byte[] buf = new byte[1024 * 1024];
            int length = 0;
            while ((length = fis.read(buf)) >= 0) {
                fos.write(buf, 0, length);
            }
            fos.flush();
        } catch (Throwable e) {
            Logger.error("failed to copy file %s to %s", sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());
            throw e;
        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // 非目录，直接返回文件长度。
        if (!file.isDirectory()) {
            return file.length();
        }
        List<File> dirList = new LinkedList<>();
        dirList.add(file);
        long size = 0;
        File currentFile;
        while (!dirList.isEmpty()) {
            currentFile = dirList.remove(0);
            if (!currentFile.exists()) {
                continue;
            }
            File[] childFile = currentFile.listFiles();
            if (childFile == null || childFile.length == 0) {
                continue;
            }
            for (File f : childFile) {
                size += f.length();
                if (f.isDirectory()) {
                    dirList.add(f);
                }
            }

        }
        return size;
    }

    public static String getFileSizeString(File file) {
        return getSizeString(getFileSize(file));
    }

    public static String getSizeString(long byteCount) {
        double size = byteCount;
        String sizeStr = "字节";
        if (size >= 1024 * 1024 * 1024) {
            size = size / (1024 * 1024 * 1024);
            sizeStr = "GB";
        } else if (size >= 1024 * 1024) {
            size = size / (1024 * 1024);
            sizeStr = "MB";
        } else if (size >= 1024) {
            size = size / 1024;
            sizeStr = "KB";
        }
        if (sizeStr.equals("字节")) {
            return String.format("%d" + sizeStr, (int) size);
        }
        return String.format("%.01f" + sizeStr, size);
    }

    public static void copyAssets(File apkFile, File outDirectory) {
        ZipInputStream zipIn = null;
        try {
            zipIn = new ZipInputStream(new FileInputStream(apkFile));
            byte[] data = new byte[40960];
            for (ZipEntry entry = zipIn.getNextEntry(); null != entry; entry = zipIn.getNextEntry()) {
                String name = entry.getName();
                if (name.contains("../")) {
                    continue;
                }

                if (name.startsWith("assets/")) {
                    int startIndex = name.indexOf("/");
                    File outputFile = new File(outDirectory, name.substring(startIndex + 1));
                    if (!entry.isDirectory()) {
                        File dstParentDir = outputFile.getParentFile();
                        if (!dstParentDir.exists()) {
                            dstParentDir.mkdirs();
                        }
                        int count;
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(outputFile);
                            while ((count = zipIn.read(data)) > 0) {
                                fileOutputStream.write(data, 0, count);
                            }
                            fileOutputStream.flush();
                        } catch (IOException e) {
                        } finally {
                            IOUtil.closeAll(fileOutputStream);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeAll(zipIn);
        }
    }

    public static File getFileFromUri(Context context, Uri packageUri) {
        File apkFile = null;
        if (packageUri == null) {
            return null;
        } else if ("file".equals(packageUri.getScheme())) {
            apkFile = new File(packageUri.getPath());
        } else if ("content".equals(packageUri.getScheme())) {
            File cacheDir = context.getCacheDir();
            apkFile = new File(cacheDir, packageUri.getLastPathSegment());
            try {
                if (!apkFile.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                    Logger.info("getFileFromUri invalid file name: " + packageUri);
                    return null;
                }
            } catch (IOException e) {
                Logger.info("getFileFromUri resolve file failed: " + e.getLocalizedMessage());
                return null;
            }
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(packageUri);
                fos = new FileOutputStream(apkFile);
                byte[] buf = new byte[100 * 1024];
                int len;
                int totalSize = 0;
                while ((len = is.read(buf)) >= 0) {
                    fos.write(buf, 0, len);
                    totalSize += len;
                }
                fos.flush();
                Logger.info("getFileFromUri copied file from " + packageUri + ", total size: " + totalSize);
            } catch (IOException e) {
                Logger.info("getFileFromUri copy file failed: " + e.getLocalizedMessage());
                return null;
            } finally {
                closeQuietly(is);
                closeQuietly(fos);
            }
        }
        return apkFile;
    }
}
