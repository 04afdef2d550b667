package com.pelnefen.sandbox.engine.listener;

import android.app.Activity;

/**
 * Hooks the engine calls around the activities of a sandboxed app; a subclass overrides those it needs.
 */
public abstract class BaseLifecycleListener {
	public void beforeActivityCreate(Activity activity) {
	}

	public void afterActivityCreate(Activity activity) {
	}

	public void afterActivityResume(Activity activity) {
	}

	public void afterActivityPause(Activity activity) {
	}

	public void beforeActivityDestroy(Activity activity) {
	}
}
