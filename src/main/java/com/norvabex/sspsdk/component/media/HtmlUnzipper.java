/*
 * Extracts a downloaded zip of HTML content on the io pool into a sibling directory named after
 * the zip path minus ".zip", then deletes the archive and registers the directory with
 * CacheManager under "html". An existing directory is reused only if a recursive search finds a
 * file named index.html in it. Otherwise it is deleted, unregistered and extracted again. If
 * extraction fails, the partial directory is removed and the zip is left in place.
 * deleteRecursively and closeQuietly are helpers shared with the extraction path.
 */
package com.norvabex.sspsdk.component.media;

import com.norvabex.sspsdk.thread.TaskExecutor;
import com.norvabex.sspsdk.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The type Html unzipper.
 */
public final class HtmlUnzipper {


    /**
     * 查找Html文件
     */
    private static File findHtmlFile(File file) {
        // Null input means nothing to search, so the search reports no match.
        if (file == null) {
            return null;
        }
        // Depth-first search that returns the first match in listFiles order. Plain files not
        // named index.html, and directories that cannot be listed, yield null.
        if (file.getName().equals("index.html")) {
            return file;
        } else if (file.isDirectory() && file.listFiles() != null) {
            File[] childFiles = file.listFiles();
            for (File childFile : childFiles) {
                File htmlFile = findHtmlFile(childFile);
                if (htmlFile != null) {
                    return htmlFile;
                }
            }
        }
        return null;
    }

    /**
     * Unzip file.
     *
     * @param zipPath the zip path
     */
    static void unzipAsync(final String zipPath) {
        TaskExecutor.io().execute(new Runnable() {
            public final void run() {
                // The last ".zip" is used, so "/cache/ad.zip" gives targetPath "/cache/ad". Paths
                // without ".zip" are ignored and nothing is extracted.
                int zipIdx = zipPath.lastIndexOf(".zip");
                if (zipIdx < 0) {
                    return;
                }

                final String targetPath = zipPath.substring(0, zipIdx);
                File targetFile = new File(targetPath);
                if (targetFile.exists()) {
                    // A finished earlier extraction makes the archive redundant, so only the zip
                    // is deleted and the task stops.
                    if (findHtmlFile(targetFile) != null) {
                        deleteRecursively(new File(zipPath));
                        return;
                    } else {
                        // An incomplete earlier extraction is removed and unregistered before a
                        // fresh extraction.
                        deleteRecursively(targetFile);
                        CacheManager.getInstance().remove(targetFile, "html");
                    }
                }

                targetFile.mkdirs();
                ZipInputStream zin = null;
                FileOutputStream fos = null;
                try {
                    zin = new ZipInputStream(new FileInputStream(zipPath));
                    ZipEntry zipEntry;
                    while ((zipEntry = zin.getNextEntry()) != null) {
                        String name = zipEntry.getName();
                        if (zipEntry.isDirectory()) {
                            // Directory entry names end with '/', which is trimmed, so "img/"
                            // becomes folder "img".
                            name = name.substring(0, name.length() - 1);
                            File folder = new File(targetPath + File.separator + name);
                            folder.mkdirs();
                        } else {
                            // Parent folders are created for file entries because a directory
                            // entry may be missing or come later; "css/a.css" creates "css".
                            int idx = name.lastIndexOf('/');
                            if (idx > 0) {
                                File folders = new File(targetPath + File.separator + name.substring(0, idx));
                                folders.mkdirs();
                            }

                            File targetFile1 = new File(targetPath + File.separator + name);
                            // 拒绝写到解压目录之外的条目（如 "../"）
                            if (!targetFile1.getCanonicalPath().startsWith(targetFile.getCanonicalPath() + File.separator)) {
                                throw new IOException("zip entry outside target dir: " + name);
                            }
                            targetFile1.createNewFile();
                            fos = new FileOutputStream(targetFile1);
                            byte[] buffer = new byte[1024];
                            int length;
                            // zin.read returns only the current entry's bytes and gives -1 at that
                            // entry's end, so each file gets exactly its own data.
                            while ((length = zin.read(buffer)) != -1) {
                                fos.write(buffer, 0, length);
                                fos.flush();
                            }
                            closeQuietly(fos);
                        }
                    }
                    // The zip is deleted and the directory registered only after every entry has
                    // been written.
                    deleteRecursively(new File(zipPath));
                    CacheManager.getInstance().add(targetFile, "html");
                } catch (Exception e) {
                    // Any exception, including a rejected entry path, discards all extracted
                    // output and logs it; the zip is not deleted, so a later call can retry.
                    deleteRecursively(targetFile);
                    Logger.logErrorFull("iad_splash_manager", "unzip file failed: ", e);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (zin != null) {
                        try {
                            zin.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Delete recursively boolean.
     *
     * @param file the file
     *
     * @return the boolean
     */
    public static boolean deleteRecursively(File file) {
        // A null file counts as already deleted.
        if (file == null) {
            return true;
        }

        // Children go first because File.delete fails on a non-empty directory. The first failure
        // stops the walk and returns false, leaving earlier children already removed.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                if (!deleteRecursively(child)){
                    return false;
                }
            }
        }

        // File.delete also returns false for a file that does not exist.
        return file.delete();
    }

    /**
     * 关闭流并忽略 IOException.
     *
     * @param closeable the closeable
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
