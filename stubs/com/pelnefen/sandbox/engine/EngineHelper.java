package com.pelnefen.sandbox.engine;

/*
 * Stand-in for the virtual-app engine's file layout (part of the engine behind LSBEngine): its settings and
 * the storage config live under the engine's directory files/lsb of the host.
 */

import java.io.File;

public class EngineHelper {
	private static File settingsDir() {
		return new File(LSBEngine.get().getContext().getFilesDir(), "lsb/settings");
	}

	/** Settings of one sandboxed app (the floating panel's mode). */
	public static File getAppSettingsFile(String pkg) {
		return new File(settingsDir(), "app/" + pkg + ".json");
	}

	/** Settings of the engine for all apps (the floating panel's hint). */
	public static File getGlobalSettingsFile() {
		return new File(settingsDir(), "global.json");
	}

	/** The storage-redirect config of the sandboxed apps. */
	public static File getStorageConfigFile() {
		return new File(settingsDir(), "storage.cfg");
	}
}
