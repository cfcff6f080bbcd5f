package com.fenmemex.smash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
		send(pActivity, MotionEvent.obtain(0, 0, pAction, pX, pY, 0));
	}

	/** Hands the event to the activity's content view, as the screen would, and recycles it. */
	static void send(final Activity pActivity, final MotionEvent pEvent) {
		((ViewGroup) pActivity.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(pEvent);
		pEvent.recycle();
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

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("smasher", 0);
	}

	/** The app as built for today's devices (API 35), where world-readable preferences throw. */
	static void targetToday() {
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 35;
	}

	static int soundsPlayed(final Object pMode) {
		int played = 0;
		for (final Sound sound : Play.<Sound[]>field(pMode, "sSmashSounds")) {
			played += sound.getPlayCount();
		}
		return played;
	}

	/** The visible sprite of that region on the scene's top layer, or null. */
	static Sprite shown(final Object pMode, final String pRegionField) {
		final Entity layer = Play.<Scene>field(pMode, "mScene").getLastChild();
		for (int i = 0; i < layer.getChildCount(); i++) {
			if (layer.getChild(i) instanceof Sprite && ((Sprite) layer.getChild(i)).getTextureRegion() == field(pMode, pRegionField) && layer.getChild(i).isVisible()) {
				return (Sprite) layer.getChild(i);
			}
		}
		return null;
	}

	/**
	 * With the sound on, the music plays while the mode runs and pauses with it; a touch on a
	 * zombie while paused is ignored, and once resumed it smashes the zombie with a sound.
	 */
	static void assertSoundAndPause(final ActivityController<? extends Activity> pController) {
		final Activity mode = pController.get();
		final Music music = field(mode, "backgroundMusic");
		assertTrue(music.isPlaying());
		final Zombie zombie = await(mode, 1);
		pController.pause();
		assertFalse(music.isPlaying());
		tap(mode, zombie);
		assertTrue(zombie.isVisible());
		pController.resume();
		assertTrue(music.isPlaying());
		tap(mode, zombie);
		assertFalse(zombie.isVisible());
		assertEquals(1, soundsPlayed(mode));
	}

	/**
	 * Right after a game over: how many interstitials were shown and closed once the draw of ten
	 * came out low (2 or less) or not. Either way a loaded one is waiting afterwards.
	 */
	static int interstitialsShown(final Activity pMode, final boolean pLowDraw) {
		final InterstitialAd ad = field(pMode, "interstitialAd");
		final AdListener reload = ad.getAdListener();
		final int[] closed = { 0 };
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				closed[0]++;
				reload.onAdClosed();
			}
		});
		set(pMode, "mRandom", seeded(r -> r.nextInt(10) <= 2 == pLowDraw));
		idle(2.6);
		assertTrue(ad.isLoaded());
		return closed[0];
	}

	/**
	 * Right after a game over with a score of 2 over a stored best of 1: RETRY saves the 2 under
	 * the key before the reset to 0, the new game shows it as Max, and Back never lowers it.
	 */
	static void assertBestKeptThroughRetryAndBack(final Activity pMode, final String pKey) {
		idle(3.1);
		tap(pMode, Play.<Sprite>field(pMode, "mMenuReset"));
		assertEquals(2, prefs().getInt(pKey, -1));
		idle(0.05);
		assertEquals("0", text(pMode, "scoretext"));
		assertEquals("2", text(pMode, "bestscoretext"));
		pMode.onBackPressed();
		assertTrue(pMode.isFinishing());
		assertEquals(2, prefs().getInt(pKey, -1));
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
