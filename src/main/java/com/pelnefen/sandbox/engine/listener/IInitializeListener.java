package com.pelnefen.sandbox.engine.listener;

public interface IInitializeListener {
	void onLetoSandboxReady();

	void onAppProcessReady(String appPkgName);

	void onAppProcessStarted();
}
