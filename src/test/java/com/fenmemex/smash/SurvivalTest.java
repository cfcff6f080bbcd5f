/*
 * Plays the survival mode, where patterns of zombies walk toward a person sprite and the round
 * ends when one reaches it. The mode keeps its walkers in six lists, which the tests merge. Each
 * test seeds the Random that picks the first pattern, then lets time pass in steps of the main
 * looper. These tests check smashing, the gold split, the stop on contact, the update-handler
 * count, and the saved best under "scores".
 */
package com.fenmemex.smash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SurvivalTest {
	/** Pattern 1, by the draws it makes: a fast zombie from the left edge, plain or gold. */
	private static final Predicate<Random> LEFT_PLAIN = r -> r.nextInt(5) == 0 && r.nextInt(8) >= 0 && r.nextInt(2) == 0 && r.nextInt(8) == 7;
	private static final Predicate<Random> LEFT_GOLD = r -> r.nextInt(5) == 0 && r.nextInt(8) >= 0 && r.nextInt(2) == 1 && r.nextInt(8) == 7;
	/**
	 * The mode's six walker lists. all() joins them in this order.
	 */
	private static final String[] LISTS = { "mZombies", "mZombies1", "mZombies2", "mZombies3", "mZombies4", "mZombies5" };

	private static survival start(final Predicate<Random> pFirstPattern) {
		final survival game = Play.start(survival.class);
		game.mRandom = Play.seeded(pFirstPattern);
		// Spawns are timed by System.currentTimeMillis(), which here starts near 0: the first comes at 1 s.
		Play.idle(1);
		return game;
	}

	private static List<Zombie> all(final survival pGame) {
		final List<Zombie> all = new ArrayList<Zombie>();
		for (final String list : LISTS) {
			all.addAll(Play.<List<Zombie>>field(pGame, list));
		}
		return all;
	}

	/** The update handlers on the engine and on the scene. */
	private static int handlers(final survival pGame) {
		// The test compares this sum before a smash and after its splat has gone.
		return Play.<List<?>>field(Play.engine(pGame), "mUpdateHandlers").size() + Play.<List<?>>field(pGame.mScene, "mUpdateHandlers").size();
	}

	/** Smashes a fast plain zombie from the left, then lets the frame count it. */
	private static void smashOne(final survival pGame) {
		Play.tap(pGame, Play.await(pGame, 1));
		// Reseeding after each smash keeps the next pattern a single plain zombie from the left.
		pGame.mRandom = Play.seeded(LEFT_PLAIN);
		Play.idle(0.05);
	}

	@Test
	public void patternsComeOnceASecondTowardThePersonAndTheScoreUnlocksLargerOnes() {
		// Pattern 3 (draw 2 out of five) puts one zombie into mZombies2.
		final survival game = start(r -> r.nextInt(5) == 2);
		assertEquals(1, game.mZombies2.size());
		// From (100, 400) up and right, one step in x for one in y.
		final Zombie first = game.mZombies2.get(0);
		assertTrue(first.getX() >= 100);
		// x - 100 equals 400 - y at every step. For example, at x = 130 the zombie is at y = 370.
		assertEquals(first.getX() - 100, 400 - first.getY(), 0);
		assertEquals(1, all(game).size());
		// One second later a second pattern has arrived.
		Play.idle(1);
		assertEquals(2, all(game).size());
		final Sprite person = Play.field(game, "mPerson");
		final List<Zombie> zombies = all(game);
		final float[] before = new float[zombies.size()];
		for (int i = 0; i < before.length; i++) {
			// Distance to the person is taken as |dx| + |dy|. After 0.3 s every walker must be
			// closer.
			before[i] = Math.abs(zombies.get(i).getX() - person.getX()) + Math.abs(zombies.get(i).getY() - person.getY());
		}
		Play.idle(0.3);
		for (int i = 0; i < before.length; i++) {
			assertTrue(Math.abs(zombies.get(i).getX() - person.getX()) + Math.abs(zombies.get(i).getY() - person.getY()) < before[i]);
		}

		// Above 30 points, pattern 20 sends four zombies from the left, top, bottom and right.
		final survival later = Play.start(survival.class);
		// A second game is used so the score is 31 before its first pattern is drawn.
		Play.set(later, "mScore", 31);
		later.mRandom = Play.seeded(r -> r.nextInt(20) == 19);
		Play.idle(1);
		// Each of these four lists holds exactly one zombie.
		for (final String list : new String[] { "mZombies", "mZombies3", "mZombies5", "mZombies1" }) {
			assertEquals(list, 1, Play.<List<Zombie>>field(later, list).size());
		}
	}

	@Test
	public void smashingScoresAndAGoldZombieSplitsIntoThreeSmallOnes() {
		final survival game = start(LEFT_PLAIN);
		final Zombie plain = Play.await(game, 1);
		// Counted before the smash, so the count after the splat is gone shows the smash left
		// nothing registered.
		final int handlers = handlers(game);
		Play.tap(game, plain);
		assertFalse(plain.isVisible());
		assertNotNull(Play.shown(game, "mDeadZombieTextureRegion"));
		// Once its splat is gone, the smash leaves no timer or runnable behind.
		Play.idle(1.1);
		assertEquals(handlers, handlers(game));
		// Seeded for a gold zombie from the left, which await finds as type 2.
		game.mRandom = Play.seeded(LEFT_GOLD);
		final Zombie gold = Play.await(game, 2);
		final float x = gold.getX();
		final float y = gold.getY();
		final int before = game.mZombies.size();
		Play.tap(game, gold);
		// The three small ones are appended after the walkers counted before the tap. They sit at
		// the gold one's x, at y - 50, y and y + 50, each scaled 0.7.
		final List<Zombie> small = game.mZombies.subList(before, before + 3);
		for (int i = 0; i < 3; i++) {
			assertEquals(x, small.get(i).getX(), 0);
			assertEquals(y + 50 * (i - 1), small.get(i).getY(), 0);
			assertEquals(0.7f, small.get(i).getScaleX(), 0);
		}
		assertEquals(1, Play.<Sound>field(game, "sLaughSound").getPlayCount());
		Play.tap(game, small.get(0));
		assertTrue(small.get(0).isDead());
		Play.idle(0.02);
		assertEquals("3", Play.text(game, "scoretext"));
	}

	@Test
	public void theFirstZombieToReachThePersonStopsAndEndsTheRound() {
		// Nothing is smashed, so the first zombie reaches the person and ends the round.
		final survival game = start(LEFT_PLAIN);
		Play.awaitGameOver(game);
		final Sprite person = Play.field(game, "mPerson");
		final Sprite dead = Play.field(game, "mPersonDead");
		final Rectangle hitBox = Play.field(game, "rectangle");
		assertFalse(person.isVisible());
		assertTrue(dead.isVisible());
		// The dead sprite is drawn 30 px left of the living one.
		assertEquals(person.getX() - 30, dead.getX(), 0);
		int stopped = 0;
		for (final Zombie zombie : all(game)) {
			if (!zombie.canMoving()) {
				stopped++;
				assertTrue(zombie.collidesWith(hitBox));
			}
		}
		// Exactly one walker has stopped, and it overlaps the hit box.
		assertEquals(1, stopped);
		final Zombie walker = all(game).get(0);
		// After the round ends, touching a walker neither smashes it nor scores.
		Play.tap(game, walker);
		Play.idle(3.1);
		assertEquals(1, Play.<Sound>field(game, "sGoodDeadSound").getPlayCount());
		assertTrue(walker.isVisible() && !walker.isDead());
		assertEquals("0", Play.text(game, "scoretext"));
		assertEquals(302, Play.<Sprite>field(game, "mMenuSelect").getX(), 0);
	}

	@Test
	public void retryStartsAFreshRoundAndMenuSavesAndCloses() {
		// Sets targetSdkVersion to 35 so the save under "scores" runs under the rule that
		// world-readable preferences throw.
		Play.targetToday();
		final survival game = start(LEFT_PLAIN);
		smashOne(game);
		Play.awaitGameOver(game);
		Play.idle(3.1);
		Play.tap(game, Play.<Sprite>field(game, "mMenuReset"));
		// Seeded after RETRY so the fresh round opens with a single plain zombie.
		game.mRandom = Play.seeded(LEFT_PLAIN);
		Play.idle(0.05);
		assertEquals("0", Play.text(game, "scoretext"));
		assertTrue(Play.<Sprite>field(game, "mPerson").isVisible());
		assertFalse(Play.<Sprite>field(game, "mPersonDead").isVisible());
		assertEquals(-1000, Play.<Sprite>field(game, "mGameover").getX(), 0);
		// RETRY cleared the last round's walkers, so only the new one is left.
		assertEquals(1, all(game).size());
		smashOne(game);
		smashOne(game);
		assertEquals("2", Play.text(game, "scoretext"));
		Play.awaitGameOver(game);
		Play.idle(3.1);
		Play.tap(game, Play.<Sprite>field(game, "mMenuSelect"));
		assertTrue(game.isFinishing());
		assertEquals(2, Play.prefs().getInt("scores", -1));
	}

	@Test
	public void bestScoreShowsAsMaxIsSavedBeforeRetryResetsAndIsNeverLowered() {
		// The best is stored under "scores", apart from the other modes' keys.
		Play.prefs().edit().putInt("scores", 1).commit();
		final survival game = start(LEFT_PLAIN);
		assertEquals("1", Play.text(game, "bestscoretext"));
		smashOne(game);
		smashOne(game);
		assertEquals("2", Play.text(game, "bestscoretext"));
		Play.awaitGameOver(game);
		Play.assertBestKeptThroughRetryAndBack(game, "scores");
	}

	@Test
	public void musicPauseAndTheInterstitialWorkAsInClassic() {
		final ActivityController<survival> controller = Robolectric.buildActivity(survival.class).setup();
		// Seeded so the first pattern is a plain zombie of type 1, which assertSoundAndPause waits
		// for.
		controller.get().mRandom = Play.seeded(LEFT_PLAIN);
		Play.assertSoundAndPause(controller);
		Play.awaitGameOver(controller.get());
		// The round ends by contact, and a forced low draw then shows one interstitial.
		assertEquals(1, Play.interstitialsShown(controller.get(), true));
	}
}
