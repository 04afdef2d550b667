package com.galrenex.leto.game.base.event;

import com.galrenex.leto.game.base.bean.GameModel;

/**
 * EventBus payload: a step of an APK game's download, install or launch.
 * Actions: 0 download start, 1 progress, 2 download end, 3 download failed, 4 install start, 5 install end,
 * 6 install failed, 7 launch start, 8 launch end, 9 launch failed.
 */
public class LetoSandBoxAppEvent {
    private int _action;
    private int _progress;
    private String _message;
    private GameModel _gameModel;

    public LetoSandBoxAppEvent(int action, int progress, String message, GameModel gameModel) {
        _action = action;
        _progress = progress;
        _message = message;
        _gameModel = gameModel;
    }

    public int get_action() {
        return _action;
    }

    public int get_progress() {
        return _progress;
    }

    public String get_message() {
        return _message;
    }

    public GameModel get_gameModel() {
        return _gameModel;
    }
}
