/*
 * Holds one ad entry's settings as public fields whose defaults stand until reassigned, with parse
 * taking a JSONObject and every accessor native.
 */
package com.cyretro.sdk;

import com.duckgame.Ywyu556;

import org.json.JSONObject;

public class DuckAdsItem {
	public String ad_channel = "tt";  			// 广告渠道
	public String ad_type_en_name = "Inline";   // 广告类型
	public int display_pos = 1;  		       	// 广告展示位置
	public int display_probability = 100;    	// 广告展示概率
	public int ad_refresh = 0;
	public int ad_weight =1 ;  			        // 广告权重
	public int status = 1;  					// 广告状态
	
	public int num;

	static {
		// Runs once on first use of the class, before any native method below can be called.
		Ywyu556.xj238i10classes2vnHs(65);
	}
	
	/**
	 * Only num is set here; the other fields keep their declared defaults.
	 */
	public DuckAdsItem(int num){
		this.num = num;
	}
	
	public native boolean getHit();
	public native int getAdRefresh();
	public native boolean parse(JSONObject v);
	public native int getNum();
	public native String getAdChannel();
	public native int getAdWeight();
	public native int getDisplayPos();
	public native String getAdTypeEnName();
}
