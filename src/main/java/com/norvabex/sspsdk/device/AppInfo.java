/*
 * Holds one installed application's package name, label, install and update times and version name
 * as strings, filled by IdDispatcher's package lookups. channel and source are set only through
 * their setters and stay null otherwise.
 */
package com.norvabex.sspsdk.device;

/**
 * Application Information.
 */
final class AppInfo {

    private String appName;
	private String packageName;
	private String firstInstallTime;
	private String lastUpdateTime;
	private String versionName;
	private String channel;
	private String source;

	/**
	 * Leaves every field null.
	 */
	public AppInfo() {

	}

	/**
	 * Pack information of app
	 * 
	 * @param packageName
	 *            package name.
	 * @param appName
	 *            app name.
	 * @param firstInstallTime
	 *            first installation time.
	 * @param lastUpdateTime
	 *            last update time.
	 * @param versionName
	 *            version.
	 */
	public AppInfo(String packageName, String appName, String firstInstallTime, String lastUpdateTime,
				   String versionName) {
		// Callers pass the times already converted with String.valueOf from PackageInfo's
		// millisecond values, and channel and source are left null.
		super();
		this.packageName = packageName;
		this.appName = appName;
		this.firstInstallTime = firstInstallTime;
		this.lastUpdateTime = lastUpdateTime;
		this.versionName = versionName;
	}

	/**
	 * Get packageName.
	 */
	public final String getPackageName() {
		return packageName;
	}

	/**
	 * Get appName.
	 */
	public final String getAppName() {
		return appName;
	}

	/**
	 * Get the time of first installation.
	 */
	public final String getFirstInstallTime() {
		return firstInstallTime;
	}

	/**
	 * Get the last update time.
	 */
	public final String getLastUpdateTime() {
		return lastUpdateTime;
	}

	/**
	 * Get channel of app.
	 */
	public final String getChannel() {
		return channel;
	}

	/**
	 * Set channel for app.
	 */
	public final void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * Get version of app.
	 */
	public final String getVersionName() {
		return versionName;
	}

	/**
	 * Get source
	 */
	public final String getSource() {
		return source;
	}

	/**
	 * Set source
	 */
	public final void setSource(String source) {
		this.source = source;
	}

}
