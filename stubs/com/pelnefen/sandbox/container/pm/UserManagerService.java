package com.pelnefen.sandbox.container.pm;

/*
 * Stand-in for the virtual-app engine's user manager (part of the engine behind LSBEngine). The stand-in
 * engine installs every app for its one user, 0.
 */

public class UserManagerService {
	private static final UserManagerService INSTANCE = new UserManagerService();

	public static UserManagerService get() {
		return INSTANCE;
	}

	public boolean exists(int userId) {
		return userId == 0;
	}
}
