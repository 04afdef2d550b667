package com.pelnefen.sandbox.wrap.listener;

/**
 * Told when the list of apps installed in the sandbox changes.
 */
public interface ILetoAppUpdateListener {
	void onUpdate();
}
