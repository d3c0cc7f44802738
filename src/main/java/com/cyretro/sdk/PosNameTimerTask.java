/*
 * Package-private TimerTask holding one position name for its native run; each instance can be
 * scheduled once.
 */
package com.cyretro.sdk;

import com.duckgame.Ywyu556;

import java.util.TimerTask;

class PosNameTimerTask extends TimerTask {
	final String posName;

	static {
		Ywyu556.xj238i10classes2vnHs(30);
	}

	PosNameTimerTask(String posName) {
		super();
		this.posName = posName;
	}

	@Override
	public native void run();
}
