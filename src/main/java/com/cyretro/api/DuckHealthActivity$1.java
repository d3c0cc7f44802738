/*
 * Timer task tied to one DuckHealthActivity. Its native run executes on the Timer's background
 * thread, not on the UI thread.
 */
package com.cyretro.api;

import com.duckgame.Ywyu556;

import java.util.TimerTask;

class DuckHealthActivity$1 extends TimerTask {
    final DuckHealthActivity healthActivity;

    static {
        Ywyu556.xj238i10classes2vnHs(17);
    }

    DuckHealthActivity$1(
            final DuckHealthActivity healthActivity) {
        this.healthActivity = healthActivity;
    }

    @Override
    public native void run();
}
