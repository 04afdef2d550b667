package com.norvabex.sspsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvabex.sspsdk.http.HttpUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;

/** Fetches and decodes an image (on the calling thread). */
public final class BitmapLoader {

    /** The image at the URL, or null when it cannot be fetched or decoded. */
    public static Bitmap load(String url) {
        if (StringUtils2.isBlank(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = HttpUtils.openConnection(url, "GET", null);
            if (conn == null || conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Logger.log("ssp_bitmap", "load ", url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
