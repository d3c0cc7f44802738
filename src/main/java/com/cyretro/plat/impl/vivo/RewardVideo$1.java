/*
 * Listener bridging the vivo reward-video callbacks to the game's IDuckAdsListener. Each callback
 * is native and may forward a state to the wrapped listener. isReward carries state between
 * callbacks, so events that arrive before onAdClose can change what that close reports.
 */
package com.cyretro.plat.impl.vivo;

import com.duckgame.Ywyu556;
import com.cyretro.api.IDuckAdsListener;
import com.msb.vivosdk.utils.CustomListener;
import com.vivo.mobilead.unified.base.VivoAdError;

class RewardVideo$1 implements CustomListener {
    final IDuckAdsListener iDuckAdsListener;
    /**
     * Boxed Boolean, set to false in the constructor, so it is never null on entry to any
     * callback.
     */
    Boolean isReward;

    static {
        Ywyu556.xj238i10classes2vnHs(36);
    }

    RewardVideo$1(final IDuckAdsListener iDuckAdsListener) {
        this.iDuckAdsListener = iDuckAdsListener;
        isReward = false;
    }

    /**
     * 广告成功展示
     */
    @Override
    public native void onAdShow();

    @Override
    public native void onVideoCached();

    @Override
    public native void onVideoStart();

    @Override
    public native void onVideoPlay();

    @Override
    public native void onVideoPause();

    @Override
    public native void onVideoCompletion();

    /**
     * Fires when the platform confirms the reward; isReward is the field that can record this for
     * the later close.
     */
    @Override
    public native void onRewardVerify();

    /**
     * 广告播放失败
     */
    @Override
    public native void onAdFailed(VivoAdError error);

    /**
     * 广告被点击
     */
    @Override
    public native void onAdClick();

    /**
     * Last callback in a normal show, where the stored isReward state is available for the final
     * report.
     */
    @Override
    public native void onAdClose();
}
