/*
 * Groups static native logging and Context-keyed storage calls; the static block runs before any
 * of them on first use of the class.
 */
package com.cyretro.sdk;

import android.content.Context;

import com.duckgame.Ywyu556;

public class DuckAdsLog {

	static {
		Ywyu556.xj238i10classes2vnHs(18);
	}
	
	public static native void info(String tag, String msg);
	public static native void log(String msg);
	public static native boolean m22b(Context context);
	public static native void m24a(Context context, String key, String data);
	public static native String m25a(Context context, String key);
	public static native String m26a(Context context);
}
