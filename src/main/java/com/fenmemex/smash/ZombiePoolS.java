package com.fenmemex.smash;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * the objectpool of zombies for survival mode.
 *
 */
public class ZombiePoolS extends GenericPool<Zombie> {

	/* Fields. */
	private TiledTextureRegion mTextureRegion;

	protected final survival mParent;

	/* Constructors. */
	public ZombiePoolS(final TiledTextureRegion pTextureRegion, survival Parent) {
		if (pTextureRegion == null) {
			throw new IllegalArgumentException(
					"The texture region must not be NULL");
		}
		this.mTextureRegion = pTextureRegion;
		this.mParent = Parent;
	}

	@Override
	public synchronized Zombie obtainPoolItem() {
		final Zombie bullet = super.obtainPoolItem();
		bullet.reset();
		return bullet;
	}

	@Override
	public synchronized void recyclePoolItem(final Zombie pItem) {
		pItem.clearEntityModifiers();
		pItem.setVisible(false);
		pItem.setPosition(0, -700);
		pItem.setIgnoreUpdate(true);
		pItem.setDead(false);
		pItem.setDeadS(false);
		pItem.setMovingToCenter(false);
		super.recyclePoolItem(pItem);
	}

	@Override
	protected Zombie onAllocatePoolItem() {
		Zombie item = new Zombie(0, -580, this.mTextureRegion.clone());
		item.setCullingEnabled(true);
		this.mParent.mScene.getLastChild().attachChild(item);
		this.mParent.mScene.registerTouchArea(item);
		return item;
	}

	public Zombie obtainNinjaSprite(final float pX, final float pY) {
		final Zombie bs = this.obtainPoolItem();
		bs.setIgnoreUpdate(false);
		bs.setVisible(true);
		bs.setPosition(pX, pY);
		bs.setMoving(true);
		bs.setEating(false);
		return bs;
	}

}
