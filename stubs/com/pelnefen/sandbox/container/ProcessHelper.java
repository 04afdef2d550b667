package com.pelnefen.sandbox.container;

/*
 * Stand-in for the virtual-app engine's process helper (part of the engine behind LSBEngine). The stand-in engine runs
 * in the host's own process, so the engine's process is this one while the engine is launched.
 */

import android.os.Process;

import com.pelnefen.sandbox.engine.LSBEngine;

public class ProcessHelper {
	/** The pid of the engine's process, or 0 while the engine is not launched. */
	public static int getEnginePid() {
		return LSBEngine.get().isEngineLaunched() ? Process.myPid() : 0;
	}
}
