/*
 * Holds one game symbol: its source bitmap, position, rotation angle and display flags. draw spins
 * and scales the bitmap each frame and paints it centred on a given point, but only when mShow is
 * set. The latest scaled copy stays in resizedBitmap, which GameActivity recycles on the back key.
 */
package com.jalvirio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Symbol {
	float mAngle;
	static int mWhoAmI; //Relative object number
	
	int mX, mY, mCount, mFade;
	boolean mShow = false, mAnimFlag1 = false, shown, playSound;
	Bitmap resizedBitmap;
	boolean mAnimate = false;
	
	private Bitmap mBmp;
	protected double mTimeToAnimate;
	
	public Symbol(Canvas canvas, Context context, int xpos, int ypos, float angle, int fade, 
			double time, int whoami, Bitmap symbol) {
		mAngle=angle;
		mWhoAmI = whoami;
		mX=xpos;
		mY=ypos;
		mFade = fade;
		mBmp = symbol;
		mTimeToAnimate=time;
		shown = false;
		playSound = true;
		resizedBitmap = null;	//Initialise temp resizedBitmap variable
		mCount = 0;
		mShow = false;			//Don't show the symbols initially.
	}
	
	void draw(Canvas canvas, float scaleSize, int sx, int sy) {
		Matrix matrix = new Matrix();
	    Paint paint = new Paint();
	    int imgWidth=0, imgHeight=0;
		imgWidth = mBmp.getWidth();
		imgHeight = mBmp.getHeight();				
			// Each call advances the spin by 0.8 degrees, so 100 frames turn the symbol 80
			// degrees. The spin advances whether or not the symbol is shown.
			mAngle=(float) (mAngle+0.8);
			matrix.setRotate(mAngle, mBmp.getWidth()/2, mBmp.getHeight()/2);
		    
			//resize the bit map
			matrix.postScale(scaleSize, scaleSize);
				    
		    //recreate the new Bitmap
		    resizedBitmap = Bitmap.createBitmap(mBmp, 0, 0, imgWidth, imgHeight, matrix, true);
		    
		    // Subtracting half the scaled size makes (sx, sy) the centre, so a 100-pixel-wide
		    // result at sx 400 is drawn from x 350.
		    int resizedBitmapCenterX = sx - (resizedBitmap.getWidth() / 2);
		    int resizedBitmapCenterY = sy - (resizedBitmap.getHeight() / 2);
		    
		    if (mShow) canvas.drawBitmap(resizedBitmap, resizedBitmapCenterX, resizedBitmapCenterY, paint);
	}	
}
