/*
 * Timer task tied to one splash activity and to the Timer that schedules it. Storing the Timer
 * lets the native run act on its own scheduler. The Runnable DuckAdsSplashActivity$1$1 reaches
 * both objects through this task.
 */
package com.cyretro.api;

import com.duckgame.Ywyu556;

import java.util.Timer;
import java.util.TimerTask;

class DuckAdsSplashActivity$1 extends TimerTask {
    final DuckAdsSplashActivity splashActivity;
    final Timer timer;

    static {
        Ywyu556.xj238i10classes2vnHs(63);
    }

    DuckAdsSplashActivity$1(
            final DuckAdsSplashActivity splashActivity,
            final Timer timer) {
        this.splashActivity = splashActivity;
        this.timer = timer;
    }

    @Override
    public native void run();
}
