/*
 * Draws a wallpaper image on the engine's surface. The image comes from external storage or a
 * bundled drawable, chosen by surface orientation, and is redrawn every five seconds while
 * visible. Touch events feed counters that a Timer advances. A quick double tap turns the screen
 * off through GlobalFunctions when device admin is active, and otherwise opens SplashActivity. A
 * receiver, registered in the engine constructor and unregistered in onDestroy, switches the
 * double-tap screen-off flag. The counters are shared between the main thread and the Timer thread
 * under the engine's lock.
 */
package com.cymevel.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.cymevel.activity.SplashActivity;
import com.cymevel.customclass.Constants;
import com.cymevel.customclass.GlobalFunctions;
import com.cymevel.image2livewallpaper.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MyWallpaperService extends WallpaperService {

	private Context context;
	/**
	 * Starts true and is replaced by the DOUBLE_TAP_SCREEN_OFF extra of each ACTION_CHANGE
	 * broadcast, which also falls back to true when the extra is absent.
	 */
	private boolean isDoubleTapScreenOff =true;
	@Override
	public Engine onCreateEngine() {
		context = getApplicationContext();
		return new MyWallpaperEngine();
	}

	private class MyWallpaperEngine extends Engine {

		private final Handler handler = new Handler();
		/**
		 * Redraws at the last stored pixel offset; draw re-posts this runner, so it repeats every
		 * 5000 ms while visible.
		 */
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				draw(pixelOffsetX,false);
			}
		};
		private Bitmap bg;
		private int width;
		private int height;
		private boolean visible = true;
		/**
		 * The touch-up, move and timer-tick counters are reset together by stopTimerScreen.
		 */
		private int countToTouchUp = 0;
		
		private int countTimeMove = 0;
		private int pixelOffsetX = 0;
		private Timer timerScreenOff;
		private int countTime = 0;
		private TimerTask timerTask;

		public MyWallpaperEngine() {
			super();
			// Registered once per engine so that onDestroy can unregister this same receiver
			// instance.
			registerReceiverMessage();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			MyWallpaperService.this.unregisterReceiver(onBroadcastMessageReceiver);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				handler.post(drawRunner);
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			this.visible = false;
			handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			this.width = width;
			this.height = height;
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public synchronized void onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_UP:
				countToTouchUp++;
				break;
			case MotionEvent.ACTION_MOVE:
				countTimeMove++;
				break;
			}
			// Any touch action starts the timer if none is running, so the first event of a
			// gesture opens the double-tap window.
			startTimerScreen();

			// Double tap: at least two touch-ups within a short window and little movement
			if (countTime > 0 && countTime <= 1 && countToTouchUp >= 2
					&& countTimeMove <= 4) {

				// Reached only while countTime is exactly 1, that is between the first tick at 100
				// ms and the second at 400 ms, with two or more ups and at most four moves.
				if (GlobalFunctions.isActiveAdmin(context)) {
					if(isDoubleTapScreenOff){
						GlobalFunctions.screenOff(context);
						
					}
					// Setting countTime to 0 stops further matches until the timer's next tick.
					countTime = 0;
				} else {
					// Without device admin, the splash activity is opened; FLAG_ACTIVITY_NEW_TASK
					// is required to start an activity from a service context.
					Intent mIntent = new Intent(context, SplashActivity.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyWallpaperService.this.startActivity(mIntent);
				}
			}

			super.onTouchEvent(event);
		}

		private void startTimerScreen() {
			if (timerScreenOff == null) {
				countTime = 0;
				timerScreenOff = new Timer();
				timerTask = new TimerTask() {

					@Override
					public void run() {
						// The touch handler changes the same counters on the main thread.
						synchronized (MyWallpaperEngine.this) {
							++countTime;

							if (countTime >= 2) {
								stopTimerScreen();
							}
						}
					}
				};
				// First tick after 100 ms, then every 300 ms; the second tick, at about 400 ms,
				// stops the timer and clears every counter.
				timerScreenOff.schedule(timerTask, 100, 300);
			}
		}

		private void stopTimerScreen() {
			if (timerScreenOff != null) {
				timerScreenOff.cancel();
				timerScreenOff = null;
				timerTask.cancel();
				timerTask = null;
				countTime = 0;
				countToTouchUp = 0;
				countTimeMove = 0;
			}
		}

		float dx = 0;

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			try {
				// A wider-than-tall surface uses the landscape image with the horizontal pixel
				// offset; otherwise the portrait image with the vertical pixel offset.
				if (width > height) {
					setBackgroudBitMap(xPixelOffset, xOffset,
							R.drawable.background,Constants.fileNameHorizontal, true);
				} else {
					setBackgroudBitMap(yPixelOffset, xOffset,
							R.drawable.background1,Constants.fileNameVertical, false);
				}
			} catch (Exception e) {
			}
		}

		private void setBackgroudBitMap(int xPixelOffset, float xOffset, int background,String fileName, boolean isHeight) {
			boolean  isBlank = false;
			// Saved images live under the backgroundHD folder of external storage; a missing file
			// falls back to the bundled drawable for that orientation.
			File mFile = new File(Environment.getExternalStorageDirectory() + "/"+ Constants.folderName + "/" + fileName);
			if (!fileName.equals("") && mFile.exists()) {
				 isBlank = false;
				 bg = GlobalFunctions.getBitmapFromSDCard(fileName);
			} else {
				isBlank = true;
				bg = BitmapFactory.decodeResource(
						MyWallpaperService.this.getResources(), background);
				
			}
			// Scaled to exactly the surface size, so width and height must already have been set
			// by onSurfaceChanged.
			bg = Bitmap.createScaledBitmap(bg, width, height, true);

			if (isHeight) {
				dx = (height - bg.getHeight()) * xOffset;
			} else {
				dx = (width - bg.getWidth()) * xOffset;
			}
			// Stored so the periodic drawRunner redraws at the same offset.
			pixelOffsetX = xPixelOffset;

			draw(xPixelOffset, isBlank);
		}

		private void draw(int xPixelOffset, boolean isBackgroundNull) {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();
				// bg stays null until the first offsets change loads it.
				if (canvas != null && bg != null) {
					// The canvas is shifted left by dx, then the bitmap is drawn at the given x
					// offset.
					canvas.save();
					canvas.translate(-dx, 0);
					canvas.drawBitmap(bg, xPixelOffset, 0, null);
					canvas.restore();
				}
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}

			// Clearing pending runs first keeps at most one drawRunner queued, whether draw was
			// called from an offset change or from the runner itself.
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 5000);
			}

		}

		private BroadcastReceiver onBroadcastMessageReceiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {

		      if(intent.getAction().equals(Constants.ACTION_CHANGE)){
		    	    isDoubleTapScreenOff = intent.getBooleanExtra(Constants.DOUBLE_TAP_SCREEN_OFF, true);
		      }

		    }
		  }; 

		// Registering receiver
		private void registerReceiverMessage() {
			IntentFilter theFilter = new IntentFilter();
			theFilter.addAction(Constants.ACTION_CHANGE);
			// Registered on the service rather than the engine, and unregistered again in
			// onDestroy.
			MyWallpaperService.this.registerReceiver(onBroadcastMessageReceiver,
					theFilter);
		}
	}
}
