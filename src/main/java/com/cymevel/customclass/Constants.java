/*
 * Shared string keys: the external-storage folder and file names for the saved landscape and
 * portrait wallpaper images, plus the broadcast action and extra that switch double-tap screen
 * off.
 */
package com.cymevel.customclass;

public class Constants {

	
	public static final String folderName = "backgroundHD";
	public static final String ACTION_CHANGE = "ACTION_CHANGE";
	public static final String DOUBLE_TAP_SCREEN_OFF = "DOUBLE_TAP_SCREEN_OFF";
	
	public static final String FILE_NAME_HORIZONTAL = "FILE_NAME_HORIZONTAL";
	public static final String FILE_NAME_VERTICAL = "FILE_NAME_VERTICAL";
	
	public static final String fileNameHorizontal ="fileNameHorizoltal.jpg";
	public static final String fileNameVertical ="fileNameVertical.jpg";
}
