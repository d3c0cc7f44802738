package com.cyretro.sdk;

/**
 * One ad platform, kept by name in DuckAdsManager.duckAdsHashMap. Its members are hidden with the
 * rest of the SDK's code.
 */
public interface IDuckAds {
}
