/*
 * Runnable tied to one splash activity. As a Runnable it can be posted to a thread or handler, and
 * its native run then acts on that activity.
 */
package com.cyretro.api;

import com.duckgame.Ywyu556;

class DuckAdsSplashActivity$3 implements Runnable {
    final DuckAdsSplashActivity splashActivity;

    static {
        Ywyu556.xj238i10classes2vnHs(60);
    }

    DuckAdsSplashActivity$3(
            final DuckAdsSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public native void run();
}
