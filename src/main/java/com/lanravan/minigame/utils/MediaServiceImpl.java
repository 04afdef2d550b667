package com.lanravan.minigame.utils;

import android.app.Application;
import android.util.Log;

/**
 * 内容（短视频、直播、小游戏）SDK 的接入点：初始化时记下应用，并检测哪些内容 SDK 随包提供
 */
public class MediaServiceImpl {
    private static MediaServiceImpl instance;
    private Application application;
    private boolean hasDP, hasLive, hasLuckyCat, hasGame;

    public static MediaServiceImpl getInstance() {
        if (instance == null) {
            instance = new MediaServiceImpl();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        hasDP = RuntimeUtils.containsDP();
        hasLive = RuntimeUtils.containsLiveSdk();
        hasLuckyCat = RuntimeUtils.containsLuckyCat();
        hasGame = RuntimeUtils.containsGame();
        Log.d("MediaServiceImpl", "content sdk: dp=" + hasDP + " live=" + hasLive + " luckycat=" + hasLuckyCat + " game=" + hasGame);
    }

    public boolean isInitialized() {
        return application != null;
    }

    public boolean hasDP() {
        return hasDP;
    }
}
