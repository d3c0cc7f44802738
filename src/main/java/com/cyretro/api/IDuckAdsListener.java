package com.cyretro.api;

/**
 * Receives an ad's current state from the SDK.
 */
public interface IDuckAdsListener {
    void onAdsCurrentState(int currentState);
}
