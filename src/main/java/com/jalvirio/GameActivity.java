package com.jalvirio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

/**
 * Runs one level of the game in landscape, keeps the screen awake while in front, and hands the
 * current level and score to the share screen when Back is pressed.
 */
public class GameActivity extends Activity {

	private GameView mGameView;
	/** A handle to the thread that's actually running the animation. */
	private GameView.GameThread mGameThread;
	private int mLevel;

	/**
	 * Invoked when the Activity is created.
	 * 
	 * @param savedInstanceState
	 *            a Bundle containing state saved from a previous execution, or
	 *            null if this is a new execution
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// turn off the window's title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Make the window fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// tell system to use the layout defined in our XML file
		setContentView(R.layout.game);

		// The display's pixel size, not the view's, becomes the thread's screen size.
		DisplayMetrics dm = new DisplayMetrics();

		this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// Create wakelock so it does not dim the screen
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"DoNotDimScreen");

		// get handles to the GameView from XML, and its GameThread
		mGameView = (GameView) findViewById(R.id.tvmemory);
		mGameThread = mGameView.getThread();

		// Start at level 1 when no level has been set.
		if(mLevel==0){ mLevel = 1;}
		// A new activity instance starts with mLevel at 0, so the thread is always given level 1
		// here.
		mGameThread.mLevel=mLevel;
				
		// Init global size values from actual screen width and height.
		mGameThread.setScreenSize(dm.widthPixels, dm.heightPixels);
		
		// The launching intent must carry extras. A missing "SOUND" key reads as false, which
		// turns sound off.
		Bundle extras = getIntent().getExtras();

		// Init sounds settings for this level from Main Menu
		boolean sound = extras.getBoolean("SOUND");
		if(sound==true){
			mGameThread.mSound=true;
		}
		else{
			mGameThread.mSound=false;
		}

		// Level, sound and screen size are assigned first so they are in place when doStart runs.
		mGameThread.doStart();
		
		// A null bundle means a fresh launch. Otherwise the thread takes back what saveState wrote
		// in onSaveInstanceState.
		if (savedInstanceState == null) {
			// we were just launched: set up a new game
			mGameThread.setState(GameView.GameThread.STATE_READY);
		} else {
			// we are being restored: resume a previous game
			mGameThread.restoreState(savedInstanceState);
		}
		
		mGameView.setAdView(findViewById(R.id.adView));
		
		AdView adview = (AdView) findViewById(R.id.adView);
		
	    AdRequest re = new AdRequest();    

	    adview.loadAd(re);
	}

	private PowerManager.WakeLock wl;

	/**
	 * onResume acquires the wake lock every time, so releasing it here keeps acquire and release
	 * paired across the lifecycle.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Allow the screen to dim after the user stops playing
		wl.release();
		mGameView.getThread().interrupt();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Force the screen to stay on, rather than letting it dim
		wl.acquire();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mGameThread.saveState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// keep landscape orientation
		super.onConfigurationChanged(newConfig);
		// Requested again on every configuration change so the game view stays landscape.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void handleMessage(Message m) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stop symbol updates before their bitmaps are recycled, so drawing
		// does not reference recycled symbol bitmaps.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mGameThread.mModifySymbols=false;
			mGameThread.updatePlayerSettings();
			// Removing through the iterator empties mSymbols without a
			// ConcurrentModificationException. Each bitmap is recycled before its symbol is
			// dropped.
			Iterator<Symbol> i = mGameThread.mSymbols.iterator();
			while (i.hasNext()) {
				mGameThread.mSymbol = i.next();
				mGameThread.mSymbol.resizedBitmap.recycle();
			    i.remove();
			}
			
			//Share on Facebook
			Bitmap bi = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_200x200);
    	    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
    	    bi.compress(Bitmap.CompressFormat.PNG, 100, baos);
    	    byte[] data = baos.toByteArray();
    	    
    	    Bundle params = new Bundle();
    	    
            params.putString("caption","TV Memory on Android");
            params.putString("picture", "https://lh5.ggpht.com/ucKX_W8gyGAgVAb0moeZxk-aZVEY3C3C8LXoWb1VYCZw79UrJLJ5wiyy1eWE0Atg2w");
            // This uses the same key as two lines above, so this caption replaces "TV Memory on
            // Android".
            params.putString("caption", "Download TV Memory");
            params.putString("description", "Like mind/memory games, well this game may drive you insane. Watch and repeat the sequence of shapes, colours and symbols.");
            params.putString("name", "TV Memory");
            params.putString("link", "https://play.google.com/store/apps/details?id=com.jalvirio&hl=en");
            // Level and score are read from the thread before the process exits below. For
            // example, level 3 with score 250 gives "Reached level 3 with a score of 250 ...".
            params.putString("facebookMessage", "Reached level "+String.valueOf(mGameThread.mLevel)+" with a score of "+String.valueOf(mGameThread.mScore)+" playing TV Memory on Android!\nDownload TV Memory and see if you can do as well as them. Fun game for all the family.");
            
    		Intent postOnFacebookWallIntent = new Intent(this, ShareOnFacebookActivity.class);
    			
    		postOnFacebookWallIntent.putExtras(params);
    		
    	    // Launch the dialog activity!
    		startActivity(postOnFacebookWallIntent);
			
			
			System.exit(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
