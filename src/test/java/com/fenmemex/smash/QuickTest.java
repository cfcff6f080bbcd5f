/*
 * Plays the quick mode, which is timed, through Play: the clock, how waves enter and leave,
 * smashing and the gold split, RETRY and MENU, and the saved best under "scoreq". As in the
 * classic tests, each game gets a Random from Play.seeded whose first draws fix the first wave.
 * Game state is reached by reflection on field names. Game over comes from the clock, so tests
 * wait for it with awaitGameOver rather than causing it.
 */
package com.fenmemex.smash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuickTest {
	/** First waves, by the draws launchObject makes: five plain zombies, or a gold one on lane 60 above a plain one on lane 170. */
	private static final Predicate<Random> FIVE_PLAIN = r -> r.nextInt(7) == 0;
	/**
	 * Three draws in order: wave type 3 out of seven, a draw of eight whose value is not checked
	 * but must be made so the third draw lines up, then 1 out of two.
	 */
	private static final Predicate<Random> GOLD_OVER_PLAIN = r -> r.nextInt(7) == 3 && r.nextInt(8) >= 0 && r.nextInt(2) == 1;

	/**
	 * The Random is replaced before the 0.05 s idle, so the first wave uses the seeded draws.
	 */
	private static quicker start(final Predicate<Random> pFirstWave) {
		final quicker game = Play.start(quicker.class);
		game.mRandom = Play.seeded(pFirstWave);
		Play.idle(0.05);
		return game;
	}

	private static Zombie newest(final quicker pGame) {
		return pGame.mZombies.get(pGame.mZombies.size() - 1);
	}

	@Test
	public void theClockCountsDownFromThirtyAndEndsTheGameAtZero() {
		final quicker game = start(FIVE_PLAIN);
		assertEquals("30", Play.text(game, "timeinfo"));
		Play.idle(1);
		assertEquals("29", Play.text(game, "timeinfo"));
		Play.idle(1);
		assertEquals("28", Play.text(game, "timeinfo"));
		// awaitGameOver gives up after 60 s of game time without failing, so the banner check
		// right after it is what catches a clock that never ends the game.
		Play.awaitGameOver(game);
		assertEquals("0", Play.text(game, "timeinfo"));
		assertEquals(200, Play.<Sprite>field(game, "mGameover").getX(), 0);
		// Walkers stay on screen after time runs out. A touch on one neither smashes it nor moves
		// it, and the score stays 0.
		final Zombie walker = Play.await(game, 1);
		final float frozenX = walker.getX();
		Play.tap(game, walker);
		Play.idle(3.1);
		assertTrue(walker.isVisible());
		assertEquals(frozenX, walker.getX(), 0);
		assertEquals("0", Play.text(game, "scoretext"));
		assertEquals(302, Play.<Sprite>field(game, "mMenuSelect").getX(), 0);
	}

	@Test
	public void wavesEnterFromTheLeftFollowTheNewestPast150AndLeavePast1000() {
		final quicker game = start(FIVE_PLAIN);
		final int[] lanes = { 60, 120, 180, 240, 290 };
		for (int i = 0; i < 5; i++) {
			assertEquals(-100, game.mZombies.get(i).getX(), 0);
			assertEquals(lanes[i], game.mZombies.get(i).getY(), 0);
		}
		final Zombie first = game.mZombies.get(0);
		// Pushed near the right edge, the walker is removed within 0.2 s and parked at y = -700.
		first.setPosition(995, first.getY());
		Play.idle(0.2);
		assertFalse(game.mZombies.contains(first));
		assertEquals(-700, first.getY(), 0);
		final Zombie last = newest(game);
		while (newest(game) == last) {
			Play.idle(0.016);
		}
		// The next wave comes once the newest walker passes x = 150. The bound of 150 + 14 allows
		// for the last step before the check ran.
		assertTrue(last.getX() > 150 && last.getX() <= 150 + 14);
		assertEquals(-100, newest(game).getX(), 0);
	}

	@Test
	public void smashingScoresAndAGoldZombieSplitsIntoThreeSmallOnes80Apart() {
		final quicker game = start(GOLD_OVER_PLAIN);
		final Zombie gold = game.mZombies.get(0);
		final Zombie plain = game.mZombies.get(1);
		// Waits until both walkers are on screen before touching them.
		while (gold.getX() < 0 || plain.getX() < 0) {
			Play.idle(0.05);
		}
		// Each walker is touched away from the other: low on the plain one and high on the gold
		// one.
		Play.tap(game, plain.getX() + 40, plain.getY() + 110);
		assertFalse(plain.isVisible());
		assertNotNull(Play.shown(game, "mDeadZombieTextureRegion"));
		final float x = gold.getX();
		final float y = gold.getY();
		Play.tap(game, x + 40, y + 20);
		// The split appends three small walkers at the gold one's x, at y - 80, y and y + 80, each
		// scaled 0.7, and plays the laugh sound once.
		final List<Zombie> small = game.mZombies.subList(game.mZombies.size() - 3, game.mZombies.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(x, small.get(i).getX(), 0);
			assertEquals(y + 80 * (i - 1), small.get(i).getY(), 0);
			assertEquals(0.7f, small.get(i).getScaleX(), 0);
		}
		assertEquals(1, Play.<Sound>field(game, "sLaughSound").getPlayCount());
		Play.tap(game, small.get(0));
		assertTrue(small.get(0).isDead());
		// After three smashes (plain, gold, one small), the score reads 3 once a frame has run.
		Play.idle(0.02);
		assertEquals("3", Play.text(game, "scoretext"));
	}

	@Test
	public void retryStartsAgainWithThirtySecondsAndMenuSavesAndCloses() {
		// Sets targetSdkVersion to 35 so the save under "scoreq" runs under the rule that
		// world-readable preferences throw.
		Play.targetToday();
		final quicker game = start(FIVE_PLAIN);
		Play.tap(game, Play.await(game, 1));
		Play.awaitGameOver(game);
		Play.idle(3.1);
		// RETRY puts the clock back to 30, the score to 0 and the banner off screen.
		Play.tap(game, Play.<Sprite>field(game, "mMenuReset"));
		Play.idle(0.05);
		assertEquals("30", Play.text(game, "timeinfo"));
		assertEquals("0", Play.text(game, "scoretext"));
		assertEquals(-1000, Play.<Sprite>field(game, "mGameover").getX(), 0);
		Play.tap(game, Play.await(game, 1));
		Play.awaitGameOver(game);
		Play.idle(3.1);
		Play.tap(game, Play.<Sprite>field(game, "mMenuSelect"));
		assertTrue(game.isFinishing());
		assertEquals(1, Play.prefs().getInt("scoreq", -1));
	}

	@Test
	public void bestScoreShowsAsMaxIsSavedBeforeRetryResetsAndIsNeverLowered() {
		// The best is stored under "scoreq", apart from the classic key.
		Play.prefs().edit().putInt("scoreq", 1).commit();
		final quicker game = start(FIVE_PLAIN);
		assertEquals("1", Play.text(game, "bestscoretext"));
		Play.tap(game, Play.await(game, 1));
		Play.tap(game, Play.await(game, 1));
		Play.idle(0.05);
		assertEquals("2", Play.text(game, "bestscoretext"));
		Play.awaitGameOver(game);
		Play.assertBestKeptThroughRetryAndBack(game, "scoreq");
	}

	@Test
	public void musicPauseAndTheInterstitialWorkAsInClassic() {
		final ActivityController<quicker> controller = Robolectric.buildActivity(quicker.class).setup();
		// Seeded so the first wave holds a plain zombie of type 1, which assertSoundAndPause waits
		// for.
		controller.get().mRandom = Play.seeded(GOLD_OVER_PLAIN);
		Play.assertSoundAndPause(controller);
		Play.awaitGameOver(controller.get());
		// The clock ends the game, and a forced low draw then shows one interstitial.
		assertEquals(1, Play.interstitialsShown(controller.get(), true));
	}
}
