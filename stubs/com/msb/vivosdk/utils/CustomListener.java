package com.msb.vivosdk.utils;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's reward video listener, for the build only.
 */
public interface CustomListener {
    void onAdShow();

    void onVideoCached();

    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoCompletion();

    void onRewardVerify();

    void onAdFailed(VivoAdError error);

    void onAdClick();

    void onAdClose();
}
