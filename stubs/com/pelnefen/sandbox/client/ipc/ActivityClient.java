package com.pelnefen.sandbox.client.ipc;

/*
 * Stand-in for the virtual-app engine's activity client (part of the engine behind LSBEngine), which finishes
 * a sandboxed app's activity by its token. The stand-in engine runs the apps' activities in the host's own
 * process and hands each of them to track() as it is created.
 */

import android.app.Activity;
import android.os.IBinder;

import com.pelnefen.sandbox.mirror.app.ActivityRef;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ActivityClient {
	private static final ActivityClient INSTANCE = new ActivityClient();
	private final Map<Activity, Boolean> activities = Collections.synchronizedMap(new WeakHashMap<>());

	public static ActivityClient get() {
		return INSTANCE;
	}

	/** Called by the stand-in engine for each activity of a sandboxed app. */
	public void track(Activity activity) {
		activities.put(activity, Boolean.TRUE);
	}

	public boolean finishActivity(IBinder token) {
		Activity target = null;
		synchronized (activities) {
			for (Activity a : activities.keySet()) {
				if (a != null && ActivityRef.mToken.get(a) == token) {
					target = a;
				}
			}
		}
		if (target == null) {
			return false;
		}
		activities.remove(target);
		target.finish();
		return true;
	}
}
