/* Stand-in for AndEngine (see README.md): fast start, slow end (a fifth-power curve). */
package org.anddev.andengine.util.modifier.ease;

public class EaseStrongOut implements IEaseFunction {
	private static final EaseStrongOut INSTANCE = new EaseStrongOut();

	public static EaseStrongOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pPercentage) {
		final float left = 1 - pPercentage;
		return 1 - left * left * left * left * left;
	}
}
