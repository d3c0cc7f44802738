/*
 * Timer task tied only to a splash activity, with no Timer reference. DuckAdsSplashActivity$2$1 is
 * the listener that reaches the activity through it.
 */
package com.cyretro.api;

import com.duckgame.Ywyu556;

import java.util.TimerTask;

class DuckAdsSplashActivity$2 extends TimerTask {
    final DuckAdsSplashActivity splashActivity;

    static {
        Ywyu556.xj238i10classes2vnHs(59);
    }

    DuckAdsSplashActivity$2(
            final DuckAdsSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public native void run();
}
