/* Stand-in for AndEngine (see README.md): arrives with three shrinking bounces. */
package org.anddev.andengine.util.modifier.ease;

public class EaseBounceOut implements IEaseFunction {
	private static final EaseBounceOut INSTANCE = new EaseBounceOut();

	public static EaseBounceOut getInstance() {
		return INSTANCE;
	}

	/**
	 * Takes a share of time, while AndEngine's takes elapsed seconds and duration and divides
	 * them.
	 */
	@Override
	public float getPercentage(float pPercentage) {
		if (pPercentage < 1 / 2.75f) {
			return 7.5625f * pPercentage * pPercentage;
		} else if (pPercentage < 2 / 2.75f) {
			pPercentage -= 1.5f / 2.75f;
			return 7.5625f * pPercentage * pPercentage + 0.75f;
		} else if (pPercentage < 2.5f / 2.75f) {
			pPercentage -= 2.25f / 2.75f;
			return 7.5625f * pPercentage * pPercentage + 0.9375f;
		}
		pPercentage -= 2.625f / 2.75f;
		return 7.5625f * pPercentage * pPercentage + 0.984375f;
	}
}
