package com.norvabex.sspsdk.component.webview;

import java.io.Serializable;

/**
 * What the ad's detail page shows: its URL and title, and for a direct-download ad the app the
 * page may download.
 */
public final class QyWebViewDataBean implements Serializable {
    private String url;
    private String title;
    private String codeId;
    private String source;
    private String apkName;
    private int pageType;
    private boolean loginRequired;
    private boolean directDownload;

    /** Starts from a plain page: no download, no login. */
    public void init() {
        directDownload = false;
        loginRequired = false;
    }

    public void markDirectDownload() {
        directDownload = true;
    }

    public boolean isDirectDownload() {
        return directDownload;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }
}
