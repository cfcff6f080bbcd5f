/* Stand-in for AndEngine (see README.md): repeats its modifier the given number of times, or for ever at -1. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class LoopEntityModifier implements IEntityModifier {
	private final int mLoopCount;
	private final IEntityModifier mEntityModifier;
	private int mLoop;

	/** The game passes no listeners, and this stand-in calls none. */
	public LoopEntityModifier(final Object pEntityModifierListener, final int pLoopCount, final Object pLoopModifierListener, final IEntityModifier pEntityModifier) {
		this.mLoopCount = pLoopCount;
		this.mEntityModifier = pEntityModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		float used = 0;
		while (!this.isFinished() && used < pSecondsElapsed) {
			used += this.mEntityModifier.onUpdate(pSecondsElapsed - used, pEntity);
			if (this.mEntityModifier.isFinished()) {
				this.mLoop++;
				this.mEntityModifier.reset();
			}
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return this.mLoopCount >= 0 && this.mLoop >= this.mLoopCount;
	}

	@Override
	public void reset() {
		this.mLoop = 0;
		this.mEntityModifier.reset();
	}
}
