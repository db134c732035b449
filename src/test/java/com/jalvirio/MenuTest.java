/*
 * Opens the app from its launcher intent and checks the main menu and the help screen. click
 * performs a view's click and returns the intent Robolectric recorded as the next started
 * activity, so each button's target and extras are checked without running the target.
 * assertOpensMenu, also used by GameTest, checks that a screen returns to the menu with exactly
 * the clear-top and new-task flags. The drawn menu is saved as a picture for a person to look at.
 */
package com.jalvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app from its launcher entry and uses the main menu and the help screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	static void assertOpensMenu(Intent intent) {
		assertEquals(TvMemoryActivity.class.getName(), intent.getComponent().getClassName());
		// Flags must match exactly; any other flag added fails.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
	}

	/** Starts the launcher activity and saves the menu as target/screens/menu.png. */
	@Test
	public void launcherOpensMenuWhoseButtonsDoWhatTheySay() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jalvirio");
		assertEquals(TvMemoryActivity.class.getName(), launch.getComponent().getClassName());
		TvMemoryActivity menu = (TvMemoryActivity) Robolectric.buildActivity(TvMemoryActivity.class, launch)
				.setup().get();
		View root = menu.getWindow().getDecorView();
		// Draws the whole window into a bitmap; native graphics mode makes the pixels real.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		Screen.save(picture, "menu");

		Intent game = click(menu, R.id.new_game);
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// The sound toggle starts on, so the default extra is true.
		assertTrue(game.getBooleanExtra("SOUND", false));
		menu.findViewById(R.id.sound_onoff).performClick();
		assertEquals("Sound: Off", ((ToggleButton) menu.findViewById(R.id.sound_onoff)).getText().toString());
		// The default passed here is true, so the check only passes if the extra carries false.
		assertFalse(click(menu, R.id.new_game).getBooleanExtra("SOUND", true));

		assertEquals(HelpActivity.class.getName(), click(menu, R.id.help_game).getComponent().getClassName());

		File data = GameTest.dataFile();
		data.getParentFile().mkdirs();
		// createNewFile returns true only when the file was absent, so the next check proves reset
		// removed this file.
		assertTrue(data.createNewFile());
		menu.findViewById(R.id.reset).performClick();
		assertFalse(data.exists());

		menu.findViewById(R.id.exit_game).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void helpShowsBothRowsAndReturnsToMenu() {
		TvMemoryActivity menu = Robolectric.setupActivity(TvMemoryActivity.class);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, click(menu, R.id.help_game))
				.setup().get();
		TableLayout table = (TableLayout) help.findViewById(R.id.info);
		// Two rows, each showing one of the two help strings.
		assertEquals(2, table.getChildCount());
		assertEquals(help.getString(R.string.info1),
				((TextView) table.getChildAt(0).findViewById(R.id.attrib_value)).getText().toString());
		assertEquals(help.getString(R.string.info2),
				((TextView) table.getChildAt(1).findViewById(R.id.attrib_value)).getText().toString());
		assertOpensMenu(click(help, R.id.back_to_menu));
		// Back also returns to the menu with the same flags.
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertOpensMenu(shadowOf(help).getNextStartedActivity());
	}
}
