/*
 * Runnable that keeps the enclosing DuckAdsSplashActivity$1 task, through which its native run
 * reaches that task's activity and timer.
 */
package com.cyretro.api;

import com.duckgame.Ywyu556;

class DuckAdsSplashActivity$1$1 implements Runnable {
    final DuckAdsSplashActivity$1 outer;

    static {
        Ywyu556.xj238i10classes2vnHs(58);
    }

    DuckAdsSplashActivity$1$1(
            final DuckAdsSplashActivity$1 outer) {
        this.outer = outer;
    }

    @Override
    public native void run();
}
