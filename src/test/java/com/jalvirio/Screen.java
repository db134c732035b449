/*
 * Stands in for the device's display surface, which Robolectric does not give a SurfaceView: its
 * holder returns no canvas and never calls surfaceCreated or surfaceChanged. This holder draws on a
 * bitmap of the view's size, keeps the texts of the last frame posted, and calls the view's
 * callbacks as the window system would. Like the device's, it gives no canvas while destroyed.
 */
package com.jalvirio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

class Screen implements SurfaceHolder {
	/** Fair and not interruptible: the game thread interrupts itself and never sleeps. */
	private final ReentrantLock lock = new ReentrantLock(true);
	private final Bitmap bitmap;
	private final List<String> drawing = new ArrayList<String>();
	private volatile List<String> shown = new ArrayList<String>();
	private final Canvas canvas;
	private volatile boolean valid = true;
	private volatile boolean refused;

	private Screen(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap) {
			@Override
			public void drawText(String text, int start, int end, float x, float y, Paint paint) {
				drawing.add(text.substring(start, end));
				super.drawText(text, start, end, x, y, paint);
			}
		};
	}

	/** Gives the view's game thread this surface, then creates and sizes it. */
	static Screen attach(GameView view) throws Exception {
		Screen screen = new Screen(view.getWidth(), view.getHeight());
		Field holder = GameView.GameThread.class.getDeclaredField("mSurfaceHolder");
		holder.setAccessible(true);
		holder.set(view.getThread(), screen);
		screen.create(view);
		return screen;
	}

	/** Destroys the surface while the game thread waits to draw on it, as leaving the screen does. */
	void destroy(GameView view) {
		lock.lock();
		while (!lock.hasQueuedThreads()) {
			Thread.yield();
		}
		valid = false;
		lock.unlock();
		view.surfaceDestroyed(this);
		while (!refused) {
			Thread.yield();
		}
	}

	/** Creates the surface again, as coming back to the screen does. */
	void create(GameView view) {
		valid = true;
		view.surfaceCreated(this);
		view.surfaceChanged(this, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
	}

	/** The texts drawn on the last frame posted. */
	List<String> texts() {
		return shown;
	}

	/** Saves a picture as target/screens/NAME.png, for a person to look at. */
	static void save(Bitmap picture, String name) throws IOException {
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Saves the last frame posted. */
	void save(String name) throws IOException {
		lock.lock();
		try {
			save(bitmap, name);
		} finally {
			lock.unlock();
		}
	}

	@Override
	public Canvas lockCanvas() {
		lock.lock();
		if (!valid) {
			refused = true;
			lock.unlock();
			return null;
		}
		drawing.clear();
		return canvas;
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	@Override
	public void unlockCanvasAndPost(Canvas c) {
		shown = new ArrayList<String>(drawing);
		lock.unlock();
	}

	@Override
	public void addCallback(Callback callback) {
	}

	@Override
	public void removeCallback(Callback callback) {
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}

	@Override
	public Rect getSurfaceFrame() {
		return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	public Surface getSurface() {
		return null;
	}
}
