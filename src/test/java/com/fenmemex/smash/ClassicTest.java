/*
 * Plays the classic mode through Play as a player would: each test starts the activity, swaps in a
 * Random from Play.seeded so the next wave is fixed, runs the main looper for set times and taps
 * walkers by position. The wave predicates repeat the draws the mode makes when it launches a
 * wave, in the same order, so a change to that order makes seeded pick a seed that yields a
 * different wave. Game state is read and written by reflection on field names, so renaming those
 * fields breaks these tests when they run, not when they compile.
 */
package com.fenmemex.smash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ClassicTest {
	/** First waves, by the draws launchObject makes: one zombie on lane 120, or one person on lane 180. */
	static final Predicate<Random> ONE_ZOMBIE = r -> r.nextInt(4) == 0;
	/**
	 * Both draws must match in this order: wave type 1 out of four, then 1 out of two. Only a seed
	 * meeting both makes the first wave a single person.
	 */
	static final Predicate<Random> ONE_PERSON = r -> r.nextInt(4) == 1 && r.nextInt(2) == 1;

	/**
	 * The Random is replaced before the 0.05 s idle, so the wave launched during that idle uses
	 * the seeded draws.
	 */
	private static classic start(final Predicate<Random> pFirstWave) {
		final classic game = Play.start(classic.class);
		game.mRandom = Play.seeded(pFirstWave);
		Play.idle(0.05);
		return game;
	}

	/**
	 * Reads each heart's current tile index by reflection. Tile 1 marks a lost heart, so (0, 0, 1)
	 * means only the rightmost heart is gone.
	 */
	private static void assertHearts(final classic pGame, final int... pTiles) {
		final String[] hearts = { "mHeart1", "mHeart2", "mHeart3" };
		for (int i = 0; i < 3; i++) {
			assertEquals(hearts[i], pTiles[i], Play.<AnimatedSprite>field(pGame, hearts[i]).getTextureRegion().getCurrentTileIndex());
		}
	}

	/**
	 * The last entry of mZombies is the most recently launched walker. Tests poll it to see when a
	 * new wave has been appended.
	 */
	private static Zombie newest(final classic pGame) {
		return pGame.mZombies.get(pGame.mZombies.size() - 1);
	}

	@Test
	public void wavesEnterOnTheLanesAndTheScoreChoosesTheirTypes() {
		// Wave type 3 out of four launches two walkers, both at x = -100, on lanes 120 and 180.
		final classic game = start(r -> r.nextInt(4) == 3);
		assertEquals(2, game.mZombies.size());
		for (final Zombie walker : game.mZombies) {
			assertEquals(-100, walker.getX(), 0);
		}
		assertEquals(120, game.mZombies.get(0).getY(), 0);
		assertEquals(180, game.mZombies.get(1).getY(), 0);
		final Zombie last = newest(game);
		// Steps about one frame at a time until a new wave is appended.
		while (newest(game) == last) {
			Play.idle(0.016);
		}
		// The next wave comes once the newest walker passes x = 200. The 26 px upper bound allows
		// for the last step before the check ran.
		assertTrue(last.getX() > 200 && last.getX() <= 226);
		// Walking 300 px takes at least 0.6 s, and its lifetime counts from when it was made.
		assertTrue(last.timeLeft() >= 0.6f);
		assertEquals(-100, newest(game).getX(), 0);

		// Above 30 points, five-walker waves (type 9) can come.
		Play.set(game, "mScore", 31);
		// With mScore at 31 the wave type is drawn out of nine, and 8 picks the five-walker wave.
		// All five are type 1, one on each lane from 60 to 290.
		game.mRandom = Play.seeded(r -> r.nextInt(9) == 8);
		final Zombie before = newest(game);
		while (newest(game) == before) {
			Play.idle(0.016);
		}
		final List<Zombie> wave = game.mZombies.subList(game.mZombies.size() - 5, game.mZombies.size());
		final int[] lanes = { 60, 120, 180, 240, 290 };
		for (int i = 0; i < 5; i++) {
			assertEquals(lanes[i], wave.get(i).getY(), 0);
			assertEquals(1, wave.get(i).getType());
		}
	}

	@Test
	public void smashingAZombieShowsItsSplatForASecondScoresAndRecyclesIt() {
		final classic game = start(ONE_ZOMBIE);
		// Type 1 is a zombie here and type 2 a person. await gives up after 1200 idles of 0.05 s.
		final Zombie zombie = Play.await(game, 1);
		Play.tap(game, zombie);
		assertFalse(zombie.isVisible());
		final Sprite splat = Play.shown(game, "mDeadZombieTextureRegion");
		assertNotNull(splat);
		// Back in its pool, it is the one the next single-zombie wave takes.
		game.mRandom = Play.seeded(ONE_ZOMBIE);
		Play.idle(0.05);
		// Score and best score are read only after a frame has run, because the smash is counted
		// in the frame and not in the tap.
		assertEquals("1", Play.text(game, "scoretext"));
		assertEquals("1", Play.text(game, "bestscoretext"));
		assertSame(zombie, newest(game));
		assertTrue(zombie.isVisible());
		// In one 0.05 s idle the reused walker moves at most 26 px from its start at -100.
		assertTrue(zombie.getX() <= -100 + 26);
		// A second later the splat sprite is hidden again.
		Play.idle(1);
		assertFalse(splat.isVisible());
	}

	@Test
	public void touchingAPersonShowsItsSplatAndEndsTheGame() {
		final classic game = start(ONE_PERSON);
		Play.tap(game, Play.await(game, 2));
		assertNotNull(Play.shown(game, "mGoodGuyDeadTextureRegion"));
		// x = 200 is where the GAME OVER banner sits when shown. Off screen it sits at -1000.
		assertEquals(200, Play.<Sprite>field(game, "mGameover").getX(), 0);
		assertEquals("0", Play.text(game, "scoretext"));
	}

	@Test
	public void escapingZombiesCostHeartsFromTheRightButPeopleCostNothing() {
		final classic game = start(ONE_PERSON);
		final Zombie person = Play.await(game, 2);
		// Pushing the person near the right edge makes it leave within 0.2 s. It is removed from
		// mZombies and costs no heart.
		person.setPosition(989, person.getY());
		Play.idle(0.2);
		assertFalse(game.mZombies.contains(person));
		assertHearts(game, 0, 0, 0);
		final int[][] hearts = { { 0, 0, 1 }, { 0, 1, 1 }, { 1, 1, 1 } };
		for (final int[] left : hearts) {
			final Zombie zombie = Play.await(game, 1);
			// Each escaping zombie costs one heart, right to left, and the third escape ends the
			// game.
			zombie.setPosition(899, zombie.getY());
			Play.idle(0.2);
			assertHearts(game, left);
		}
		assertEquals(200, Play.<Sprite>field(game, "mGameover").getX(), 0);
	}

	@Test
	public void gameOverFreezesThenRetryPlaysAFreshGameAndMenuSavesAndCloses() {
		// Sets targetSdkVersion to 35, where world-readable preferences throw. The final prefs
		// check then shows the score is still saved when MENU is used.
		Play.targetToday();
		// A person on lane 120 above a zombie on lane 180: each is touched where the other is not.
		final classic game = start(r -> r.nextInt(4) == 3 && r.nextInt(2) == 1);
		final Zombie person = game.mZombies.get(0);
		final Zombie zombie = game.mZombies.get(1);
		// Waits until both walkers are on screen so each touch lands on its target.
		while (person.getX() < 0 || zombie.getX() < 0) {
			Play.idle(0.05);
		}
		Play.tap(game, person.getX() + 40, person.getY() + 10);
		final Sprite banner = Play.field(game, "mGameover");
		final Sprite menu = Play.field(game, "mMenuSelect");
		final Sprite retry = Play.field(game, "mMenuReset");
		assertEquals(200, banner.getX(), 0);
		// After game over this touch on the zombie must do nothing. The zombie stays visible and
		// stops where it was.
		Play.tap(game, zombie.getX() + 40, zombie.getY() + 110);
		final float frozenX = zombie.getX();
		// At 2.9 s the MENU button is still off screen at x = -1000. By 3.1 s MENU and RETRY are
		// at 302 and 402, so the buttons appear about 3 s after game over.
		Play.idle(2.9);
		assertTrue(zombie.isVisible());
		assertEquals(frozenX, zombie.getX(), 0);
		assertEquals("0", Play.text(game, "scoretext"));
		assertEquals(-1000, menu.getX(), 0);
		Play.idle(0.2);
		assertEquals(302, menu.getX(), 0);
		assertEquals(402, retry.getX(), 0);

		Play.tap(game, retry);
		// Seeded after RETRY so the fresh game's first wave is a single zombie.
		game.mRandom = Play.seeded(ONE_ZOMBIE);
		Play.idle(0.05);
		assertHearts(game, 0, 0, 0);
		assertEquals(-1000, Play.<Sprite>field(game, "mGameover").getX(), 0);
		// RETRY clears the walkers of the last game from mZombies.
		assertFalse(game.mZombies.contains(zombie));
		Play.tap(game, Play.await(game, 1));
		game.mRandom = Play.seeded(ONE_PERSON);
		Play.idle(0.05);
		assertEquals("1", Play.text(game, "scoretext"));

		// Ending this game and pressing MENU finishes the activity and stores 1 under the key
		// "score".
		Play.tap(game, Play.await(game, 2));
		Play.idle(3.1);
		Play.tap(game, Play.<Sprite>field(game, "mMenuSelect"));
		assertTrue(game.isFinishing());
		assertEquals(1, Play.prefs().getInt("score", -1));
	}

	@Test
	public void bestScoreShowsAsMaxIsSavedBeforeRetryResetsAndIsNeverLowered() {
		// A stored best of 1 must show as the best score before any point is scored.
		Play.prefs().edit().putInt("score", 1).commit();
		final classic game = start(ONE_ZOMBIE);
		assertEquals("1", Play.text(game, "bestscoretext"));
		Play.tap(game, Play.await(game, 1));
		// Reseeded after each smash, so the next wave is again a single zombie and then a person.
		game.mRandom = Play.seeded(ONE_ZOMBIE);
		Play.tap(game, Play.await(game, 1));
		game.mRandom = Play.seeded(ONE_PERSON);
		Play.idle(0.05);
		// The best score rises with the score during play, before any save.
		assertEquals("2", Play.text(game, "bestscoretext"));
		Play.tap(game, Play.await(game, 2));
		Play.assertBestKeptThroughRetryAndBack(game, "score");
	}

	@Test
	public void musicAndSmashSoundsFollowTheSettingAndPauseIgnoresTouches() {
		// Built through its controller so the test can pause and resume it. The Random is set
		// after setup, as in start.
		final ActivityController<classic> controller = Robolectric.buildActivity(classic.class).setup();
		controller.get().mRandom = Play.seeded(ONE_ZOMBIE);
		Play.assertSoundAndPause(controller);

		// With "sound" false in the preferences at launch, the music does not play and a smash
		// plays no smash sound.
		Play.prefs().edit().putBoolean("sound", false).commit();
		final classic quiet = start(ONE_ZOMBIE);
		assertFalse(Play.<Music>field(quiet, "backgroundMusic").isPlaying());
		Play.tap(quiet, Play.await(quiet, 1));
		assertEquals(0, Play.soundsPlayed(quiet));
	}

	/** The interstitial is offered when a draw of ten comes out at 2 or less. */
	@Test
	public void aGameOverShowsTheLoadedInterstitialOnLowDrawsAndReloadsIt() {
		// Each pass plays a fresh game to game over by touching a person. interstitialsShown then
		// forces the draw of ten to be low or not.
		for (final boolean low : new boolean[] { true, false }) {
			final classic game = start(ONE_PERSON);
			Play.tap(game, Play.await(game, 2));
			// One interstitial is shown and closed on a low draw, and none otherwise.
			assertEquals(low ? 1 : 0, Play.interstitialsShown(game, low));
		}
	}
}
