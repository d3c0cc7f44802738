/*
 * Bundles a position, one of its ad items and an index into one value; the constructor stores the
 * three references as given and rejects no nulls.
 */
package com.cyretro.sdk;

import com.duckgame.Ywyu556;

public class DuckAdsRuntimeItem {
	public DuckAdsPosItem duckAdsPosItem;
	public native DuckAdsItem getDuckAdsItem();
	public native DuckAdsPosItem getDuckAdsPosItem();
	public DuckAdsItem duckAdsItem;
	public int index;

	static {
		Ywyu556.xj238i10classes2vnHs(22);
	}

	public DuckAdsRuntimeItem(DuckAdsPosItem duckAdsPosItem,DuckAdsItem duckAdsItem,int index){
		this.duckAdsPosItem = duckAdsPosItem;
		this.duckAdsItem = duckAdsItem;
		this.index = index;
	}

	public native int m10c();
}
