package com.pelnefen.sandbox.bean;

/**
 * Result of installing an APK into the sandbox.
 */
public class InstallResult {
	public boolean isSuccess;
	public String packageName;
	public String error;

	public InstallResult(boolean isSuccess, String packageName, String error) {
		this.isSuccess = isSuccess;
		this.packageName = packageName;
		this.error = error;
	}
}
