/*
 * Stand-in for AndEngine (see README.md): a rectangle that can be touched and can collide.
 * Its rectangle in scene coordinates adds the parents' positions and takes its own scale about its
 * scale centre (by default its centre).
 */
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements Scene.ITouchArea {
	private final float mWidth;
	private final float mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.setScaleCenter(pWidth * 0.5f, pHeight * 0.5f);
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	/** Nothing is drawn, so there is nothing to cull. */
	public void setCullingEnabled(final boolean pCullingEnabled) {
	}

	/** Left, top, right and bottom in scene coordinates. */
	private float[] getSceneBounds() {
		final float[] origin = this.convertLocalToSceneCoordinates(0, 0);
		final float left = origin[0] + this.mScaleCenterX * (1 - this.getScaleX());
		final float top = origin[1] + this.mScaleCenterY * (1 - this.getScaleY());
		return new float[] { left, top, left + this.mWidth * this.getScaleX(), top + this.mHeight * this.getScaleY() };
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] bounds = this.getSceneBounds();
		return pX >= bounds[0] && pX <= bounds[2] && pY >= bounds[1] && pY <= bounds[3];
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] bounds = this.getSceneBounds();
		return new float[] { (pX - bounds[0]) / this.getScaleX(), (pY - bounds[1]) / this.getScaleY() };
	}

	public boolean collidesWith(final Shape pOtherShape) {
		final float[] a = this.getSceneBounds();
		final float[] b = pOtherShape.getSceneBounds();
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
