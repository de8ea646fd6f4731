/*
 * Robolectric tests that drive SetWallpaperActivity through its views. They check what can be
 * observed: started intents, files in the backgroundHD folder, toasts, preferences, broadcasts,
 * and private crop-view fields read by reflection. start() repeats a launch through SplashActivity
 * and is shared with ChooseImageTest. Tests that inspect later started activities first pull off
 * the admin-grant request that start leaves queued.
 */
package com.cymevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cymevel.image2livewallpaper.R;
import com.cymevel.services.MyWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperActivityTest {

	/**
	 * The folder the activity saves crops into; MyWallpaperServiceTest writes its crops to the
	 * same place.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "backgroundHD");

	/** Starts the app as the launcher does: SplashActivity hands on to SetWallpaperActivity. */
	static SetWallpaperActivity start() {
		// setup() runs create, start and resume, so Splash has already started its successor and
		// called finish.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class, next).setup().get();
		// Runs work the new activity posted to the main looper during setup, before tests inspect
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Reads an int field of the crop view by name, such as mAspectRatioX, since the view has no
	 * getter for it here.
	 */
	private static int ratio(SetWallpaperActivity activity, String field) {
		return ReflectionHelpers.getField(activity.findViewById(R.id.CropImageView), field);
	}

	@Test
	public void startShowsEveryControlAndAsksForTheAdminGrant() {
		SetWallpaperActivity activity = start();

		// The admin request is the first activity a fresh start launches, because no grant is
		// active in the test environment.
		Intent admin = shadowOf(activity).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
		assertTrue(folder.isDirectory());
		// Expected start state: guideline spinner at position 1, fixed ratio on with its seek bars
		// enabled, and the double-tap toggle on.
		assertEquals(1, ((Spinner) activity.findViewById(R.id.showGuidelinesSpin)).getSelectedItemPosition());
		assertTrue(((ToggleButton) activity.findViewById(R.id.fixedAspectRatioToggle)).isChecked());
		assertTrue(activity.findViewById(R.id.aspectRatioXSeek).isEnabled());
		assertTrue(((ToggleButton) activity.findViewById(R.id.doubleTabScreenOffToggle)).isChecked());
		for (int id : new int[] { R.id.btnRotateScreen, R.id.btnSaveImage, R.id.btnChooseAnotherImage,
				R.id.imgSwitchScreen, R.id.aspectRatioX, R.id.aspectRatioY, R.id.croppedImageView }) {
			assertNotNull(activity.findViewById(id));
		}
	}

	@Test
	public void cropControlsRotateToggleRatioAndGuidelines() {
		SetWallpaperActivity activity = start();
		ImageView image = (ImageView) activity.findViewById(R.id.ImageView_image);
		Bitmap before = ((BitmapDrawable) image.getDrawable()).getBitmap();

		activity.findViewById(R.id.btnRotateScreen).performClick();
		Bitmap after = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Rotation is checked only through swapped dimensions; for example, 600×400 before gives
		// 400×600 after.
		assertEquals(before.getWidth(), after.getHeight());
		assertEquals(before.getHeight(), after.getWidth());

		ToggleButton fixed = (ToggleButton) activity.findViewById(R.id.fixedAspectRatioToggle);
		// Turning the fixed ratio off disables both seek bars and clears mFixAspectRatio. Turning
		// it on again re-enables them.
		fixed.performClick();
		assertFalse(activity.findViewById(R.id.aspectRatioXSeek).isEnabled());
		assertFalse(activity.findViewById(R.id.aspectRatioYSeek).isEnabled());
		assertFalse((Boolean) ReflectionHelpers.getField(activity.findViewById(R.id.CropImageView), "mFixAspectRatio"));
		fixed.performClick();
		assertTrue(activity.findViewById(R.id.aspectRatioYSeek).isEnabled());

		((SeekBar) activity.findViewById(R.id.aspectRatioXSeek)).setProgress(4);
		((SeekBar) activity.findViewById(R.id.aspectRatioYSeek)).setProgress(7);
		// Seek progress becomes the ratio unchanged: progress 4 and 7 give mAspectRatioX 4 and
		// mAspectRatioY 7, and each label shows its number after a leading space.
		assertEquals(4, ratio(activity, "mAspectRatioX"));
		assertEquals(7, ratio(activity, "mAspectRatioY"));
		assertEquals(" 4", ((TextView) activity.findViewById(R.id.aspectRatioX)).getText().toString());
		assertEquals(" 7", ((TextView) activity.findViewById(R.id.aspectRatioY)).getText().toString());

		((Spinner) activity.findViewById(R.id.showGuidelinesSpin)).setSelection(2);
		// Idled so the spinner selection has reached the overlay before mGuidelines is read.
		shadowOf(Looper.getMainLooper()).idle();
		Object overlay = activity.findViewById(R.id.CropOverlayView);
		assertEquals(2, (int) ReflectionHelpers.getField(overlay, "mGuidelines"));
	}

	@Test
	public void saveImageWritesTheCropAndNamesIt() {
		SetWallpaperActivity activity = start();
		activity.findViewById(R.id.btnSaveImage).performClick();

		// Only names starting with MI_ and ending with .jpg count, so the fixed-name crops from
		// other tests do not match.
		String[] saved = folder.list((dir, name) -> name.startsWith("MI_") && name.endsWith(".jpg"));
		assertEquals(1, saved.length);
		assertNotNull(BitmapFactory.decodeFile(new File(folder, saved[0]).getPath()));
		// The toast shows the saved path with the storage prefix shortened to three dots.
		assertEquals(".../backgroundHD/" + saved[0], ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void threePressesSaveBothCropsThenOpenTheLiveWallpaper() {
		SetWallpaperActivity activity = start();
		// Drops the admin request so the third press's wallpaper intent is the next started
		// activity.
		shadowOf(activity).getNextStartedActivity();
		Button button = (Button) activity.findViewById(R.id.btnChooseWallpaper);
		ImageView preview = (ImageView) activity.findViewById(R.id.croppedImageView);

		// The first press writes a portrait crop (taller than wide) to fileNameVertical.jpg. It
		// shows a bitmap of the same size in the preview and changes the label to
		// set_vertical_screen.
		button.performClick();
		Bitmap vertical = BitmapFactory.decodeFile(new File(folder, "fileNameVertical.jpg").getPath());
		Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		assertEquals(shown.getWidth(), vertical.getWidth());
		assertEquals(shown.getHeight(), vertical.getHeight());
		assertTrue(vertical.getHeight() > vertical.getWidth());
		assertEquals(activity.getString(R.string.set_vertical_screen), button.getText().toString());

		// The second press writes a landscape crop to fileNameHorizoltal.jpg and changes the label
		// to set_as_wallpaper.
		button.performClick();
		Bitmap horizontal = BitmapFactory.decodeFile(new File(folder, "fileNameHorizoltal.jpg").getPath());
		shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		assertEquals(shown.getWidth(), horizontal.getWidth());
		assertTrue(horizontal.getWidth() > horizontal.getHeight());
		assertEquals(activity.getString(R.string.set_as_wallpaper), button.getText().toString());

		// The third press asks to change the live wallpaper to MyWallpaperService and resets the
		// label to set_horizontal_screen, so the cycle starts over.
		button.performClick();
		Intent wallpaper = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
		ComponentName service = wallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(MyWallpaperService.class.getName(), service.getClassName());
		assertEquals(activity.getString(R.string.set_horizontal_screen), button.getText().toString());
	}

	@Test
	public void switchScreenFlipsLabelIconAndRatio() {
		SetWallpaperActivity activity = start();
		Button button = (Button) activity.findViewById(R.id.btnChooseWallpaper);
		ImageView switchScreen = (ImageView) activity.findViewById(R.id.imgSwitchScreen);

		// From the start state, one tap gives ratio 17 by 10 with the vertical icon, and a second
		// tap restores 10 by 17 with the horizontal icon.
		switchScreen.performClick();
		assertEquals(activity.getString(R.string.set_vertical_screen), button.getText().toString());
		assertEquals(R.drawable.vertical, shadowOf(switchScreen.getDrawable()).getCreatedFromResId());
		assertEquals(17, ratio(activity, "mAspectRatioX"));
		assertEquals(10, ratio(activity, "mAspectRatioY"));

		switchScreen.performClick();
		assertEquals(activity.getString(R.string.set_horizontal_screen), button.getText().toString());
		assertEquals(R.drawable.horizontal, shadowOf(switchScreen.getDrawable()).getCreatedFromResId());
		assertEquals(10, ratio(activity, "mAspectRatioX"));
		assertEquals(17, ratio(activity, "mAspectRatioY"));
	}

	@Test
	public void doubleTapToggleSavesBroadcastsAndIsRestored() {
		SetWallpaperActivity activity = start();
		activity.findViewById(R.id.doubleTabScreenOffToggle).performClick();

		// The new value is saved under DOUBLE_TAP_SCREEN_OFF and broadcast with action
		// ACTION_CHANGE, which MyWallpaperServiceTest shows the engine listening for.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("DOUBLE_TAP_SCREEN_OFF", true));
		java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("ACTION_CHANGE", last.getAction());
		assertFalse(last.getBooleanExtra("DOUBLE_TAP_SCREEN_OFF", true));

		// A fresh start must restore the toggle from the saved preference instead of defaulting to
		// on.
		assertFalse(((ToggleButton) start().findViewById(R.id.doubleTabScreenOffToggle)).isChecked());
	}
}
