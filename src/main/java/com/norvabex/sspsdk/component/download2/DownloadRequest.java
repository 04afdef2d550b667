/*
 * Describes one APK download task: where to fetch it, the app's name, icon and package, progress
 * counters, and launch types parsed from the ad's tunnel data JSON. Instances come only from
 * DownloadRequestBuilder, whose build() fills empty fields from the ad that AdTrackingDispatcher
 * finds by adId. DownloadTaskRegistry stores the request as a row of table A and rebuilds it
 * through the same builder. The file name and download key are derived on first read from the URL
 * and package name and then cached in their fields.
 */
package com.norvabex.sspsdk.component.download2;

import android.text.TextUtils;

import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.tracking.AdTrackingDispatcher;
import com.norvabex.sspsdk.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadRequest {
    /**
     * Persisted in column f; DownloadTaskRegistry.queryPending selects rows whose status is 5.
     */
    private int status;
    /**
     * Bytes fetched so far. It is not taken from the builder and not stored by the registry, so
     * every new or reloaded request starts at 0.
     */
    private long downloadLength;
    private long fileSize;
    private long createTime;
    private String fileName;
    private String downloadUrl;
    private String downloadKey;
    /**
     * Raw JSON text; parseTunnelData in the builder fills the launch fields from it.
     */
    private String tunnelData;
    private String appName;
    private String appIcon;
    private String apkName;
    private int downloadToolType;
    private int realDt;
    private int firstDownloadType;
    private String downloadPackageName;
    private String downloadDeepLink;
    private String adId;
    private String source;
    private AdInfo2 adInfo;

    /**
     * Copies every builder field except downloadLength. adInfo is the same object the builder
     * looked up, not a copy.
     */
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
        adId = builder.adId;
        source = builder.source;
        adInfo = builder.adInfo;
    }

    /** The task's identifier towards its listeners: its download URL. */
    public final String getId() {
        // Same value as getUrl and getDownloadUrl.
        return downloadUrl;
    }

    public final String getAdId() {
        return adId;
    }

    public final String getSource() {
        return source;
    }

    /** The ad the download was asked for, while the request holds it. */
    public final AdInfo2 getAdInfo() {
        return adInfo;
    }

    public final String getUrl() {
        return downloadUrl;
    }

    public final void setUrl(String url) {
        downloadUrl = url;
    }

    /** The package the APK is expected to hold. */
    public final String getKey() {
        // This is the package name, not getDownloadKey, which can fall back to the file name.
        return apkName;
    }

    public final String getPackageName() {
        return apkName;
    }

    public final String getName() {
        return appName;
    }

    public final String getDeepLink() {
        return downloadDeepLink;
    }

    /** How the download was carried out (the launch strategy's type). */
    public final int getDownloadType() {
        // Same field as getRealDt; setType and setRealDt both write it.
        return realDt;
    }

    public final void setType(int type) {
        realDt = type;
    }

    public final long getTotalSize() {
        return fileSize;
    }

    public final void setTotalSize(long size) {
        fileSize = size;
    }

    /** The package read from the downloaded APK. */
    public final void setRealName(String packageName) {
        // Changes what getKey, getPackageName and getApkName return. The file name and download
        // key change only if they have not been derived yet.
        apkName = packageName;
    }

    /** The first choice of how to get the app (tunnel data's firstDownloadType). */
    public final int getPrimaryLaunchType() {
        return firstDownloadType;
    }

    /** The fallback way (tunnel data's downloadToolType). */
    public final int getFallbackLaunchType() {
        return downloadToolType;
    }

    /** Lets go of the ad once the download is handed on. */
    public final void release() {
        // After this, getAdInfo returns null.
        adInfo = null;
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
        // A name set by the builder or by setFileName is kept as it is.
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        // For URL u and package p, the name is ViewUtils.md5 of u followed by p, plus ".apk". A
        // null package is joined as the text "null". The result is cached, so a later setUrl does
        // not rename the file.
        fileName = ViewUtils.md5(downloadUrl + apkName);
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
        // Derived once and cached. Example: with apkName "com.x.app" the key is "com.x.app"; with
        // an empty apkName it is the generated ".apk" file name.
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
        // An unknown size of 0 reports 0 and avoids dividing by zero.
        if (fileSize == 0) {
            return 0;
        }
        // The arithmetic is done in long and truncated: 512 of 2048 bytes gives 51200 / 2048 = 25.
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

    /**
     * Fields that are never set stay null or 0. The request stores whatever build() ends up with.
     */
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
        private String adId;
        private String source;
        private AdInfo2 adInfo;

        /**
         * A request for an ad's app takes what it does not name (URL, package, app name and icon,
         * tunnel data) from the ad, found by its id among the ads shown.
         */
        public final DownloadRequest build() {
            // With no adId the lookup is skipped. Rows rebuilt by DownloadTaskRegistry never set
            // one, so reloaded requests carry no ad.
            adInfo = adId == null ? null : AdTrackingDispatcher.getInstance().getAd(adId);
            if (adInfo != null) {
                JSONObject ad = adInfo.getAdJson();
                // isEmpty also replaces values set to "". The JSON fields come from optString,
                // which gives "" for a missing key, so they end up empty rather than null.
                if (TextUtils.isEmpty(downloadUrl)) downloadUrl = adInfo.getDownloadUrl();
                if (TextUtils.isEmpty(apkName)) apkName = ad.optString("apkName");
                if (TextUtils.isEmpty(appName)) appName = ad.optString("appName");
                if (TextUtils.isEmpty(appIcon)) appIcon = ad.optString("appIcon");
                // Tunnel data that was already parsed, even unparsable text, wins over the ad's.
                if (tunnelData == null && ad.optJSONObject("tunnelData") != null) {
                    parseTunnelData(ad.optJSONObject("tunnelData").toString());
                }
            }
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
            // The raw text is kept before parsing, so it is stored even if parsing fails. On a
            // JSONException the four fields keep their earlier values.
            tunnelData = data;

            try {
                JSONObject jo = new JSONObject(tunnelData);
                // A missing key gives the type 0, and a missing name or deep link gives "".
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

        public final DownloadRequestBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public final DownloadRequestBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * setTitle, setName and setAppName all write appName, so the last call wins.
         */
        public final DownloadRequestBuilder setTitle(String title) {
            appName = title;
            return this;
        }

        public final DownloadRequestBuilder setName(String name) {
            appName = name;
            return this;
        }

        public final DownloadRequestBuilder setSize(long size) {
            fileSize = size;
            return this;
        }

        public final DownloadRequestBuilder setAppIcon(String appIcon) {
            this.appIcon = appIcon;
            return this;
        }
    }
}
