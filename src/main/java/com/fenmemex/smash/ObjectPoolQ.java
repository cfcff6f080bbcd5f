package com.fenmemex.smash;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * the objectpool of sprites for quick mode.
 *
 */
public class ObjectPoolQ extends GenericPool<Sprite> {

	/* Fields. */
	private TextureRegion mTextureRegion;

	protected final quicker mParent;

	/* Constructors. */
	public ObjectPoolQ(final TextureRegion pTextureRegion, quicker Parent) {
		if (pTextureRegion == null) {
			throw new IllegalArgumentException(
					"The texture region must not be NULL");
		}
		this.mTextureRegion = pTextureRegion;
		this.mParent = Parent;
	}

	@Override
	public synchronized Sprite obtainPoolItem() {
		final Sprite bullet = super.obtainPoolItem();
		bullet.reset();
		return bullet;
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
		Sprite item = new Sprite(0, 480, this.mTextureRegion);
		item.setCullingEnabled(true);
		this.mParent.mScene.getFirstChild().attachChild(item);
		return item;
	}

	public Sprite obtainNinjaSprite(final float pX, final float pY) {
		final Sprite bs = this.obtainPoolItem();
		bs.setIgnoreUpdate(false);
		bs.setVisible(true);
		bs.setPosition(pX, pY);
		return bs;
	}

}
