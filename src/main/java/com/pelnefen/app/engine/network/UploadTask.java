/*
 * Uploads one local file as a multipart/form-data body that is built fully in memory before
 * sending. startUpload writes the text fields from formData, then the file part with a
 * Content-Type chosen from its extension, then the closing boundary. It hands those bytes to
 * HttpTask together with fixed and caller headers. File reading goes through FileNameUtils, which
 * is given the upload callback. Any failure while building the body is reported as an HttpResult
 * through onResponse, and no request is made.
 */
package com.pelnefen.app.engine.network;

import android.text.TextUtils;

import com.pelnefen.app.engine.network.a.HttpResponse;
import com.pelnefen.app.engine.network.a.RequestInfo;
import com.pelnefen.app.engine.network.b.HttpTask;
import com.pelnefen.app.engine.utils.FileNameUtils;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.utils.MimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends RequestTask {
    public static final String TAG = UploadTask.class.getSimpleName();


    /**
     * Extends Callback, so one object receives both progress updates and the final result.
     */
    public static interface UploadCallback extends Callback {
        void onProgress(UploadRequestOptions options, int current, int fileLen, int percent);
    }

    private UploadCallback uploadCallback;
    private UploadRequestOptions options;

    public void setCallback(UploadCallback callback) {
        this.uploadCallback = callback;
    }

    /**
     * The options must be UploadRequestOptions; the cast throws ClassCastException for a plain
     * RequestOptions2.
     */
    public UploadTask(RequestOptions2 options) {
        this.options = (UploadRequestOptions) options;
    }

    @Override
    public void run() {
        if (options != null) {
            startUpload(options);
        }
    }

    private void startUpload(final UploadRequestOptions options) {
        Logger.d(TAG,"startRequestTask: uploadTaskId:" + options.getRequestId());
        // A random UUID string serves as the boundary, so it is unlikely to appear inside field
        // values or file content. The same value goes into the Content-Type header further down.
        String boundary = UUID.randomUUID().toString();
        String prefix_tag = "--";
        String next_line = "\r\n";
        String char_encoding = "utf-8";
        byte[] finalData = null;
        // filePath must be non-null, since it is used for new File and endsWith below.
        String filename = options.getFilePath();

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            //把所有文本POST类型的内容转成byte形式
            String formData = options.getFormData();
            Logger.d(TAG,"startRequestTask: formData:" + formData);
            // Each field becomes one part, with values written unescaped. For {"a":"1"} and
            // boundary B the text is: --B, CRLF, Content-Disposition: form-data; name="a", CRLF,
            // CRLF, 1, CRLF.
            if (!TextUtils.isEmpty(formData)) {
                JSONObject formDataObj = new JSONObject(formData);
                Iterator it = formDataObj.keys();
                StringBuffer string_post = new StringBuffer();
                while (it.hasNext()) {
                    String key = (String)it.next();
                    String value = formDataObj.getString(key);
                    string_post.append(prefix_tag);
                    string_post.append(boundary);
                    string_post.append(next_line);
                    string_post.append("Content-Disposition: form-data; name=\"");
                    string_post.append(key);
                    string_post.append("\"" );
                    string_post.append(next_line);
                    string_post.append(next_line);
                    string_post.append(value);
                    string_post.append(next_line);
                }
                // An empty formData such as {} writes nothing, so the file part comes first.
                if(!"".equals(string_post.toString())){
                    outputStream.write(string_post.toString().getBytes());
                }
            }

            //把所有文件POST类型的内容转成byte形式
            StringBuffer string_file = new StringBuffer();
            string_file.append(prefix_tag);
            string_file.append(boundary);
            string_file.append(next_line);
            string_file.append("Content-Disposition: form-data; name=\"");
            string_file.append(options.getName());
            string_file.append("\"; filename=\"");
            // Only the last path segment is sent as filename, e.g. /data/x/photo.jpg gives
            // photo.jpg.
            string_file.append(new File(filename).getName());
            string_file.append("\"");
            string_file.append(next_line);
            // The extension match is case-sensitive. photo.JPG skips both image branches and goes
            // to MimeUtil, falling back to application/octet-stream when that yields nothing.
            if(filename.endsWith(".jpg")||filename.endsWith(".jpeg")){
                string_file.append("Content-Type: image/jpeg;charset=");
                string_file.append(char_encoding);
                string_file.append(next_line);
            }else if(filename.endsWith(".png")){
                string_file.append("Content-Type: image/png;charset=");
                string_file.append(char_encoding);
                string_file.append(next_line);
            }else{
                String fileType = MimeUtil.getMimeType(filename);
                if(!TextUtils.isEmpty(fileType)){
                    string_file.append("Content-Type: ");
                    string_file.append(fileType);
                    string_file.append(next_line);
                }else{
                    string_file.append("Content-Type: application/octet-stream;charset=");
                    string_file.append(char_encoding);
                    string_file.append(next_line);
                }

            }

            // A blank line ends the part headers; the file bytes follow directly.
            string_file.append(next_line);
            outputStream.write(string_file.toString().getBytes());
            // The whole file is loaded into the in-memory body; readFile also receives the options
            // and the upload callback.
            outputStream.write(FileNameUtils.readFile(filename, options, this.uploadCallback));
            outputStream.write(next_line.getBytes());

            // 请求结束标志
            String end_flag = prefix_tag + boundary + prefix_tag + next_line;
            outputStream.write(end_flag.getBytes());

            finalData = outputStream.toByteArray();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            HttpResult errResponse = new HttpResult();
            errResponse.setRequestId(options.getRequestId());
            errResponse.setErrorMessage("upload file fail: " + e.getMessage());
            if(uploadCallback != null) {
                uploadCallback.onResponse(errResponse);
            }
            return;
        }

        // Kept in a local variable, not the inherited httpClient field.
        final HttpTask httpClient = new HttpTask(options.getUrl(), finalData, new HttpTask.ResponseCallback() {
            @Override
            public void onResponse(RequestInfo requestInfo, HttpResponse responseInfo) {
                HttpResult response = new HttpResult();
                response.setRequestId(options.getRequestId());
                int statusCode = responseInfo.getStatusCode();
                response.setStatusCode(statusCode);
                response.setExtras(options.getParams());
                response.setHeaders(responseInfo.getAllHeaders());
                Logger.d(TAG,"startRequestTask code:"+response.getStatusCode());
                // The body is read from the normal stream whatever the status code.
                try {
                    String strResponse = readString(responseInfo.getStream());
                    response.setBody(strResponse);
                } catch (IOException e) {
                    e.printStackTrace();
                    response.setErrorMessage("upload file fail read response: " + e.getMessage());
                }
                Logger.d(TAG,"startRequestTask response body:"+response.getBody());
                if(uploadCallback != null) {
                    uploadCallback.onResponse(response);
                }
            }

            @Override
            public void onError(RequestInfo requestInfo, int errCode) {
                HttpResult response = new HttpResult();
                response.setRequestId(options.getRequestId());
                // Unlike the other tasks, transport errors here carry the errCode as the status
                // code, along with the request id.
                response.setStatusCode(errCode);
                response.setErrorMessage("upload file fail errCode:" + errCode);

                if(uploadCallback != null) {
                    uploadCallback.onResponse(response);
                }
            }
        });
        httpClient.setReadTimeout(60 * 1000);
        httpClient.setConnectTimeout(60 * 1000);
        httpClient.addHeader("Charset", "utf-8");
        httpClient.addHeader("connection", "keep-alive");
        httpClient.addHeader("Content-Type","multipart/form-data; boundary=" + boundary);
        httpClient.addHeader("referer", String.format("https://servicewechat.com/%s/%s/page-frame.html", options.getAppId(), options.getPagePath()));
        try {
            String headers = options.getHeaders();
            if (!TextUtils.isEmpty(headers)) {
                JSONObject headersObject = new JSONObject(headers);
                Iterator it = headersObject.keys();
                while (it.hasNext()) {
                    String key = (String)it.next();
                    String upperKey = key.toUpperCase();
                    // The fixed headers are added first. The caller's Content-Length, Content-Type
                    // and Referer are skipped, case-insensitively, so "content-type" is dropped
                    // too and the boundary and referer stay intact.
                    if(!"CONTENT-LENGTH".equals(upperKey) && !"CONTENT-TYPE".equals(upperKey) && !"REFERER".equals(upperKey)) {
                        httpClient.addHeader(key, headersObject.getString(key));
                    }
                }
            }

        } catch (JSONException e) {
            // Malformed header JSON is logged and the upload still goes out with the fixed
            // headers.
            e.printStackTrace();
        }

        httpClient.execute();

    }

    /**
     * Same as the inherited readString: reads to end of stream in 4 KB chunks and decodes as
     * UTF-8.
     */
    @Override
    protected String readString(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[4096];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        return new String(data, Charset.forName("UTF-8"));
    }
}
