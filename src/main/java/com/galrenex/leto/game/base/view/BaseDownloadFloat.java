package com.galrenex.leto.game.base.view;

import android.app.Activity;
import android.content.res.Configuration;

import com.galrenex.leto.game.base.bean.GameModel;

import java.util.List;

/**
 * The float that shows the game downloads running over a screen.
 */
public abstract class BaseDownloadFloat {
    public abstract boolean isShowing();

    public abstract void onTouch();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void destroy();

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onHide();

    public abstract void onShow();

    public abstract void onCancel();

    public abstract void setProgress(GameModel model, int progress);

    public abstract void setPadding(int left, int right, int top, int bottom);

    public abstract void setGameMode(GameModel model);

    public abstract void addGameMode(GameModel model);

    public abstract void removeGameMode(GameModel model);

    public abstract GameModel getDownloadingGameMode();

    public abstract List<GameModel> getGameList();
}
