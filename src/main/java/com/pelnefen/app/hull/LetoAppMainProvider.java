/*
 * Shares a Bundle of key-value info through a ContentProvider call() channel. updateInfo sends
 * UPDATE_INFO, which replaces the provider's static cachedInfo, and queryInfo sends QUERY_INFO to
 * get a copy of it in a new Bundle. Both go through callProvider, which prefers an unstable
 * client, falls back to ContentResolver.call, and retries on any Throwable. The cache lives in
 * whichever process hosts the provider, so every caller that reaches the same authority sees the
 * same data.
 */
package com.pelnefen.app.hull;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.pelnefen.app.engine.EventLogger;
import com.pelnefen.app.engine.utils.Logger;

public class LetoAppMainProvider extends ContentProvider {
    public static final String TAG = LetoAppMainProvider.class.getSimpleName();
    /**
     * Process-wide store written only by the UPDATE_INFO branch of call() and read by QUERY_INFO;
     * it starts empty, so a query before any update returns an empty Bundle.
     */
    private static final Bundle cachedInfo = new Bundle();

    public static void updateInfo(Context context, String authorities, Bundle extra) {
        // Null or empty extras skip the call entirely, so an update from this side can never clear
        // cachedInfo.
        if (extra == null || extra.isEmpty()) return;
        try {
            Uri uri = Uri.parse("content://" + authorities);
            callProvider(context.getContentResolver(), uri, "com.pelnefen.app.UPDATE_INFO", null, extra, 3);
        } catch (Throwable e) {
            EventLogger.onExceptionEvent("provider updateInfo exception");
            Logger.error(TAG, "provider updateInfo errMsg=%s", e.getMessage());
        }
    }

    public static Bundle queryInfo(Context context, String authorities) {
        try {
            Uri uri = Uri.parse("content://" + authorities);
            return callProvider(context.getContentResolver(), uri, "com.pelnefen.app.QUERY_INFO", null, null, 3);
        } catch (Throwable e) {
            EventLogger.onExceptionEvent("provider queryInfo exception");
            Logger.error(TAG, "provider queryInfo errMsg=%s", e.getMessage());
            return null;
        }
    }

    /**
     * Recurses on any Throwable with tryTimes reduced by one; starting at 3, attempts run at 3, 2,
     * 1 and 0, and the fourth failure throws RuntimeException, which updateInfo and queryInfo
     * catch and log.
     */
    private static Bundle callProvider(ContentResolver resolver, Uri uri, String method, String arg, Bundle extras, int tryTimes) {
        ContentProviderClient client = null;
        try {
            // With an unstable client, a crash of the hosting process reaches the caller as an
            // exception rather than killing the caller's process; when no client is obtained, the
            // resolver's own call is used.
            client = resolver.acquireUnstableContentProviderClient(uri);
            if (client != null) {
                return client.call(method, arg, extras);
            } else {
                return resolver.call(uri, method, arg, extras);
            }
        } catch (Throwable e) {
            if (tryTimes - 1 < 0) {
                throw new RuntimeException("content provider call error");
            } else {
                return callProvider(resolver, uri, method, arg, extras, tryTimes - 1);
            }
        } finally {
            // Each attempt releases the client it acquired: close() from API 24 (N), release()
            // below it, and errors from either are ignored.
            if (client != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("com.pelnefen.app.UPDATE_INFO".equals(method)) {
            // Replaces rather than merges: keys missing from the new extras disappear.
            synchronized (cachedInfo) {
                cachedInfo.clear();
                if (extras != null && !extras.isEmpty()) {
                    cachedInfo.putAll(extras);
                }
            }
        } else if ("com.pelnefen.app.QUERY_INFO".equals(method)) {
            // Cached values are copied into the caller's extras, or into a new Bundle, and
            // overwrite same-named keys; queryInfo passes null, so it always gets a new Bundle.
            Bundle bundle = extras == null ? new Bundle() : extras;
            synchronized (cachedInfo) {
                bundle.putAll(cachedInfo);
            }
            return bundle;
        }
        // Reached for UPDATE_INFO and for unknown methods, which fall through to the base
        // ContentProvider.call and get null.
        return super.call(method, arg, extras);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Only call() is served; the cursor and row operations all throw
     * UnsupportedOperationException.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
