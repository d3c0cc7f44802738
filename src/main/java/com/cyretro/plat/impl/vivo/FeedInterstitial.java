/*
 * Feed-style interstitial for the vivo platform. show places the ad into the caller's FrameLayout
 * and reports progress to the listener. hide clears the ad from that same container, so both calls
 * must be given the same FrameLayout.
 */
package com.cyretro.plat.impl.vivo;

import android.widget.FrameLayout;

import com.duckgame.Ywyu556;
import com.cyretro.api.IDuckAdsListener;
import com.cyretro.sdk.DuckAdsRuntimeItem;

/**
 * 插屏广告实现
 * */

public class FeedInterstitial {
    /**
     * Private label "FeedInterstitial" naming this ad type inside the class.
     */
    private static String AdType = "FeedInterstitial";

    // 初始化代码
    static {
        Ywyu556.xj238i10classes2vnHs(72);
    }

    /**
     * 展示广告
     *
     * @param adItem                    广告参数配置
     * @param iDuckAdsListener          广告监听
     * @param loadContainer             广告展示停靠区域
     */
    public native static void show(final DuckAdsRuntimeItem adItem, final IDuckAdsListener iDuckAdsListener, final FrameLayout loadContainer);


    /**
     * Pass the same container that show used, since hide is given no ad item or listener.
     */
    public native static void hide(final FrameLayout loadContainer);

}
