package com.pelnefen.sandbox.engine.listener;

import android.os.Binder;
import android.os.IBinder;

import com.pelnefen.sandbox.container.interfaces.IAppObserver;

/**
 * Base of the app observers handed to the engine.
 */
public abstract class AppObserver extends Binder implements IAppObserver {
	@Override
	public IBinder asBinder() {
		return this;
	}
}
