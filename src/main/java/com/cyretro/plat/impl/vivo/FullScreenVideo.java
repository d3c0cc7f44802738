/*
 * Full-screen video ad for the vivo platform. It needs no container, only the ad settings item and
 * a listener, and show is its single native entry.
 */
package com.cyretro.plat.impl.vivo;

import com.duckgame.Ywyu556;
import com.cyretro.api.IDuckAdsListener;
import com.cyretro.sdk.DuckAdsRuntimeItem;

/**
 * 全屏视频广告实现
 * */

public class FullScreenVideo {
    /**
     * Private label "FullScreenVideo" naming this ad type.
     */
    private static String AdType = "FullScreenVideo";

    // 初始化代码
    static {
        Ywyu556.xj238i10classes2vnHs(35);
    }

    /**
     * 展示广告
     *
     * @param adItem                    广告参数配置
     * @param iDuckAdsListener          广告监听
     */
    public native static void show(final DuckAdsRuntimeItem adItem, final IDuckAdsListener iDuckAdsListener);
}
