/*
 * Reuses Sprite instances drawn from one texture region instead of allocating a sprite for each
 * object. A new sprite is created only when the pool has none to hand out, and each one is
 * attached once to the parent's scene. Recycling hides a sprite, parks it at y=700 below the 480
 * px view and stops its updates; obtainSprite makes it visible again, resumes its updates and
 * places it.
 */
package com.fenmemex.smash;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

public class ObjectPool extends GenericPool<Sprite> {
	// ===========================================================
	// Fields
	// ===========================================================
	
	private TextureRegion mTextureRegion;

	/**
	 * Supplies the scene that newly allocated sprites join; it must hold a scene before the first
	 * allocation.
	 */
	protected final classic mParent;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ObjectPool(TextureRegion pTextureRegion, classic pParent) {
		// Rejects a null region up front, before any sprite is built from it.
		if(pTextureRegion == null) {
			throw new IllegalArgumentException("The texture region must not be NULL");
		}
		this.mTextureRegion = pTextureRegion;
		this.mParent = pParent;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public synchronized Sprite obtainPoolItem() {
		Sprite sprite = super.obtainPoolItem();
		// Every obtained sprite, new or reused, is reset before it is returned.
		sprite.reset();
		return sprite;
	}

	@Override
	public synchronized void recyclePoolItem(Sprite pItem) {
		pItem.setVisible(false);
		// y=700 lies below the 480 px tall view.
		pItem.setPosition(0, 700);
		pItem.setIgnoreUpdate(true);
		super.recyclePoolItem(pItem);
	}
	
	@Override
	protected Sprite onAllocatePoolItem() {
		// Starts at y=480, the bottom edge of the view; culling lets the engine skip drawing it
		// while it is outside the camera.
		Sprite sprite = new Sprite(0, 480, this.mTextureRegion);
		sprite.setCullingEnabled(true);
		// The only place sprites join the scene: recycling never detaches them, so each sprite
		// stays in the last child layer for its whole life.
		mParent.mScene.getLastChild().attachChild(sprite);
		return sprite;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public Sprite obtainSprite(final float pX, final float pY) {
		// Clears the hidden and paused state that recyclePoolItem set, then places the sprite at
		// pX,pY.
		Sprite sprite = obtainPoolItem();
		sprite.setIgnoreUpdate(false);
		sprite.setVisible(true);
		sprite.setPosition(pX, pY);
		return sprite;
	}

}
