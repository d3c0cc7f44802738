package com.beldavel.LLMoPubManager;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

import java.util.Calendar;

/**
 * Base class for the ad providers. It holds the ad type and six callback proxies. An ad is
 * identified by the time of its last request, in milliseconds. The order of events matters.
 * invokeAdRequestedCallback stamps a new identifier. invokeAdLoadCallback records how long the
 * load took since that stamp. Show and expire callbacks then report time measured from the load,
 * found as total elapsed time minus the recorded load interval.
 */
public class MoPubAdsProvider {
    public static final int BANNER_AD_TYPE = 4;
    public static final int INTERSTITIAL_AD_TYPE = 2;
    public static final int REWARDED_VIDEO_AD_TYPE = 1;

    /**
     * Result codes passed as the result argument of the load, show and hide callbacks.
     */
    public static final int RESULT_FAILED = 0;
    public static final int RESULT_SUCCEEDED = 1;
    public static final int RESULT_SKIP = 2;

    private int _adType;
    /**
     * Milliseconds from the last request to the last load callback. It is subtracted from later
     * timings.
     */
    private long _currentAdLoadTimeInterval = 0L;
    /**
     * Zero until the first request, so events before any request carry the identifier "0".
     */
    private long _currentAdTimeStamp = 0L;
    private BeldaVelCallbackProxy _adRequestedCallback;
    private BeldaVelCallbackProxy _adLoadCallback;
    private BeldaVelCallbackProxy _adShowCallback;
    private BeldaVelCallbackProxy _adHideCallback;
    private BeldaVelCallbackProxy _adClickedCallback;
    private BeldaVelCallbackProxy _adExpireCallback;

    public MoPubAdsProvider(int adType) {
        this._adType = adType;
        this._adRequestedCallback = new BeldaVelCallbackProxy();
        this._adLoadCallback = new BeldaVelCallbackProxy();
        this._adShowCallback = new BeldaVelCallbackProxy();
        this._adHideCallback = new BeldaVelCallbackProxy();
        this._adClickedCallback = new BeldaVelCallbackProxy();
        this._adExpireCallback = new BeldaVelCallbackProxy();
    }

    protected void assignNewAdIdentifier() {
        _currentAdTimeStamp = Calendar.getInstance().getTimeInMillis();
    }

    public int getAdType() {
        return _adType;
    }

    /**
     * Two requests in the same millisecond produce the same identifier.
     */
    public String getCurrentAdIdentifier() {
        return Long.toString(_currentAdTimeStamp);
    }

    protected long getTimeInterval() {
        return Calendar.getInstance().getTimeInMillis() - _currentAdTimeStamp;
    }

    protected void invokeAdClickedCallback() {
        _adClickedCallback.OnCallback(_adType, getCurrentAdIdentifier());
    }
    protected void invokeAdExpireCallback() {
        // For example, with a request at t=1000 and a load at t=1300, the load interval is 300. An
        // expire at t=5300 then reports 4300 - 300 = 4000 ms since the load. The value is narrowed
        // to int.
        _adExpireCallback.OnCallback(_adType, (int)(getTimeInterval() - _currentAdLoadTimeInterval), getCurrentAdIdentifier());
    }
    protected void invokeAdHideCallback(int result) {
        invokeAdHideCallback(result, "");
    }
    /**
     * The one-argument overloads pass "" as the error.
     */
    protected void invokeAdHideCallback(int result, String error) {
        _adHideCallback.OnCallback(_adType, result, error, getCurrentAdIdentifier());
    }
    protected void invokeAdLoadCallback(int result) {
        invokeAdLoadCallback(result, "");
    }
    protected void invokeAdLoadCallback(int result, String error) {
        // This must be stored before any show or expire event, because they subtract it from the
        // elapsed time.
        _currentAdLoadTimeInterval = getTimeInterval();

        _adLoadCallback.OnCallback(_adType, (int)_currentAdLoadTimeInterval, result, error, getCurrentAdIdentifier());
    }
    protected void invokeAdRequestedCallback() {
        // The stamp comes first so that this callback and all later events carry the new
        // identifier.
        assignNewAdIdentifier();

        _adRequestedCallback.OnCallback(_adType, getCurrentAdIdentifier());
    }

    protected void invokeAdShowCallback(int result) {
        invokeAdShowCallback(result, "");
    }

    protected void invokeAdShowCallback(int result, String error) {
        _adShowCallback.OnCallback(_adType, result, (int)(getTimeInterval() - _currentAdLoadTimeInterval), error, getCurrentAdIdentifier());
    }

    /**
     * Each setter swaps the listener inside an existing proxy. Providers therefore keep the same
     * proxy objects, and a later call replaces the earlier listener.
     */
    public void setAdClickedCallback(ILLLibSetCallback callback) {
        _adClickedCallback.setCallback(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    public void setAdExpireCallback(ILLLibSetCallback callback) {
        _adExpireCallback.setCallback(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }
    public void setAdHideCallback(ILLLibSetCallback callback) {
        _adHideCallback.setCallback(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    public void setAdLoadCallback(ILLLibSetCallback callback) {
        _adLoadCallback.setCallback(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    public void setAdRequestedCallback(ILLLibSetCallback callback) {
        _adRequestedCallback.setCallback(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    public void setAdShowCallback(ILLLibSetCallback callback) {
        _adShowCallback.setCallback(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }
}
