/* Stand-in for AndEngine (see README.md): a modifier that sets a value from its share of a duration. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;

	DurationEntityModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	/** Sets the entity's value for the given share (0 to 1) of the duration. */
	protected abstract void onSetValue(Entity pEntity, float pPercentage);

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		final float used = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += used;
		this.onSetValue(pEntity, this.isFinished() ? 1 : this.mSecondsElapsed / this.mDuration);
		return used;
	}

	@Override
	public boolean isFinished() {
		return this.mSecondsElapsed >= this.mDuration;
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
	}
}
