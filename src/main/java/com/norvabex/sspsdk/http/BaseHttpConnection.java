/*
 * Sends one HTTP request over a connection supplied by a subclass and reads the reply as UTF-8
 * text. sendRequest sets timeouts, headers and optional gzip body compression on the connection,
 * then performRequest sets the method, writes the body, reads the response and closes the streams.
 * Failures are not thrown: they are recorded in responseCode as negative codes and the returned
 * string stays empty, so callers must check getResponseCode after each send.
 */
package com.norvabex.sspsdk.http;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLException;

import com.norvabex.sspsdk.device.IdDispatcher;
import com.norvabex.sspsdk.util.Logger;

abstract class BaseHttpConnection {
    URL url;
    /**
     * Stays -1 until performRequest overwrites it with the HTTP status or with a negative code for
     * the kind of failure.
     */
    protected int responseCode = -1;

    /**
     * Both subclasses return the single connection opened in their constructor, so the calls in
     * sendRequest and performRequest act on the same object and the headers set in sendRequest
     * reach the request.
     */
    protected abstract HttpURLConnection openConnection();

    final String sendRequest(HttpRequest httpRequest, int timeout) {
        HttpURLConnection connection = openConnection();
        if (connection == null) return "";
        byte[] postBytes = httpRequest.body;
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);

        if (httpRequest.method.equals("POST")) {
            connection.setDoOutput(true);
            if (httpRequest.gzipEnabled) {
                try {
                    // If compression throws, the uncompressed body is sent and no Content-Encoding
                    // header is set.
                    postBytes = gzipCompress(httpRequest.body);
                    connection.setRequestProperty("Content-Encoding", "gzip");
                } catch (Exception e) {
                    // NOSONAR, if compress fail, use plain post.
                    postBytes = httpRequest.body;
                }
            }
            connection.setRequestProperty("Content-Length", String.valueOf(postBytes.length));
            connection.setRequestProperty("Content-Type", httpRequest.contentType);
        }
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        // performRequest decompresses the reply only when its Content-Encoding is exactly "gzip".
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setRequestProperty("Host", url.getHost());
        connection.setRequestProperty("User-Agent", IdDispatcher.getInstance().getUserAgent());
        connection.setRequestProperty("accept", "*/*");
        connection.setRequestProperty("connection", "Keep-Alive");

        return performRequest(httpRequest.method, postBytes);
    }

    private String performRequest(String method, byte[] body) {
        String result = "";
        InputStream is = null;
        BufferedReader br = null;
        OutputStream outputStream = null;
        // Every specific exception caught below extends IOException, so those catches must stay
        // ahead of the IOException one to keep their codes: -2 encoding, -3 protocol, -6 SSL, -4
        // timeout. Other I/O errors get -5, and anything else gets -7 and is logged.
        try {
            HttpURLConnection connection = openConnection();
            if (connection == null) return "";
            connection.setRequestMethod(method);
            // A GET, or a POST with a null or empty body, writes nothing.
            if (body != null && body.length > 0 && method.equals("POST")) {
                outputStream = connection.getOutputStream();
                outputStream.write(body);
                outputStream.flush();
            }
            responseCode = connection.getResponseCode();
            // Only 200 and 206 bodies are read; any other status returns "" with responseCode
            // holding that status.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                is = connection.getInputStream();
            } else return result;
            String contentEncoding = connection.getContentEncoding();

            String inputLine;
            if ("gzip".equals(contentEncoding)) {
                br = new BufferedReader(new InputStreamReader(new GZIPInputStream(is), "UTF-8"));
            } else {
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            }
            StringBuilder sb = new StringBuilder();
            // readLine strips line terminators, so a multi-line body comes back joined with no
            // separators, e.g. "a\nb" becomes "ab".
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();
        } catch (UnsupportedEncodingException exception) {
            responseCode = -2;
        } catch (ProtocolException exception) {
            responseCode = -3;
        } catch (SSLException sslException) {
            responseCode = -6;
        } catch (SocketTimeoutException presentException) {
            responseCode = -4;
        } catch (IOException ioException) {
            responseCode = -5;
        } catch (Throwable t) {
            responseCode = -7;
            Logger.log("ssp_connection", t);
        } finally {
            // Each close has its own try, so a failing close is logged without skipping the
            // remaining ones.
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                Logger.log("ssp_connection", e);
            }
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                Logger.log("ssp_connection", e);
            }
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                Logger.log("ssp_connection", e);
            }
        }
        return result;
    }

    /**
     * Compresses the whole array in memory. The close before toByteArray writes the gzip trailer,
     * which flush alone does not, and the second close in finally does nothing on an already
     * closed stream.
     */
    private static byte[] gzipCompress(byte[] data) throws Exception {
        GZIPOutputStream gzip = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(outputStream);
            gzip.write(data);
            gzip.flush();
            gzip.close();
            return outputStream.toByteArray();
        } finally {
            try {
                if (gzip != null)
                    gzip.close();
            } catch (Exception e) {
                Logger.log("ssp_connection", e);
            }
        }
    }

    final int getResponseCode() {
        return responseCode;
    }
}
