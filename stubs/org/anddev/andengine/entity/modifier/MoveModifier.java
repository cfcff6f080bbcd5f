/* Stand-in for AndEngine (see README.md): moves an entity from one point to another along an ease function. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Each update eases the duration's share, then places the entity that far between both start and
 * end points.
 */
public class MoveModifier extends DurationEntityModifier {
	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;
	private final IEaseFunction mEaseFunction;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final IEaseFunction pEaseFunction) {
		super(pDuration);
		this.mFromX = pFromX;
		this.mToX = pToX;
		this.mFromY = pFromY;
		this.mToY = pToY;
		this.mEaseFunction = pEaseFunction;
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentage) {
		final float eased = this.mEaseFunction.getPercentage(pPercentage);
		pEntity.setPosition(this.mFromX + (this.mToX - this.mFromX) * eased, this.mFromY + (this.mToY - this.mFromY) * eased);
	}
}
