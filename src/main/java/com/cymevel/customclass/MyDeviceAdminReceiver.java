package com.cymevel.customclass;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin grant that lets a double tap on the wallpaper lock the screen.
 */
public class MyDeviceAdminReceiver extends DeviceAdminReceiver {
}
