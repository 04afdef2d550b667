package com.galrenex.leto.game.base.listener;

import com.galrenex.leto.game.base.bean.GameModel;

/**
 * The host downloads an APK game itself.
 */
public interface ILetoApkDownloadCallback {
    void downloadGame(GameModel gameModel);
}
