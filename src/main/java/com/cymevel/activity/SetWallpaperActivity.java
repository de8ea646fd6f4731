/*
 * Lets the user crop a picture to the screen's proportions, save crops as JPEG files and open this
 * app's live wallpaper. onCreate reads the display size, applies it as the crop view's ratio and
 * wires the controls. Pictures arrive from a gallery chooser, through onActivityResult and
 * getPath, or from a grid screen. The wallpaper button steps through a cycle kept in its own label
 * text: save a crop at the screen's width:height ratio, save a second crop at the 17:10 ratio,
 * then open the live wallpaper picker. mAspectRatioX/Y, the two seek bars and their labels share
 * the ratio state, and setScreenWidth must run before setScreenHeight because it stores the sizes
 * that setScreenHeight reads.
 */
package com.cymevel.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.displayingbitmaps.ui.ImageGridActivity;
import com.edmodo.cropper.CropImageView;
import com.cymevel.customclass.Constants;
import com.cymevel.customclass.GlobalFunctions;
import com.cymevel.customclass.GlobalVariables;
import com.cymevel.customclass.SharedPreferencesUtility;
import com.cymevel.image2livewallpaper.R;
import com.cymevel.services.MyWallpaperService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SetWallpaperActivity extends Activity {

	/**
	 * Starting value for both ratio fields; the setScreenWidth call in onCreate replaces it with
	 * the display's pixel sizes before the crop view first uses them.
	 */
	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
	private static final int ROTATE_NINETY_DEGREES = 90;

	/**
	 * Current crop ratio terms. They hold display pixel sizes after setScreenWidth or
	 * setScreenHeight, and seek bar progress values once a listener fires. Each seek listener
	 * pairs the moved bar's value with the other field.
	 */
	private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
	private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;

	private CropImageView cropImageView;
	private SeekBar aspectRatioXSeek, aspectRatioYSeek;
	private ToggleButton fixedAspectRatioToggle;
	private ToggleButton doubleTabScreenOffToggle;
	private Spinner showGuidelinesSpin;
	private TextView aspectRatioX, aspectRatioY;
	private Button btnRotateScreen, btnSaveImage, btnChooseAnotherImage, btnChooseWallpaper;
	private ImageView croppedImageView;
	private Context context;
	private ImageView imgSwitchScreen;

	/**
	 * Last crop result, shared by the save and wallpaper buttons; each click overwrites it.
	 */
	private Bitmap croppedImage;
	/**
	 * ON_TOUCH is the spinner position selected at start and passed on to setGuidelines.
	 * SELECT_PICTURE is the request code matched in onActivityResult.
	 */
	private static final int ON_TOUCH = 1;
	private static final int SELECT_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_wallpaper);
		context = getApplicationContext();

		// findById
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		aspectRatioXSeek = (SeekBar) findViewById(R.id.aspectRatioXSeek);
		aspectRatioYSeek = (SeekBar) findViewById(R.id.aspectRatioYSeek);
		fixedAspectRatioToggle = (ToggleButton) findViewById(R.id.fixedAspectRatioToggle);
		doubleTabScreenOffToggle = (ToggleButton) findViewById(R.id.doubleTabScreenOffToggle);
		showGuidelinesSpin = (Spinner) findViewById(R.id.showGuidelinesSpin);
		btnChooseWallpaper = (Button) findViewById(R.id.btnChooseWallpaper);
		btnRotateScreen = (Button) findViewById(R.id.btnRotateScreen);
		aspectRatioX = (TextView) findViewById(R.id.aspectRatioX);
		btnSaveImage = (Button) findViewById(R.id.btnSaveImage);
		btnChooseAnotherImage = (Button) findViewById(R.id.btnChooseAnotherImage);
		imgSwitchScreen = (ImageView) findViewById(R.id.imgSwitchScreen);
		aspectRatioY = (TextView) findViewById(R.id.aspectRatioY);
		croppedImageView = (ImageView) findViewById(R.id.croppedImageView);


		// Set width screen to object aspectRatioX, aspectRatioY
		setScreenWidth();

		// Active admin
		GlobalFunctions.activeAdmin(this);

		// create Folder with a path root any phone
		createFolder();

		// Both bars start disabled and are switched on only through the fixed-ratio toggle's
		// listener.
		aspectRatioXSeek.setEnabled(false);
		aspectRatioYSeek.setEnabled(false);

		
		// Set item when App start
		showGuidelinesSpin.setSelection(ON_TOUCH);

		
		// Listener
		btnRotateScreen.setOnClickListener(btnRotateOnClick);
		fixedAspectRatioToggle.setOnCheckedChangeListener(fixedAspectRatioToggleOnCheckedChange);
		// The listener is attached first, so a state change here runs it: fixed ratio goes on and
		// the seek bars just disabled are enabled.
		fixedAspectRatioToggle.setChecked(true);
		doubleTabScreenOffToggle.setOnCheckedChangeListener(doubleTabScreenOffToggleOnCheckedChange);
		// The stored value defaults to true. It is set after the listener, so a change re-sends
		// the broadcast and saves the same value back.
		doubleTabScreenOffToggle.setChecked(SharedPreferencesUtility.getBooleanPreferences(Constants.DOUBLE_TAP_SCREEN_OFF, true, context));
		cropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
		aspectRatioXSeek.setOnSeekBarChangeListener(aspectRatioXSeekBarChangeListener);
		aspectRatioYSeek.setOnSeekBarChangeListener(aspectRatioYSeekBarChangeListener);
		showGuidelinesSpin.setOnItemSelectedListener(showGuidelinesSpinItemSelected);
		btnSaveImage.setOnClickListener(btnSaveImageOnClick);
		btnChooseWallpaper.setOnClickListener(btnChooseWallpaperOnClick);
		btnChooseAnotherImage.setOnClickListener(btnChooseAnotherImageClick);
		imgSwitchScreen.setOnClickListener(imgSwitchScreenOnClick);

		// Shows a bitmap held in a shared global, and only when one is set; in this class it is
		// read only here, at creation.
		if(GlobalVariables.currenPictureShow!=null){
			cropImageView.setImageBitmap(GlobalVariables.currenPictureShow);			
		}
	}

	// Send BroadCast Message
	private void sendBroadCastMessage(boolean isTouchScreenOff) {

		// Carries the double-tap setting to any receiver registered for Constants.ACTION_CHANGE,
		// under the same key used for the stored preference.
		Intent intent = new Intent();
		intent.setAction(Constants.ACTION_CHANGE);
		intent.putExtra(Constants.DOUBLE_TAP_SCREEN_OFF, isTouchScreenOff);
		context.sendBroadcast(intent);
	}

	private CompoundButton.OnCheckedChangeListener fixedAspectRatioToggleOnCheckedChange = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// When Fixed Final Ratio is toggled...
			// Enable or disable the Seek Bars depending on Fixed Aspect Ratio
			// is on or off.
			cropImageView.setFixedAspectRatio(isChecked);
			if (isChecked) {
				aspectRatioXSeek.setEnabled(true);
				aspectRatioYSeek.setEnabled(true);
			} else {
				aspectRatioXSeek.setEnabled(false);
				aspectRatioYSeek.setEnabled(false);
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener doubleTabScreenOffToggleOnCheckedChange = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// Notify the wallpaper service and remember the double-tap setting
			sendBroadCastMessage(isChecked);
			SharedPreferencesUtility.savePreferences(Constants.DOUBLE_TAP_SCREEN_OFF, isChecked, context);
		}
	};

	/**
	 * ------------------------------- CODE FOR CONTROLS
	 * -------------------------------
	 */

	private View.OnClickListener btnRotateOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Each click turns the crop view's image by a further quarter turn.
			cropImageView.rotateImage(ROTATE_NINETY_DEGREES);

		}
	};

	private SeekBar.OnSeekBarChangeListener aspectRatioXSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Do nothing.
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Do nothing.
		}

		@Override
		public void onProgressChanged(SeekBar aspectRatioXSeek, int progress, boolean fromUser) {
			try {
				// The field is set after setAspectRatio, so a value it refuses (0) is not kept.
				cropImageView.setAspectRatio(progress, mAspectRatioY);
				mAspectRatioX = progress;
				aspectRatioX.setText(" " + progress);
			} catch (IllegalArgumentException e) {
				/* Do nothing */
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener aspectRatioYSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Do nothing.
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Do nothing.
		}

		@Override
		public void onProgressChanged(SeekBar aspectRatioYSeek, int progress, boolean fromUser) {
			try {
				// Same order as the X listener: on IllegalArgumentException neither the field nor
				// the label changes.
				cropImageView.setAspectRatio(mAspectRatioX, progress);
				mAspectRatioY = progress;
				aspectRatioY.setText(" " + progress);
			} catch (IllegalArgumentException e) {
				/* Do nothing */
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only successful picks for the gallery request are handled; a cancel leaves the current
		// picture in place.
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				// Get the url from data
				if (data != null) {
					Uri selectedImageUri = data.getData();
					// getPath returns null when the query gives no cursor, column or row; the
					// stream branch below then decodes instead.
					String selectedImagePath = getPath(selectedImageUri);

					// Without a path, the picture is read through the provider's stream. A null
					// from either decode is passed on to the crop view.
					Bitmap bitmapImage = BitmapFactory.decodeFile(selectedImagePath);
					if (selectedImagePath == null) {
						try {
							InputStream in = getContentResolver().openInputStream(selectedImageUri);
							bitmapImage = BitmapFactory.decodeStream(in);
							in.close();
						} catch (IOException e) {
						}
					}
					cropImageView.setImageBitmap(bitmapImage);
				}
			}
		}
	}

	/**
	 * Get the real path from the URI
	 */
	public String getPath(Uri uri) {
		// Null when the URI gives no cursor, no DATA column or no row; only the first row is read.
		// managedQuery ties the cursor to this activity's lifecycle.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.managedQuery(uri, projection, null, null, null);
		if (cursor == null || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0 || !cursor.moveToFirst()) {
			return null;
		}
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		return cursor.getString(column_index);
	}

	/**
	 * Applies the typeface depth-first across the view tree. EditText and Button both extend
	 * TextView, so any TextView is styled and not descended into, while other ViewGroups are
	 * walked recursively.
	 */
	public void setFont(ViewGroup group, Typeface font) {
		int count = group.getChildCount();
		View v;
		for (int i = 0; i < count; i++) {
			v = group.getChildAt(i);
			if (v instanceof TextView || v instanceof EditText || v instanceof Button) {
				((TextView) v).setTypeface(font);
			} else if (v instanceof ViewGroup)
				setFont((ViewGroup) v, font);
		}
	}

	private AdapterView.OnItemSelectedListener showGuidelinesSpinItemSelected = new AdapterView.OnItemSelectedListener() {

		// The spinner position is passed straight through as the guideline mode, so the spinner's
		// item order must match the crop view's mode values; position 1 is selected at start.
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			// Set the guidelines accordingly.
			cropImageView.setGuidelines(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
			// Do nothing.
		}
	};

	private View.OnClickListener btnSaveImageOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Get the cropped/rotated bitmap.
			croppedImage = cropImageView.getCroppedImage();
			// Saves under a new time-stamped name on each press, without touching the wallpaper
			// button's cycle.
			saveBitmapToTimeStampedJPG(croppedImage);
		}
	};

	private View.OnClickListener btnChooseWallpaperOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			// The crop is taken and shown on every press. saveBitmapToJPG writes it only when
			// getOutputMediaFile returns a file, which happens on the first two steps of the
			// cycle.
			croppedImage = cropImageView.getCroppedImage();

			// set the image to croppedImageView
			croppedImageView.setImageBitmap(croppedImage);

			// Save the image to SD card
			saveBitmapToJPG(croppedImage);
		}
	};

	private View.OnClickListener btnChooseAnotherImageClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			dialogChooseImage();
		}
	};

	private View.OnClickListener imgSwitchScreenOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Toggles between the two orientation labels. Any other label, such as the
			// set-as-wallpaper step, falls into the else branch, which restarts the cycle at the
			// horizontal label with the width ratio.
			if (btnChooseWallpaper.getText().toString().equals(context.getResources().getString(R.string.set_horizontal_screen))) {
				btnChooseWallpaper.setText(context.getResources().getString(R.string.set_vertical_screen));
				imgSwitchScreen.setImageDrawable(getResources().getDrawable(R.drawable.vertical));

				// set Screen Height
				setScreenHeight();
			}
			else {
				btnChooseWallpaper.setText(context.getResources().getString(R.string.set_horizontal_screen));
				imgSwitchScreen.setImageDrawable(getResources().getDrawable(R.drawable.horizontal));

				// set Screen Width
				setScreenWidth();
			}
		}
	};

	@SuppressLint("SdCardPath")
	private void saveBitmapToTimeStampedJPG(Bitmap image) {

		// This is the folder createFolder makes. It is checked again here; when it can't be made,
		// nothing is saved and no message shows.
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + Constants.folderName);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			return;
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
		String fileName = "MI_" + timeStamp + ".jpg";
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator + fileName);

		try {
			FileOutputStream fos = new FileOutputStream(mediaFile);
			// Compress the Bitmap and update the OutputStream.
			image.compress(Bitmap.CompressFormat.JPEG, 90, fos);

			// Close the OutputStream without any errors.
			fos.close();
			// Reached only when open, compress and close raise nothing; failures end silently in
			// the catch blocks.
			Toast.makeText(context, ".../" + Constants.folderName + "/" + fileName, Toast.LENGTH_LONG).show();

		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
	}

	@SuppressLint("SdCardPath")
	private void saveBitmapToJPG(Bitmap image) {

		// Null either when the folder can't be made or on the cycle's last step, where the live
		// wallpaper picker was opened instead; nothing is written then.
		File pictureFile = getOutputMediaFile();
		if (pictureFile == null) {
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(pictureFile);
			// Compress the Bitmap and update the OutputStream.
			image.compress(Bitmap.CompressFormat.JPEG, 90, fos);

			// Close the OutputStream without any errors.
			fos.close();

		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
	}

	/**
	 * Reads and advances the three-step cycle kept in the wallpaper button's label. The horizontal
	 * label picks Constants.fileNameVertical, moves to the vertical label and switches to the
	 * 17:10 ratio. The vertical label picks Constants.fileNameHorizontal and moves to the
	 * set-as-wallpaper label. Any other label opens the live wallpaper picker, returns to the
	 * horizontal label and width ratio, and returns null. The label changes before the caller
	 * writes, so the bitmap goes to the file chosen for the step just left.
	 */
	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private File getOutputMediaFile() {

		File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + Constants.folderName);
		File mediaFile = null;
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			return null;
		}
		if (btnChooseWallpaper.getText().toString().equals(context.getResources().getString(R.string.set_horizontal_screen))) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + Constants.fileNameVertical);
			btnChooseWallpaper.setText(context.getResources().getString(R.string.set_vertical_screen));
			// set Screen Height
			setScreenHeight();

		}
		else if (btnChooseWallpaper.getText().toString().equals(context.getResources().getString(R.string.set_vertical_screen))) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + Constants.fileNameHorizontal);
			btnChooseWallpaper.setText(context.getResources().getString(R.string.set_as_wallpaper));
		}
		else {
			// Start Live-Wall Paper
			setLiveWallpaper();
			
			// set Screen Width
			btnChooseWallpaper.setText(context.getResources().getString(R.string.set_horizontal_screen));
			// setScreenWidth queries the display again, so the sizes it stores for setScreenHeight
			// are refreshed on each pass through the cycle.
			setScreenWidth();
		}

		return mediaFile;
	}

	private void setLiveWallpaper() {

		// The action given here is replaced on both branches below.
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		// On API 16 and above, open this app's live wallpaper directly;
		// otherwise fall back to the system live wallpaper chooser.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getApplicationContext(), MyWallpaperService.class));
		} else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		startActivity(intent);
	}

	/**
	 * Reads the sizes stored by setScreenWidth, so that must have run first. It does not call
	 * setAspectRatio itself. When the progress values change, the listeners set mAspectRatioX to
	 * 17, then mAspectRatioY to 10, and apply each in turn.
	 */
	private void setScreenHeight() {

		mAspectRatioX = GlobalVariables.screenWidth;
		mAspectRatioY = GlobalVariables.screenHeight;
		aspectRatioXSeek.setProgress(17);
		aspectRatioYSeek.setProgress(10);
		aspectRatioX.setText(" 17");
		aspectRatioY.setText(" 10");
	}

	/**
	 * Reads the display size in pixels, stores it in the globals that setScreenHeight reads, and
	 * applies it to the crop view. After the listeners exist, with the bars at 17 and 10, the X
	 * listener first applies 10 against the pixel height and the Y listener then applies 10:17.
	 * The last call therefore applies 10:17 rather than the pixel ratio.
	 */
	private void setScreenWidth() {

		// Set width screen to object aspectRatioX, aspectRatioY
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		mAspectRatioY = GlobalVariables.screenHeight = displaymetrics.heightPixels;
		mAspectRatioX = GlobalVariables.screenWidth = displaymetrics.widthPixels;

		aspectRatioXSeek.setProgress(10);
		aspectRatioYSeek.setProgress(17);
		aspectRatioX.setText(" 10");
		aspectRatioY.setText(" 17");
		cropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
	}

	/**
	 * Makes the folder that both save methods write to. A failed mkdirs is ignored here, since
	 * each save checks the folder again and returns early.
	 */
	private void createFolder() {

		// Create a folder in Phone
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/" + Constants.folderName);
		if (!myDir.exists()) {
			myDir.mkdirs();
		}

	}

	private void dialogChooseImage() {

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_choose_image);
		dialog.setTitle(this.getResources().getString(R.string.choose_picture));

		ImageButton btnInternet = (ImageButton) dialog.findViewById(R.id.btnCollected);
		ImageButton btnGallery = (ImageButton) dialog.findViewById(R.id.btnGallery);

		// Starts the image grid screen with startActivity, so no result from it reaches
		// onActivityResult.
		btnInternet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				startActivity(new Intent(context, ImageGridActivity.class));
				dialog.dismiss();
			}
		});

		btnGallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// The pick comes back to onActivityResult under SELECT_PICTURE. The dialog is
				// dismissed right after launching, not after the pick.
				startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);

				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
