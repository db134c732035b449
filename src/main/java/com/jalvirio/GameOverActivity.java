package com.jalvirio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Final screen after all levels. It shows the score against the maximum, offers sharing, and
 * returns to the main menu rather than to the previous screen.
 */
public class GameOverActivity extends Activity {
	
	private GameView mGameView;
	private GameView.GameThread mGameThread;
	protected static final String GameOverActivity = null;
	String[] mScoreTable;
	private PowerManager.WakeLock wl;
	int mScore, mLevels, mPScore;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//turn off the window's title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// tell system to use the layout defined in our XML file
		setContentView(R.layout.gameover);
			
		Button menuBtn = (Button) findViewById(R.id.main_menu);
        Button shareBtn = (Button) findViewById(R.id.fbshare);
        TextView finalScore = (TextView) findViewById(R.id.finalscore);
		TextView finalScoreInfo = (TextView) findViewById(R.id.finalscoreinfo);
		// The caller must pass extras. Missing "SCORE" or "LEVELS" keys read as 0.
		Bundle b = getIntent().getExtras();
	
        
		// == Get Current Score from Previous activity ==
		mScore = b.getInt("SCORE");
		mLevels = b.getInt("LEVELS");
		// The maximum is 100 points per level, since both terms are 50 times the level count. For
		// example, 5 levels give 500.
		mPScore = ((mLevels*50)+(50*mLevels));
		
		finalScore.setText("You completed TV Memory with an overall score of "
				+String.valueOf(mScore)+" out of a possible "+String.valueOf(mPScore)
				+". Well Done and thank you for playing TV Memory.");
				
		finalScoreInfo.setText("By the way, more levels will be added soon.");
	
		// Final so the share listener can capture it. Each click rewrites the same keys, so
		// repeated shares send identical extras.
		final Bundle params = new Bundle();
		AdView adview = (AdView) findViewById(R.id.adView);
			
	    AdRequest re = new AdRequest();    
		    
		adview.loadAd(re);
		
		// Create wakelock so it does not dim the screen
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"DoNotDimScreen");
		
		menuBtn.setOnClickListener(new View.OnClickListener() {
    		@Override // Go back to the main menu
    		public void onClick(final View v) { 
    			
    			// CLEAR_TOP finishes the activities above an existing menu instance, so this
    			// screen is not left on the back stack.
    			Intent myIntent = new Intent(GameOverActivity.this, TvMemoryActivity.class);
       		    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
       		    GameOverActivity.this.startActivity(myIntent);
    		}
    	});
		
	    shareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Share On FaceBook
				params.putString("caption","TV Memory on Android");
				params.putString("picture", "https://lh5.ggpht.com/ucKX_W8gyGAgVAb0moeZxk-aZVEY3C3C8LXoWb1VYCZw79UrJLJ5wiyy1eWE0Atg2w");
				// Overwrites the caption set two lines above.
				params.putString("caption", "Download TV Memory");
				params.putString("description", "Like mind/memory games, well this game may drive you insane. Watch and repeat the sequence of shapes, colours and symbols.");
				params.putString("name", "TV Memory");
				params.putString("link", "https://play.google.com/store/apps/details?id=com.jalvirio&hl=en");
				params.putString("facebookMessage", "Just completed all levels playing TV Memory on Android!\nDownload TV Memory and see if you can do as well as them. Fun game for all the family.");
				
				// Launch activity ShareOnFacebookActivity and handle facebook authentications and log in processes.
	    		Intent postOnFacebookWallIntent = new Intent(GameOverActivity.this, ShareOnFacebookActivity.class);	 			
	    		postOnFacebookWallIntent.putExtras(params);
	    		// Launch the dialog activity!
	    		startActivity(postOnFacebookWallIntent);		
			}
		});
	    
	}

	/**
	 * Released here because onResume acquires it each time, keeping the two calls paired.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sent to the main menu like the menu button, so the default finish
		// never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//Handle the back button Tap to go to main menu.
			Intent myIntent = new Intent(GameOverActivity.this, TvMemoryActivity.class);
		    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    GameOverActivity.this.startActivity(myIntent);
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
