package com.norvabex.sspsdk.ssp.model;

/** One creative to cache ahead: its URL and type (image, video, html) and when its ad runs (seconds). */
public final class CreativeInfo {
    public String url;
    public String type;
    public long startTime;
    public long expireTime;

    public CreativeInfo(String url, String type, long startTime, long expireTime) {
        this.url = url;
        this.type = type;
        this.startTime = startTime;
        this.expireTime = expireTime;
    }
}
