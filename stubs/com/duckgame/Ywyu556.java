package com.duckgame;

/**
 * Stand-in for the code protector's loader. The library that holds the com.cyretro method bodies
 * is hidden and not here, so this registers nothing and those native methods do not run.
 */
public class Ywyu556 {
    public static void xj238i10classes2vnHs(int index) {
    }
}
