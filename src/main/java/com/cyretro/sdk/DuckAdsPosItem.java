/*
 * Describes one ad position: its name, status, optional extra ad name and data, delay and period
 * times, and a string-keyed map of DuckAdsItem entries, with parsing and lookups native.
 */
package com.cyretro.sdk;

import com.duckgame.Ywyu556;

import java.util.HashMap;

import org.json.JSONObject;

public class DuckAdsPosItem {
	public String name = "videofreecoin";
	public int status = 1;
	public String extra_ad_name = "";
	public String extra_data = "";
	public int delay_time = 0;
	public int period_time = 0;
	/**
	 * Created per instance and empty at first, so positions never share item maps.
	 */
	public HashMap<String,DuckAdsItem> adsItemHashMap = new HashMap<>();

	static {
		Ywyu556.xj238i10classes2vnHs(56);
	}

	public native boolean hasExtraAdName();

	public native DuckAdsItem getDuckAdsItem(int num);
	public native DuckAdsItem getDuckAdsItemInc(int num);
	public native int delayTime();
	public native int periodTime();

	public native boolean parse(JSONObject v);
	public native String getExtra_data();
	public native String extraAdName();
	public native String name();
}
