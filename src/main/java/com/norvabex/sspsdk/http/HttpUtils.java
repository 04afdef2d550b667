/*
 * Opens an already connected HttpURLConnection for a URL with common headers plus caller headers,
 * following 3xx redirects itself by recursing on the Location header. A 2xx connection is returned
 * ready to read. For other statuses, or after an exception once the connection exists, the
 * connection is returned as is. Null comes back for an empty URL or one that cannot be opened.
 */
package com.norvabex.sspsdk.http;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import com.norvabex.sspsdk.device.IdDispatcher;
import com.norvabex.sspsdk.util.Logger;

public final class HttpUtils {

    public static HttpURLConnection openConnection(String url, String httpMethod, Map<String, String> headers) {
        return openConnection(url, httpMethod, 5000, headers);
    }

    public static HttpURLConnection openConnection(String url, String httpMethod, int timeout, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) return null;
        HttpURLConnection connection = null;
        // Floors the timeout, e.g. 100 becomes 300 ms while 5000 stays 5000.
        int timeoutMS = Math.max(timeout, 300);

        try {
            URL uri = new URL(url);

            connection = (HttpURLConnection) uri.openConnection();
            connection.setConnectTimeout(timeoutMS);
            connection.setReadTimeout(timeoutMS);
            connection.setRequestMethod(httpMethod);
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("User-Agent", IdDispatcher.getInstance().getUserAgent());
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Host", uri.getHost());
            connection.setInstanceFollowRedirects(false);

            // Applied after the defaults, so a caller header with the same name replaces the
            // default value.
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                return connection;
            } else if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                return openConnection(location, httpMethod, timeout, headers);
            }
        } catch (Throwable throwable) {
            Logger.log("ssp_HttpUtils", "getConnection: ", throwable);
        }
        return connection;
    }

    static final class TrustAllHolder {
    }

}
