/*
 * Static helpers for the ad providers, built around one main activity. The activity is held
 * weakly, with LLActivity.selfInstance as the fallback. That activity is used to post work to the
 * UI thread, read screen density and derive a hashed device id.
 */
package com.beldavel.LLMoPubManager;

import android.app.Activity;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.beldavel.LLActivity.LLActivity;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MoPubUtils {
    /**
     * Weak so the helper does not keep a destroyed activity alive; once it is collected,
     * getMainActivity falls back.
     */
    private static WeakReference<Activity> _mainActivity;

    public static void setMainActivity(Activity mainActivity) {
        if (mainActivity == null) {
            _mainActivity = null;
            return;
        }

        _mainActivity = new WeakReference<>(mainActivity);
    }

    /**
     * Falls back when no activity was set or the set one has been collected, and can return null
     * when neither is present.
     */
    public static Activity getMainActivity() {
        if (_mainActivity == null || _mainActivity.get() == null) {
            return LLActivity.selfInstance;
        }

        return _mainActivity.get();
    }

    /**
     * True whenever LLActivity has published its instance, whichever activity was set here.
     */
    static boolean isUnityPlayer() {
        return LLActivity.selfInstance != null;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, which Math.round makes 28.
     */
    public static int convertDpToPx(float dp) {
        return Math.round(dp * getScreenDensity());
    }

    public static float getScreenDensity() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.density;
    }

    /**
     * Hashes the secure ANDROID_ID with md5 and upper-cases the 32 hex digits; returns null when
     * the id is null.
     */
    public static String getAdMobDeviceId() {
        String deviceId = Settings.Secure.getString(getMainActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceIdMD5 = md5(deviceId);

        if (deviceIdMD5 != null) {
            return deviceIdMD5.toUpperCase();
        }

        return null;
    }

    public static void runOnUiThread(Runnable callback) {
        Activity activity = getMainActivity();

        activity.runOnUiThread(callback);
    }

    /**
     * The MD5 digest of the string as lower-case hex, or null for a null string.
     */
    public static String md5(final String s) {
        if (s == null) {
            return null;
        }

        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Formatter adds 256 to a negative byte under %x, so each byte gives exactly two
                // digits and the digest gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
