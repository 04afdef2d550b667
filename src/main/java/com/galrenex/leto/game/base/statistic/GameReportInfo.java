package com.galrenex.leto.game.base.statistic;

import android.content.Context;

import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DeviceInfo;

/**
 * One step of a game's start for the statistics: who (channel, user, device), which game, what happened.
 * Callers fill one per start and send copies with the action of each step.
 */
public class GameReportInfo {
    private String channel_id;
    private String mobile;
    private String device_id;
    private String game_id;
    private String ckey;
    private int classify;
    private int action;
    private long time_sec;

    public GameReportInfo(Context context) {
        channel_id = BaseAppUtil.getChannelID(context);
        mobile = LoginManager.getUserId(context);
        device_id = DeviceInfo.getAndroidID(context);
    }

    private GameReportInfo() {
    }

    public static GameReportInfo copy(GameReportInfo info) {
        GameReportInfo c = new GameReportInfo();
        c.channel_id = info.channel_id;
        c.mobile = info.mobile;
        c.device_id = info.device_id;
        c.game_id = info.game_id;
        c.ckey = info.ckey;
        c.classify = info.classify;
        c.action = info.action;
        c.time_sec = info.time_sec;
        return c;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setTime_sec(long time_sec) {
        this.time_sec = time_sec;
    }
}
