/* Stand-in for AndEngine (see README.md): a background is only drawn, and nothing is drawn here. */
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.shape.Shape;

public class ParallaxBackground {
	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
	}

	public static class ParallaxEntity {
		public ParallaxEntity(final float pParallaxFactor, final Shape pShape) {
		}
	}
}
