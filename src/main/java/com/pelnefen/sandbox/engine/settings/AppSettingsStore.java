package com.pelnefen.sandbox.engine.settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * One sandboxed app's settings in the engine (the floating panel's mode): load() reads the file, save()
 * writes what getSettings() holds.
 */
public class AppSettingsStore extends SettingsFile {
	private Settings settings;

	public AppSettingsStore(File file) {
		super(file);
	}

	public void load() {
		JSONObject o = read();
		settings = new Settings();
		settings.floatMode = o.optInt("float_mode", 0);
	}

	public void save() {
		if (settings == null) {
			return;
		}
		JSONObject o = new JSONObject();
		try {
			o.put("float_mode", settings.floatMode);
		} catch (JSONException ignored) {
		}
		write(o);
	}

	public Settings getSettings() {
		return settings;
	}

	public static class Settings {
		private int floatMode;

		public int getFloatMode() {
			return floatMode;
		}

		public void setFloatMode(int floatMode) {
			this.floatMode = floatMode;
		}
	}
}
