/*
 * Runnable whose native run performs the splash work when posted.
 */
package com.cyretro.plat.impl.vivo;

import com.duckgame.Ywyu556;

class Splash$1 implements Runnable {
    static {
        Ywyu556.xj238i10classes2vnHs(50);
    }

    @Override
    public native void run();
}
