/*
 * Turns the game's rewarded video API into the provider's listener callbacks. load asks GameApi to
 * fetch a video and reports load success twice, once at once and once a second later. show hands
 * GameApi a RewardCall, which turns the single reward result into started, completed and closed
 * calls. _isShowing and _isWatched carry state across those calls, so close can pick a success or
 * skip hide. Close and load failure queue a delayed reload through an android Handler, and
 * _isLoadingDelayed keeps at most one such reload pending.
 */
package com.beldavel.LLMoPubManager;

import android.os.Handler;
import android.util.Log;

import gamelib.GameApi;
import gamelib.api.IRewardCall;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

/**
 * Rewarded video provider, of REWARDED_VIDEO_AD_TYPE. Availability comes only from
 * GameApi.isVideoReady, not from load callbacks.
 */
class MoPubRewardedVideoProvider extends MoPubAdsProvider {
    private static final String TAG = "RewardedVideoProvider";
    private static final String CLASS_MOPUB_REWARD = "com.mopub.common.MoPubReward";

    private static final int DEFAULT_DELAY_AFTER_SHOW_COMPLETE = 1000;
    private static final int DEFAULT_DELAY_AFTER_LOADING_FAILED = 5000;

    private String _adUnitId = "";
    private boolean _isProviderAvailable = false;
    private boolean _isLoadingDelayed = false;
    private boolean _isClicked = false;

    private boolean _isShowing = false;
    private boolean _isWatched = false;

    public MoPubRewardedVideoProvider() {
        super(REWARDED_VIDEO_AD_TYPE);
    }

    /**
     * A null or empty id returns early, leaving _adUnitId as "", which every later callback and
     * RewardCall would then pass.
     */
    void initialize(String adUnitIdStr, Map<String, Object> rewardedArgsMap) {
        if (adUnitIdStr == null || adUnitIdStr.isEmpty()) {
            Log.e(TAG, "adUnitId is null or empty.");
            return;
        }

        _isProviderAvailable = true;
        _adUnitId = adUnitIdStr;
    }

    public boolean isAvailable() {
        return GameApi.isVideoReady();
    }

    /**
     * Each call yields two RESULT_SUCCEEDED load callbacks one second apart, both before GameApi
     * is known to have a video ready. The inner Handler is created on the UI thread, so the second
     * callback also runs there.
     */
    public void load() {
        MoPubUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invokeAdRequestedCallback();
                onRewardedVideoLoadSuccess(_adUnitId);

                GameApi.loadRewardVideo();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRewardedVideoLoadSuccess(_adUnitId);
                    }
                }, 1000);
            }
        });
    }

    /**
     * new Handler() binds to the calling thread's Looper, so a positive delay needs a Looper
     * thread. Example: a close at time t queues a reload at t+1000 ms, and a second close inside
     * that second is dropped by the flag.
     */
    public void load(int delay) {
        if (delay <= 0) {
            load();
            return;
        }

        if (!_isLoadingDelayed) {
            _isLoadingDelayed = true;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before reloading, so the next close or failure can queue
                    // another delayed reload.
                    _isLoadingDelayed = false;
                    load();

                    GameApi.loadRewardVideo();
                }
            }, delay);
        }
    }

    public void onRewardedVideoClicked(String adUnitId) {
        Log.d(TAG, "onRewardedVideoClicked: ");
        _isClicked = true;

        invokeAdClickedCallback();
    }

    public void onRewardedVideoClosed(String adUnitId) {
        Log.d(TAG, "onRewardedVideoClosed: ");

        // Hide is reported only when a start was seen. RESULT_SUCCEEDED means watched, and
        // RESULT_SKIP comes with "Not fully watched".
        boolean prevShowing = _isShowing;
        // Cleared before the reload and the hide, so a second close with no new start reports no
        // hide.
        _isShowing = false;

        // The reload is queued before the hide callback, so listeners reacting to the hide see it
        // already pending.
        load(DEFAULT_DELAY_AFTER_SHOW_COMPLETE);

        if (prevShowing) {
            String errMsg = "";
            int closeStatus = RESULT_SUCCEEDED;

            if (!_isWatched) {
                closeStatus = RESULT_SKIP;
                errMsg = "Not fully watched";
            }

            invokeAdHideCallback(closeStatus, errMsg);
        }
    }

    /**
     * Only marks the video watched; both arguments are ignored, and RewardCall passes null for
     * each.
     */
    public void onRewardedVideoCompleted(Set<String> rewardedAdUnitIds, Object reward) {
        Log.d(TAG, "onRewardedVideoCompleted: ");
        _isWatched = true;
    }

    /**
     * Reports the failure, then retries after 5000 ms unless a delayed reload is already pending.
     */
    public void onRewardedVideoLoadFailure(String adUnitId, Object ex) {
        Log.d(TAG, "onRewardedVideoLoadFailure: error code = " + ex.toString());
        invokeAdLoadCallback(RESULT_FAILED, ex.toString());
        load(DEFAULT_DELAY_AFTER_LOADING_FAILED);
    }

    public void onRewardedVideoLoadSuccess(String adUnitId) {
        Log.d(TAG, "onRewardedVideoLoadSuccess: ");
        invokeAdLoadCallback(RESULT_SUCCEEDED);
    }

    /**
     * Clearing _isShowing means a close after a playback error emits no hide callback.
     */
    public void onRewardedVideoPlaybackError(String adUnitId, Object ex) {
        Log.d(TAG, "onRewardedVideoPlaybackError: error code = " + ex.toString());
        _isShowing = false;
        invokeAdShowCallback(RESULT_FAILED, ex.toString());
    }

    /**
     * Sets the flag that onRewardedVideoClosed needs before it will emit a hide.
     */
    public void onRewardedVideoStarted(String adUnitId) {
        Log.d(TAG, "onRewardedVideoStarted: ");
        _isShowing = true;
        invokeAdShowCallback(RESULT_SUCCEEDED);
    }



    public void show() {
        MoPubUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (GameApi.isVideoReady()) {
                    // Marked watched before posting, so a later close reports RESULT_SUCCEEDED
                    // whether or not onRewardedVideoCompleted runs. If the video is not ready,
                    // nothing is posted and no callback fires.
                    _isWatched = true;
                    GameApi.postShowVideo(new RewardCall(_adUnitId, MoPubRewardedVideoProvider.this), _adUnitId);
                }
            }
        });
    }

    private boolean assertProviderAvailable() {
        return true;
    }



    /**
     * Adapts the single IRewardCall result into the provider's own listener methods for one show,
     * holding the provider and the ad unit id captured at show time.
     */
    static class RewardCall implements IRewardCall {

        MoPubRewardedVideoProvider mAdListener;
        String mAdUnitId;

        public RewardCall(String adUnitId, MoPubRewardedVideoProvider adListener){
            mAdListener = adListener;
            mAdUnitId = adUnitId;
        }

        @Override
        public void onReward(final boolean rewarded, String errMsg){
            if (mAdListener != null){
                // On success, start, completion and close run synchronously in that order. Close
                // depends on _isShowing, which start sets, to emit the hide callback. Listener
                // exceptions are caught and logged here. On failure only a show callback with
                // RESULT_FAILED fires, with no hide.
                if (rewarded) {
                    try {
                        mAdListener.onRewardedVideoStarted(mAdUnitId);

                        mAdListener.onRewardedVideoCompleted(null, null);

                        mAdListener.onRewardedVideoClosed(mAdUnitId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    mAdListener.invokeAdShowCallback(RESULT_FAILED);
                }
            }
        }

        /**
         * Reflectively calls the static success(String, int) factory of the class named by
         * CLASS_MOPUB_REWARD with ("", 0). It returns null when the class or method is absent or
         * the call throws, since every exception is caught and printed.
         */
        private Object getItem(){
            Object obj = null;
            try {
                Class clazz = Class.forName(CLASS_MOPUB_REWARD);
                Method methodMaker = clazz.getMethod("success", String.class,int.class);
                obj = methodMaker.invoke(null,"",0);
            }catch (Exception e){
                e.printStackTrace();
            }

            return obj;
        }

        /**
         * Finds a public one-String method by name on the provider's runtime class and calls it
         * with the ad unit id. For example, "onRewardedVideoClicked" calls
         * onRewardedVideoClicked(mAdUnitId). Lookup or call failures are printed, not thrown.
         */
        public void invokeOnAdEvent(String methodName){
            try {
                Method invokeMethod = mAdListener.getClass().getMethod(methodName, String.class);
                invokeMethod.invoke(mAdListener, mAdUnitId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
