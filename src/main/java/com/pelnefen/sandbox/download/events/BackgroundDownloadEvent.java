package com.pelnefen.sandbox.download.events;

import com.galrenex.leto.game.base.bean.GameModel;

/**
 * The download of a game goes on in the background (picked up by the download float view).
 */
public class BackgroundDownloadEvent {
	public GameModel gameModel;

	public BackgroundDownloadEvent(GameModel gameModel) {
		this.gameModel = gameModel;
	}
}
