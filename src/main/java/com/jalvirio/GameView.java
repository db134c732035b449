/*
 * Runs a memory game on a SurfaceView. Each level plays a sequence of coloured shape symbols one
 * at a time, and the player then repeats it by tapping buttons in a bar along the bottom edge. The
 * nested GameThread loads saved progress from a text file, builds each level's Symbol list and
 * button bar, and in its loop draws the level splash, the playing sequence, the question prompt
 * and the completed or failed messages, moving on with 3000 ms timers. Touches arrive on the view,
 * which updates the thread's public fields (answer index, wrong flag, score, bonus, end-of-level
 * flags), and the loop reacts to them on the next frame. When the level passes MAX_LEVELS the loop
 * ends and a Handler made in the view's constructor opens GameOverActivity.
 */
package com.jalvirio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * The view owns one GameThread, forwards surface callbacks and touches to it, and holds a screen
 * wake lock while resumed.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * All game state lives here and is read and written both by this thread's loop and by the
	 * view's onTouchEvent on the UI thread.
	 */
	class GameThread extends Thread {
		/**
		 * run stores GAME_IS_RUNNING in mGameState as it starts.
		 */
		public static final int GAME_IS_OVER = 1;
		public static final int GAME_IS_RUNNING = 0;
		public int game_state;
		/**
		 * Height of the selection bar in pixels: scaled symbol height plus mScreenWidth/50.
		 * drawSelectionBar recomputes it every frame and onTouchEvent uses it for hit-testing, so
		 * it is 0 until the first bar is drawn and no touch can land before then.
		 */
		public int mBarScale;
		public long mLastTime;
		/**
		 * Time the current "Level N/90" splash started; the splash ends 3000 ms later.
		 */
		public long mLevelMessageTimer;
		/**
		 * Zero point for symbol reveal times: a symbol appears once this much time has passed its
		 * own delay.
		 */
		public long mSeqStartTimer;
		private Handler mHandler;

		/**
		 * Set by onTouchEvent when the last answer is entered; run keeps the end-of-level message
		 * up until 3000 ms after it.
		 */
		public long mMessageTimer;
		private SurfaceHolder mSurfaceHolder;
		/**
		 * Last time mUpdateUI was raised; a new tick is taken once more than 10 ms have passed.
		 */
		public long mTickerTime;
		public long mTimer;
		/**
		 * One timer shared by all symbols, restarted whenever a symbol appears; the showing symbol
		 * hides 2000 ms later.
		 */
		public long mShowTimer;
		/**
		 * Sounds play only while this is true; as a boolean field it starts false.
		 */
		public boolean mSound;
		/**
		 * Index into mMenuBarSequence of the button pressed; it is highlighted while mTouchFlag is
		 * 1.
		 */
		public int mSelectedImage;
		
	    /**
	     * Width of one button slot in the bar; onTouchEvent divides the touch x by it to find
	     * which button was hit.
	     */
	    public float mSelectButtonScale;
		/**
		 * The STATE_ values are the modes setState stores in mMode.
		 */
		public static final int STATE_WIN = 5;
		/**
		 * Symbol ids run from 1 to 28 (MAX_SYMBOLS); the same numbers appear in mLevels, mSequence
		 * and mMenuBarSequence, and both bitmap switch statements map each id to one image.
		 */
		public static final int WHITE_CROSS = 14;
		private int mMode;
		private boolean mRun = false;
		public static final int WRONG = 3;
		public static final int BRIGHT_YELLOW_SQSTAR = 22;
		public static final int PINK_SQSTAR = 23;
		public static final int YELLOW_CROSS = 15;
		public static final int STATE_PAUSE = 2;
		public static final int WHITE_SQSTAR = 24;
		public static final int SELECT = 2;
		private Canvas x;
		/**
		 * DING, SELECT, WRONG and COMPLETED are keys into soundPoolMap, separate from the symbol
		 * ids even where the numbers match.
		 */
		public static final int DING = 1;
		public static final int GREEN_PASTEL_CROSS = 16;
		public static final int STATE_LOSE = 1;
		public static final int STATE_READY = 3;
		public static final int STATE_RUNNING = 4;
		public static final int ORANGE_5STAR = 17;
		public static final int PINK_5STAR = 18;
		public static final int GREEN_5STAR = 19;
		public static final int VIOLET_5STAR = 20;
		public static final int PINK_TRFOUR = 25;
		public static final int GREEN_TRFOUR = 26;
		public static final int LIME_TRFOUR = 27;
		public static final int WHITE_TRFOUR = 28;
		public static final int CYAN_SQUARE = 11;
		public static final int BRIGHT_BLUE_SQSTAR = 21;
		

		public static final int RED_CIRCLE = 2;
		public static final int GREEN_TRIANGLE = 5;
		public static final int RED_TRIANGLE = 6;
		public static final int RED_SQUARE = 10;
		public static final int GREEN_SQUARE = 9;
		public static final int ORANGE_CROSS = 13;
		public static final int COMPLETED = 4;
		public static final int MAGENTA_SQUARE = 12;
		public static final int CYAN_CIRCLE = 3;
		public static final int MAX_SYMBOLS = 28;
		public static final int GREEN_CIRCLE = 1;
		public static final int MAGENTA_CIRCLE = 4;
		public static final int CYAN_TRIANGLE = 7;
		public static final int MAGENTA_TRIANGLE = 8;  
		/**
		 * The only animation mode whose case in animateSequence does anything; it shows each
		 * symbol for 2000 ms.
		 */
		public static final int ANIMATION_FADE_IN_OUT = 1;
	
		/**
		 * Size of mLevels. Level numbers are 1-based, so level n reads mLevels[n - 1].
		 */
		public static final int MAX_LEVELS = 90;
		
		// Selection bar scale
		public static final int SEL_BAR_SCALE = 200;		

		private TextView score_text;
	
		private SoundPool soundPool;
		/**
		 * Maps the sound keys 1 to 4 to the ids SoundPool.load returned for them.
		 */
		private HashMap soundPoolMap;
		/**
		 * Current level, 1-based; it reaches MAX_LEVELS + 1 after the last level is completed.
		 */
		public int mLevel;
		/**
		 * Cursor reused by every symbol loop; after a loop it still refers to the last symbol
		 * visited.
		 */
		public Symbol mSymbol;
		public int mStartTextX;
		public Bitmap scratch;
		public Bitmap mScratch;
		private RectF mScratchRect;
		/**
		 * Set from the surface size, then reduced by the ad view's height in drawBackground so the
		 * game area ends above the ad.
		 */
		public int mScreenWidth;
		public int mScreenHeight;

		public float timeStep = (float) 1.0;
		public int iterations = 1;
		public int mScore = 0;
		/**
		 * Added to the score on a completed level; it drops by 25 per failed try, down to 0, and
		 * resets to 50 when the level advances.
		 */
		private int mBonus = 50;
		/**
		 * The main loop runs while this is true; it turns false only once mLevel exceeds
		 * MAX_LEVELS, and the Handler treats false as game over.
		 */
		public boolean mThreadRun = true;
		/**
		 * 1 while the "Level N/90" splash is up, 2 while the sequence plays and is answered.
		 */
		public int mLevelSplash = 1;
		/**
		 * Gates animateSequence; switched on when the splash ends or a failed level restarts, off
		 * when a level completes.
		 */
		public boolean mStartDrawing = false;
		/**
		 * Position in mSequence that the next button press is checked against.
		 */
		public int mSelSeqIndex = 0;
		public boolean mLevelCompleted = false;
		public boolean mLevelFailed = false;
		/**
		 * Latches true on the first wrong press, so a mistake fails the level only after all
		 * answers are entered.
		 */
		public boolean mSelWrong = false;
		/**
		 * True while the completed or failed message is shown; the loop's 3000 ms timers clear it.
		 */
		public boolean mDisplayLevelMessage = false;
		/**
		 * Height of the ad view, taken every frame in drawBackground.
		 */
		public int mAdHeight = 0;
		public boolean mDisplayLevelNum = false;
		
		public boolean mFindTextStart = true;
		public boolean mModifySymbols = true;
		/**
		 * True once every symbol has been shown; enables the "?..." prompt, the lighter bar colour
		 * and touch input.
		 */
		public boolean mSequenceFinished = false;
		public int mSequenceShowCount = 0;
		
		
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			
			}
		};
		
		
		public Typeface tf;
		
		public Bitmap mBackgroundImage;

		private Bitmap mCircleCyanImage;
		private Bitmap mCircleRedImage;
		private Bitmap mCircleMagentaImage;
		private Bitmap mCircleGreenImage;
		private Bitmap mTriangleCyanImage;
		private Bitmap mTriangleRedImage;
		private Bitmap mTriangleMagentaImage;
		private Bitmap mTriangleGreenImage;
		private Bitmap mSquareCyanImage;
		private Bitmap mSquareRedImage;
		private Bitmap mSquareMagentaImage;
		private Bitmap mSquareGreenImage;
		private Bitmap mCrossOrangeImage;
		private Bitmap mCrossWhiteImage;
		private Bitmap mCrossPastelGreenImage;
		private Bitmap mCrossYellowImage;
		private Bitmap m5starOrangeImage;
		private Bitmap m5starPinkImage;
		private Bitmap m5starGreenImage;
		private Bitmap m5starVioletImage;
		private Bitmap mSqStarBlueImage;
		private Bitmap mSqStarYellowImage;
		private Bitmap mSqStarPinkImage;
		private Bitmap mSqStarWhiteImage;
		private Bitmap mTrFourPinkImage;
		private Bitmap mTrFourGreenImage;
		private Bitmap mTrFourLimeImage;
		private Bitmap mTrFourWhiteImage;
		
		private BitmapDrawable mBackground;
		
		
		
		public boolean mUpdateUI;
		/**
		 * Symbols of the current level in play order; cleared, with each resized bitmap recycled,
		 * before the next sequence is generated.
		 */
		public List<Symbol> mSymbols;
		public int mAnimationSequence;
		
		/**
		 * Each entry is a comma-separated list of symbol ids; sequences grow from 2 symbols at
		 * level 1 to 12 at level 90.
		 */
		public String mLevels[];

		/**
		 * Decodes all 28 symbol bitmaps and loads the sounds; generateSequence and
		 * drawSelectionBar take their images from these fields, so they must be set before run
		 * starts.
		 */
		public GameThread(SurfaceHolder surfaceHolder, Context context,
				Handler handler) {
			// get handles to some important objects
			mSurfaceHolder = surfaceHolder;
			mHandler = handler;
			mContext = context;

			Resources res = mContext.getResources();

			mBackgroundImage = BitmapFactory.decodeResource(res,
					R.drawable.backdrop);
			

			mCircleCyanImage = BitmapFactory.decodeResource(res,
					R.drawable.circ_cyan);
			mCircleRedImage = BitmapFactory.decodeResource(res,
					R.drawable.circ_red);
			mCircleMagentaImage = BitmapFactory.decodeResource(res,
					R.drawable.circ_magenta);
			mCircleGreenImage = BitmapFactory.decodeResource(res,
					R.drawable.circ_green);
			mTriangleCyanImage = BitmapFactory.decodeResource(res,
					R.drawable.tri_cyan);
			mTriangleRedImage = BitmapFactory.decodeResource(res,
					R.drawable.tri_red);
			mTriangleMagentaImage = BitmapFactory.decodeResource(res,
					R.drawable.tri_magenta);
			mTriangleGreenImage = BitmapFactory.decodeResource(res,
					R.drawable.tri_green);
			mSquareCyanImage = BitmapFactory.decodeResource(res,
					R.drawable.sq_cyan);
			mSquareRedImage = BitmapFactory
					.decodeResource(res, R.drawable.sq_red);
			mSquareMagentaImage = BitmapFactory.decodeResource(res,
					R.drawable.sq_magenta);
			mSquareGreenImage = BitmapFactory.decodeResource(res,
					R.drawable.sq_green);
			mCrossOrangeImage = BitmapFactory.decodeResource(res,
					R.drawable.cross_orange);
			mCrossWhiteImage = BitmapFactory.decodeResource(res,
					R.drawable.cross_white);
			mCrossPastelGreenImage = BitmapFactory.decodeResource(res,
					R.drawable.cross_pastel_green);
			mCrossYellowImage = BitmapFactory.decodeResource(res,
					R.drawable.cross_yellow);
			m5starOrangeImage = BitmapFactory.decodeResource(res,
					R.drawable.five_star_lt_orange);
			m5starPinkImage = BitmapFactory.decodeResource(res,
					R.drawable.five_star_pink);
			m5starGreenImage = BitmapFactory.decodeResource(res,
					R.drawable.five_star_strange_green);
			m5starVioletImage = BitmapFactory.decodeResource(res,
					R.drawable.five_star_violet);
			mSqStarBlueImage = BitmapFactory.decodeResource(res,
					R.drawable.sqstar_bright_blue);
			mSqStarYellowImage = BitmapFactory.decodeResource(res,
					R.drawable.sqstar_bright_yellow);
			mSqStarPinkImage = BitmapFactory.decodeResource(res,
					R.drawable.sqstar_pink);
			mSqStarWhiteImage = BitmapFactory.decodeResource(res,
					R.drawable.sqstar_white);
			mTrFourPinkImage = BitmapFactory.decodeResource(res,
					R.drawable.trfour_dark_pink);
			mTrFourGreenImage = BitmapFactory.decodeResource(res,
					R.drawable.trfour_green);
			mTrFourLimeImage = BitmapFactory.decodeResource(res,
					R.drawable.trfour_lime);
			mTrFourWhiteImage = BitmapFactory.decodeResource(res,
					R.drawable.trfour_white);
						
			initSounds();
			mBackground = new BitmapDrawable();
			
			mUpdateUI = false;
			mSymbols = new ArrayList<Symbol>();
		    mAnimationSequence = ANIMATION_FADE_IN_OUT;
		    
			// Symbol sequences for each level
			mLevels = new String[MAX_LEVELS];
			
			mLevels[0] = "2,7";
			mLevels[1] = "6,3";
			mLevels[2] = "6,3,7";
			mLevels[3] = "2,7,3";
			mLevels[4] = "4,6,4,2";
			mLevels[5] = "3,2,6,7";
			mLevels[6] = "7,4,3,5";
			mLevels[7] = "6,2,3,1";
			mLevels[8] = "8,4,3,5";
			mLevels[9] = "7,1,6,7";
			mLevels[10] = "10,4,10,4,2";
			// The trailing comma adds nothing: String.split drops trailing empty strings, so this
			// level has five symbols.
			mLevels[11] = "11,7,5,7,5,";
			mLevels[12] = "8,12,8,12,5";
			mLevels[13] = "11,9,11,8,11";
			mLevels[14] = "11,10,3,12,11";
			mLevels[15] = "12,8,7,3,14";
			mLevels[16] = "12,6,15,4,9";
			mLevels[17] = "8,9,8,2,9";
			mLevels[18] =  "3,5,13,12,11";
			mLevels[19] =  "3,1,10,11,7";
			mLevels[20] =  "16,10,8,7,3,4";
		    mLevels[21] =  "15,11,8,5,3,4";
		    mLevels[22] =  "8,2,7,4,5,5";
			mLevels[23] =  "11,17,2,9,7,13";
			mLevels[24] =  "10,2,8,10,2,10";
			mLevels[25] =  "15,16,3,15,6,15";
			mLevels[26] =  "16,2,13,16,7,16";
			mLevels[27] =  "15,5,3,15,6,8";
			mLevels[28] =  "12,11,13,12,11,12";
			mLevels[29] =  "8,3,13,8,9,13";
			mLevels[30] =  "17,10,8,9,3,4,18";
			mLevels[31] =  "15,17,8,9,3,4,19";
			mLevels[32] =  "8,15,4,9,2,5,10";
			mLevels[33] =  "11,15,2,19,7,13,20";
			mLevels[34] =  "18,17,12,10,2,10,19";
			mLevels[35] =  "15,17,3,15,6,15,2";
			mLevels[36] =  "16,2,16,13,7,16,11";
			mLevels[37] =  "15,5,3,15,6,8,15";
			mLevels[38] =  "12,11,12,15,11,12,14";
			mLevels[39] =  "8,3,13,8,9,13,7";
			mLevels[40] =  "16,10,11,9,3,4,8,22";
			mLevels[41] =  "15,24,5,6,22,4,13,7"; 
			mLevels[42] =  "8,2,4,18,9,5,6,15"; 
			mLevels[43] =  "11,10,2,17,7,13,9,12"; 
			mLevels[44] =  "10,2,10,18,2,10,11,13"; 
			mLevels[45] =  "15,14,3,15,6,15,2,24"; 
			mLevels[46] =  "16,2,16,13,7,16,11,22"; 
			mLevels[47] =  "15,21,18,15,6,8,15,6"; 
			mLevels[48] =  "13,11,7,9,23,24,22,11"; 
			mLevels[49] =  "5,7,13,4,15,16,13,12"; 
			mLevels[50] =  "17,12,6,8,9,21,24,15,13"; 
			mLevels[51] =  "18,23,11,26,3,7,10,17,22"; 
			mLevels[52] =  "21,5,7,9,10,14,11,21,23"; 
			mLevels[53] =  "18,23,24,11,22,24,23,11,18"; 
			mLevels[54] =  "5,7,5,16,8,5,7,8,11"; 
			mLevels[55] =  "10,12,5,10,20,23,22,2,22"; 
			mLevels[56] =  "11,23,11,23,5,11,23,11,5"; 
			mLevels[57] =  "22,5,12,4,12,6,12,4,12"; 
			mLevels[58] =  "12,11,12,14,11,12,14,11,14"; 
			mLevels[59] =  "8,3,13,8,9,13,7,13,7"; 
			mLevels[60] =  "28,22,28,2,7,2,25,22,21,4"; 
			mLevels[61] =  "6,21,6,21,5,28,8,28,3,21";  
			mLevels[62] =  "3,12,18,24,2,24,3,23,17,10";  
			mLevels[63] =  "13,13,10,27,14,26,27,22,21,20"; 
			mLevels[64] =  "17,22,21,10,17,22,20,10,17,22"; 
			mLevels[65] =  "21,17,21,2,7,21,2,7,15,21"; 
			mLevels[66] =  "28,2,3,28,3,2,28,7,6,28"; 
			mLevels[67] =  "21,22,15,17,10,12,25,22,2,4"; 
			mLevels[68] =  "22,10,22,10,22,10,17,13,27,5"; 
			mLevels[69] =  "16,24,28,12,17,12,26,20,19,3"; 
			mLevels[70] =  "19,20,7,9,3,17,8,3,22,11,2"; 
			mLevels[71] =  "18,15,14,19,5,6,13,5,17,7,22"; 
			mLevels[72] =  "8,12,14,18,16,15,16,7,1,5,10"; 
			mLevels[73] =  "11,3,12,3,7,28,26,11,10,13,12"; 
			mLevels[74] =  "10,2,10,11,2,10,12,16,12,11,18"; 
			mLevels[75] =  "28,15,3,15,21,17,2,9,3,8,12"; 
			mLevels[76] =  "16,3,22,24,7,16,11,3,4,6,2"; 
			mLevels[77] =  "15,17,3,15,6,8,15,6,11,5,9";  
			mLevels[78] =  "12,26,12,24,11,12,14,17,14,12,15";  
			mLevels[79] =  "8,3,14,8,20,13,21,13,7,15,11";  
			mLevels[80] =  "16,10,8,9,3,4,8,1,4,11,10,22"; 
			mLevels[81] =  "15,11,8,9,3,4,13,5,4,7,16,21"; 
			mLevels[82] =  "8,2,4,17,5,17,6,7,1,5,9,17"; 
			mLevels[83] =  "11,22,2,22,7,13,9,22,15,13,22,18"; 
			mLevels[84] =  "10,2,11,1,2,10,11,16,14,11,2,24"; 
			mLevels[85] =  "17,1,3,15,13,15,27,8,3,8,12,2"; 
			mLevels[86] =  "16,2,16,26,7,16,26,3,4,26,21,8"; 
			mLevels[87] =  "15,5,3,11,6,3,15,6,13,5,9,28"; 
			mLevels[88] =  "12,10,26,20,26,28,14,11,14,12,15,3"; 
			mLevels[89] =  "25,11,13,25,9,11,7,13,7,15,11,10"; 
			
		}
		
		
		
		/**
		 * SoundPool with up to 4 streams on the music stream; each load returns an id stored under
		 * its sound key.
		 */
		private void initSounds() {
			 soundPool = new SoundPool(4, 
			   AudioManager.STREAM_MUSIC, 100);
			 soundPoolMap = new HashMap();
			 soundPoolMap.put(DING, soundPool.load(getContext(), R.raw.ding, 1));
			 soundPoolMap.put(SELECT, soundPool.load(getContext(), R.raw.select, 1));
			 soundPoolMap.put(WRONG, soundPool.load(getContext(), R.raw.wrong, 1));
			 soundPoolMap.put(COMPLETED, soundPool.load(getContext(), R.raw.completed, 1));
			}
		 
		 /**
		  * Plays at the music stream's current volume as a fraction of its maximum, on both
		  * channels, once, at the given rate.
		  */
		 public void playSound(int sound, float speed) {
			 AudioManager mgr = 
			   (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
			 float streamVolumeCurrent = 
			   mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			 float streamVolumeMax = 
			   mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			 // For example a stream at 7 of 15 plays at about 0.47.
			 float volume = streamVolumeCurrent / streamVolumeMax;

			 // The key must be one of the four loaded sounds; any other key gives null from the
			 // map, and unboxing null throws NullPointerException.
			 soundPool.play((Integer) soundPoolMap.get(sound), volume, volume, 1, 0, speed);
		 }

		
		public void setScreenSize(int width, int height) {
			  mScreenWidth = width;
	          mScreenHeight = height;
	          
	    }
		
		
		/**
		 * Draws the backdrop scaled to the whole view, ad area included, and moves mScreenHeight
		 * up to the ad's top edge when an ad is present.
		 */
		public void drawBackground(Canvas canvas) {
			// if we have an ad view, then take its height from the screen height
			mAdHeight = getAdViewHeight();
			// With no ad, or an ad of height 0, mScreenHeight keeps the surface height.
			if (mAdHeight != 0) {
				mScreenHeight = getHeight() - mAdHeight;
			}
			
			canvas.getHeight();
    				
    		mBackground = new BitmapDrawable();
			
				  // The bitmap is replaced by a scaled copy of itself every frame, to width by
				  // (game height + ad height).
				  mBackgroundImage = Bitmap.createScaledBitmap(mBackgroundImage, mScreenWidth, mScreenHeight+mAdHeight, true);
				  canvas.drawBitmap(mBackgroundImage, 0, 0, null);
		         
			        
				  mStartTextX = (int) (0.11 * mScreenWidth * 0);
			
		}

		/**
		 * Sets mLastTime 100 ms ahead and switches to STATE_RUNNING under the surface lock.
		 */
		public void doStart() {
			synchronized (mSurfaceHolder) {

				mLastTime = System.currentTimeMillis() + 100;
				setState(STATE_RUNNING);
			}
		}

		

		/**
		 * Takes the surface lock and does nothing else; drawing is actually stopped through
		 * setRunning(false).
		 */
		public void pause() {

			synchronized (mSurfaceHolder) {
		
			}
		}

		public synchronized void restoreState(Bundle savedState) {
			synchronized (mSurfaceHolder) {
			}
		}

		/**
		 * Main loop: load progress, build the level, then draw frames and drive level timers until
		 * mThreadRun is false, and finally signal game over.
		 */
		public void run() {
			
			Canvas canvas = null;
			mGameState = GAME_IS_RUNNING;
			thread.interrupt();
			
			
			// Settings are "level,score,bonus"; parseInt throws NumberFormatException if a field
			// is not an integer, and a line with fewer than three fields throws
			// ArrayIndexOutOfBoundsException.
			String setting = getPlayerSetting();
			String[] settings;
			settings = setting.split(",");
			
			mLevel = Integer.parseInt(settings[0]);
			mScore = Integer.parseInt(settings[1]);
			mBonus = Integer.parseInt(settings[2]);
		
			// A finished game is saved at level MAX_LEVELS + 1. It has no sequence, and the loop
			// below does not run, so the game-over screen opens again.
			if (mLevel <= MAX_LEVELS) {
				generateSequence(canvas, mLevel);
				initialiseSelectionMenuBar();
			} else {
				mThreadRun = false;
			}
			// Both timers start at the current time so the first tick and splash count from here.
			mTickerTime = System.currentTimeMillis();
			mTimer = System.currentTimeMillis();
			while (mThreadRun) {

				// Before any canvas has been locked, or after lockCanvas returned null, mRun is
				// forced on so the loop keeps trying to draw.
				if (canvas == null)
					mRun = true;

				if (mRun) {
					// lockCanvas can return null when the surface is not ready; every drawing step
					// below checks for that.
					canvas = mSurfaceHolder.lockCanvas();

					Bundle b = new Bundle();

					// Reaching a level past the last one stops the loop after this frame.
					if (mLevel > MAX_LEVELS) {
						mThreadRun = false;
						mRun = false;
					}

				
					
					// The first frame after the splash restarts mTimer and mSeqStartTimer, so
					// symbol delays count from the end of the splash.
					if (mLevelSplash == 2) {
						if (!mStartDrawing) {
							mTimer = System.currentTimeMillis();
							mSeqStartTimer = System.currentTimeMillis();
						}
						mStartDrawing = true;
					}
					
				
				    // Fills the whole view, ad area included, with dark grey before anything else
				    // is drawn.
				    Paint p = new Paint();
				    p.setColor(Color.rgb(55, 55, 55));
				    if (canvas != null)
				        canvas.drawRect(0, 0, mScreenWidth, mScreenHeight + mAdHeight, p);
					
					
					// The splash timer starts on the first splash frame; after 3000 ms
					// mLevelSplash becomes 2 and the sequence starts on the next frame.
					if (mLevelSplash == 1) {
						if (!mDisplayLevelNum) {
							mLevelMessageTimer = System.currentTimeMillis();
							mDisplayLevelNum = true;
						}
						if (canvas != null)
							displayLevelMessage(canvas);
						if (System.currentTimeMillis() - mLevelMessageTimer > 3000) {
							mDisplayLevelNum = false;
							mLevelSplash = 2;
						}
					}
				

					if (canvas != null) {

						// Display completed or failed at end of level
						if (mLevelCompleted && mDisplayLevelMessage) {
							displayCompletedMessage(canvas);
						}

						if (mLevelFailed && mDisplayLevelMessage) {
							displayFailedMessage(canvas);
						}

						if (mSequenceFinished) {
							displayQuestion(canvas);
						}

						// After a completed level the message stays 3000 ms. Then the level
						// advances, the bonus resets to 50, progress is saved and the next level's
						// splash starts.
						if (mDisplayLevelMessage && !mLevelFailed
								&& (System.currentTimeMillis() - mMessageTimer > 3000)) {
							mDisplayLevelMessage = false;
							mLevelCompleted = false;
							mLevelFailed = false;
							mLevel++;
							mBonus = 50;
							updatePlayerSettings();
							mStartDrawing = false;
							mSelSeqIndex = 0;
							mSelWrong = false;
							mTouchFlag = 0;

							// Each symbol's resized bitmap is recycled before the symbol is
							// removed, so the list starts empty for generateSequence.
							for (Iterator<Symbol> it = mSymbols.iterator(); it
									.hasNext();) {
								if (mModifySymbols) {
									mSymbol = it.next();
									mSymbol.resizedBitmap.recycle();
									it.remove();
								}
							}

							// past the last level there is no sequence to generate
							if (mLevel <= MAX_LEVELS) {
								generateSequence(canvas, mLevel);
								initialiseSelectionMenuBar();
							}

							
					            // Setting mLevelSplash to 1 brings back the splash for the new
					            // level.
					            b.putInt("SPLASH", 1);
					            mLevelSplash = 1;
						
						}

						// Wait three seconds before retrying the failed level
						if (mDisplayLevelMessage && mLevelFailed
								&& (System.currentTimeMillis() - mMessageTimer > 3000)) {
							// A failed level repeats with no splash: the symbols are rebuilt from
							// the same level string and the timers restart so delays count from
							// now.
							mDisplayLevelMessage = false;
							mLevelCompleted = false;
							mLevelFailed = false;
							mSelSeqIndex = 0;
							mSelWrong = false;
							mTouchFlag = 0;
							for (Iterator<Symbol> it = mSymbols.iterator(); it
									.hasNext();) {
								if (mModifySymbols) {
									mSymbol = it.next();
									mSymbol.resizedBitmap.recycle();
									it.remove();
								}
							}
							mTimer = System.currentTimeMillis();
							mSeqStartTimer = System.currentTimeMillis();
							mStartDrawing = true;
							// The button bar is not rebuilt, since the level and its set of
							// symbols are unchanged.
							generateSequence(canvas, mLevel);
						}

						// checkSequenceFinished runs after doDraw, so a sequence that ends during
						// animateSequence is marked finished for the next frame.
						doDraw(canvas); // draw
						checkSequenceFinished();
						mSurfaceHolder.unlockCanvasAndPost(canvas);
					}

					
					// mUpdateUI is true on a frame only when more than 10 ms have passed since the
					// previous tick.
					if ((System.currentTimeMillis() - mTickerTime) > 10) {
						mUpdateUI = true;
						mTickerTime = System.currentTimeMillis();
					} else {
						mUpdateUI = false;
					}
					
				}
			}
			// The game is over and this thread cannot run again, so its sounds are released.
			soundPool.release();
			// This message reaches the view's Handler with mThreadRun already false, which opens
			// GameOverActivity.
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("OVER", "GAMEISOVER");
			msg.setData(b);
			mHandler.sendMessage(msg);
			thread.interrupt();

			try {
				thread.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			

		}
		
		
		/**
		 * Marks the sequence finished when every symbol has been shown; an empty list also counts
		 * as finished.
		 */
		public void checkSequenceFinished() {
			boolean finished = true;
			
			for (Iterator<Symbol> it = mSymbols.iterator(); it.hasNext();) {
				if (mModifySymbols) {
					mSymbol = it.next();
					if (!mSymbol.shown)
						finished = false;
				}
			}
			
			// The second test is true unless both end flags are set, so in practice only the shown
			// state of the symbols decides.
			if (finished && (!mLevelCompleted || !mLevelFailed)) {
				mSequenceFinished = true;
			}
		}
		
		/**
		 * Returns the saved "level,score,bonus" line, or "1,0,50" when there is no file, the file
		 * is empty or reading fails.
		 */
		public String getPlayerSetting() {
		    String data = "1,0,50"; // defaults: level, score, bonus
						
			File mSDirectory = new File(Environment
					.getExternalStorageDirectory().getPath());
			File gDir = new File(mSDirectory.getAbsolutePath()
					+ "/com.jalvirio");
			// mkdir is called even when the directory exists; its result is not checked.
			gDir.mkdir();
			
			// Progress is one line in com.jalvirio/data.txt on external storage; only the first
			// line is read.
			File filetst = new File(gDir + "/data.txt");
			if (filetst.exists()) {
				try {
					FileReader in = new FileReader(new File(gDir + "/data.txt"));
					BufferedReader br = new BufferedReader(in);
					String s = br.readLine();
					// An empty file gives no line and keeps the defaults.
					if (s != null)
						data = s;
																					
					in.close();
				
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			
			}
			
			return data;
	
		} 
		
		
	    /**
	     * Overwrites data.txt with "level,score,bonus", for example "13,1525,50"; an IOException
	     * is printed and progress is not saved.
	     */
	    public void updatePlayerSettings() {
						
			File mSDirectory = new File(Environment
					.getExternalStorageDirectory().getPath());
			File gDir = new File(mSDirectory.getAbsolutePath()
					+ "/com.jalvirio");
			gDir.mkdir();
			
			try {
					FileWriter out;
					out = new FileWriter(new File(gDir + "/data.txt"));
					out.write(String.valueOf(mLevel));
					out.write("," + String.valueOf(mScore));
					out.write("," + String.valueOf(mBonus));
					out.close();
			} catch (IOException e) {
					e.printStackTrace();
			}
			
	    }
	    
        /**
         * Draws the "?..." prompt at the same point as the level and end messages, 0.3375 of the
         * width across and 0.2167 of the height down.
         */
        public void displayQuestion(Canvas canvas) {
		    
           // Integer division happens first: a width of 1080 gives 56, not 56.84.
           float font_size = mScreenWidth/19;
		
           if (!mLevelFailed || !mLevelCompleted) {
    	       Paint p = new Paint();
    	       p.setColor(Color.WHITE);
    	       p.setTextSize(font_size);
    	       p.setAntiAlias(true);
     
    	       String text = "?...";
    	       canvas.drawText(text, 0, text.length(), (float) (GameView.this
    	    		.getWidth() * 0.3375), (float) (GameView.this.getHeight() * 0.21666666666666667), p);
           }
	    
        }
		
	    /**
	     * For level 12 this draws "Level 12/90".
	     */
	    public void displayLevelMessage(Canvas canvas) {
		       float font_size = mScreenWidth/19;
		       Paint p = new Paint();
		       p.setColor(Color.WHITE);
		       p.setTextSize(font_size);
		       p.setAntiAlias(true);
		 
		        
		       String text = "Level ";
		       String levelNum = String.valueOf(mLevel);
		       String levelMessageString = text.concat(levelNum);
		       levelMessageString = levelMessageString.concat("/" + String.valueOf(MAX_LEVELS));
               canvas.drawText(levelMessageString, 0, levelMessageString.length(), (float) (GameView.this
        	    	.getWidth() * 0.3375), (float) (GameView.this.getHeight() * 0.21666666666666667), p);
	
	    }
	
	    /**
	     * Shows "Level Completed" and the bonus just earned; it also clears mSequenceFinished each
	     * frame it runs.
	     */
	    public void displayCompletedMessage(Canvas canvas) {
		   float font_size = mScreenWidth/19;
		   mSequenceFinished = false;
		   Paint p = new Paint();
		   p.setColor(Color.WHITE);
		   p.setTextSize(font_size);
		   p.setAntiAlias(true);
		
		   // Display completed
		    String completed = "Level Completed"; 
            // 15 is the full length of "Level Completed"; the bonus line is drawn lower, at 0.4 of
            // the view height.
            canvas.drawText(completed, 0, 15, (float) (GameView.this
        	    		.getWidth() * 0.3375), (float) (GameView.this.getHeight() * 0.21666666666666667), p);
            String bonus = "Bonus " + String.valueOf(mBonus);
            canvas.drawText(bonus, 0, bonus.length(), (float) (GameView.this
        	    		.getWidth() * 0.3375), (float) (GameView.this.getHeight() * 0.4), p);
	    
	    }
	    
	   
        /**
         * Same layout as the completed message; 12 and 9 are the lengths of "Level Failed" and
         * "Try Again".
         */
        public void displayFailedMessage(Canvas canvas) {
		    float font_size = mScreenWidth/19;
		    mSequenceFinished = false;
		    Paint p = new Paint();
		    p.setColor(Color.WHITE);
		    p.setTextSize(font_size);
		    p.setAntiAlias(true);
		
		    // Display failed
		    String completed = "Level Failed"; 
            canvas.drawText(completed, 0, 12, (float) (GameView.this
        		.getWidth() * 0.3375), (float) (GameView.this.getHeight() * 0.21666666666666667), p);
            String retry = "Try Again";
            canvas.drawText(retry, 0, 9, (float) (GameView.this
        	    		.getWidth() * 0.3375), (float) (GameView.this.getHeight() * 0.4), p);
	    
	   }
	    


	    /**
	     * Draws only the score, zero-padded to six digits, at the top-left with its baseline one
	     * font size down; a width of 1080 gives a size of 67.
	     */
	    public void drawScore(Canvas canvas) {
		    float font_size = mScreenWidth/16;
		    
		    Paint p = new Paint();
		    p.setColor(Color.WHITE);
		    p.setTextSize(font_size);
		    p.setAntiAlias(true);
		    
		    String scoreText = "Score ";
		    // 75 becomes "000075"; scores past 999999 print with more digits.
		    String scoreNum = String.format("%06d", mScore);
		    scoreText.concat(scoreNum);

		    canvas.drawText(scoreNum, 0, scoreNum.length(), 0,
				   font_size, p);
	
	    }
	    
	    
	
	    /**
	     * Reveals each symbol whose delay has passed, then hides it 2000 ms after it appeared and
	     * marks it shown. With delays of 1000, 4000, 7000 ms and so on, each symbol shows for 2000
	     * ms followed by a 1000 ms gap, so only one shares mShowTimer at a time.
	     */
	    public void animateSequence() {
	
	     for (Iterator<Symbol> it = mSymbols.iterator(); it.hasNext();) {
			if (mModifySymbols) {
				mSymbol = it.next();
				
				// mAnimFlag1 makes the reveal happen once per symbol even though this test stays
				// true on every later frame.
				if ((System.currentTimeMillis() - mSeqStartTimer) >= mSymbol.mTimeToAnimate) {
				   if (!mSymbol.mAnimFlag1) {
					   mSymbol.mAnimFlag1 = true;
				      		   
					   if (!mSymbol.mShow) 
				          mShowTimer = System.currentTimeMillis();
					   mSymbol.mShow = true;
					   // The ding plays once per symbol; with sound off, playSound stays true and
					   // no ding is queued for later.
					   if (mSymbol.playSound) {
					      if (mSound) {
						      playSound(DING, 1.f);
						      mSymbol.playSound = false;
					      }
					   }
				  }
				}
			}
			
			// This switch runs for every symbol on every frame, including ones not yet revealed;
			// the mAnimFlag1 test keeps those untouched.
			switch (mAnimationSequence){
				case ANIMATION_FADE_IN_OUT:					
				 
				      if (mSymbol.mAnimFlag1) {
					     if (mSymbol.mShow) {
					            if (((System.currentTimeMillis() - mShowTimer) > 2000)) {
						            mSymbol.mShow = false;
						            mSymbol.shown = true;
						           
					            }
					          
					     }
				  }
				break;
				case 2:
				break;
			}
		}
	  }
	
	    
	    /**
	     * Builds the button bar from the distinct ids in mSequence: "4,6,4,2" gives three buttons
	     * (2, 4, 6), in Hashtable key order with the first and last swapped.
	     */
	    public void initialiseSelectionMenuBar() {
	    	Hashtable sym = new Hashtable();

	        for (int i=0; i < mSequence.length;i++) {
	        	sym.put(mSequence[i], new Integer(1));
	        	if (!sym.contains(mSequence[i])) {
	        		
	        	}
			}	
			
			// Requires a non-empty mSequence; with no entries the swap below would index past the
			// array.
			int menuLength = sym.size();
			mMenuBarSequence = new int[menuLength];
			
	        Enumeration e = sym.keys();
	        //iterate over keys
            int index = 0;
	        while( e.hasMoreElements() ){
	           mMenuBarSequence[index] = ((Integer)e.nextElement()).intValue();
	           index++;
	        }
		
	        // swap last item with the first
	        int tmp = mMenuBarSequence[0];
	        mMenuBarSequence[0] = mMenuBarSequence[mMenuBarSequence.length-1];
	        mMenuBarSequence[mMenuBarSequence.length-1] =  tmp;

	    
	    }
	   
	
	    /**
	     * Draws one button per entry of mMenuBarSequence left to right, along the bottom of the
	     * game area, and sets mBarScale and mSelectButtonScale for the touch code.
	     */
	    public void drawSelectionBar(Canvas canvas) {
		    
	    	   float startScreenX = 0;  // the bar starts at 0, 0
	           float startScreenY = 0;
	   	       Bitmap resizedBitmap = null;
	   	       Bitmap bmpType = null;
	           Paint p = new Paint();
	   	       int imgWidth, imgHeight;
		       for (int i =0; i < mMenuBarSequence.length; i++) {
		    	   final Matrix matrix = new Matrix();
				
			       switch (mMenuBarSequence[i]) {
				      case GREEN_CIRCLE:
					  bmpType = mCircleGreenImage;
					  break;
				      case RED_CIRCLE:
					  bmpType = mCircleRedImage;
					  break;
				      case CYAN_CIRCLE:
					  bmpType = mCircleCyanImage;
					  break;
				      case MAGENTA_CIRCLE:
					  bmpType = mCircleMagentaImage;
					  break;
				      case GREEN_TRIANGLE:
					  bmpType = mTriangleGreenImage;
					  break;
				      case RED_TRIANGLE:
					  bmpType = mTriangleRedImage;
					  break;
			          case CYAN_TRIANGLE:
					  bmpType = mTriangleCyanImage;
					  break;
			          case MAGENTA_TRIANGLE:
					  bmpType = mTriangleMagentaImage;
					  break;
			          case GREEN_SQUARE:
					  bmpType = mSquareGreenImage;
					  break;
				      case RED_SQUARE:
					  bmpType = mSquareRedImage;
					  break;
				      case CYAN_SQUARE:
					  bmpType = mSquareCyanImage;
					  break;
				      case MAGENTA_SQUARE:
					  bmpType = mSquareMagentaImage;
					  break;
				      case ORANGE_CROSS:
					  bmpType = mCrossOrangeImage;
					  break;
				      case WHITE_CROSS:
					  bmpType = mCrossWhiteImage;	
					  break;
				      case GREEN_PASTEL_CROSS:
					  bmpType = mCrossPastelGreenImage;
					  break;
				      case YELLOW_CROSS:
					  bmpType = mCrossYellowImage;
					  break;
				      case ORANGE_5STAR:
					  bmpType = m5starOrangeImage;
					  break;
				      case PINK_5STAR:
					  bmpType = m5starPinkImage;
					  break;
				      case GREEN_5STAR:
					  bmpType = m5starGreenImage;
					  break;
					 
					  case VIOLET_5STAR:
					  bmpType = m5starVioletImage;
					  break;
				     
					  case BRIGHT_BLUE_SQSTAR:
					  bmpType = mSqStarBlueImage;
					  break;
					  
					  case BRIGHT_YELLOW_SQSTAR:
					  bmpType = mSqStarYellowImage;
					  break;
				     
				      case PINK_SQSTAR:
					  bmpType = mSqStarPinkImage;
					  break;
				      case WHITE_SQSTAR:
					  bmpType = mSqStarWhiteImage;
					  break;
				      case PINK_TRFOUR:
					  bmpType = mTrFourPinkImage;
					  break;
				      case GREEN_TRFOUR:
					  bmpType = mTrFourGreenImage;
					  break;
				      case LIME_TRFOUR:
					  bmpType = mTrFourLimeImage;
					  break;
				      case WHITE_TRFOUR:
					  bmpType = mTrFourWhiteImage;
					  break;
						 
				  
			      }
			
				  // first get the dimensions of the bitmap
				  imgWidth = bmpType.getWidth();
				  imgHeight = bmpType.getHeight();
				  // The scale depends only on the width, so on a 1000-pixel screen every image is
				  // drawn at 0.2 of its size whatever the screen height.
				  float mx = (float)(SEL_BAR_SCALE * 0.000001 * mScreenWidth);
				  float my = (float)(SEL_BAR_SCALE * 0.000001 * mScreenWidth);

				  // then scale to fit screen purposes
				  matrix.postScale(mx, my);
		          resizedBitmap = Bitmap.createBitmap(bmpType, 0, 0, imgWidth, imgHeight, matrix, true);
				 
				  // Each button sets mBarScale again, so the last button's image height decides
				  // the value onTouchEvent sees.
				  mBarScale = resizedBitmap.getHeight() + mScreenWidth/50;
				  Paint paint = new Paint();
				
				
				  // The bar background is drawn once, before the first button: darker grey while
				  // the sequence plays, DKGRAY once it can be answered.
				  if (i == 0) {
					// Draw a rect boundary and a background
					  if (!mSequenceFinished) {
					      p.setColor(Color.rgb(33, 33, 33));
					  } else {
						  p.setColor(Color.DKGRAY);
					  }
					  canvas.drawRect(startScreenX, mScreenHeight - mBarScale, mScreenWidth, mScreenHeight, p);
					  p.setColor(Color.WHITE);
				  }
				
				
				  startScreenY = mScreenHeight-mBarScale;
				
				  // Slot width is scaled image width plus width/50: a 40-pixel image on a
				  // 1000-pixel screen gives 60.
				  mSelectButtonScale = resizedBitmap.getWidth() + (mScreenWidth/50);
				    
		          // The pressed button's slot gets a dark red fill until ACTION_UP clears
		          // mTouchFlag.
		          if ((mTouchFlag == 1) && ((i == mSelectedImage))) {
			          // highlight the selected button
				      p.setColor(Color.rgb(33, 0, 0));  
					  canvas.drawRect(startScreenX, mScreenHeight - mBarScale, startScreenX + mSelectButtonScale, mScreenHeight, p);
				      
			      }
				 
			      // Draw boundary around button
	        	  p.setColor(Color.WHITE);
				  // Inset by width/100 from the slot's left and top edges, which is 10 pixels on a
				  // 1000-pixel screen.
				  canvas.drawBitmap(resizedBitmap, startScreenX + mScreenWidth/100, startScreenY + mScreenWidth/100, paint);
			      
				  startScreenX += mSelectButtonScale;
				  canvas.drawLine(startScreenX,startScreenY,  startScreenX, mScreenHeight, p);
			      
				  
		   }
		   // Top border of the bar, drawn over the full width after all buttons.
		   canvas.drawLine(0, mScreenHeight - mBarScale,  mScreenWidth, mScreenHeight - mBarScale, p);
		
	    }


	    
	    public int mSequenceStartIndex;
	    public int mSequenceEnd;
	    /**
	     * Symbol ids of the current level in the order they must be answered; rebuilt by
	     * generateSequence.
	     */
	    public int [] mSequence;
	    
	    /**
	     * Distinct symbol ids in button order; onTouchEvent compares the pressed button's id with
	     * mSequence.
	     */
	    public int[] mMenuBarSequence;
	    public int mGameState;

	    

	    /**
	     * Draws every symbol at one shared point near the middle of the game area, scaled by 0.001
	     * of the screen width.
	     */
	    public void drawSequence(Canvas canvas) {
	   
			// x is 0.2875w + 0.2625w = 0.55w, 550 on a 1000-pixel screen; y on a 1600-pixel game
			// area is 93.3 + 448 + 53 = 594 after truncation.
			float symScreenX = (float) (0.2875 * mScreenWidth);
			
			float crossover_x = (float) (0.525 * mScreenWidth) / 2;
			symScreenX = symScreenX + crossover_x;
		
			
			float symScreenY;
			symScreenY = (float) (0.05833333333333333 * mScreenHeight);
					
			float crossover_y = (float) (0.56 * mScreenHeight) / 2;
			symScreenY = symScreenY + crossover_y;
					
			symScreenY = symScreenY + mScreenHeight/30; 
			for (Iterator<Symbol> it = mSymbols.iterator(); it.hasNext(); ) {
				if (mModifySymbols) {
					mSymbol = it.next();
					float scaleFactor = (float) (0.001 * mScreenWidth);
					mSymbol.draw(canvas, scaleFactor, (int) symScreenX, (int) symScreenY);
				}
				it.hasNext();
			}
           
		
       }
		



		/**
		 * Parses the level's id list, then makes one Symbol per id with its image and a delay
		 * starting at 1000 ms and growing by 3000 ms per symbol.
		 */
		private void generateSequence(Canvas canvas, int level) {
	
	        mSequenceFinished = false;
			
			// Parse the level's sequence
			String[] tmp = mLevels[level-1].split(",");
			
			// Level numbers are 1-based, so level 1 reads mLevels[0] and parseInt needs every
			// entry to be a plain integer.
			mSequence = new int[tmp.length];
			for (int i=0; i < tmp.length; i++) {
				mSequence[i] = Integer.parseInt(tmp[i]);
			}
		    		
			mSequenceEnd= mSequence.length;
		    mSequenceStartIndex = 0;
		    
			Bitmap bmpType = null;
		    Symbol s;
		    double time = 1000.0;
		    
		   for (int j = 0; j < mSequenceEnd; j++) {
				
				 // An id with no case keeps the bitmap from the previous symbol, or null for the
				 // first one.
				 switch (mSequence[j]) {
					   case GREEN_CIRCLE:
					   bmpType = mCircleGreenImage;
					   break;
		      	   case RED_CIRCLE:
		      	   bmpType = mCircleRedImage;
		      	   break;
				   case CYAN_CIRCLE:
				   bmpType = mCircleCyanImage;
				   break;
		      	   case MAGENTA_CIRCLE:
		      	   bmpType = mCircleMagentaImage;
		      	   break;
		      	   case GREEN_TRIANGLE:
		      	   bmpType = mTriangleGreenImage;
		      	   break;
		      	   case RED_TRIANGLE:
		      	   bmpType = mTriangleRedImage;
		      	   break;
			       case CYAN_TRIANGLE:
			       bmpType = mTriangleCyanImage;
			       break;
		           case MAGENTA_TRIANGLE:
			       bmpType = mTriangleMagentaImage;
			       break;
		           case GREEN_SQUARE:
			       bmpType = mSquareGreenImage;
			       break;
			       case RED_SQUARE:
			       bmpType = mSquareRedImage;
			       break;
			       case CYAN_SQUARE:
			       bmpType = mSquareCyanImage;
			       break;
			       case MAGENTA_SQUARE:
				   bmpType = mSquareMagentaImage;
				   break;
			       case ORANGE_CROSS:
				   bmpType = mCrossOrangeImage;
				   break;
			       case WHITE_CROSS:
				   bmpType = mCrossWhiteImage;	
				   break;
			       case GREEN_PASTEL_CROSS:
				   bmpType = mCrossPastelGreenImage;
				   break;
			       case YELLOW_CROSS:
				   bmpType = mCrossYellowImage;
				   break;
			       case ORANGE_5STAR:
				   bmpType = m5starOrangeImage;
				   break;
			       case PINK_5STAR:
				   bmpType = m5starPinkImage;
				   break;
			       case GREEN_5STAR:
				   bmpType = m5starGreenImage;
				   break;
				   case VIOLET_5STAR:
				   bmpType = m5starVioletImage;
				   break;
				   case BRIGHT_BLUE_SQSTAR:
				   bmpType = mSqStarBlueImage;
				   break;
			       case BRIGHT_YELLOW_SQSTAR:
				   bmpType = mSqStarYellowImage;
				   break;
			       case PINK_SQSTAR:
				   bmpType = mSqStarPinkImage;
				   break;
			       case WHITE_SQSTAR:
				   bmpType = mSqStarWhiteImage;
				   break;
			       case PINK_TRFOUR:
				   bmpType = mTrFourPinkImage;
				   break;
			       case GREEN_TRFOUR:
				   bmpType = mTrFourGreenImage;
				   break;
			       case LIME_TRFOUR:
				   bmpType = mTrFourLimeImage;
				   break;
			       case WHITE_TRFOUR:
				   bmpType = mTrFourWhiteImage;
				   break;
			
		
			    }
			
				      // The delay travels in time; the other numbers are passed unchanged for
				      // every symbol.
				      s = new Symbol(canvas, mContext, 200, 70, 0, 0, time, mSequence[j], bmpType);
					  s.mAnimFlag1 = false;
				
				time += 3000;
				mSymbols.add(s);
	       
	       }
			
	    }
	    

		/**
		 * Draw order decides what ends up on top: the sequence first, then the backdrop, the score
		 * and the bar, and finally the animation state is advanced for the next frame.
		 */
		private void doDraw(Canvas canvas) {
			
		    drawSequence(canvas);	
			drawBackground(canvas);
			drawScore(canvas);
			drawSelectionBar(canvas);
			
			if (mStartDrawing) 
				animateSequence();
			
			canvas.save();
			
   		    canvas.restore();
		}
		
		public void drawSequenceImages(Canvas canvas) {
			
		}

		/**
		 * Returns the bundle unchanged; no game state is saved in it.
		 */
		public Bundle saveState(Bundle map) {
			synchronized (mSurfaceHolder) {
			}
			return map;
		}

		/**
		 * Turns frame drawing on or off without ending the loop; with it off the loop keeps
		 * cycling without touching the surface.
		 */
		public void setRunning(boolean b) {
			mRun = b;
		}

		/**
		 * Sends a message to mHandler for every mode; the Handler acts only when mThreadRun is
		 * false, so these messages have no effect while the game runs.
		 */
		public void setState(int mode) {
			synchronized (mSurfaceHolder) {

				setState(mode, null);
			}
		}

		public void setState(int mode, CharSequence message) {
			synchronized (mSurfaceHolder) {

				mMode = mode;

				if (mMode == STATE_RUNNING) {
					Message msg = mHandler.obtainMessage();
					Bundle b = new Bundle();
					msg.setData(b);
					mHandler.sendMessage(msg);
				} else {

					if (mMode == STATE_READY || mMode == STATE_PAUSE
							|| mMode == STATE_LOSE) {

					}
					Message msg = mHandler.obtainMessage();

					mHandler.sendMessage(msg);
				}
			}
	}

		/**
		 * Stores the new size and rescales the backdrop to it; drawBackground later shrinks
		 * mScreenHeight if an ad is present.
		 */
		public void setSurfaceSize(int width, int height) {
			
			synchronized (mSurfaceHolder) {
				
				mScreenWidth = width;
				mScreenHeight = height;
				
				mBackgroundImage = Bitmap.createScaledBitmap(mBackgroundImage,
				width, height, true);
				
				}
			
		}

		/**
		 * Resets mLastTime under the lock, then calls setState, which takes the same lock again.
		 */
		public void unpause() {

			synchronized (mSurfaceHolder) {
				mLastTime = System.currentTimeMillis() + 100;
			}
			setState(STATE_RUNNING);
		}

		

	}
	

	/**
	 * Must be set with setAdView before the thread draws, since drawBackground reads its height
	 * every frame.
	 */
	private View mAdView;
	/**
	 * Full wake lock that keeps the screen on; acquired in onResume and released in onPause.
	 */
	private PowerManager.WakeLock wl; 
	 public Context mContext;
	 private TextView mScore;
	 private TextView mLives;
	 private TextView mMice;
	 /**
	  * 1 from a button press until its ACTION_UP, blocking further presses; the level transitions
	  * in run also reset it to 0.
	  */
	 private int mTouchFlag;
	 
	 
	 
	 /** @see android.view.View#View(android.content.Context, android.util.AttributeSet) */
	    public GameView(Context context, AttributeSet attrs) {
	        // The view registers itself for surface callbacks, so the thread is started and
	        // stopped by surfaceCreated and surfaceDestroyed.
	        super(context, attrs);  
	        final PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
	        this.wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
	        SurfaceHolder holder = getHolder();
	        holder.addCallback(this);
	        mTouchFlag = 0;
	        
			try {
	              // A Handler created without a Looper belongs to the thread running this
	              // constructor, so the game-over code runs there rather than on the game thread.
	              thread = new GameThread(holder, context, new Handler() {
				     
			           @Override
			           public void handleMessage(Message m) {           
				           // Only the game-over message arrives after mThreadRun turns false, so
				           // only it opens the game-over screen.
				           if (!thread.mThreadRun) {
					          thread.mBackgroundImage.recycle();
				              Intent myIntent  = new Intent(mContext, GameOverActivity.class);
				               myIntent.putExtra("SCORE",thread.mScore);
				               myIntent.putExtra("LEVELS", GameThread.MAX_LEVELS);
                                // NEW_TASK lets startActivity work from a Context that is not an
                                // Activity; CLEAR_TOP removes activities above an existing
                                // GameOverActivity.
                                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                               mContext.startActivity(myIntent);
				
				        }
			           }
			        });
	          }catch(NullPointerException e){
	          }
	        
	        setFocusable(true); // make sure we get key events
	    
	    }
	    
	    
	    
	    private GameThread thread;
	   
	    
	    public GameThread getThread() {
	        return thread;
	    }

	    
	
	
		/**
		 * Handles presses in the selection bar only after the sequence has finished and while no
		 * end-of-level message is up; always consumes the event.
		 */
		public boolean onTouchEvent(final MotionEvent event) {
		    
			float yTouchLocation = event.getY();
			float xTouchLocation = event.getX();
		    
			// The band is the strip from mScreenHeight - mBarScale to mScreenHeight, matching
			// where drawSelectionBar draws.
			if (yTouchLocation >  thread.mScreenHeight - thread.mBarScale &&
			yTouchLocation < thread.mScreenHeight) {  // Not going to allow user to select till sequence finished
			   if (thread.mSequenceFinished) {
			
			       if (!thread.mLevelCompleted && !thread.mLevelFailed) {
						   
					   if ((mTouchFlag == 0)) {
						   if (event.getAction() == MotionEvent.ACTION_DOWN) {
							   int topBarImageXVal = 0;
							   // With 60-pixel slots, a touch at x = 130 gives floor(2.17) = 2,
							   // the third button.
							   topBarImageXVal +=  Math.floor(xTouchLocation/thread.mSelectButtonScale);
							   
						
						       // Touches right of the last button produce an index past the array
						       // and are ignored.
						       if (topBarImageXVal <= thread.mMenuBarSequence.length-1) {
								   mTouchFlag = 1;
								   thread.mSelectedImage = topBarImageXVal;
								   if (thread.mSound)
								   thread.playSound(GameThread.SELECT, 1.f); 
								
								   // A match leaves mSelWrong unchanged; only a mismatch sets it.
								   if (thread.mSequence[thread.mSelSeqIndex] == thread.mMenuBarSequence[topBarImageXVal]) {						
									   String iis = "";
									   for (int ii = 0; ii < thread.mMenuBarSequence.length; ii++) {
										   iis = iis + thread.mMenuBarSequence[ii] + ",";
									   }
									   String iix = "";
									   for (int ix = 0; ix < thread.mSequence.length; ix++) {
										   iix = iix + thread.mSequence[ix] + ",";
									   }
						            } else {
					                   thread.mSelWrong = true;
					               }
						           // Every valid press moves the answer index on, right or wrong.
						           thread.mSelSeqIndex = thread.mSelSeqIndex + 1;
						       
						           // After the last answer the level ends: failed if any press was
						           // wrong, completed otherwise.
						           if (thread.mSelSeqIndex == thread.mSequenceEnd && !thread.mLevelFailed) {
						        	   if (thread.mSelWrong) {
						        		   thread.mLevelFailed = true;
						        		   thread.mSequenceFinished = false;
						        		   if (thread.mSound)
						        		      thread.playSound(GameThread.WRONG, 1.f);
                      							       
						        		   // The bonus goes 50, 25, 0 over failed tries and never
						        		   // below 0.
						        		   if (thread.mBonus > 0)
						        		      thread.mBonus = thread.mBonus - 25;

						        	   } else {
						        		   thread.mLevelCompleted = true;
						        		   thread.mSequenceFinished = false;
						        		   if (thread.mSound)
						        		      thread.playSound(GameThread.COMPLETED, 1.f);
						        		   // A completed level adds 50 plus the bonus: 100 on the
						        		   // first try, 75 after one failure.
						        		   thread.mScore = thread.mScore + 50;
						        		   thread.mScore = thread.mScore + thread.mBonus; // Bonus
						        	   } 
						        	   // The message timer starts now; run clears the message 3000
						        	   // ms later and either advances or retries.
						        	   thread.mDisplayLevelMessage = true;
						        	   thread.mMessageTimer = System.currentTimeMillis();
						           }
						       }
						   }
					   }
			       }
			       // A release clears the press only when it lands in the bar band while the
			       // sequence is finished.
			       if ((mTouchFlag == 1)) {
					   if (event.getAction() == MotionEvent.ACTION_UP)
					       mTouchFlag = 0;
			       }
			   }
		   }
		
		return true;
		}
    
	    @Override
	    public void onWindowFocusChanged(boolean hasWindowFocus) {
	        
	        // Losing focus calls pause, which only takes the surface lock.
	        if (!hasWindowFocus) {
	            //game is paused
	            	thread.pause();
	        }
	    }
	    
	    
	    @Override
	    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	        // Passes the new surface size to the thread, which also rescales the backdrop.
	        thread.setSurfaceSize(width, height);
	    }
	    
	    public void setTextViewScore(TextView textview) {
	    	mScore = textview;
	    }
	    
	     public void setTextViewLives(TextView textview) {
	    	mLives = textview;
	     }
	     
	     public void setTextViewMice(TextView textview) {
		    	 mMice = textview;
		     }
	     
	    public void setAdView(View v) {
	    	mAdView = v;
	    }
	    
	    /**
	     * Throws NullPointerException if setAdView was never called.
	     */
	    public int getAdViewHeight() {
	    	
	    	return mAdView.getHeight();
	    }
	
	    
	    /**
	     * Starts the thread the first time a surface appears; on later surfaces only drawing is
	     * switched back on.
	     */
	    public void surfaceCreated(SurfaceHolder holder) {
	        // start() may only be called on a thread that has never run; after run() has returned
	        // at game over the thread is not started again.
	        if (thread.getState() == Thread.State.NEW) {
           	    thread.setRunning(true);
	            thread.start();
	        }
	       
	        if (thread.isAlive()) {
	            thread.setRunning(true);
	        }
	    }
	 
	    
	    
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
           	// Drawing stops when the surface goes away, but the thread keeps looping.
           	if (thread.isAlive()) {
	           	thread.setRunning(false);
	        }
	    }
	 
	
	    
	      
	    protected void onDestroy(){
	        Log.e("onDestroy", "Just dstroying");
	     
	    }

		 /**
		  * Releasing a wake lock that is not held throws an exception, so onResume must have run
		  * first.
		  */
		 protected void onPause(){
		    wl.release();	 
		    
	        if(thread.isAlive()){
	            thread.setRunning(false);
	            thread.pause();
	        }
	     
	   }
	          
	   /**
	    * Starts the thread if it has never run, then acquires the wake lock that onPause releases.
	    */
	   protected void onResume(){
	      
	        if(thread.getState() == Thread.State.NEW){
	            thread.setRunning(true);
	            
	            thread.start();
	        }
	   
	        wl.acquire();
	   }
	  
}
