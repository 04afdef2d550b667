package com.pelnefen.sandbox.bean;

/*
 * Stand-in for the virtual-app engine's user handle (part of the engine behind LSBEngine): the stand-in
 * engine has one user, 0, so a sandboxed app always runs as it.
 */

public class LSBUserHandle {
	public static int myUserId() {
		return 0;
	}
}
