package com.pelnefen.sandbox.download.events;

/**
 * Download progress (0-100) of the APK of a package.
 */
public class LetoApkDownloadProgressEvent {
	public String pkgName;
	public int progress;

	public LetoApkDownloadProgressEvent(String pkgName, int progress) {
		this.pkgName = pkgName;
		this.progress = progress;
	}
}
