package com.beldavel.LLMoPubManager;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

/**
 * Holds one callback proxy, created empty in the constructor. setImpressionDataReceivedCallback
 * fills it with the given listener using HandlerMode.SaveThread, and a later call replaces that
 * listener.
 */
public class MoPubImpressionListener {
    private BeldaVelCallbackProxy _impressionDataReceivedCallback;

    public MoPubImpressionListener() {
        this._impressionDataReceivedCallback = new BeldaVelCallbackProxy();
    }

    public void setImpressionDataReceivedCallback(ILLLibSetCallback callback) {
        _impressionDataReceivedCallback.setCallback(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }
}
