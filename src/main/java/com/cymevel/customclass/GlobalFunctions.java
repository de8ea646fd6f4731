/*
 * Static helpers shared by the screens. The device-admin check, the grant request and the screen
 * lock all use the MyDeviceAdminReceiver component built by adminComponent. A further helper loads
 * a saved picture from the app folder on external storage.
 */
package com.cymevel.customclass;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

public class GlobalFunctions {

	// Ask the user for the device-admin grant when it is not given yet
	public static void activeAdmin(Activity activity) {
		// Skipped once the grant exists, so calling this on every start shows the system prompt
		// only until the user accepts.
		if (!isActiveAdmin(activity)) {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent(activity));
			activity.startActivity(intent);
		}
	}

	public static boolean isActiveAdmin(Context context) {
		return policyManager(context).isAdminActive(adminComponent(context));
	}

	// Lock the screen; needs the device-admin grant
	public static void screenOff(Context context) {
		policyManager(context).lockNow();
	}

	/**
	 * Reads <external storage>/<Constants.folderName>/<fileName>. BitmapFactory.decodeFile returns
	 * null when the file is missing or cannot be decoded.
	 */
	public static Bitmap getBitmapFromSDCard(String fileName) {
		return BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + Constants.folderName + "/" + fileName);
	}

	private static DevicePolicyManager policyManager(Context context) {
		return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	private static ComponentName adminComponent(Context context) {
		return new ComponentName(context, MyDeviceAdminReceiver.class);
	}
}
