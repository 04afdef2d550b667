/*
 * Runs one plain HTTP request from a RequestOptions2 and turns the reply into an HttpResult for a
 * single callback. run builds an HttpTask with a numeric method code, the body, JSON-decoded
 * headers and a referer, then calls execute. The response callback handles 301/302 by re-entering
 * startRequest with a new URL. It reads error bodies for 4xx/5xx and otherwise reads the body as
 * text or bytes. The httpClient field is the handle that cancel and isFinished work on, and it is
 * replaced on each redirect.
 */
package com.pelnefen.app.engine.network;

import android.text.TextUtils;

import com.pelnefen.app.engine.network.a.HttpResponse;
import com.pelnefen.app.engine.network.a.RequestInfo;
import com.pelnefen.app.engine.network.b.HttpTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask implements Runnable {

    /**
     * Counts redirects for this task across re-entries of startRequest; subclasses bump it through
     * incrementRedirectCount.
     */
    protected int redirectCount = 0;
    protected HttpTask httpClient = null;

    public static interface Callback {
        void onResponse(HttpResult response);
    }

    private RequestOptions2 options;
    private Callback callback;

    public RequestTask() {

    }

    public RequestTask(RequestOptions2 options) {
        this.options = options;
    }

    /**
     * Pre-increments and returns the new count, so the first redirect yields 1.
     */
    static int incrementRedirectCount(RequestTask task) {
        return ++task.redirectCount;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if(options != null) {
            startRequest(options);
        }
    }

    /**
     * Clears the handle after cancelling, so isFinished then reports true and a second cancel does
     * nothing.
     */
    public void cancel() {
        if(httpClient != null) {
            httpClient.cancel();
            httpClient = null;
        }
    }

    /**
     * A task whose client was never created, or was cancelled, counts as finished.
     */
    public boolean isFinished() {
        if(httpClient == null) {
            return true;
        }
        return httpClient.isFinished();
    }

    private void startRequest(final RequestOptions2 options) {
        if(options == null) {
            return;
        }

        // 请求方法编码，未知方法按OPTIONS处理
        byte methodCode = 0;
        // getMethod must be non-null. Case is ignored: "patch" becomes "PATCH", which matches no
        // case and falls to code 3, the same as OPTIONS.
        String method = options.getMethod().toUpperCase();
        switch (method) {
            case "GET":
                methodCode = 0;
                break;
            case "POST":
                methodCode = 1;
                break;
            case "HEAD":
                methodCode = 2;
                break;
            case "OPTIONS":
                methodCode = 3;
                break;
            case "PUT":
                methodCode = 4;
                break;
            case "DELETE":
                methodCode = 5;
                break;
            case "TRACE":
                methodCode = 6;
                break;
            default:
                methodCode = 3;
                break;


        }

        httpClient = new HttpTask(options.getUrl(), methodCode, new HttpTask.ResponseCallback() {
            @Override
            public void onResponse(RequestInfo requestInfo, HttpResponse responseInfo) {
                if(callback != null) {
                    HttpResult response = new HttpResult();
                    response.setExtras(options.getParams());
                    response.setRequestId(options.getRequestId());
                    String body = "";
                    int statusCode = responseInfo.getStatusCode();
                    response.setStatusCode(statusCode);


                    try {
                        // The count is bumped first, so the 21st redirect response pushes it past
                        // 20. That reply is reported with an error instead of another request
                        // being made.
                        if (statusCode == 301 || statusCode == 302) {
                            // 重定向
                            RequestTask.incrementRedirectCount(RequestTask.this);
                            if (RequestTask.this.redirectCount > 20) {
                                response.setErrorMessage("Redirected too many times.");
                            } else {
                                // 重定发起请求
                                options.setUrl(responseInfo.getReason());
                                // A fresh HttpTask replaces httpClient, and this callback returns
                                // without reporting, so the caller sees only the final response.
                                startRequest(options);
                                return;
                            }
                        } else if (statusCode >= 400 && statusCode < 600) {
                            // Error
                            body = readString(responseInfo.getErrorStream());
                        } else {
                            InputStream body_inps = responseInfo.getStream();
                            // Any other status, e.g. 200 or 304, reads the normal stream in full.
                            if (options.getResponseType().equals("arraybuffer")) {
                                response.setBuffer(ByteBuffer.wrap(readBytes(body_inps)));
                            } else {
                                body = readString(body_inps);
                            }
                        }
                    } catch (IOException e) {
                        response.setErrorMessage(e.getMessage());
                    }

                    response.setBody(body);
                    response.setHeaders(responseInfo.getAllHeaders());
                    if(callback != null) {
                        callback.onResponse(response);
                    }
                }

            }

            // Transport errors produce a result with only an errCode message; status code and
            // request id stay 0.
            @Override
            public void onError(RequestInfo requestInfo, int errCode) {
                if(callback != null) {
                    HttpResult response = new HttpResult();
                    response.setErrorMessage("errCode=" + errCode);
                    callback.onResponse(response);
                }
            }
        });

        // 设置请求体
        if(!TextUtils.isEmpty(options.getBody()) && !"{}".equals(options.getBody())) {

            httpClient.setBody(options.getBody().getBytes());
        }

        // 设置头部header
        String headers = options.getHeaders();
        if (!TextUtils.isEmpty(headers)) {
            try {
                JSONObject headersObject = new JSONObject(headers);

                Iterator it = headersObject.keys();
                while (it.hasNext()) {
                    String key = (String)it.next();
                    httpClient.addHeader(key, headersObject.getString(key));

                }
            } catch (JSONException e) {
                // Malformed header JSON is only logged. The request still goes out, with whatever
                // headers were added before the failure.
                e.printStackTrace();
            }
        }
        // Redirects are left to the 301/302 branch, which counts them. Both timeouts here are
        // fixed at 60 s.
        httpClient.getRequestInfo().setFollowRedirects(false);
        // Referer built from the app id and page path; a null value appears as the text "null".
        httpClient.addHeader("referer", String.format("https://servicewechat.com/%s/%s/page-frame.html", options.getAppId(), options.getPagePath()));
        httpClient.setConnectTimeout(60 * 1000);
        httpClient.setReadTimeout(60 * 1000);
        httpClient.execute();

    }

    /**
     * Reads until end of stream in 4 KB chunks; the stream is not closed here.
     */
    protected byte[] readBytes(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[4096];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }

    protected String readString(InputStream inputStream) throws IOException {
        byte[] data = readBytes(inputStream);
        return new String(data, Charset.forName("UTF-8"));
    }
}
