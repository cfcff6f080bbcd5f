/*
 * An animated zombie sprite that keeps its own behaviour flags and moves itself each time the
 * owning scene calls update. The setters for moving, eating, running and dead switch between
 * states by restarting AnimatedSprite animations over the eight frames 0 to 7. Setting dead also
 * hides the sprite at (-1000, -1000). Elapsed time is measured from construction, less whatever
 * pause time the caller adds.
 */
package com.fenmemex.smash;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Zombie extends AnimatedSprite {
	public float distance;
	private float step;
	private long frameTime;
	public float pX = 0, pY = 0;
	private float ttime;
	private boolean isdead = false;
	private boolean canDead = false;
	private boolean isdeadS = false;
	private boolean running = false;
	private boolean canMoving = true;
	private boolean moving = true;
	private boolean movingToCenter = false;
	private boolean eating = false;
	private boolean wasScared = true;
	/**
	 * Pixels per step: with the unit xSpeed the constructor sets, x changes by 2 every 50 ms, at
	 * most 40 px per second.
	 */
	private float speed = 2;
	private float xSpeed = 1;
	private float ySpeed = 1;
	private Random r = new Random();
	private long pauseTime = 0;
	private final long lifeTime = 20000;

	private float life = 100f;

	private float time = 5;

	private long creationTime;
	private long moveTime = System.currentTimeMillis();

	private Random mRandom = new Random();
	public boolean facetoright;
	private int type;
	private Vector2 lastStopPosition;

	public Zombie(float pX, float pY, TiledTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		facetoright = true;
		type = 1;
		creationTime = System.currentTimeMillis();
		if (facetoright) {
			xSpeed = 1;
			ySpeed = 1;
		} else {
			xSpeed = -1;
			ySpeed = -1;
			this.getTextureRegion().setFlippedHorizontal(true);
		}
		lastStopPosition = new Vector2(pX, pY);
		animate(new long[] { 150, 150, 150, 150, 150, 150, 150, 150 }, 0, 7,
				true);
	}

	public void initDefaultAnimate() {
		// nextInt(50) yields 0 to 49, so all eight frames share one random duration of 150 to 199
		// ms.
		frameTime = mRandom.nextInt(50) + 150;
		animate(new long[] { frameTime, frameTime, frameTime, frameTime,
				frameTime, frameTime, frameTime, frameTime }, 0, 7, true);
	}

	public float getLife() {
		return life;
	}

	public void setLife(float mlife) {
		life = mlife;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void update() {
		float mx = getX();
		float my = getY();
		// moves at most once every 50 ms
		if (System.currentTimeMillis() - moveTime >= 50) {
			// The timer restarts from now, so a 200 ms gap still gives one step, not four.
			moveTime = System.currentTimeMillis();
			if (canMoving) {
				if (moving) {
					mx += xSpeed * speed;
					if (movingToCenter)
						my -= ySpeed * speed;
					setPosition(mx, my);
				}
				// When moving is false, x steps back by the same amount, for example from 100 to
				// 98 at speed 2; only canMoving false holds the zombie still.
				if (!moving) {
					mx -= xSpeed * speed;
					if (movingToCenter)
						my -= ySpeed * speed;
					setPosition(mx, my);
				}
			}
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
		// Running uses faster 100 ms frames and clears eating and moving; both calls pass false,
		// so neither starts another animation.
		if (running) {
			this.animate(new long[] { 100, 100, 100, 100, 100, 100, 100, 100 },
					0, 7, true);
			setEating(false);
			setMoving(false);
		}
	}

	public boolean isDead() {
		return isdead;
	}

	public boolean canDead() {
		return canDead;
	}

	public boolean canMoving() {
		return canMoving;
	}

	public boolean isDeadS() {
		return isdeadS;
	}

	public void setDead(boolean dead) {
		isdead = dead;
		// Clears the other states and stops on frame 0 before hiding the sprite; setDead(false)
		// only resets the flag.
		if (dead) {
			setEating(false);
			setMoving(false);
			setRunning(false);
			this.stopAnimation(0);
			setVisible(false);
			setPosition(-1000, -1000);
		}

	}

	public void setCanDead(boolean dead) {
		canDead = dead;

	}

	public void setDeadS(boolean dead) {
		isdeadS = dead;
	}

	public void setCanMoving(boolean canMoving) {
		this.canMoving = canMoving;
	}

	public boolean isMovingToCenter() {
		return movingToCenter;
	}

	public void setMovingToCenter(boolean movingtocenter) {
		movingToCenter = movingtocenter;
	}

	public boolean isMoving() {
		return moving;
	}

	public boolean isEating() {
		return eating;
	}

	public void setMoving(boolean moving) {
		this.moving = moving;
		// Going from eating back to moving restarts the 150 ms walk loop; the nested
		// setEating(false) acts only on true, so it cannot call back here.
		if (moving && isEating()) {
			this.animate(new long[] { 150, 150, 150, 150, 150, 150, 150, 150 },
					0, 7, true);
			setEating(false);
			setRunning(false);
		}
	}

	public void setEating(boolean eating) {
		this.eating = eating;
		// The mirror case also plays the 150 ms loop and clears moving, again without further
		// recursion.
		if (eating && isMoving()) {
			this.animate(new long[] { 150, 150, 150, 150, 150, 150, 150, 150 },
					0, 7, true);
			setMoving(false);
			setRunning(false);
		}
	}

	public boolean isWasScared() {
		return wasScared;
	}

	public void setWasScared(boolean wasScared) {
		this.wasScared = wasScared;
	}

	public float timeLeft() {
		// Returns elapsed seconds: a zombie created 12,000 ms ago with 2,000 ms paused gives 10.0.
		return (System.currentTimeMillis() - creationTime - pauseTime) / 1000f;
	}

	public float getLifeTime() {
		return 20;
	}

	public long getPauseTime() {
		return pauseTime;
	}

	public void setPauseTime(long pauseTime) {
		this.pauseTime = pauseTime;
	}

	public void addPauseTime(long pauseTime) {
		this.pauseTime += pauseTime;
	}

	public static enum ZombieActionType {
		RUNNING, EATING, MOVING
	}

	public void startAction(ZombieActionType type,
			IAnimationListener animationListener) {
		// Each duration array has one entry per frame in its range: eight for 0 to 7, three for 4
		// to 6 and four for 0 to 3.
		if (type == ZombieActionType.RUNNING) {
			animate(new long[] { 150, 150, 150, 150, 150, 150, 150, 150 }, 0,
					7, true);
		} else if (type == ZombieActionType.EATING) {
			// Only eating passes a loop count of 3 and the listener; the other branches loop
			// forever and ignore the listener.
			animate(new long[] { 100, 100, 100 }, 4, 6, 3, animationListener);
		} else {
			animate(new long[] { 100, 100, 100, 100 }, 0, 3, true);
		}
	}

	public void setDirection(boolean dir) {
		facetoright = dir;
	}

	public void setType(int t) {
		this.type = t;
	}

	public int getType() {
		return type;
	}

}
