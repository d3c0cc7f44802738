package gamelib;

import gamelib.api.IRewardCall;

/**
 * Stand-in for the ad library the MoPub providers call, which is not here: no ad network is
 * reached. A load makes one rewarded video ready and a show uses it; an interstitial shows
 * nothing.
 */
public class GameApi {
    private static boolean videoReady = false;

    public static void loadRewardVideo() {
        videoReady = true;
    }

    public static boolean isVideoReady() {
        return videoReady;
    }

    public static void postShowVideo(IRewardCall call, String adUnitId) {
        if (!videoReady) {
            call.onReward(false, "No video ready for " + adUnitId);
            return;
        }
        videoReady = false;
        call.onReward(true, "");
    }

    public static void postShowInter() {
    }
}
