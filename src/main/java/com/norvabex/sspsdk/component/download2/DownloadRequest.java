package com.norvabex.sspsdk.component.download2;

import android.text.TextUtils;

import com.norvabex.sspsdk.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadRequest {
    private int status;
    private long downloadLength;
    private long fileSize;
    private long createTime;
    private String fileName;
    private String downloadUrl;
    private String downloadKey;
    private String tunnelData;
    private String appName;
    private String appIcon;
    private String apkName;
    private int downloadToolType;
    private int realDt;
    private int firstDownloadType;
    private String downloadPackageName;
    private String downloadDeepLink;

    private DownloadRequest(DownloadRequestBuilder builder) {
        downloadToolType = 0;
        realDt = 0;
        firstDownloadType = 0;
        status = builder.status;
        fileSize = builder.fileSize;
        createTime = builder.createTime;
        fileName = builder.fileName;
        downloadUrl = builder.downloadUrl;
        downloadKey = builder.downloadKey;
        tunnelData = builder.tunnelData;
        appName = builder.appName;
        appIcon = builder.appIcon;
        apkName = builder.apkName;
        downloadToolType =  builder.downloadToolType;
        realDt = builder.realDt;
        firstDownloadType = builder.firstDownloadType;
        downloadPackageName = builder.downloadPackageName;
        downloadDeepLink = builder.downloadDeepLink;
    }

    final void setStatus(int st) {
        status = st;
    }

    final long getDownloadLength() {
        return downloadLength;
    }

    final void setDownloadLength(long length) {
        downloadLength = length;
    }

    final long getFileSize() {
        return fileSize;
    }

    final void setFileSize(long size) {
        fileSize = size;
    }

    public final int getFirstDownloadType() {
        return firstDownloadType;
    }

    public final String getDownloadPackageName() {
        return downloadPackageName;
    }

    public final String getDownloadDeepLink() {
        return downloadDeepLink;
    }

    final String getFileName() {
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        fileName = ViewUtils.md52(downloadUrl + apkName);
        fileName += ".apk";
        return fileName;
    }

    final void setFileName(String name) {
        fileName = name;
    }

    final String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("ApkDownloadConfig{");
        sb.append("status=").append(status);
        sb.append(", downloadLength=").append(downloadLength);
        sb.append(", fileSize=").append(fileSize);
        sb.append(", createTime=").append(createTime);
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", downloadUrl='").append(downloadUrl).append('\'');
        sb.append(", downloadKey='").append(downloadKey).append('\'');
        sb.append(", tunnelData='").append(tunnelData).append('\'');
        sb.append(", appName='").append(appName).append('\'');
        sb.append(", appIcon='").append(appIcon).append('\'');
        sb.append(", apkName='").append(apkName).append('\'');
        sb.append(", dtt=").append(downloadToolType);
        sb.append(", realDt=").append(realDt);
        sb.append(", firstDt=").append(firstDownloadType);
        sb.append('}');
        return sb.toString();
    }

    public final void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    public final void setApkName(String name) {
        apkName = name;
    }

    public final int getStatus() {
        return status;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final String getDownloadKey() {
        if (TextUtils.isEmpty(downloadKey)) {
            downloadKey = TextUtils.isEmpty(apkName) ? getFileName() : apkName;
        }
        return downloadKey;
    }

    public final String getApkName() {
        return apkName;
    }

    public final String getTunnelData() {
        return tunnelData;
    }

    public final String getAppName() {
        return appName;
    }

    public final String getAppIcon() {
        return appIcon;
    }

    public final int getProgress() {
        if (fileSize == 0) {
            return 0;
        }
        return (int) (downloadLength * 100 / fileSize);
    }

    public final int getDownloadToolType() {
        return downloadToolType;
    }

    final void setRealDt(int dt) {
        realDt = dt;
    }

    public final int getRealDt() {
        return realDt;
    }

    public static final class DownloadRequestBuilder {
        private int status;
        private long fileSize;
        private long createTime;
        private String fileName;
        private String downloadUrl;
        private String downloadKey;
        private String tunnelData;
        private String appName;
        private String appIcon;
        private String apkName;
        private int downloadToolType = 0;
        private int realDt = 0;
        private int firstDownloadType = 0;
        private String downloadPackageName;
        private String downloadDeepLink;

        public final DownloadRequest build() {
            DownloadRequest downloadRequest = new DownloadRequest(this);
            return downloadRequest;
        }

        final DownloadRequestBuilder setDownloadKey(String key) {
            downloadKey = key;
            return this;
        }

        final DownloadRequestBuilder setStatusValue(int status) {
            this.status = status;
            return this;
        }

        final DownloadRequestBuilder setFileSizeValue(long size) {
            fileSize = size;
            return this;
        }

        final DownloadRequestBuilder setFileNameValue(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public final DownloadRequestBuilder setRealDtValue(int dt) {
            realDt = dt;
            return this;
        }

        public final DownloadRequestBuilder setDownloadUrlValue(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public final DownloadRequestBuilder setApkNameValue(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public final DownloadRequestBuilder parseTunnelData(String data) {
            tunnelData = data;

            try {
                JSONObject jo = new JSONObject(tunnelData);
                downloadToolType = jo.optInt("downloadToolType", 0);
                firstDownloadType = jo.optInt("firstDownloadType", 0);
                downloadPackageName = jo.optString("downloadPackageName");
                downloadDeepLink = jo.optString("downloadDeepLink");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return this;
        }

        public final DownloadRequestBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public final DownloadRequestBuilder setAppIcon(String appIcon) {
            this.appIcon = appIcon;
            return this;
        }
    }
}
