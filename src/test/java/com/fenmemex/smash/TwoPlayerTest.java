/*
 * Drives the two-player game through Robolectric and the Play helpers. Each test swaps the game's
 * Random for one whose first spawn draws pass a chosen predicate, then advances time in small idle
 * steps. Walkers are touched only once they stand clear on the half that should score. The tests
 * check the clock, spawn pacing, scoring per half, multi-touch, the gold split, the results at
 * time-up, and the restart.
 */
package com.fenmemex.smash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayerTest {
	/** First pairs, by the draws the spawn makes: five walkers a side, two a side on lanes 60 and 290, or a gold one on lane 60 from the left. */
	private static final Predicate<Random> FIVE_A_SIDE = r -> r.nextBoolean() && r.nextInt(13) == 0;
	private static final Predicate<Random> TWO_A_SIDE = r -> r.nextBoolean() && r.nextInt(13) == 4;
	/**
	 * LEFT_GOLD takes a third draw, nextInt(2), and passes only when it gives 1; the other two
	 * predicates stop after two draws.
	 */
	private static final Predicate<Random> LEFT_GOLD = r -> r.nextBoolean() && r.nextInt(13) == 2 && r.nextInt(2) == 1;

	/** Spawns are timed by System.currentTimeMillis(), which here starts near 0: the first window opens at 0.8 s. */
	private static player2 start(final Predicate<Random> pFirstPair) {
		// The Random that Play.seeded gives for pFirstPair replaces the game's own only after the
		// activity is built.
		final player2 game = Play.start(player2.class);
		game.mRandom = Play.seeded(pFirstPair);
		// Idling 0.9 s carries the clock past the 0.8 s window, so the first pair has spawned
		// before the test reads the lists.
		Play.idle(0.9);
		return game;
	}

	private static List<Zombie> all(final player2 pGame) {
		// A new list, left walkers first and then right ones, so later changes to the game's lists
		// do not show in it.
		final List<Zombie> all = new ArrayList<Zombie>(pGame.mZombies);
		all.addAll(pGame.mZombies1);
		return all;
	}

	/** Touches each walker, while still in play, once it stands on its half (the left one or the right one) clear of the others. */
	private static void tapWhen(final player2 pGame, final Zombie[] pWalkers, final boolean[] pLeftHalf) {
		// left drops by one for each touch, and the method returns when it reaches 0.
		int left = pWalkers.length;
		// 4000 frames of 0.016 s make 64 s, longer than a 60 s round, so a walker that leaves play
		// untouched ends in the AssertionError below.
		for (int i = 0; i < 4000; i++) {
			for (int k = 0; k < pWalkers.length; k++) {
				if (clear(pGame, pWalkers[k], pLeftHalf[k])) {
					Play.tap(pGame, pWalkers[k]);
					left--;
				}
			}
			if (left == 0) {
				return;
			}
			Play.idle(0.016);
		}
		throw new AssertionError(left + " walkers never came clear");
	}

	private static boolean clear(final player2 pGame, final Zombie pWalker, final boolean pLeftHalf) {
		final float x = pWalker.getX();
		// x is the walker's left edge: the left half takes 0 to 300, the right half above 420 up
		// to 700, so x 350 is clear on neither. A walker for which canDead() is true, or one gone
		// from both lists, never passes.
		return !pWalker.canDead() && all(pGame).contains(pWalker) && (pLeftHalf ? x >= 0 && x <= 300 : x > 420 && x <= 700) && alone(pGame, pWalker);
	}

	/** No other walker holds the point where the walker is touched. */
	private static boolean alone(final player2 pGame, final Zombie pWalker) {
		for (final Zombie other : all(pGame)) {
			// alone() tests the walker's centre; any other walker whose contains() holds that
			// point blocks it.
			if (other != pWalker && other.contains(pWalker.getX() + pWalker.getWidth() / 2, pWalker.getY() + pWalker.getHeight() / 2)) {
				return false;
			}
		}
		return true;
	}

	private static void awaitTimeUp(final player2 pGame) {
		// Polls the clock text in 16 ms steps until it reads "0".
		while (!"0".equals(Play.text(pGame, "timeinfo"))) {
			Play.idle(0.016);
		}
	}

	private static void assertResults(final player2 pGame, final int pPlayer1Tile, final int pPlayer2Tile) {
		final AnimatedSprite player1 = Play.field(pGame, "mMenu1");
		final AnimatedSprite player2 = Play.field(pGame, "mMenu2");
		// The tile pairs these tests expect are 0 and 1 after a 1-0 round, 1 and 0 after 0-1, and
		// 2 and 2 after 0-0.
		assertEquals(pPlayer1Tile, player1.getTextureRegion().getCurrentTileIndex());
		assertEquals(pPlayer2Tile, player2.getTextureRegion().getCurrentTileIndex());
		assertEquals(50, player1.getX(), 0);
		assertEquals(450, player2.getX(), 0);
	}

	@Test
	public void theClockRunsFromSixtyAndPairsComeAtMostOncePer800Ms() {
		final player2 game = Play.start(player2.class);
		Play.idle(0.05);
		assertEquals("60", Play.text(game, "timeinfo"));
		// The seed is set only after the clock check, so the first spawn draws five a side.
		game.mRandom = Play.seeded(FIVE_A_SIDE);
		Play.idle(0.7);
		assertEquals(5, game.mZombies.size());
		assertEquals(5, game.mZombies1.size());
		final Zombie fromLeft = game.mZombies.get(0);
		final Zombie fromRight = game.mZombies1.get(0);
		final float leftX = fromLeft.getX();
		final float rightX = fromRight.getX();
		game.mRandom = Play.seeded(FIVE_A_SIDE);
		Play.idle(0.7);
		// After 1.45 s of idling each list still holds 5; the second pair comes in the next 0.1 s
		// and makes 10.
		assertEquals(5, game.mZombies.size());
		// Left walkers move right and right walkers move left, and only the right ones are
		// flipped.
		assertTrue(fromLeft.getX() > leftX);
		assertTrue(fromRight.getX() < rightX);
		assertTrue(fromRight.getTextureRegion().isFlippedHorizontal());
		assertFalse(fromLeft.getTextureRegion().isFlippedHorizontal());
		assertEquals("59", Play.text(game, "timeinfo"));
		Play.idle(0.1);
		assertEquals(10, game.mZombies.size());
		assertEquals(10, game.mZombies1.size());

		// Walkers pushed past the far side, x 995 going right or -95 going left, are out of their
		// lists within 0.2 s.
		fromLeft.setPosition(995, fromLeft.getY());
		fromRight.setPosition(-95, fromRight.getY());
		Play.idle(0.2);
		assertFalse(game.mZombies.contains(fromLeft));
		assertFalse(game.mZombies1.contains(fromRight));
	}

	@Test
	public void eachSideScoresByTheHalfWhereItsZombieIsSmashed() {
		final player2 game = start(TWO_A_SIDE);
		final Zombie left60 = game.mZombies.get(0);
		final Zombie right60 = game.mZombies1.get(0);
		tapWhen(game, new Zombie[] { left60 }, new boolean[] { true });
		assertFalse(left60.isVisible());
		// The dead sprite shows only on the frame after the tap, and one frame later the walker
		// sits at y -700.
		assertNull(Play.shown(game, "mDeadZombieTextureRegion"));
		Play.idle(0.02);
		assertNotNull(Play.shown(game, "mDeadZombieTextureRegion"));
		Play.idle(0.02);
		assertEquals(-700, left60.getY(), 0);

		// Each half gets one walker from each list. With left60 that makes two smashes per half,
		// so both scores read 2.
		tapWhen(game, new Zombie[] { game.mZombies.get(0), right60, game.mZombies1.get(1) }, new boolean[] { false, false, true });
		Play.idle(0.05);
		assertEquals("2", Play.text(game, "scoretext"));
		assertEquals("2", Play.text(game, "scoretext1"));
	}

	@Test
	public void withMultiTouchASecondFingerSmashesOnTheOtherHalfWhileTheFirstIsHeld() {
		// The Engine here turns a second finger into a down touch of its own only when a
		// multi-touch controller is set.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		final player2 game = start(TWO_A_SIDE);
		final Zombie left = game.mZombies.get(0);
		final Zombie right = game.mZombies1.get(0);
		// Both walkers must be clear on the same frame, since both fingers land together.
		for (int i = 0; !clear(game, left, true) || !clear(game, right, false); i++) {
			assertTrue("the two walkers never stood clear on their halves", i < 4000);
			Play.idle(0.016);
		}
		final MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		final MotionEvent.PointerCoords[] points = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		final Zombie[] walkers = { left, right };
		for (int i = 0; i < 2; i++) {
			fingers[i].id = i;
			points[i].x = walkers[i].getX() + walkers[i].getWidth() / 2;
			points[i].y = walkers[i].getY() + walkers[i].getHeight() / 2;
		}
		Play.touch(game, MotionEvent.ACTION_DOWN, points[0].x, points[0].y);
		// The action carries pointer index 1, so the Engine reads getActionIndex() as 1 and makes
		// a down touch at points[1], the right walker's centre, while finger 0 stays down.
		Play.send(game, MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
		assertFalse(left.isVisible());
		assertFalse(right.isVisible());
		Play.idle(0.05);
		assertEquals("1", Play.text(game, "scoretext"));
		assertEquals("1", Play.text(game, "scoretext1"));
	}

	@Test
	public void aGoldZombieScoresAndSplitsIntoThreeSmallOnesOnItsSide() {
		final player2 game = start(LEFT_GOLD);
		final Zombie gold = game.mZombies.get(0);
		assertEquals(2, gold.getType());
		tapWhen(game, new Zombie[] { gold }, new boolean[] { true });
		// The small walkers are the last three of the left list, copied so that later spawns do
		// not shift them.
		final List<Zombie> small = new ArrayList<Zombie>(game.mZombies.subList(game.mZombies.size() - 3, game.mZombies.size()));
		for (int i = 0; i < 3; i++) {
			assertEquals(gold.getX(), small.get(i).getX(), 0);
			// For i 0, 1 and 2 the y values are the gold walker's y - 50, y and y + 50.
			assertEquals(gold.getY() + 50 * (i - 1), small.get(i).getY(), 0);
			assertEquals(0.7f, small.get(i).getScaleX(), 0);
			assertTrue(small.get(i).isDeadS());
		}
		assertEquals(1, Play.<Sound>field(game, "sLaughSound").getPlayCount());
		// The gold walker and one small one together bring the left score to 2, and the laugh
		// count stays 1.
		tapWhen(game, new Zombie[] { small.get(0) }, new boolean[] { true });
		Play.idle(0.05);
		assertEquals("2", Play.text(game, "scoretext"));
		assertEquals(1, Play.<Sound>field(game, "sLaughSound").getPlayCount());
	}

	@Test
	public void timeUpStopsEveryZombieAndShowsTheResultsThenPlayAgain() {
		final player2 game = start(TWO_A_SIDE);
		tapWhen(game, new Zombie[] { game.mZombies.get(0) }, new boolean[] { true });
		awaitTimeUp(game);
		for (final Zombie zombie : all(game)) {
			assertFalse(zombie.canMoving());
		}
		assertResults(game, 0, 1);
		final Zombie walker = game.mZombies.get(game.mZombies.size() - 1);
		final float x = walker.getX();
		// Through 4.8 s after time-up, the tap neither hides nor moves the walker nor changes the
		// 1-0 score.
		Play.tap(game, walker);
		Play.idle(4.8);
		assertTrue(walker.isVisible());
		assertEquals(x, walker.getX(), 0);
		assertEquals("1", Play.text(game, "scoretext"));
		assertEquals("0", Play.text(game, "scoretext1"));
		final Sprite playAgain = Play.field(game, "mPlayAgain");
		// Play again is still at x -1000 4.8 s after time-up and stands at (300, 200) by 5.1 s.
		assertEquals(-1000, playAgain.getX(), 0);
		Play.idle(0.3);
		assertEquals(300, playAgain.getX(), 0);
		assertEquals(200, playAgain.getY(), 0);
	}

	@Test
	public void playAgainStartsAFreshRoundAndBackCloses() {
		Play.targetToday();
		final ActivityController<player2> controller = Robolectric.buildActivity(player2.class).setup();
		final player2 game = controller.get();
		final Music music = Play.field(game, "backgroundMusic");
		assertTrue(music.isPlaying());
		controller.pause();
		assertFalse(music.isPlaying());
		controller.resume();
		awaitTimeUp(game);
		assertResults(game, 2, 2);
		// By 5.1 s after time-up Play again is in place, as the test above shows, so the tap can
		// reach it.
		Play.idle(5.1);
		Play.tap(game, Play.<Sprite>field(game, "mPlayAgain"));
		// The seed is set after the tap, so the new round's first pair is two a side.
		game.mRandom = Play.seeded(TWO_A_SIDE);
		Play.idle(0.05);
		assertEquals("60", Play.text(game, "timeinfo"));
		assertEquals("0", Play.text(game, "scoretext"));
		assertEquals(-1000, Play.<Sprite>field(game, "mMenu1").getX(), 0);
		// The 0.9 s lets the new round's first pair spawn before its right walker is smashed on
		// the right half.
		Play.idle(0.9);
		tapWhen(game, new Zombie[] { game.mZombies1.get(0) }, new boolean[] { false });
		awaitTimeUp(game);
		assertResults(game, 1, 0);
		game.onBackPressed();
		assertTrue(game.isFinishing());

		// With the "sound" preference off, a newly started game leaves its music stopped.
		Play.prefs().edit().putBoolean("sound", false).commit();
		assertFalse(Play.<Music>field(Play.start(player2.class), "backgroundMusic").isPlaying());
	}
}
