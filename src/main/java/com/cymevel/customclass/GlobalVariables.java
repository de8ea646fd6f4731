/*
 * Static fields the screens share instead of passing values through intents.
 */
package com.cymevel.customclass;

import android.graphics.Bitmap;

public class GlobalVariables {

	// A picture chosen on another screen, shown when SetWallpaperActivity is created
	public static Bitmap currenPictureShow;

	public static int screenWidth;
	public static int screenHeight;
}
