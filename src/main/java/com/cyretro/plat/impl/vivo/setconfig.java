/*
 * Native configuration hooks for the vivo ad types. Callers either select a type by its string
 * name through setByType or pass an integer time to the setter for one type.
 */
package com.cyretro.plat.impl.vivo;

import com.duckgame.Ywyu556;

public class setconfig {

    static {
        Ywyu556.xj238i10classes2vnHs(6);
    }

    /**
     * Takes a type label string, such as the AdType values held by the ad classes in this package.
     */
    public static native void setByType(String adType);

    public static native void splash(int time);

    public static native void reward(int time);

    public static native void inline(int time);

    public static native void banner(int time);

    public static native void template(int time);
}
