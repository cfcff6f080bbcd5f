/*
 * Pools sprites for a player2 scene so they are reused rather than rebuilt. obtainSprite takes a
 * sprite from the GenericPool superclass, which falls back to onAllocatePoolItem when none is
 * free. A new sprite is built at (0, 480) and attached to the last child of the parent's scene,
 * and it stays attached from then on. recyclePoolItem hides the sprite, parks it at (0, 700) and
 * stops its updates, and obtainSprite switches those back on at the requested position.
 */
package com.fenmemex.smash;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * the objectpool of sprites for the player2 scene.
 *
 */
public class ObjectPool2 extends GenericPool<Sprite> {

	/* Fields. */
	private TextureRegion mTextureRegion;

	protected final player2 mParent;

	/* Constructors. */
	public ObjectPool2(final TextureRegion pTextureRegion, player2 pParent) {
		// A null region is refused at once, since every sprite this pool allocates is drawn from
		// it.
		if (pTextureRegion == null) {
			throw new IllegalArgumentException(
					"The texture region must not be NULL");
		}
		this.mTextureRegion = pTextureRegion;
		this.mParent = pParent;
	}

	@Override
	public synchronized Sprite obtainPoolItem() {
		final Sprite sprite = super.obtainPoolItem();
		sprite.reset();
		return sprite;
	}

	@Override
	public synchronized void recyclePoolItem(final Sprite pItem) {
		pItem.setVisible(false);
		pItem.setPosition(0, 700);
		pItem.setIgnoreUpdate(true);
		super.recyclePoolItem(pItem);
	}

	@Override
	protected Sprite onAllocatePoolItem() {
		Sprite sprite = new Sprite(0, 480, this.mTextureRegion);
		sprite.setCullingEnabled(true);
		this.mParent.mScene.getLastChild().attachChild(sprite);
		return sprite;
	}

	public Sprite obtainSprite(final float pX, final float pY) {
		final Sprite sprite = this.obtainPoolItem();
		sprite.setIgnoreUpdate(false);
		sprite.setVisible(true);
		sprite.setPosition(pX, pY);
		return sprite;
	}

}
