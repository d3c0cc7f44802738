package com.cyretro.plat.impl.vivo;

import android.widget.FrameLayout;

import com.duckgame.Ywyu556;
import com.cyretro.api.IDuckAdsListener;
import com.cyretro.sdk.DuckAdsRuntimeItem;

/**
 * Banner广告实现
 * */

public class Banner {
    // 初始化代码
    static {
        // Runs once, on first use of the class, before hide or show can execute.
        Ywyu556.xj238i10classes2vnHs(32);
    }

    /**
     * Takes the same container type that show uses as its docking area.
     */
    public static native void hide(final FrameLayout loadContainer);


    /**
     * 显示 Banner广告
     *
     * @param adsItem           广告参数配置
     * @param iDuckAdsListener  广告监听
     * @param loadContainer     广告展示停靠区域
     */
    public static native void show(final DuckAdsRuntimeItem adsItem, final IDuckAdsListener iDuckAdsListener, final FrameLayout loadContainer);
}
