package com.pelnefen.sandbox.bean;

/**
 * The host's look for the floating panel over a sandboxed game: icon, arrow, mute and ad-free drawables
 * (resource ids, 0 keeps the panel's own) and the colours of the exit dialog's play button.
 */
public class AppFloatStyle {
	private int floatIconResId;
	private int floatLeftArrowResId;
	private int floatRightArrowResId;
	private int muteOnResId;
	private int muteOffResId;
	private int adFreeOnResId;
	private int adFreeOffResId;
	private int playButtonBgColor;
	private int playButtonTextColor;
	private boolean hideFloatArrowIcon;

	public int getFloatIconResId() {
		return floatIconResId;
	}

	public int getFloatLeftArrowResId() {
		return floatLeftArrowResId;
	}

	public int getFloatRightArrowResId() {
		return floatRightArrowResId;
	}

	public int getMuteOnResId() {
		return muteOnResId;
	}

	public int getMuteOffResId() {
		return muteOffResId;
	}

	public int getAdFreeOnResId() {
		return adFreeOnResId;
	}

	public int getAdFreeOffResId() {
		return adFreeOffResId;
	}

	public int getPlayButtonBgColor() {
		return playButtonBgColor;
	}

	public int getPlayButtonTextColor() {
		return playButtonTextColor;
	}

	public boolean isHideFloatArrowIcon() {
		return hideFloatArrowIcon;
	}
}
