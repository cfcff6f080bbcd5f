/* Stand-in for AndEngine (see README.md): touches are always handled on the main thread, which also runs the frames. */
package org.anddev.andengine.engine.options;

public class TouchOptions {
	public TouchOptions setRunOnUpdateThread(final boolean pRunOnUpdateThread) {
		return this;
	}
}
