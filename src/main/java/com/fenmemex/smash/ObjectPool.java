package com.fenmemex.smash;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * Pool of sprites that share one region. Each new sprite is attached to the parent scene once.
 * Recycled sprites stay attached but hidden.
 */
public class ObjectPool extends GenericPool<Sprite> {
	// ===========================================================
	// Fields
	// ===========================================================
	
	private TextureRegion mTextureRegion;

	protected final classic mParent;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ObjectPool(TextureRegion pTextureRegion, classic parent) {
		if(pTextureRegion == null) {
			throw new IllegalArgumentException("The texture region must not be NULL");
		}
		this.mTextureRegion = pTextureRegion;
		this.mParent = parent;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public synchronized Sprite obtainPoolItem() {
		Sprite bullet = super.obtainPoolItem();
		// Reset before handing it out, so state from the last use does not carry over.
		bullet.reset();
		return bullet;
	}

	@Override
	public synchronized void recyclePoolItem(Sprite pItem) {
		pItem.setVisible(false);
		// Parked below a 480-high screen with updates off, so an idle sprite costs no update work.
		pItem.setPosition(0, 700);
		pItem.setIgnoreUpdate(true);
		super.recyclePoolItem(pItem);
	}
	
	@Override
	protected Sprite onAllocatePoolItem() {
		Sprite bullet = new Sprite(0, 480, this.mTextureRegion);
		bullet.setCullingEnabled(true);
		mParent.mScene.getLastChild().attachChild(bullet);
		return bullet;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public Sprite obtainNinjaSprite(final float pX, final float pY) {
		Sprite bs = obtainPoolItem();
		// Undoes what recyclePoolItem switched off.
		bs.setIgnoreUpdate(false);
		bs.setVisible(true);
		bs.setPosition(pX, pY);
		return bs;
	}

}
