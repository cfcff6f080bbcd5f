package com.fenmemex;

import java.security.Permission;

/**
 * Turns System.exit into a SecurityException while installed. It lives outside the game's
 * package, which Robolectric instruments, so its checks run as plain Java.
 */
public final class ExitTrap extends SecurityManager {
	@Override
	public void checkPermission(final Permission pPermission) {
	}

	@Override
	public void checkExit(final int pStatus) {
		throw new SecurityException("exit " + pStatus);
	}
}
