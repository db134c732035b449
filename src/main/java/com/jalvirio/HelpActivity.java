package com.jalvirio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Shows help text rows and returns to the main menu from its button or from Back.
 */
public class HelpActivity extends Activity {
	
	private PowerManager.WakeLock wl;
	int mScore;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//turn off the window's title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// tell system to use the layout defined in our XML file
		setContentView(R.layout.help);

		//Get handles to different parts of the layout and make them interactive.
		Button mainMenuBtn = (Button) findViewById(R.id.back_to_menu);

		TableLayout table = (TableLayout) findViewById(R.id.info);
		
		// Create wakelock so it does not dim the screen
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"DoNotDimScreen");
		
		// Each row is its own inflated instance, since a view can have only one parent. With a
		// null root the row's own layout attributes are dropped, and addView applies the table's
		// defaults.
		TableRow tr = (TableRow) LayoutInflater.from(
				HelpActivity.this).inflate(R.layout.help_attrib_row, null);		
		TextView value = (TextView) tr
				.findViewById(R.id.attrib_value);
			
			value.setText(R.string.info1);
		table.addView(tr);
		
		TableRow tr2 = (TableRow) LayoutInflater.from(
				HelpActivity.this).inflate(R.layout.help_attrib_row, null);		
		TextView value2 = (TextView) tr2
				.findViewById(R.id.attrib_value);
			
			value2.setText(R.string.info2);
		table.addView(tr2);
		
		table.requestLayout();

		// Go back to the main menu when the button is clicked
        mainMenuBtn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(final View v) { 
    			Intent myIntent = new Intent(HelpActivity.this, TvMemoryActivity.class);
    		    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			HelpActivity.this.startActivity(myIntent);
    		}
    	});
        
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	}

	/**
	 * onResume acquires the wake lock each time, so releasing it here keeps the calls paired.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Allow the screen to dim after the user stops playing
		wl.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Force the screen to stay on, rather than letting it dim
		wl.acquire();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default Back handling, so the menu is reached through the
		// intent instead of by finishing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//Handle the back button Tap to go to main menu.
			Intent myIntent = new Intent(HelpActivity.this, TvMemoryActivity.class);
		    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    HelpActivity.this.startActivity(myIntent);
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
