package com.fenmemex.smash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.anddev.andengine.engine.Engine;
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

	static Engine engine(final Activity pActivity) {
		return field(pActivity, "mEngine");
	}

	static String text(final Object pOwner, final String pFieldName) {
		return Play.<ChangeableText>field(pOwner, pFieldName).getText().trim();
	}

	/** A field of the object, declared by its class or a superclass. */
	@SuppressWarnings("unchecked")
	static <T> T field(final Object pOwner, final String pName) {
		for (Class<?> type = pOwner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				final Field field = type.getDeclaredField(pName);
				field.setAccessible(true);
				return (T) field.get(pOwner);
			} catch (final NoSuchFieldException e) {
				// look in the superclass
			} catch (final IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + pName);
	}
}
