/*
 * Checks the main menu's buttons by tapping fixed screen points. Each test starts a fresh
 * MenuActivity through its controller, so pause and resume can be driven directly. The tests check
 * four things: the next activity started, the sound switch and its preference, the exit panel's
 * slide in and out, and the ad link. The exit test puts ExitTrap in place so that System.exit
 * throws instead of ending the test run.
 */
package com.fenmemex.smash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.fenmemex.ExitTrap;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private ActivityController<MenuActivity> mController;
	private MenuActivity mMenu;

	/**
	 * The flag is reset first because it is static and an earlier test may have left the panel
	 * marked as shown. The 0.1 s idle lets frames run before any tap.
	 */
	@Before
	public void startMenu() {
		ADBoard10.isexitmenushowed = false;
		this.mController = Robolectric.buildActivity(MenuActivity.class).setup();
		this.mMenu = this.mController.get();
		Play.idle(0.1);
	}

	@Test
	public void playOpensModeSelection() {
		// (400, 300) lies on the play button.
		Play.tap(this.mMenu, 400, 300);
		assertEquals(menuselect.class.getName(), shadowOf(this.mMenu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void soundSwitchIsSavedOnPauseReadOnResumeAndObeyedByModes() {
		final AnimatedSprite sound = Play.field(this.mMenu, "mMenuSound");
		// (750, 430) is the sound switch. Tile 1 shows it off.
		Play.tap(this.mMenu, 750, 430);
		assertEquals(1, sound.getTextureRegion().getCurrentTileIndex());
		this.mController.pause();
		assertFalse(this.mMenu.getSharedPreferences("smasher", Context.MODE_PRIVATE).getBoolean("sound", true));
		// A classic game started now reads the saved false and keeps its music off.
		final Music music = Play.field(Play.start(classic.class), "backgroundMusic");
		assertFalse(music.isPlaying());

		// Turned on elsewhere while the menu was away: the next release turns it off again.
		this.mMenu.getSharedPreferences("smasher", Context.MODE_PRIVATE).edit().putBoolean("sound", true).commit();
		this.mController.resume();
		Play.tap(this.mMenu, 750, 430);
		this.mController.pause();
		assertFalse(this.mMenu.getSharedPreferences("smasher", Context.MODE_PRIVATE).getBoolean("sound", true));
		// One more tap flips the sprite back to tile 0, the on state.
		Play.tap(this.mMenu, 750, 430);
		assertEquals(0, sound.getTextureRegion().getCurrentTileIndex());
	}

	@Test
	public void exitButtonAndBackToggleThePanel() {
		final Sprite dimmer = Play.field(Play.field(this.mMenu, "mADboard"), "menuBKSprite");
		final Sprite panel = Play.field(Play.field(this.mMenu, "mADboard"), "menuBoardSprite");
		final Entity board = Play.field(this.mMenu, "mADboard");
		// (70, 440) is the exit button. The dimmer appears at once at x = -10, scaled 8.2. After
		// 1.1 s the panel has slid to 800 - 256 = 544 and the board has reached y = 100.
		Play.tap(this.mMenu, 70, 440);
		assertEquals(-10, dimmer.getX(), 0);
		assertEquals(8.2f, dimmer.getScaleX(), 0.001);
		Play.idle(1.1);
		assertEquals(800 - 256, panel.getX(), 0.01);
		assertEquals(100, board.getY(), 0.01);

		// Back with the panel shown slides it out to x = 800, drops the board to y = 480 and parks
		// the dimmer at -10000, without finishing the activity.
		this.mMenu.onBackPressed();
		Play.idle(1.1);
		assertEquals(800, panel.getX(), 0.01);
		assertEquals(480, board.getY(), 0.01);
		assertEquals(-10000, dimmer.getX(), 0);
		assertFalse(this.mMenu.isFinishing());
	}

	@Test
	public void yesOnTheShownPanelEndsTheApp() {
		// The trap is removed in finally so that later tests can exit normally.
		System.setSecurityManager(new ExitTrap());
		try {
			// The YES button rides on the panel: before it slides in, its spot does nothing.
			Play.tap(this.mMenu, 670, 215);
			// Back with the panel hidden opens it, as the exit button does.
			this.mMenu.onBackPressed();
			Play.idle(1.1);
			try {
				Play.tap(this.mMenu, 670, 215);
				fail("YES did not end the app");
			} catch (final SecurityException e) {
				// "exit 0" shows that YES called System.exit with status 0.
				assertEquals("exit 0", e.getMessage());
			}
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void adStripOpensTheMarketLinkOfTheImageShown() {
		// Entry index - 1 is the link for the image whose index is shown. The last assertion
		// limits index to 1 through 5.
		final String[] links = { "jewels.world", "com.driftmaze.free", "com.racingmadness.fatal", "bubbles.bubbles", "com.stickmanfreekick.hero" };
		final int index = Play.field(Play.field(this.mMenu, "mADboard"), "index");
		// Before the panel is shown, a tap on the strip's spot starts nothing.
		Play.tap(this.mMenu, 300, 160);
		assertNull(shadowOf(this.mMenu).getNextStartedActivity());
		Play.tap(this.mMenu, 70, 440);
		Play.idle(1.1);
		Play.tap(this.mMenu, 300, 160);
		final Intent link = shadowOf(this.mMenu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=" + links[index - 1], link.getDataString());
		assertTrue(index >= 1 && index <= 5);
	}
}
