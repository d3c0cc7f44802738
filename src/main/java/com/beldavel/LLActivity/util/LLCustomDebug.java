package com.beldavel.LLActivity.util;

import android.util.Log;

public class LLCustomDebug {
	
	private static final String TAG_PREFIX = "beldavel."; 
	private static boolean isEnable = false;
	
	public static void setEnable(boolean isDebug) {
		isEnable = isDebug;
	}
	/**
	 * Logs only after setEnable(true); every tag gets the "beldavel." prefix.
	 */
	public static void logDebug(String tag, String msg) {
		if (isEnable) Log.d(TAG_PREFIX.concat(tag), msg);
	}
}
