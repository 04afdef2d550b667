package com.pelnefen.sandbox.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * An app installed in the sandbox: its package data and the APK it runs from.
 */
public class InstalledAppInfo {
	public String packageName;
	public String versionName;
	public int versionCode;
	public long firstInstallTime;
	public long lastUpdateTime;
	public String apkPath;
	private final Context context;
	private final int[] users;

	public InstalledAppInfo(Context context, String apkPath, int[] users, long firstInstallTime, long lastUpdateTime) {
		this.context = context;
		this.apkPath = apkPath;
		this.users = users;
		this.firstInstallTime = firstInstallTime;
		this.lastUpdateTime = lastUpdateTime;
		PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		if (pi != null) {
			packageName = pi.packageName;
			versionName = pi.versionName;
			versionCode = pi.versionCode;
		}
	}

	public int[] getInstalledUsers() {
		return users;
	}

	public ApplicationInfo getApplicationInfo(int userId) {
		PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		if (pi == null || pi.applicationInfo == null) {
			return null;
		}
		ApplicationInfo ai = pi.applicationInfo;
		ai.sourceDir = apkPath;
		ai.publicSourceDir = apkPath;
		return ai;
	}
}
