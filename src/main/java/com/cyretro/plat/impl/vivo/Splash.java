package com.cyretro.plat.impl.vivo;

import android.widget.FrameLayout;

import com.duckgame.Ywyu556;
import com.cyretro.api.IDuckAdsListener;
import com.cyretro.sdk.DuckAdsRuntimeItem;

/**
 * splash实现
 * */

public class Splash {
    /**
     * Private type label. Here show's container parameter is not final, unlike in the other types.
     */
    private static String AdType = "Splash";

    // 初始化代码
    static {
        Ywyu556.xj238i10classes2vnHs(25);
    }

    /**
     * 展示广告
     *
     * @param adItem           广告参数配置
     * @param iDuckAdsListener 广告监听
     * @param loadContainer    广告展示停靠区域
     */
    public native static void show(final DuckAdsRuntimeItem adItem, final IDuckAdsListener iDuckAdsListener, FrameLayout loadContainer);
}
