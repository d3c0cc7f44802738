/*
 * Keeps one shared answer to whether the device is in the EEA or its location is unknown, and
 * hands it to callers through callbacks. requestLocation queues the caller's callback, resets both
 * flags to "in EEA or unknown" and "not updated", and then drains the queue at once. It also posts
 * a second drain that runs after the timeout. Nothing here sets the updated flag to true, so the
 * three exported static methods read state that stays at those reset values. All access goes
 * through the lazily held instance in the nested Singleton class.
 */
package com.beldavel.LLEeaLocationManager;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

import java.util.LinkedList;
import java.util.Queue;

public class LLEeaLocationManager {
    private static final String TAG = "LLEeaLocationManager";

    /**
     * Callbacks wait here until invokeCallbacks polls them. Each one is removed as it fires, so a
     * callback queued once is called at most once.
     */
    private Queue<BeldaVelCallbackProxy> receiveCallbacks;
    private boolean isLocationInEeaOrUnknown;
    private boolean isConsentInfoUpdated;

    /**
     * Goes through the holder class, so the instance is built when the exported methods first
     * touch it.
     */
    private static LLEeaLocationManager getInstance() {
        return LLEeaLocationManager.Singleton.getInstance();
    }

    private LLEeaLocationManager() {
        LLCustomDebug.logDebug(TAG, "Create LLEeaLocationManager");
        receiveCallbacks = new LinkedList<>();
    }

    /**
     * The timeout is cut down to whole seconds before it becomes the delay. For example, 2.5 gives
     * (int) 2 * 1000 = 2000 ms, and anything below 1 gives 0 ms.
     */
    private void requestLocation(String testDeviceId, float timeout, final ILLLibSetCallback callback) {
        LLCustomDebug.logDebug(TAG, "Location request start");

        receiveCallbacks.add(new BeldaVelCallbackProxy(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread));
        isLocationInEeaOrUnknown = true;
        isConsentInfoUpdated = false;

        // A Handler built with no arguments binds to the calling thread's Looper. So this method
        // must run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                invokeCallbacks();
            }
        }, ((int) timeout) * 1000);

        isConsentInfoUpdated = false;
        isLocationInEeaOrUnknown = true;
        LLCustomDebug.logDebug(TAG, "Update location failed: " + testDeviceId);
        // This drain delivers the flag to the callback just queued. When the delayed drain runs
        // later, it finds the queue empty unless another request has queued a callback in between.
        invokeCallbacks();
    }

    private boolean isLocationInEeaOrUnknown() {
        Log.d(TAG, "isLocationInEeaOrUnknown isConsentInfoUpdated : " + isConsentInfoUpdated());

        // Until consent info is marked updated, the answer is true whatever the stored flag holds.
        if (isConsentInfoUpdated()) return isLocationInEeaOrUnknown;

        return true;
    }

    private boolean isConsentInfoUpdated() {
        return isConsentInfoUpdated;
    }

    /**
     * Synchronized so that the immediate drain and the delayed drain cannot poll the same queue at
     * once. Every pending callback receives the flag value current at the moment it fires.
     */
    private synchronized void invokeCallbacks() {
        while (!receiveCallbacks.isEmpty()) {
            BeldaVelCallbackProxy callback = receiveCallbacks.poll();
            callback.OnCallback(isLocationInEeaOrUnknown);
        }
    }

    private Activity getCurrentActivity() {
        return LLActivity.getSelfInstance();
    }

    /**
     * Holder idiom: the JVM creates the instance once, when this class is first initialized.
     */
    public static class Singleton {
        private static final LLEeaLocationManager instance = new LLEeaLocationManager();

        private Singleton() {
        }

        public static LLEeaLocationManager getInstance() {
            return Singleton.instance;
        }
    }


    //export methods

    public static void LLEEALocationManagerRequestLocation(String testDeviceId, float timeout, final ILLLibSetCallback callback) {
        getInstance().requestLocation(testDeviceId, timeout, callback);
    }

    public static boolean LLEEALocationManagerIsLocationInEEAOrUknown() {
        return getInstance().isLocationInEeaOrUnknown();
    }

    public static boolean LLEEALocationManagerIsLocationReceived() {
        return getInstance().isConsentInfoUpdated();
    }
}
