/*
 * Displays the vivo privacy icon through a single native show.
 */
package com.cyretro.plat.impl.vivo;

import com.duckgame.Ywyu556;

/**
 * 隐私图标实现
 * */

public class PrivacyIcon {
    // 初始化代码
    static {
        Ywyu556.xj238i10classes2vnHs(73);
    }

    public native static void show();
}
