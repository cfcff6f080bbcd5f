/*
 * Pools Zombie sprites for a player2 scene. Zombies are allocated at (0, -580) on a cloned region,
 * attached to the first child of the parent's scene and registered as touch areas. Recycling
 * clears modifiers, hides and parks the zombie at (0, -700), and resets its dead, deadS and
 * canDead flags. obtainZombie places it, shows it and sets it moving and not eating.
 */
package com.fenmemex.smash;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * the objectpool of zombies for the player2 scene.
 *
 */
public class ZombiePool2 extends GenericPool<Zombie> {

	/* Fields. */
	private TiledTextureRegion mTextureRegion;

	protected final player2 mParent;

	/* Constructors. */
	public ZombiePool2(final TiledTextureRegion pTextureRegion, player2 pParent) {
		if (pTextureRegion == null) {
			throw new IllegalArgumentException(
					"The texture region must not be NULL");
		}
		this.mTextureRegion = pTextureRegion;
		this.mParent = pParent;
	}

	@Override
	public synchronized Zombie obtainPoolItem() {
		final Zombie zombie = super.obtainPoolItem();
		zombie.reset();
		return zombie;
	}

	@Override
	public synchronized void recyclePoolItem(final Zombie pItem) {
		pItem.clearEntityModifiers();
		pItem.setVisible(false);
		pItem.setPosition(0, -700);
		pItem.setIgnoreUpdate(true);
		pItem.setDead(false);
		pItem.setDeadS(false);
		// Only these three flags are reset here; life, speed, type, creation time and pause time
		// carry over to the next obtainZombie.
		pItem.setCanDead(false);
		super.recyclePoolItem(pItem);
	}

	@Override
	protected Zombie onAllocatePoolItem() {
		Zombie zombie = new Zombie(0, -580, this.mTextureRegion.clone());
		zombie.setCullingEnabled(true);
		this.mParent.mScene.getFirstChild().attachChild(zombie);
		this.mParent.mScene.registerTouchArea(zombie);
		return zombie;
	}

	public Zombie obtainZombie(final float pX, final float pY) {
		final Zombie zombie = this.obtainPoolItem();
		zombie.setIgnoreUpdate(false);
		zombie.setVisible(true);
		zombie.setPosition(pX, pY);
		zombie.setMoving(true);
		zombie.setEating(false);
		return zombie;
	}

}
