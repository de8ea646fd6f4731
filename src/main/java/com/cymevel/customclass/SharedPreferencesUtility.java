/*
 * Reads and writes boolean settings in the default SharedPreferences. savePreferences uses commit,
 * so the value is stored before it returns.
 */
package com.cymevel.customclass;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPreferencesUtility {

	public static boolean getBooleanPreferences(String key, boolean defaultValue, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}

	public static void savePreferences(String key, boolean value, Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
