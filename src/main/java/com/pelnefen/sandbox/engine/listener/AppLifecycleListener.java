package com.pelnefen.sandbox.engine.listener;

/**
 * Lifecycle of an app launched in the sandbox, as the engine reports it.
 */
public abstract class AppLifecycleListener {
	public abstract void onAppLaunched(String pkgName, int userId);

	public abstract void onAppLaunchFailed(String pkgName, int userId);

	public abstract void onAppEnterForeground(String pkgName, int userId);

	public abstract void onAppEnterBackground(String pkgName, int userId);

	public abstract void onAppTerminated(String pkgName, int userId);
}
