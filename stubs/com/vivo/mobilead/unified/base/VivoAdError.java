package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the vivo ad SDK's error type, for the build only.
 */
public class VivoAdError {
}
