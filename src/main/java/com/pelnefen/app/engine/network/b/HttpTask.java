/*
 * Runs one asynchronous HTTP request over OkHttp and reports the outcome through ResponseCallback.
 * The constructors fix the URL, a numeric method code and the callback. addHeader, setBody and the
 * other setters fill in state that execute later reads on a thread from the shared pool. On that
 * thread a builder is chosen by method code. send then copies the header map onto the request,
 * hands it to OkHttpUtil.get and stores the returned Call so that cancel can reach it. Each
 * callback receives the task's RequestInfo together with an HttpResponse or an error status.
 */
package com.pelnefen.app.engine.network.b;

import com.pelnefen.app.engine.network.a.HttpResponse;
import com.pelnefen.app.engine.network.a.RequestInfo;
import com.pelnefen.app.engine.utils.Logger;
import com.galrenex.leto.game.base.utils.OkHttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpTask {

    
    /**
     * Passed back unchanged with every callback so the caller can tell which request answered. Its
     * headers come from addInfoHeader and are not sent by send.
     */
    private RequestInfo requestInfo;
    private String url;
    /**
     * Method code read by execute: 0 GET, 1 POST, 2 HEAD, 3 OPTIONS, 4 PUT, 5 DELETE, 6 TRACE. Any
     * other value ends in onError with status 0.
     */
    private int method;
    /**
     * Headers actually put on the request, one value per name: a later addHeader with the same
     * name overwrites the earlier one. This map is also the source of the Content-Type used for
     * request bodies.
     */
    private Map<String, String> headers;
    private byte[] body;
    private ResponseCallback callback;
    private int connectTimeout;
    private int readTimeout;
    private boolean redirectsEnabled = false;
    private static final String TAG = HttpTask.class.getSimpleName();
    private boolean finished;
    /**
     * Read and written only inside synchronized (this), so that cancel and send agree on it. It is
     * null before send stores a call and after cancel.
     */
    private Call call;
    /**
     * Volatile because cancel may run on the caller's thread while execute and send run on a pool
     * thread.
     */
    private volatile boolean canceled;

    /**
     * HTTP error statuses such as 404 still arrive through onResponse. onError gets 0 when
     * building or sending the request throws, and 500 when OkHttp reports a transport failure.
     */
    public interface ResponseCallback {

        void onResponse(RequestInfo requestInfo, HttpResponse response);

        void onError(RequestInfo requestInfo, int statusCode);
    }

    /**
     * Shared by all tasks. A cached pool reuses idle threads and creates new ones on demand, so
     * concurrent execute calls do not wait for each other.
     */
    private static ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private AtomicInteger counter = new AtomicInteger(0);
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // getAndAdd returns the value from before the add, so threads are named
            // NetworkTask-Thread-0, then -1, -2 and so on.
            t.setName("NetworkTask-Thread-" + counter.getAndAdd(1));
            return t;
        }
    });

    /**
     * httpMethod should be one of the codes listed on the method field. It is only checked when
     * execute runs.
     */
    public HttpTask(String url, byte httpMethod, ResponseCallback callback) {
        Logger.e(TAG,"url="+url+";mHttpMethodType="+httpMethod);
        this.url = url;
        this.method = httpMethod;
        this.callback = callback;
        this.headers = new HashMap<>();
        this.requestInfo = new RequestInfo(this.url);
    }

    /**
     * Always a POST (method code 1) carrying the given body; setBody can still replace the body
     * before execute.
     */
    public HttpTask(String url, byte[] body, ResponseCallback callback) {
        Logger.e(TAG,"url="+url+";mHttpMethodType="+method);
        this.url = url;
        this.body = body;
        this.method = 1;
        this.callback = callback;
        this.headers = new HashMap<>();
        this.requestInfo = new RequestInfo(this.url);
    }

    /**
     * Defaults to method code 0, a GET.
     */
    public HttpTask(String url, ResponseCallback callback) {
        this(url, (byte) 0, callback);
    }
    


    public HttpTask addHeader(String name, String val) {
        this.headers.put(name, val);
        return this;
    }

    public RequestInfo getRequestInfo() {
        return this.requestInfo;
    }

    /**
     * Chainable like addHeader, but the pair only goes into RequestInfo for the callbacks, not
     * onto the request.
     */
    public HttpTask addInfoHeader(String name, String val){
        this.requestInfo.putHeader(name,val);
        return this;
    }

    public void setRedirectsEnabled(boolean enabled) {
        redirectsEnabled = enabled;
    }

    public HttpTask setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpTask setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public void setBody(final byte[] body) {
        this.body = body;
    }

    /**
     * Works at any point. If send has not stored its Call yet, only the flag is set here, and send
     * cancels the call right after creating it. Otherwise the stored Call is cancelled here.
     */
    public void cancel() {
        synchronized (this) {
            canceled = true;
            if (call != null) {
                call.cancel();
                call = null;
            }
        }
    }

    /**
     * True only after OkHttp has called back. It stays false when building or sending failed,
     * because that path sets no flag.
     */
    public boolean isFinished() {
        return finished;
    }

    public void execute() {
        // Clears a cancel left over from an earlier run so the same task can be executed again. A
        // cancel made after this line still takes effect, because send checks the flag.
        canceled = false;
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Request.Builder builder;
                try {
                    // The request is built on the pool thread. A malformed URL makes
                    // Request.Builder.url throw IllegalArgumentException, which surfaces as
                    // onError with status 0 instead of an exception in the caller.
                    if (method == 0) {
                        builder = buildGetRequest();
                    } else if (method == 1) {
                        builder = buildPostRequest();
                    } else if (method == 2) {
                        builder = buildHeadRequest();
                    } else if (method == 3) {
                        builder = buildOptionsRequest();
                    } else if (method == 4) {
                        builder = buildPutRequest();
                    } else if (method == 5) {
                        builder = buildDeleteRequest();
                    } else if (method == 6) {
                        builder = buildTraceRequest();
                    } else {
                        throw new RuntimeException();
                    }

                    send(builder);
                } catch (Exception e) {
                    Logger.logException("lakeweapp", "NetWorkTask", e);
                    // Status 0 marks failures that happen before any response exists, such as an
                    // unknown method code or a header name that OkHttp rejects.
                    callback.onError(requestInfo, 0);
                }
            }
        });

    };

    private void send(final Request.Builder builder) throws IOException {
        Iterator<String> headerKey = headers.keySet().iterator();
        while (headerKey.hasNext()) {
            String key = headerKey.next();
            try {
                // OkHttp throws IllegalArgumentException for header values with characters outside
                // printable ASCII. The fallback percent-encodes the value, so é becomes %C3%A9 and
                // a space becomes +. If the name is the invalid part, the second addHeader throws
                // as well, and execute reports onError with 0.
                builder.addHeader(key, headers.get(key));
            } catch (IllegalArgumentException e){
                // 非法字符的参数转换成utf-8
                builder.addHeader(key, URLEncoder.encode(headers.get(key), "UTF-8"));
            }
        }
        // The returned Call is stored only after this line, which is why the synchronized block
        // below checks canceled again.
        final Call newCall = OkHttpUtil.get(builder.build(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finished = true;
                // Any IOException from OkHttp, including timeouts and refused connections, is
                // reported as status 500. finished is already true when the callback runs.
                callback.onError(requestInfo, 500);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                finished = true;
                
                // The body stream is passed on unread, leaving the consumer to read and close it.
                ResponseBody responseBody = response.body();
                InputStream inputStream = responseBody.byteStream();
                HttpResponse httpResponse = new HttpResponse(inputStream);
                httpResponse.setStatusCode(response.code());
                if (response.body().contentType() != null) {
                    httpResponse.setContentType(response.body().contentType().toString());
                }
                // toMultimap keys are lowercased header names, which matches the lowercasing done
                // in HttpResponse.getHeader.
                httpResponse.setHeaders(response.headers().toMultimap());
                httpResponse.setAllHeaders(response.headers().toMultimap());
                callback.onResponse(requestInfo,httpResponse);
            }
        });
        // Covers a cancel that ran while the request was being built: call was still null then, so
        // cancel only set the flag, and the new call is cancelled here instead.
        synchronized (this) {
            call = newCall;
            if (canceled && newCall != null) {
                newCall.cancel();
                call = null;
            }
        }
    }

    private Request.Builder buildTraceRequest() throws IOException {
        Request.Builder builder  = new Request.Builder().url(url);
        if (body != null) {
            // Looked up with the exact key Content-Type in a case-sensitive HashMap, so a header
            // added as content-type is not picked up here. The same lookup is repeated for DELETE,
            // PUT, OPTIONS and POST.
            String contentType = headers.get("Content-Type");
            RequestBody requestBody = RequestBody.create(MediaType.parse(contentType == null ? "UTF-8" : contentType), body);
            builder.method("TRACE",requestBody);
        } else {
            // Without a body, TRACE still gets a zero-length body with no media type, as do PUT,
            // OPTIONS and POST below.
            RequestBody requestBody = RequestBody.create(null, new byte[0]);
            builder.method("TRACE",requestBody);
        }
        return builder;
    }

    private Request.Builder buildDeleteRequest() throws IOException{
        Request.Builder builder  = new Request.Builder().url(url);
        if (body != null) {
            String contentType = headers.get("Content-Type");
            RequestBody requestBody = RequestBody.create(MediaType.parse(contentType == null ? "UTF-8" : contentType), body);
            builder.delete(requestBody);
        } else {
            // DELETE without a body uses OkHttp's no-argument delete().
            builder.delete();
        }
        return builder;
    }

    private Request.Builder buildPutRequest() throws IOException{
        Request.Builder builder  = new Request.Builder().url(url);
        if (body != null) {
            String contentType = headers.get("Content-Type");
            RequestBody requestBody = RequestBody.create(MediaType.parse(contentType == null ? "UTF-8" : contentType), body);
            builder.put(requestBody);
        } else {
            RequestBody requestBody = RequestBody.create(null,new byte[0]);
            builder.put(requestBody);
        }
        return builder;
    }

    private Request.Builder buildOptionsRequest() throws IOException {
        Request.Builder builder  = new Request.Builder().url(url);
        if (body != null) {
            String contentType = headers.get("Content-Type");
            RequestBody requestBody = RequestBody.create(MediaType.parse(contentType == null ? "UTF-8" : contentType), body);
            builder.method("OPTIONS",requestBody);
        } else {
            RequestBody requestBody = RequestBody.create(null,new byte[0]);
            builder.method("OPTIONS",requestBody);
        }
        return builder;
    }

    private Request.Builder buildHeadRequest() throws IOException{
        Request.Builder builder  = new Request.Builder().url(url);
        // HEAD sends no body, even if setBody was called.
        builder.head();
        return builder;
    }

    private Request.Builder buildPostRequest() throws Exception{
        Request.Builder builder  = new Request.Builder().url(url);
        if (body != null) {
            String contentType = headers.get("Content-Type");
            RequestBody requestBody = RequestBody.create(MediaType.parse(contentType == null ? "UTF-8" : contentType), body);
            builder.post(requestBody);
        } else {
            // OkHttp refuses POST and PUT without a request body, so an empty one is supplied.
            RequestBody requestBody = RequestBody.create(null, new byte[0]);
            builder.post(requestBody);
        }
        return builder;
    }

    private Request.Builder buildGetRequest() throws Exception{
        Request.Builder builder  = new Request.Builder().url(url);
        // GET sends no body, even if setBody was called.
        builder.get();
        return builder;
    }
}
