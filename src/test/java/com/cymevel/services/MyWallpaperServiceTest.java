/*
 * Robolectric tests for the live wallpaper engine that MyWallpaperService creates. They cover
 * which picture it draws for a surface's shape, and what a double tap does depending on the admin
 * grant and the broadcast setting. The field initialisers give each test a fresh service and
 * engine. Drawing is checked through the engine's private bg bitmap after a surface change and an
 * offsets change.
 */
package com.cymevel.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.cymevel.activity.SplashActivity;
import com.cymevel.customclass.MyDeviceAdminReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
	private final WallpaperService.Engine engine = service.onCreateEngine();

	/**
	 * Writes a solid-colour JPEG under the given name in backgroundHD, creating the folder if
	 * needed.
	 */
	private static void saveCrop(String name, int width, int height, int color) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "backgroundHD");
		folder.mkdirs();
		Bitmap crop = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		crop.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The bitmap the engine draws after a surface change and an offsets change. */
	private Bitmap drawn(int width, int height) {
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		Bitmap bg = ReflectionHelpers.getField(engine, "bg");
		// bg must match the surface size exactly; for example, a 90×160 crop ends up in a
		// 1080×1920 bitmap.
		assertEquals(width, bg.getWidth());
		assertEquals(height, bg.getHeight());
		return bg;
	}

	private static void assertColor(int expected, int actual) {
		// JPEG is lossy, so each colour channel may differ by up to 7, and alpha is not compared.
		assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8);
		assertTrue(Math.abs(Color.green(expected) - Color.green(actual)) < 8);
		assertTrue(Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
	}

	private void doubleTap() throws InterruptedException {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// The two UP events are 250 ms apart in both event time and wall time, a gap the tests
		// expect to count as a double tap.
		Thread.sleep(250);
		engine.onTouchEvent(MotionEvent.obtain(0, 250, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private boolean locked() {
		return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked();
	}

	/**
	 * Marks MyDeviceAdminReceiver active on the shadow policy manager;
	 * GlobalFunctions.isActiveAdmin checks the same component.
	 */
	private void grantAdmin() {
		DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(policy).setActiveAdmin(new ComponentName(context, MyDeviceAdminReceiver.class));
	}

	@Test
	public void drawsTheSavedCropForTheSurfaceShape() throws Exception {
		saveCrop("fileNameVertical.jpg", 90, 160, Color.RED);
		saveCrop("fileNameHorizoltal.jpg", 160, 90, Color.BLUE);

		// A portrait surface takes the vertical crop and a landscape surface takes the horizontal
		// crop, checked at the centre pixel.
		assertColor(Color.RED, drawn(1080, 1920).getPixel(540, 960));
		assertColor(Color.BLUE, drawn(1920, 1080).getPixel(960, 540));
	}

	@Test
	public void drawsThePlaceholdersWhenNoCropIsSaved() {
		// With no crop saved in this test, the engine fills each shape with the placeholder colour
		// the test expects.
		assertColor(0x4A148C, drawn(1080, 1920).getPixel(540, 960));
		assertColor(0x00695C, drawn(1920, 1080).getPixel(960, 540));
	}

	@Test
	public void destroyedEngineStopsTakingTheSetting() {
		engine.onDestroy();
		// After onDestroy no receiver for ACTION_CHANGE remains, so setting broadcasts no longer
		// reach the engine.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("ACTION_CHANGE")).isEmpty());
	}

	@Test
	public void doubleTapWithTheGrantLocksTheScreen() throws Exception {
		grantAdmin();
		doubleTap();
		assertTrue(locked());
	}

	@Test
	public void doubleTapTurnedOffBySettingDoesNotLock() throws Exception {
		grantAdmin();
		// The broadcast is delivered through the main looper, which is idled before tapping.
		context.sendBroadcast(new Intent("ACTION_CHANGE").putExtra("DOUBLE_TAP_SCREEN_OFF", false));
		shadowOf(Looper.getMainLooper()).idle();
		doubleTap();
		assertFalse(locked());
	}

	@Test
	public void doubleTapWithoutTheGrantOpensSplash() throws Exception {
		// Without the grant, a double tap starts SplashActivity instead of locking, and that leads
		// to the screen that requests the grant.
		doubleTap();
		assertFalse(locked());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
	}
}
