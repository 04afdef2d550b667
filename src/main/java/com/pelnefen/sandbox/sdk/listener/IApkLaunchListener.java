/*
 * Callback contract for a launched app's start, launch failure, exit and foreground changes.
 */
package com.pelnefen.sandbox.sdk.listener;

public interface IApkLaunchListener {
	void onAppLaunched();

	void onAppLaunchFailed();

	void onAppTerminated();

	void onAppEnterForeground();

	void onAppEnterBackground();
}
