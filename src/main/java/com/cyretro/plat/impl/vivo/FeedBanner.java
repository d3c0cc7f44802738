/*
 * Feed-style banner for the vivo platform. show places the ad into the given FrameLayout and
 * reports to the listener; hide takes the same container back.
 */
package com.cyretro.plat.impl.vivo;

import android.widget.FrameLayout;

import com.duckgame.Ywyu556;
import com.cyretro.api.IDuckAdsListener;
import com.cyretro.sdk.DuckAdsRuntimeItem;

public class FeedBanner {
    /**
     * Label "FeedBanner" used for this ad type; it is private, so only this class reads it.
     */
    private static String AdType = "FeedBanner";

    static {
        Ywyu556.xj238i10classes2vnHs(75);
    }

    public native static void show(final DuckAdsRuntimeItem adItem, final IDuckAdsListener iDuckAdsListener, final FrameLayout loadContainer);

    public native static void hide(final FrameLayout loadContainer);
}
