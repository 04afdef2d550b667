/*
 * Wraps one HttpURLConnection, opened at construction, for BaseHttpConnection to configure and
 * send. A bad URL or a failed open leaves it null with responseCode -5, so sendRequest returns "".
 */
package com.norvabex.sspsdk.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class PlainHttpConnection extends BaseHttpConnection {
    private HttpURLConnection connection = null;

    PlainHttpConnection(String url) {
        try {
            this.url = new URL(url);
            connection = (HttpURLConnection) this.url.openConnection();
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
