/* Stand-in for AndEngine (see README.md). */
package org.anddev.andengine.engine.options;

public enum WakeLockOptions {
	SCREEN_ON
}
