/* Stand-in for AndEngine (see README.md): maps a share of time (0 to 1) to a share of the way. */
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pPercentage);
}
