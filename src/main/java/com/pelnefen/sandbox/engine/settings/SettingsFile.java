package com.pelnefen.sandbox.engine.settings;

import com.pelnefen.sandbox.tools.FileTools;
import com.pelnefen.sandbox.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A settings file of the engine as a JSON object: a missing or unreadable file reads as empty, so the
 * stores fall back to their defaults.
 */
abstract class SettingsFile {
	private final File file;

	SettingsFile(File file) {
		this.file = file;
	}

	JSONObject read() {
		if (file != null && file.isFile()) {
			try {
				return new JSONObject(FileTools.readContent(file, "UTF-8"));
			} catch (JSONException | IOException e) {
				Logger.error("settings", "unreadable " + file + ": " + e);
			}
		}
		return new JSONObject();
	}

	void write(JSONObject o) {
		if (file == null) {
			return;
		}
		File dir = file.getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(o.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			Logger.error("settings", "cannot write " + file + ": " + e);
		}
	}
}
