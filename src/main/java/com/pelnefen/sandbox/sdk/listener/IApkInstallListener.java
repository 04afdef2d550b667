/*
 * Callback contract reporting whether installing a package succeeded or failed.
 */
package com.pelnefen.sandbox.sdk.listener;

public interface IApkInstallListener {
	void onAppInstalled(String pkg);

	void onAppInstallFailed(String pkg, String reason);
}
