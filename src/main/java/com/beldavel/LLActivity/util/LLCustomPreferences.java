/*
 * Static helpers that store key-value data in a private SharedPreferences file named after the
 * fully qualified class of the Activity passed in. One SharedPreferences is cached and swapped
 * whenever a different Activity class is given, so instances of the same class share data. Every
 * write opens its own editor and commits with apply(), which updates memory at once and writes to
 * disk in the background.
 */
package com.beldavel.LLActivity.util;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Set;

public final class LLCustomPreferences {
	
	private static SharedPreferences sharedPreferences;
	private static String activityClassName = "";
	
	private static SharedPreferences getSharedPreferences(Activity activity) {
		// Comparing class names rather than instances keeps the cached object across recreated
		// activities of the same class.
		if (sharedPreferences == null || !activityClassName.equals(activity.getClass().getName())) {
			activityClassName = activity.getClass().getName();
			sharedPreferences = activity.getSharedPreferences(activityClassName, Activity.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	//for edit
	private static SharedPreferences.Editor getEditorSharedPreferences(Activity activity) {
		return getSharedPreferences(activity).edit();
	}

	//for set
	public static void putInt(Activity activity, String key, int value) {
		getEditorSharedPreferences(activity).putInt(key, value).apply();
	}

	public static void putBoolean(Activity activity, String key, boolean value) {
		getEditorSharedPreferences(activity).putBoolean(key, value).apply();
	}

	public static void putString(Activity activity, String key, String value) {
		getEditorSharedPreferences(activity).putString(key, value).apply();
	}

	public static void putStringSet(Activity activity, String key, Set<String> value) {
		getEditorSharedPreferences(activity).putStringSet(key, value).apply();
	}


	//for get
	public static int getInt(Activity activity, String key, int defValue) {
		// As with SharedPreferences in general, reading a key stored with another type throws
		// ClassCastException.
		return getSharedPreferences(activity).getInt(key, defValue);
	}

	public static boolean getBoolean(Activity activity, String key, boolean defValue) {
		return getSharedPreferences(activity).getBoolean(key, defValue);
	}

	public static String getString(Activity activity, String key, String defValue) {
		return getSharedPreferences(activity).getString(key, defValue);
	}

	public static Set<String> getStringSet(Activity activity, String key, Set<String> defValues) {
		return getSharedPreferences(activity).getStringSet(key, defValues);
	}

	public static void remove(Activity activity, String key) {
		getEditorSharedPreferences(activity).remove(key).apply();
	}

	/**
	 * Clears only the file that belongs to this activity's class.
	 */
	public static void clear(Activity activity) {
		getEditorSharedPreferences(activity).clear().apply();
	}
}
