/*
 * Serves files from the app's data directory through a content provider, and gives readers the
 * decrypted content of files whose names start with "enc_". For such a file, openFile checks that
 * the path stays inside the data directory and prunes old cache files. It then decrypts the text
 * into a cache file and streams it through a pipe that a PipeFeeder thread writes. Other files go
 * through FileProvider's normal handling. query reports the name, size and modification time of
 * the resolved file. The decrypt method is found by reflection and kept in static fields; when it
 * is unavailable, the text passes through unchanged.
 */
package com.pelnefen.sandbox.app.foundation;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.pelnefen.sandbox.tools.FileTools;
import com.pelnefen.sandbox.tools.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public class LSBFileProvider extends FileProvider {
    /**
     * Columns used when query gets a null projection, and the only columns query can fill.
     */
    private final static String[] DEFAULT_PROJECTION = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, DocumentsContract.Document.COLUMN_LAST_MODIFIED};

    private static final String LETO_CLASS_NAME = "com.vallavan.lib.leto.Leto";
    private static final String CACHE_PREFIX = "__leto_dec_";

    /**
     * Shared by all instances and set by initLetoDecryptMethod.
     */
    private static Class letoClass;
    private static Method letoDecryptMethod;

    // Removes decrypted cache files older than one day
    private void clearStaleCache() {
        try {
            // 24*60*60*1000 = 86,400,000 ms, which fits in an int. Only names carrying
            // CACHE_PREFIX are considered, so other cache contents are left alone.
            File[] staleFiles = getContext().getCacheDir().listFiles(
                    f -> f.getName().startsWith(CACHE_PREFIX) && System.currentTimeMillis() - f.lastModified() > 24 * 60 * 60 * 1000);
            if (staleFiles != null) for (File f : staleFiles) f.delete();
        } catch (Exception e) { /* best effort */ }
    }

    private void initLetoDecryptMethod() {
        try {
            // If Class.forName fails, letoClass stays null and the lookup runs again on the next
            // call. If only the method lookup fails, letoClass is set and the method stays null
            // for good.
            if (letoClass == null) {
                letoClass = Class.forName(LETO_CLASS_NAME);
                letoDecryptMethod = letoClass.getDeclaredMethod("letoDecrypt", String.class);
            }
        } catch (Throwable t) { /* missing class or method, degrade gracefully */ }
    }

    private static File resolveInside(File baseDir, String relativePath) throws FileNotFoundException {
        File file = new File(baseDir, relativePath);
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Canonical paths have ".." and symlinks resolved, so "../other" under base /data/app
            // becomes /data/other and is rejected. The separator suffix keeps a sibling such as
            // /data/appX from passing the check.
            if (filePath.equals(basePath) || filePath.startsWith(basePath + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            // fall through
        }
        // Also reached when canonicalization throws.
        throw new FileNotFoundException("Path is outside of " + baseDir);
    }

    private static String[] copyOf(String[] original, int newLength) {
        String[] result = new String[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String relativePath = uri.getPath();
        File dataDir = getContext().getDataDir();
        File file = new File(dataDir, relativePath);

        // Only the last segment's name decides the branch, and only this branch runs the
        // containment check.
        if (file.getName().startsWith("enc_")) {
            file = resolveInside(dataDir, relativePath);
            clearStaleCache();
            ParcelFileDescriptor[] pipe = null;
            try {
                pipe = ParcelFileDescriptor.createReliablePipe();
            } catch (IOException e) {
                Logger.error("Error creating pipe: %s", e.getLocalizedMessage());
            }

            // Any mode containing "r", such as "rw", is served read-only from the pipe; modes
            // without it get null.
            if (mode.contains("r")) {
                InputStream inputStream = openDecryptedStream(file);
                if (inputStream == null) {
                    closePipe(pipe);
                    throw new FileNotFoundException("Cannot open " + file.getName());
                }
                // Closing this stream closes the write end, and that is what gives the reader end
                // of file.
                OutputStream outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
                new PipeFeeder(inputStream, outputStream).start();
                // The caller gets the read end while PipeFeeder fills the write end in the
                // background.
                return pipe[0];
            } else {
                closePipe(pipe);
                return null;
            }
        } else {
            return super.openFile(uri, mode);
        }
    }

    private static void closePipe(ParcelFileDescriptor[] pipe) {
        if (pipe == null) return;
        for (ParcelFileDescriptor fd : pipe) {
            try { fd.close(); } catch (IOException ignored) { }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String relativePath = uri.getPath();
        File dataDir = getContext().getDataDir();
        File file;
        try {
            // Unlike openFile, query checks every path for containment, and a path outside the
            // directory becomes an IllegalArgumentException.
            file = resolveInside(dataDir, relativePath);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(e.getMessage());
        }

        if (projection == null) {
            projection = DEFAULT_PROJECTION;
        }

        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;
        // Known columns keep their requested order and unknown ones are dropped. For example,
        // {SIZE, "x", DISPLAY_NAME} gives i = 2 and cols {SIZE, DISPLAY_NAME}.
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[i] = OpenableColumns.DISPLAY_NAME;
                values[i++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[i] = OpenableColumns.SIZE;
                values[i++] = file.length();
            } else if (DocumentsContract.Document.COLUMN_LAST_MODIFIED.equals(col)) {
                cols[i] = DocumentsContract.Document.COLUMN_LAST_MODIFIED;
                values[i++] = file.lastModified();
            }
        }

        // Trims both arrays to the i filled entries so the cursor has no empty columns.
        cols = copyOf(cols, i);
        values = copyOf(values, i);

        // The cursor always has exactly one row, even for a missing file, for which File reports
        // size and time as 0.
        final MatrixCursor cursor = new MatrixCursor(cols, 1);
        cursor.addRow(values);
        return cursor;
    }

    private static Object[] copyOf(Object[] original, int newLength) {
        Object[] result = new Object[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }

    private String decryptPath(String enciphered) {
        try {
            initLetoDecryptMethod();
            if (letoDecryptMethod != null) {
                String deciphered = (String) letoDecryptMethod.invoke(null, enciphered);
                // A null or empty result counts as failure and falls back to the input text.
                if (!TextUtils.isEmpty(deciphered)) {
                    return deciphered;
                }
            }
        } catch (Throwable e) {
            // Missing class or method, degrade gracefully
        }
        return enciphered;
    }

    private InputStream openDecryptedStream(File sourceFile) {
        try {
            String enciphered = FileTools.readContent(sourceFile, "utf-8");
            // The cache file is named after the source file with a unique suffix, so each open
            // gets its own copy.
            File tmp = File.createTempFile(CACHE_PREFIX + sourceFile.getName(), null, getContext().getCacheDir());
            FileTools.writeToFile(decryptPath(enciphered).getBytes(StandardCharsets.UTF_8), tmp);
            return new FileInputStream(tmp);
        } catch (Throwable e) {
            // Any read, decrypt or write failure yields null.
            return null;
        }
    }

    static class PipeFeeder extends Thread {
        InputStream inputStream;

        OutputStream outputStream;

        PipeFeeder(InputStream stream, OutputStream stream2) {
            this.inputStream = stream;
            this.outputStream = stream2;
        }

        @Override
        public void run() {
            // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int amountRead;
            try {
                while (true) {
                    int read = inputStream.read(buffer);
                    amountRead = read;
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, amountRead);
                }
                this.inputStream.close();
                this.outputStream.flush();
                // Closing the write end tells the reader of the pipe that no more data will come.
                this.outputStream.close();
            } catch (IOException e) {
                Logger.error("PipeFeederThread: Data transfer failed: %s", e.getLocalizedMessage());
            } finally {
                try { this.inputStream.close(); } catch (IOException ignored) { }
                try { this.outputStream.close(); } catch (IOException ignored) { }
            }
        }
    }
}
