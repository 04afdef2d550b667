/*
 * Holds the settings of one live player, built from a JSON object that may carry only part of
 * them. fromJson makes a new config on each call. Each key present in the JSON is taken as given,
 * and every other field falls back to the previous config or, when there is none, to a fixed
 * default, so callers can send only the keys that changed.
 */
package com.pelnefen.app.extui.media.live.sdk;

import android.graphics.Rect;

import org.json.JSONObject;

public class PlayerConfig
{
  public int livePlayerId;
  public String playUrl; // 拉流地址
  public int mode; // 播放模式
  public int zIndex;
  public boolean autoplay; // 自动播放
  public boolean muted;  // 是否静音
  public boolean muteAudio; // 关闭声音
  public boolean muteVideo; // 关闭视频
  public String orientation; // 画面方向：horizontal vertical
  public String objectFit; // 缩放模式：contain, fillCrop
  public String pictureInPictureMode; // 画中画模式：push,pop;
  public boolean backgroundMute; // 切后台时，是否静音
  public int minCache;
  public int maxCache;
  public boolean debug;
  public boolean hide; // 隐藏
  public boolean needAudioVolume; // 是否开启音量检测
  /**
   * Player rectangle as left, top, right, bottom. When an old config exists, this config holds the
   * same Rect instance as the old one rather than a copy.
   */
  public Rect position;
  public String soundMode; // 声音输出方式：speaker(扬声器)|ear(听筒)
  public boolean needNetStatus; // 是否需要网络状态的回调
  public boolean needEvent; // 是否需要事件的回调
  public boolean autoRotation; // 自动调整角度
  public boolean autoPauseIfOpenNative;
  public boolean autoPauseIfNavigate;

  /**
   * oldConfig may be null on the first call, and then the literal defaults apply, such as
   * backgroundMute true, minCache and maxCache 1 and soundMode speaker.
   */
  public static PlayerConfig fromJson(JSONObject json, PlayerConfig oldConfig)
  {
    PlayerConfig cfg = new PlayerConfig();
    cfg.livePlayerId = json.optInt("livePlayerId", oldConfig != null ? oldConfig.livePlayerId : 0);
    cfg.playUrl = json.optString("playUrl", oldConfig != null ? oldConfig.playUrl : "");
    cfg.mode = json.optInt("mode", oldConfig != null ? oldConfig.mode : 0);
    cfg.zIndex = json.optInt("zIndex", oldConfig != null ? oldConfig.zIndex : 0);
    cfg.autoplay = json.optBoolean("autoplay", (oldConfig != null ? oldConfig.autoplay : false));
    cfg.muted = json.optBoolean("muted", (oldConfig != null ? oldConfig.muted : false));
    cfg.muteAudio = json.optBoolean("muteAudio", (oldConfig != null ? oldConfig.muteAudio : false));
    cfg.muteVideo = json.optBoolean("muteVideo", (oldConfig != null ? oldConfig.muteVideo : false));
    // With no old config, orientation and objectFit fall back to null, while playUrl and
    // pictureInPictureMode fall back to an empty string.
    cfg.orientation = json.optString("orientation", (oldConfig != null ? oldConfig.orientation : null));
    cfg.objectFit = json.optString("objectFit", (oldConfig != null ? oldConfig.objectFit : null));
    cfg.pictureInPictureMode = json.optString("pictureInPictureMode", (oldConfig != null ? oldConfig.pictureInPictureMode : ""));

    cfg.backgroundMute = json.optBoolean("backgroundMute", (oldConfig != null ? oldConfig.backgroundMute : true));
    cfg.minCache = json.optInt("minCache", (oldConfig != null ? oldConfig.minCache : 1));
    cfg.maxCache = json.optInt("maxCache", (oldConfig != null ? oldConfig.maxCache : 1));
    cfg.needEvent = json.optBoolean("needEvent", (oldConfig != null ? oldConfig.needEvent : false));
    cfg.needNetStatus = json.optBoolean("needNetStatus", (oldConfig != null ? oldConfig.needNetStatus : false));
    cfg.debug = json.optBoolean("debug", (oldConfig != null ? oldConfig.debug : false));
    cfg.autoRotation = json.optBoolean("autoRotation", (oldConfig != null ? oldConfig.autoRotation : false));
    cfg.autoPauseIfNavigate = json.optBoolean("autoPauseIfNavigate", (oldConfig != null ? oldConfig.autoPauseIfNavigate : false));
    cfg.autoPauseIfOpenNative = json.optBoolean("autoPauseIfOpenNative", (oldConfig != null ? oldConfig.autoPauseIfOpenNative : false));
    cfg.needAudioVolume = json.optBoolean("needAudioVolume", (oldConfig != null ? oldConfig.needAudioVolume : false));
    cfg.hide = json.optBoolean("hide", (oldConfig != null ? oldConfig.hide : false));
    cfg.soundMode = json.optString("soundMode", (oldConfig != null ? oldConfig.soundMode : "speaker"));
    // With an old config this reuses its Rect, so the set call below also changes
    // oldConfig.position.
    cfg.position = oldConfig != null ? oldConfig.position : new Rect();

    // The JSON gives width and height, which are turned into edges: left 10, top 20, width 100,
    // height 50 becomes right 110, bottom 70. Missing subkeys read as 0, and with no position
    // object the earlier rect is kept unchanged.
    JSONObject obj = json.optJSONObject("position");
    if (obj != null) {
      int l = obj.optInt("left");
      int t = obj.optInt("top");
      int w = obj.optInt("width");
      int h = obj.optInt("height");
      cfg.position.set(l, t, l + w, t + h);
    }

    return cfg;
  }
}
