package com.pelnefen.sandbox.download.events;

import com.galrenex.leto.game.base.bean.GameModel;

/**
 * A game's download task was removed.
 */
public class RemoveGameEvent {
	public GameModel gameModel;

	public RemoveGameEvent(GameModel gameModel) {
		this.gameModel = gameModel;
	}
}
