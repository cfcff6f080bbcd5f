package com.fenmemex.smash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.text.ChangeableText;
import org.robolectric.Robolectric;

/** Drives the game as a player would: starts activities, lets time pass, touches the screen. */
final class Play {
	private Play() {
	}

	static <T extends Activity> T start(final Class<T> pActivityClass) {
		return Robolectric.buildActivity(pActivityClass, new Intent()).setup().get();
	}

	static void idle(final double pSeconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	static void touch(final Activity pActivity, final int pAction, final float pX, final float pY) {
		final MotionEvent event = MotionEvent.obtain(0, 0, pAction, pX, pY, 0);
		((ViewGroup) pActivity.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(event);
		event.recycle();
	}

	/** A press and release at one point. */
	static void tap(final Activity pActivity, final float pX, final float pY) {
		touch(pActivity, MotionEvent.ACTION_DOWN, pX, pY);
		touch(pActivity, MotionEvent.ACTION_UP, pX, pY);
	}

	/** Touches the middle of a shape, as a finger on it would. */
	static void tap(final Activity pActivity, final Shape pShape) {
		final float[] origin = pShape.convertLocalToSceneCoordinates(0, 0);
		tap(pActivity, origin[0] + pShape.getWidth() / 2, origin[1] + pShape.getHeight() / 2);
	}

	/** Lets time pass until a live walker of the type is on screen, in the mode's mZombies. */
	static Zombie await(final Activity pMode, final int pType) {
		for (int i = 0; i < 1200; i++) {
			for (final Zombie zombie : Play.<List<Zombie>>field(pMode, "mZombies")) {
				if (zombie.getType() == pType && !zombie.isDead() && zombie.isVisible() && zombie.getX() >= 0 && zombie.getX() <= 700) {
					return zombie;
				}
			}
			idle(0.05);
		}
		throw new AssertionError("no walker of type " + pType + " came");
	}

	/** Lets time pass until the mode's GAME OVER banner is on screen. */
	static void awaitGameOver(final Activity pMode) {
		for (int i = 0; i < 1200 && Play.<Shape>field(pMode, "mGameover").getX() == -1000; i++) {
			idle(0.05);
		}
	}

	/** A random whose first draws, as the game makes them, pass the check: it fixes the next wave. */
	static Random seeded(final Predicate<Random> pFirstDraws) {
		for (long seed = 0;; seed++) {
			if (pFirstDraws.test(new Random(seed))) {
				return new Random(seed);
			}
		}
	}

	static Engine engine(final Activity pActivity) {
		return field(pActivity, "mEngine");
	}

	static String text(final Object pOwner, final String pFieldName) {
		return Play.<ChangeableText>field(pOwner, pFieldName).getText().trim();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(final Object pOwner, final String pName) {
		try {
			return (T) declared(pOwner, pName).get(pOwner);
		} catch (final IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static void set(final Object pOwner, final String pName, final Object pValue) {
		try {
			declared(pOwner, pName).set(pOwner, pValue);
		} catch (final IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** A field of the object, declared by its class or a superclass. */
	private static Field declared(final Object pOwner, final String pName) {
		for (Class<?> type = pOwner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				final Field field = type.getDeclaredField(pName);
				field.setAccessible(true);
				return field;
			} catch (final NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + pName);
	}
}
