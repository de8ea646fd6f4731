/*
 * Launcher entry screen that immediately starts SetWallpaperActivity and finishes itself, so Back
 * does not return here.
 */
package com.cymevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hand on to the main screen
		startActivity(new Intent(this, SetWallpaperActivity.class));
		finish();
	}
}
