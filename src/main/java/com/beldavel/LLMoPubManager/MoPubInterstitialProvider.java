/*
 * Runs an interstitial flow in which every request completes at once on the UI thread and no real
 * ad is loaded or awaited. load reports a request and then a successful load. show posts the
 * game's interstitial through GameApi and then reports shown and dismissed back to back. Dismissal
 * asks for a delayed reload, but that reload reports success synchronously instead of waiting. All
 * listener notices go through the base class's invoke callbacks.
 */
package com.beldavel.LLMoPubManager;

import android.util.Log;

import gamelib.GameApi;

import java.util.Map;

/**
 * Interstitial provider, of INTERSTITIAL_AD_TYPE. Every load is reported as
 * successful at once, so listeners never get a load failure from load().
 */
class MoPubInterstitialProvider extends MoPubAdsProvider {
    private static final String TAG = "InterstitialProvider";
    private static final int DEFAULT_DELAY_AFTER_SHOW_COMPLETE = 1000;
    private static final int DEFAULT_DELAY_AFTER_LOADING_FAILED = 5000;

    private boolean _isLoadingDelayed = false;
    private boolean _isClicked = false;

    public MoPubInterstitialProvider() {
        super(INTERSTITIAL_AD_TYPE);
    }

    /**
     * Only checks the ad unit id and logs when it is missing; nothing from the arguments is
     * stored, and loading and showing work the same either way.
     */
    void initialize(String adUnitIdStr, Map<String, Object> interstitialArgsMap) {
        if (adUnitIdStr == null || adUnitIdStr.isEmpty()) {
            Log.e(TAG, "adUnitId is null or empty.");
            return;
        }
    }

    /**
     * Always true, because loads never fail and show does not check readiness.
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * Posted to the UI thread, so listeners get the requested callback and then the successful
     * load, in that order and on that thread.
     */
    public void load() {
        MoPubUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                invokeAdRequestedCallback();
                onInterstitialLoaded(null);

            }
        });
    }

    /**
     * A positive delay is not waited on: the load success fires at once on the calling thread, and
     * no further load is scheduled.
     */
    public void load(int delay) {
        if (!assertProviderAvailable()) {
            return;
        }

        if (delay <= 0) {
            load();
            return;
        }

        onInterstitialLoaded(null);

        if (!_isLoadingDelayed) {
            _isLoadingDelayed = true;
        }
    }

    public void onInterstitialClicked(Object interstitial) {
        Log.d(TAG, "onInterstitialClicked: ");
        _isClicked = true;

        invokeAdClickedCallback();
    }

    public void onInterstitialDismissed(Object interstitial) {
        Log.d(TAG, "onInterstitialDismissed: ");
        load(DEFAULT_DELAY_AFTER_SHOW_COMPLETE);
        invokeAdHideCallback(RESULT_SUCCEEDED);
    }

    /**
     * Listeners see RESULT_FAILED with the error text, then at once a RESULT_SUCCEEDED load from
     * the 5000 ms reload, which does not wait.
     */
    public void onInterstitialFailed(Object interstitial, Object ex) {
        Log.d(TAG, "onInterstitialFailed: error code = " + ex.toString());
        invokeAdLoadCallback(RESULT_FAILED, ex.toString());
        load(DEFAULT_DELAY_AFTER_LOADING_FAILED);
    }

    public void onInterstitialLoaded(Object interstitial) {
        Log.d(TAG, "onInterstitialLoaded: ");
        invokeAdLoadCallback(RESULT_SUCCEEDED);
    }

    public void onInterstitialShown(Object interstitial) {
        Log.d(TAG, "onInterstitialShown: ");
        invokeAdShowCallback(RESULT_SUCCEEDED);
    }

    /**
     * Example sequence on the UI thread: show RESULT_SUCCEEDED, then the dismissal's load(1000)
     * reports a load success, then hide RESULT_SUCCEEDED.
     */
    public void show() {
        MoPubUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                GameApi.postShowInter();

                onInterstitialShown(null);
                onInterstitialDismissed(null);
            }
        });
    }

    private boolean assertProviderAvailable() {
        return true;
    }
}
