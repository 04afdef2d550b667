package com.lanravan.minigame.base;

/**
 * 邀请分享链接（shareLink 返回的 android 部分）
 */
public class ShareResultBean {
    private String url;
    private String title;
    private String shareText;
    private String codeurl;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getShareText() {
        return shareText;
    }

    public String getCodeurl() {
        return codeurl;
    }
}
