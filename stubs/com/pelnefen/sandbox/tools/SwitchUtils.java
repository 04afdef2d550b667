package com.pelnefen.sandbox.tools;

/*
 * Stand-in for the virtual-app engine's feature switches (part of the engine behind LSBEngine). The stand-in
 * engine does not redirect the sandboxed apps' storage, so new storage configs start disabled.
 */

public class SwitchUtils {
	public static boolean isStorageEnabled() {
		return false;
	}
}
