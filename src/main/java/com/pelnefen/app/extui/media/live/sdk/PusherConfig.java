/*
 * Holds the settings of one live pusher and is rebuilt from JSON whenever settings arrive.
 * fromJson makes a fresh config on every call. It takes each key the JSON carries and otherwise
 * keeps the previous config's value or a fixed default, so a partial update leaves untouched
 * fields as they were. Defaults include vertical orientation, front camera, high audio quality,
 * camera enabled, 360 by 640 video and a 200 to 1000 bitrate range.
 */
package com.pelnefen.app.extui.media.live.sdk;

import android.graphics.Rect;

import org.json.JSONObject;

public class PusherConfig
{
  public int livePusherId;
  public int parentId;     // 绑定Webview父id
  public String pushUrl; // 推流地址
  /**
   * Edges are left, top, right, bottom. Unlike the player config, this rect is always a new
   * instance and is never shared with the old config.
   */
  public Rect position;
  public boolean autopush; // 自动推流
  public int mode; // 推流模式
  public int focusMode; // 对焦模式
  public String orientation; // 画面方向：vertical(默认) horizontal
  public int beauty; // 美颜
  public int whiteness; // 美白
  public int aspect;
  public boolean muted;  // 是否静音
  public String backgroundImage; // 推流背景图
  public boolean backgroundMute; // 切后台时，是否静音
  public String backgroundMD5;
  public boolean debug;
  public boolean hide; // 隐藏
  public boolean enableCamera;
  public int zIndex;
  public String devicePosition;
  public String audioQuality;
  public boolean mirror;
  public boolean enableAGC;
  public boolean enableANS;
  public boolean enableEarMonitor;
  public int audioReverbType;
  public int videoWidth;
  public int videoHeight;
  public boolean zoom;
  public String localMirror;
  public boolean remoteMirror;
  public int minBitrate;
  public int maxBitrate;

  public boolean needNetStatus; // 是否需要网络状态的回调
  public boolean needEvent; // 是否需要事件的回调
  public boolean needBGMEvent; // 是否需要背景音的事件回调

  /**
   * oldConfig may be null on the first call, and then every fallback uses the literal after the
   * colon. A key that is absent from json never clears a value, so a field changes only when it is
   * sent explicitly.
   */
  public static PusherConfig fromJson(JSONObject json, PusherConfig oldConfig)
  {
    PusherConfig cfg = new PusherConfig();
    cfg.parentId = json.optInt("parentId", oldConfig != null ? oldConfig.parentId : 0);
    cfg.livePusherId = json.optInt("livePusherId", oldConfig != null ? oldConfig.livePusherId : 0);
    // The new rect starts as a copy of the old position, or at all zeros when there is none, so the
    // position is carried over when json has no "position" key.
    cfg.position = oldConfig != null && oldConfig.position != null ? new Rect(oldConfig.position) : new Rect();
    // The four edges are read from the "position" object's keys left, top, right and bottom, and
    // each falls back to the matching edge of the old rect when that key is absent.
    JSONObject position = json.optJSONObject("position");
    if (position != null) {
      cfg.position.left = position.optInt("left", oldConfig != null && oldConfig.position != null? oldConfig.position.left : 0);
      cfg.position.top = position.optInt("top", oldConfig != null && oldConfig.position != null? oldConfig.position.top : 0);
      cfg.position.right = position.optInt("right", oldConfig != null && oldConfig.position != null? oldConfig.position.right : 0);
      cfg.position.bottom = position.optInt("bottom", oldConfig != null && oldConfig.position != null? oldConfig.position.bottom : 0);
    }
    cfg.pushUrl = json.optString("pushUrl", oldConfig != null ? oldConfig.pushUrl : "");
    cfg.mode = json.optInt("mode", oldConfig != null ? oldConfig.mode : 0);
    cfg.autopush = json.optBoolean("autopush", (oldConfig != null ? oldConfig.autopush : false));
    cfg.muted = json.optBoolean("muted", (oldConfig != null ? oldConfig.muted : false));
    cfg.focusMode = json.optInt("focusMode", (oldConfig != null ? oldConfig.focusMode : 0));
    cfg.orientation = json.optString("orientation", (oldConfig != null ? oldConfig.orientation : "vertical"));
    cfg.beauty = json.optInt("beauty", (oldConfig != null ? oldConfig.beauty : 0));
    cfg.whiteness = json.optInt("whiteness", (oldConfig != null ? oldConfig.whiteness : 0));
    cfg.aspect = json.optInt("aspect", (oldConfig != null ? oldConfig.aspect : 0));

    // backgroundImage and backgroundMD5 default to empty strings, so callers see an empty string
    // rather than null when no image was ever set.
    cfg.backgroundImage = json.optString("backgroundImage", (oldConfig != null ? oldConfig.backgroundImage : ""));
    cfg.backgroundMute = json.optBoolean("backgroundMute", (oldConfig != null ? oldConfig.backgroundMute : false));
    cfg.backgroundMD5 = json.optString("backgroundMD5", (oldConfig != null ? oldConfig.backgroundMD5 : ""));
    cfg.debug = json.optBoolean("debug", (oldConfig != null ? oldConfig.debug : false));
    cfg.hide = json.optBoolean("hide", (oldConfig != null ? oldConfig.hide : false));
    cfg.enableCamera = json.optBoolean("enableCamera", (oldConfig != null ? oldConfig.enableCamera : true));
    cfg.audioQuality = json.optString("audioQuality", (oldConfig != null ? oldConfig.audioQuality : "high"));

    cfg.needEvent = json.optBoolean("needEvent", (oldConfig != null ? oldConfig.needEvent : false));
    cfg.needNetStatus = json.optBoolean("needNetStatus", (oldConfig != null ? oldConfig.needNetStatus : false));
    cfg.zoom = json.optBoolean("zoom", (oldConfig != null ? oldConfig.zoom : false));
    cfg.devicePosition = json.optString("devicePosition", (oldConfig != null ? oldConfig.devicePosition : "front"));
    cfg.needBGMEvent = json.optBoolean("needBGMEvent", (oldConfig != null ? oldConfig.needBGMEvent : false));
    cfg.zIndex = json.optInt("zIndex", (oldConfig != null ? oldConfig.zIndex : 0));
    cfg.mirror = json.optBoolean("mirror", (oldConfig != null ? oldConfig.mirror : false));
    cfg.enableAGC = json.optBoolean("enableAGC", (oldConfig != null ? oldConfig.enableAGC : false));
    cfg.enableANS = json.optBoolean("enableANS", (oldConfig != null ? oldConfig.enableANS : false));
    cfg.enableEarMonitor = json.optBoolean("enableEarMonitor", (oldConfig != null ? oldConfig.enableEarMonitor : false));
    cfg.audioReverbType = json.optInt("audioReverbType", (oldConfig != null ? oldConfig.audioReverbType : 0));

    // With no old config, the video size defaults to 360 wide by 640 high, a portrait frame that
    // matches the vertical orientation default.
    cfg.videoWidth = json.optInt("videoWidth", (oldConfig != null ? oldConfig.videoWidth : 360));
    cfg.videoHeight = json.optInt("videoHeight", (oldConfig != null ? oldConfig.videoHeight : 640));
    cfg.localMirror = json.optString("localMirror", (oldConfig != null ? oldConfig.localMirror : "auto"));
    cfg.remoteMirror = json.optBoolean("remoteMirror", (oldConfig != null ? oldConfig.remoteMirror : false));
    // The bitrate bounds default to 200 and 1000. Values are copied as given, with no check that
    // minBitrate stays at or below maxBitrate.
    cfg.minBitrate = json.optInt("minBitrate", (oldConfig != null ? oldConfig.minBitrate : 200));
    cfg.maxBitrate = json.optInt("maxBitrate", (oldConfig != null ? oldConfig.maxBitrate : 1000));
    return cfg;
  }
}
