package com.pelnefen.sandbox.engine.settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The engine's settings for all sandboxed apps (whether the floating panel's one-time hint is still to
 * be shown): load() reads the file, save() writes what getSettings() holds.
 */
public class GlobalSettingsStore extends SettingsFile {
	private Settings settings;

	public GlobalSettingsStore(File file) {
		super(file);
	}

	public void load() {
		JSONObject o = read();
		settings = new Settings();
		settings.showFloatHint = o.optBoolean("show_float_hint", true);
	}

	public void save() {
		if (settings == null) {
			return;
		}
		JSONObject o = new JSONObject();
		try {
			o.put("show_float_hint", settings.showFloatHint);
		} catch (JSONException ignored) {
		}
		write(o);
	}

	public Settings getSettings() {
		return settings;
	}

	public static class Settings {
		private boolean showFloatHint;

		public boolean isShowFloatHint() {
			return showFloatHint;
		}

		public void setShowFloatHint(boolean showFloatHint) {
			this.showFloatHint = showFloatHint;
		}
	}
}
