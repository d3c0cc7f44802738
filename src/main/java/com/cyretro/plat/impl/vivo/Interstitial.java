/*
 * Interstitial ad for the vivo platform. show takes only the settings item and listener, with no
 * container and no hide counterpart.
 */
package com.cyretro.plat.impl.vivo;

import com.duckgame.Ywyu556;
import com.cyretro.api.IDuckAdsListener;
import com.cyretro.sdk.DuckAdsRuntimeItem;

/**
 * 插屏广告实现
 * */

public class Interstitial {
    /**
     * Holds "Inline", not the class name, as its ad type label.
     */
    private static String AdType = "Inline";

    // 初始化代码
    static {
        Ywyu556.xj238i10classes2vnHs(61);
    }

    /**
     * 展示广告
     *
     * @param adItem                    广告参数配置
     * @param iDuckAdsListener          广告监听
     */
    public native static void show(final DuckAdsRuntimeItem adItem, final IDuckAdsListener iDuckAdsListener);
}
