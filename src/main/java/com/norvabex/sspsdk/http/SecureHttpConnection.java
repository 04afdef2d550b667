/*
 * Works like the plain variant but holds an HttpsURLConnection. HttpClient picks it only for URLs
 * starting with "https:", which is what the cast expects, and a failed open gives a null
 * connection with responseCode -5.
 */
package com.norvabex.sspsdk.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

final class SecureHttpConnection extends BaseHttpConnection {
    private HttpsURLConnection connection = null;

    SecureHttpConnection(String url) {
        try {
            this.url = new URL(url);
            connection = (HttpsURLConnection) this.url.openConnection();
        } catch (IOException e) {
            responseCode = -5;
            connection = null;
            e.printStackTrace();
        }
    }

    @Override
    protected final HttpURLConnection openConnection() {
        return connection;
    }
}
