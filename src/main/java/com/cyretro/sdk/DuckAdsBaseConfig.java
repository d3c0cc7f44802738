package com.cyretro.sdk;

/**
 * The SDK's base configuration, held by DuckAdsManager. Its members are hidden with the rest of
 * the SDK's code.
 */
public class DuckAdsBaseConfig {
}
