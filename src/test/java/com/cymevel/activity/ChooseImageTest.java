/*
 * Robolectric tests for the two ways the choose-another-image dialog replaces the picture in
 * SetWallpaperActivity's crop view. One is a gallery pick answered by a registered media provider;
 * the other is the internet grid served by a local helper process. Each test compares the centre
 * pixel of the crop with the solid colour of the supplied picture. Screens are started through
 * SetWallpaperActivityTest.start, and the admin request it queues is discarded first.
 */
package com.cymevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.android.displayingbitmaps.ui.ImageGridActivity;
import com.cymevel.image2livewallpaper.R;
import com.edmodo.cropper.CropImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class ChooseImageTest {

	private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

	/**
	 * Helper process serving the grid's pictures. It is destroyed and awaited after each test so
	 * it never outlives the test.
	 */
	private Process pictureHost;

	@After
	public void stopPictureHost() throws Exception {
		if (pictureHost != null) {
			pictureHost.destroy();
			pictureHost.waitFor();
		}
	}

	/**
	 * Samples the middle pixel, so a solid-colour source gives that colour whatever crop window
	 * the view chose.
	 */
	private static int croppedCenter(Activity activity) {
		Bitmap cropped = ((CropImageView) activity.findViewById(R.id.CropImageView)).getCroppedImage();
		return cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
	}

	private static Dialog openChooseDialog(Activity activity) {
		activity.findViewById(R.id.btnChooseAnotherImage).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * A 60×40 solid blue PNG. PNG is lossless, so every decoded pixel is exactly Color.BLUE.
	 */
	private static byte[] bluePicture() {
		Bitmap blue = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Picks PICKED from the gallery, whose provider answers the query with cursor. */
	private static SetWallpaperActivity pickFromGallery(MatrixCursor cursor) {
		// Registered under the "media" authority that PICKED uses, so the activity's query for the
		// picked URI returns the given cursor.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				return cursor;
			}
			@Override public String getType(Uri uri) { return "image/png"; }
			@Override public Uri insert(Uri uri, ContentValues values) { return null; }
			@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
			@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		SetWallpaperActivity activity = SetWallpaperActivityTest.start();
		// Discards the admin-grant request that start() queued, so the next started activity is
		// the chooser.
		shadowOf(activity).getNextStartedActivity();

		openChooseDialog(activity).findViewById(R.id.btnGallery).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The gallery button starts a chooser wrapping the ACTION_GET_CONTENT intent, and the
		// result is delivered against the chooser.
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(PICKED));
		// Runs any main-thread work posted while the result was handled, before the caller reads
		// the crop view.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void galleryPickIsShownInTheCropView() throws Exception {
		File picture = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(bluePicture());
		}
		// Here the cursor gives a real file path in the DATA column, so the pick is read from
		// disk.
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		cursor.addRow(new Object[] { picture.getPath() });

		assertEquals(Color.BLUE, croppedCenter(pickFromGallery(cursor)));
	}

	@Test
	public void galleryPickWithoutAPathIsReadFromTheProvider() {
		// This cursor has no DATA column, only DISPLAY_NAME, so the blue picture can only come
		// from the stream registered for PICKED.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(PICKED, new ByteArrayInputStream(bluePicture()));
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DISPLAY_NAME });
		cursor.addRow(new Object[] { "pick.png" });

		assertEquals(Color.BLUE, croppedCenter(pickFromGallery(cursor)));
	}

	@Test
	public void internetPickBringsTheTappedPictureIntoANewScreen() throws Exception {
		pictureHost = new ProcessBuilder("bash", "stubs/picture-host.sh").inheritIO().start();
		// Polls up to 100 times, 100 ms apart (about 10 seconds), until the helper accepts
		// connections on port 8123.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", 8123)) {
				break;
			} catch (java.io.IOException notYet) {
				Thread.sleep(100);
			}
		}
		SetWallpaperActivity activity = SetWallpaperActivityTest.start();
		shadowOf(activity).getNextStartedActivity();
		openChooseDialog(activity).findViewById(R.id.btnCollected).performClick();
		Intent grid = shadowOf(activity).getNextStartedActivity();

		ImageGridActivity gridActivity = Robolectric.buildActivity(ImageGridActivity.class, grid).setup().get();
		GridView gridView = (GridView) gridActivity.findViewById(R.id.gridView);
		// Downloads run on a real thread, so this waits up to about 5 seconds for three cells.
		// Each pass idles the main looper so the posted grid update can run.
		for (int i = 0; i < 100 && gridView.getChildCount() < 3; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(3, gridView.getChildCount());
		gridView.performItemClick(gridView.getChildAt(1), 1, 1);

		Intent next = shadowOf(gridActivity).getNextStartedActivity();
		assertTrue(gridActivity.isFinishing());
		// Built from the intent the grid started, as the real hand-off would be; the picture
		// itself travels through the static GlobalVariables field.
		SetWallpaperActivity shown = Robolectric.buildActivity(SetWallpaperActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.GREEN, croppedCenter(shown));
	}

	@Test
	public void internetPickWithTheHostDownShowsTheToast() throws Exception {
		// No helper process is started in this test, and the test expects every download to fail.
		ImageGridActivity gridActivity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		String expected = gridActivity.getString(R.string.no_network_connection_toast);
		// Polls up to 100 times, idling the main looper each pass, until the failure toast text
		// appears.
		for (int i = 0; i < 100 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((GridView) gridActivity.findViewById(R.id.gridView)).getCount());
	}
}
