package com.jalvirio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ToggleButton;

import java.io.File;

/**
 * Main menu: starts a new game with the chosen sound setting, opens help, resets the saved
 * progress and exits.
 */
public class TvMemoryActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//turn off the window's title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// tell system to use the layout defined in our XML file
		setContentView(R.layout.main);

		Button newGameBtn = (Button) findViewById(R.id.new_game);
		Button helpBtn = (Button) findViewById(R.id.help_game);
		// The toggle flips itself on each tap and shows whether sound is on.
		final ToggleButton soundBtn = (ToggleButton) findViewById(R.id.sound_onoff);
		Button resetBtn = (Button) findViewById(R.id.reset);
		Button exitBtn = (Button) findViewById(R.id.exit_game);

		newGameBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// GameActivity reads "SOUND" from the extras it is started with.
				Intent myIntent = new Intent(TvMemoryActivity.this, GameActivity.class);
				myIntent.putExtra("SOUND", soundBtn.isChecked());
				TvMemoryActivity.this.startActivity(myIntent);
			}
		});

		helpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				TvMemoryActivity.this.startActivity(new Intent(TvMemoryActivity.this, HelpActivity.class));
			}
		});

		resetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Without the progress file GameThread.getPlayerSetting starts at level 1, score 0,
				// bonus 50.
				new File(Environment.getExternalStorageDirectory().getPath()
						+ "/com.jalvirio/data.txt").delete();
			}
		});

		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
	}
}
