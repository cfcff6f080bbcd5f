/*
 * Presses and releases the middle of each of the four world buttons on the mode selection screen.
 * For each one it checks the button's scale while pressed, the mode class of the activity started,
 * and that this mode runs with its own scene and an mState of 2. Back then finishes the selection
 * screen.
 */
package com.fenmemex.smash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModeSelectTest {
	@Test
	public void eachWorldButtonOpensItsRunningModeAndBackCloses() throws Exception {
		final menuselect select = Play.start(menuselect.class);
		final String[] buttons = { "mWorld01", "mWorld02", "mWorld03", "mWorld04" };
		final Class<?>[] modes = { classic.class, survival.class, quicker.class, player2.class };
		for (int i = 0; i < 4; i++) {
			final Sprite button = Play.field(select, buttons[i]);
			// The offsets 97 and 90 from the button's corner put the touch inside the button.
			final float x = button.getX() + 97;
			final float y = button.getY() + 90;
			Play.touch(select, MotionEvent.ACTION_DOWN, x, y);
			// The button grows to scale 1.1 on press and returns to 1.0 on release.
			assertEquals(1.1f, button.getScaleX(), 0);
			Play.touch(select, MotionEvent.ACTION_UP, x, y);
			assertEquals(1.0f, button.getScaleX(), 0);

			final Intent started = shadowOf(select).getNextStartedActivity();
			assertEquals(modes[i].getName(), started.getComponent().getClassName());
			// Starts the mode with the very intent the selection screen sent.
			final Activity mode = Robolectric.buildActivity(modes[i].asSubclass(Activity.class), started).setup().get();
			Play.idle(0.5);
			assertSame(Play.field(mode, "mScene"), Play.engine(mode).getScene());
			assertEquals(2, (int) Play.<Integer>field(mode, "mState"));
		}
		select.onBackPressed();
		assertTrue(select.isFinishing());
	}
}
