/*
 * Drives GameActivity end to end under Robolectric. Each test writes or omits the saved progress
 * file, opens the menu, turns sound off if asked, and builds the game from the intent the menu's
 * New Game button recorded. Screen.attach gives the game thread a bitmap-backed surface, so tests
 * read each posted frame's texts and tap bar buttons at coordinates taken from the thread's
 * fields. The game draws on its own thread, so every screen check polls, and stopThread must end
 * that thread after each test. Checks cover the saved "level,score,bonus" line, the sounds played
 * and the activities started.
 */
package com.jalvirio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

/** Plays levels in GameActivity, started from the menu, by tapping the selection bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	/**
	 * Set by startGame; thread stays null in a test that never starts a game, which stopThread
	 * checks.
	 */
	private GameActivity game;
	private GameView view;
	private GameView.GameThread thread;
	private Screen screen;

	/**
	 * The path that the menu's reset deletes; MenuTest reuses it.
	 */
	static File dataFile() {
		return new File(Environment.getExternalStorageDirectory(), "com.jalvirio/data.txt");
	}

	/** Saves progress (or none), then starts a new game from the menu with the given sound setting. */
	private void startGame(String saved, boolean sound) throws Exception {
		// null writes nothing and leaves whatever file exists; an empty string writes an empty
		// file, which must still start at level 1.
		if (saved != null) {
			dataFile().getParentFile().mkdirs();
			Files.writeString(dataFile().toPath(), saved);
		}
		TvMemoryActivity menu = Robolectric.setupActivity(TvMemoryActivity.class);
		// The toggle starts checked, so one click turns sound off.
		if (!sound) {
			menu.findViewById(R.id.sound_onoff).performClick();
		}
		Intent intent = MenuTest.click(menu, R.id.new_game);
		game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		view = (GameView) game.findViewById(R.id.tvmemory);
		thread = view.getThread();
		// Attaching replaces the thread's surface holder and calls the view's surface callbacks,
		// so it must follow getThread.
		screen = Screen.attach(view);
	}

	@After
	public void stopThread() throws Exception {
		if (thread != null) {
			// Clearing the run flag lets the thread's loop end; join waits at most 5 s.
			thread.mThreadRun = false;
			thread.join(5000);
		}
	}

	/** Waits until the condition holds, for a minute at most. */
	private void waitUntil(BooleanSupplier condition, String what) throws InterruptedException {
		// Polls every 20 ms; a failure shows the texts of the last frame to help find what was on
		// screen instead.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("never shown: " + what + ", last frame: " + screen.texts());
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the last frame shows the text. */
	private void waitFor(String text) throws InterruptedException {
		waitUntil(() -> screen.texts().contains(text), text);
	}

	/** Taps the bar's buttons for the symbols, once the question shows. */
	private void pick(int... symbols) throws InterruptedException {
		// Taps only count once the question prompt is drawn.
		waitFor("?...");
		for (int symbol : symbols) {
			int button = 0;
			// Finds the button index whose symbol matches.
			while (thread.mMenuBarSequence[button] != symbol) {
				button++;
			}
			// Taps the button's centre: button 2 with mSelectButtonScale 80 gives x = 200; y is
			// half a bar height above the bottom.
			float x = (button + 0.5f) * thread.mSelectButtonScale;
			float y = thread.mScreenHeight - thread.mBarScale / 2f;
			long now = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			// UP 50 ms after DOWN at the same point makes a tap.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		}
	}

	private ShadowSoundPool sounds() throws Exception {
		// soundPool is private, so it is read by reflection; its shadow records which resources
		// were played.
		Field pool = GameView.GameThread.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(thread));
	}

	@Test
	public void levelOnePlayedRightIsCompletedSavedAndFollowedByLevelTwo() throws Exception {
		startGame(null, true);
		waitFor("Level 1/90");
		screen.save("level-splash");
		waitUntil(() -> thread.mSymbols.get(0).mShow, "the first symbol");
		Thread.sleep(300);
		screen.save("level-symbol");
		// Leaving and returning to the screen while a symbol shows; the level must go on with the
		// same sequence afterwards.
		screen.destroy(view);
		screen.create(view);
		assertArrayEquals(new int[] {2, 7}, thread.mSequence);
		pick(2);
		screen.save("level-bar");
		pick(7);
		waitFor("Level Completed");
		// Two right picks give a score of 100, drawn padded to six digits.
		assertTrue(screen.texts().contains("000100"));
		waitFor("Level 2/90");
		// Level 2, score 100, bonus 50 saved once the next level starts.
		assertEquals("2,100,50", Files.readString(dataFile().toPath()));
		ShadowSoundPool sounds = sounds();
		assertTrue(sounds.wasResourcePlayed(R.raw.ding));
		assertTrue(sounds.wasResourcePlayed(R.raw.select));
		assertTrue(sounds.wasResourcePlayed(R.raw.completed));
		assertFalse(sounds.wasResourcePlayed(R.raw.wrong));
	}

	@Test
	public void emptySaveFileStartsAtLevelOne() throws Exception {
		startGame("", false);
		waitFor("Level 1/90");
		assertTrue(screen.texts().contains("000000"));
	}

	@Test
	public void wrongPicksOnResumedLevelCostBonusDownToZeroAndReplay() throws Exception {
		// Resumes level 5 with score 420 and bonus 25.
		startGame("5,420,25", false);
		waitFor("Level 5/90");
		assertArrayEquals(new int[] {4, 6, 4, 2}, thread.mSequence);
		// Each attempt starts with 6 instead of 4, so the level fails and the score stays 420;
		// after two failures the bonus shown later is 0.
		for (int attempt = 0; attempt < 2; attempt++) {
			pick(6, 6, 4, 2);
			waitFor("Level Failed");
			assertTrue(screen.texts().contains("Try Again"));
			assertTrue(screen.texts().contains("000420"));
		}
		assertArrayEquals(new int[] {4, 6, 4, 2}, thread.mSequence);
		pick(4, 6, 4, 2);
		waitFor("Level Completed");
		assertTrue(screen.texts().contains("Bonus 0"));
		// With bonus 0, completing level 5 adds 50: 420 to 470, and the saved bonus returns to 50.
		assertTrue(screen.texts().contains("000470"));
		waitFor("Level 6/90");
		assertEquals("6,470,50", Files.readString(dataFile().toPath()));
		ShadowSoundPool sounds = sounds();
		// Sound is off, so none of the game's four sounds may play.
		for (int sound : new int[] {R.raw.ding, R.raw.select, R.raw.wrong, R.raw.completed}) {
			assertFalse(sounds.wasResourcePlayed(sound));
		}
	}

	@Test
	public void backSavesProgressAndOpensShareBeforeExit() throws Exception {
		startGame("3,120,25", false);
		waitFor("Level 3/90");
		// Back ends the process with System.exit; a security manager that allows everything but
		// exit turns that into a catchable SecurityException.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("the process did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 1", exit.getMessage());
		} finally {
			// Removed in finally so later code can exit normally.
			System.setSecurityManager(null);
		}
		// The saved line still matches the level 3 state that was loaded.
		assertEquals("3,120,25", Files.readString(dataFile().toPath()));
		assertTrue(thread.mSymbols.isEmpty());
		// The share screen is started before the exit, with the reached level and score in its
		// message.
		Intent share = shadowOf(game).getNextStartedActivity();
		assertEquals(ShareOnFacebookActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("facebookMessage").startsWith("Reached level 3 with a score of 120 "));
		assertEquals("TV Memory", share.getStringExtra("name"));
	}

	@Test
	public void completingLevelNinetyOpensGameOver() throws Exception {
		// Last level, score 8850; completing it adds 100, giving 8950 of a possible 9000.
		startGame("90,8850,50", false);
		waitFor("Level 90/90");
		pick(25, 11, 13, 25, 9, 11, 7, 13, 7, 15, 11, 10);
		waitFor("Level Completed");
		// After the last level the game thread ends by itself.
		thread.join(10000);
		assertFalse(thread.isAlive());
		// The game-over activity is expected only after surfaceCreated on the finished thread and
		// after the main looper has run what was posted.
		view.surfaceCreated(screen);
		shadowOf(Looper.getMainLooper()).idle();
		Intent over = shadowOf(game).getNextStartedActivity();
		assertEquals(GameOverActivity.class.getName(), over.getComponent().getClassName());
		assertEquals(8950, over.getIntExtra("SCORE", 0));
		assertEquals(90, over.getIntExtra("LEVELS", 0));

		GameOverActivity gameOver = Robolectric.buildActivity(GameOverActivity.class, over).setup().get();
		String text = ((android.widget.TextView) gameOver.findViewById(R.id.finalscore)).getText().toString();
		assertTrue(text, text.contains("overall score of 8950 out of a possible 9000"));
		MenuTest.assertOpensMenu(MenuTest.click(gameOver, R.id.main_menu));
		gameOver.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MenuTest.assertOpensMenu(shadowOf(gameOver).getNextStartedActivity());
		Intent share = MenuTest.click(gameOver, R.id.fbshare);
		assertEquals(ShareOnFacebookActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("facebookMessage").startsWith("Just completed all levels "));

		// The saved level becomes 91, one past the last.
		assertEquals("91,8950,50", Files.readString(dataFile().toPath()));
		// A new game from that file goes straight to game over with the saved score, without
		// playing.
		startGame(null, false);
		thread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		over = shadowOf(game).getNextStartedActivity();
		assertEquals(GameOverActivity.class.getName(), over.getComponent().getClassName());
		assertEquals(8950, over.getIntExtra("SCORE", 0));
	}
}
