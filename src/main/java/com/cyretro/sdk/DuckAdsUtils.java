/*
 * Static native helpers that take a Context. They cover orientation, app and process names, and
 * keyed storage through save and getCacheData; the static block runs before the first of them.
 */
package com.cyretro.sdk;

import android.content.Context;

import com.duckgame.Ywyu556;

public class DuckAdsUtils {
	static {
		Ywyu556.xj238i10classes2vnHs(82);
	}

	public static native void m1e(Context context);
	public static native boolean getOrientation(Context context);

	public static native String getAppName(Context context);
	public static native String getProcessName(Context context);

	public static native String m4b(Context context);
	public static native void save(Context context, String key,String value);
	public static native String getCacheData(Context context,String key);
}
