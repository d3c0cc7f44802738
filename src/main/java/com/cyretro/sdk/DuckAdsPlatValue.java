/*
 * Holds a platform app id and key plus a map from position name to platform position id, with a
 * native parse taking a JSONObject and native accessors.
 */
package com.cyretro.sdk;

import com.duckgame.Ywyu556;

import java.util.HashMap;

import org.json.JSONObject;

public final class DuckAdsPlatValue {
	public String appid;
	public String appkey;
	public HashMap<String,String> platPosIdValues = new HashMap<>();

	static {
		Ywyu556.xj238i10classes2vnHs(66);
	}
	
	public native String appKey();
	public native String appid();
	public native String getPosId(String posName);	
	public native boolean parse(JSONObject json);
}
