package com.pelnefen.sandbox.download.events;

/**
 * A download task changed state (posted by the global download monitor).
 */
public class DownStatusChangeEvent {
	public int id;
	public String gameId;
	public String appId;
	public byte status;

	public DownStatusChangeEvent(int id, String gameId, String appId) {
		this.id = id;
		this.gameId = gameId;
		this.appId = appId;
	}

	public DownStatusChangeEvent(int id, String gameId, String appId, byte status) {
		this(id, gameId, appId);
		this.status = status;
	}
}
