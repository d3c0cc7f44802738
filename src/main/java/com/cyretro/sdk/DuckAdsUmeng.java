/*
 * Holds an analytics key and channel with native preInit, init and parse; the string defaults stay
 * unless the fields are reassigned.
 */
package com.cyretro.sdk;

import android.content.Context;

import com.duckgame.Ywyu556;

import org.json.JSONObject;

public class DuckAdsUmeng {
	public String umengKey = "YOUR_UMENG_APP_KEY";
	public String umengChannel = "error";

	static {
		Ywyu556.xj238i10classes2vnHs(42);
	}

	public native void preInit(Context context);
	public native void init(Context context);
	public native boolean parse(JSONObject v);
}
