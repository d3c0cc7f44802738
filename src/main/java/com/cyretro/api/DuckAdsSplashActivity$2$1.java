/*
 * Ad listener owned by a DuckAdsSplashActivity$2 task. Its native callback gets an integer state
 * code and can reach the splash activity through that task.
 */
package com.cyretro.api;

import com.duckgame.Ywyu556;

class DuckAdsSplashActivity$2$1 implements IDuckAdsListener {
    final DuckAdsSplashActivity$2 outer;

    static {
        Ywyu556.xj238i10classes2vnHs(26);
    }

    DuckAdsSplashActivity$2$1(
            final DuckAdsSplashActivity$2 outer) {
        this.outer = outer;
    }

    @Override
    public native void onAdsCurrentState(int errorCode);
}
