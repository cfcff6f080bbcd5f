/*
 * Stand-in for AndEngine (see README.md): the update handlers of the engine or of an entity, run
 * in order. The indexed loop lets a handler register, unregister or clear handlers meanwhile.
 */
package org.anddev.andengine.engine.handler;

import java.util.ArrayList;

public class UpdateHandlerList extends ArrayList<IUpdateHandler> {
	private static final long serialVersionUID = 1L;

	public void onUpdate(final float pSecondsElapsed) {
		for (int i = 0; i < this.size(); i++) {
			final IUpdateHandler handler = this.get(i);
			handler.onUpdate(pSecondsElapsed);
			// It unregistered itself or one before it: the next handler now stands at i.
			if (i < this.size() && this.get(i) != handler) {
				i--;
			}
		}
	}
}
