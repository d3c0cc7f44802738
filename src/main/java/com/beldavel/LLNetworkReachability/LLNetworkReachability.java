/*
 * Keeps one process-wide network-reachability monitor. It reports the state as an int and pushes
 * the fresh state to a registered callback whenever a network appears or is lost. The first access
 * builds the instance. That needs LLActivity's instance, which supplies the ConnectivityManager,
 * and on API 21+ it registers a NetworkCallback. LLNetworkReachabilityInit attaches the caller's
 * callback to the proxy made at the end of construction, and LLNetworkReachabilityNetworkStatus
 * polls the current state on demand.
 */
package com.beldavel.LLNetworkReachability;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.ActivityListenerImpl;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

public class LLNetworkReachability {
    private static final String TAG = "LLNetworkReachability";

    private ConnectivityManager manager;
    private BeldaVelCallbackProxy callbackNetworkReachabilityChanged;
    private BroadcastReceiver networkChangeReceiver;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that build happen once, even across threads.
     */
    public static class Singleton {
        private static final LLNetworkReachability instance = new LLNetworkReachability();

        private Singleton() {}

        public static LLNetworkReachability getInstance() {
            return instance;
        }
    }

    private static LLNetworkReachability getInstance() {
        return LLNetworkReachability.Singleton.getInstance();
    }

    private LLNetworkReachability() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);

                    // The callback may be registered before the proxy is assigned at the end of
                    // the constructor; this check covers events that arrive in that gap.
                    if (callbackNetworkReachabilityChanged != null) {
                        // The status is read fresh, so after onLost it can still be reachable if
                        // another network remains the active one.
                        callbackNetworkReachabilityChanged.OnCallback(getNetworkStatus());
                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);

                    if (callbackNetworkReachabilityChanged != null) {
                        callbackNetworkReachabilityChanged.OnCallback(getNetworkStatus());
                    }
                }
            };
        }
        LLCustomDebug.logDebug(TAG, "Create LLNetworkReachability");
        // LLActivity's instance must exist before first use, or this dereference fails and the
        // singleton cannot be built.
        manager = (ConnectivityManager) getCurrentActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (networkCallback != null) {
            // Registered once, with the singleton; initialize only attaches the caller's callback.
            manager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
        }

        // Below API 24 the receiver has to be unregistered when the activity is destroyed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ActivityListenerImpl _activityListener = new ActivityListenerImpl() {
                @Override
                public void onDestroy() {
                    if (networkChangeReceiver != null) {
                        getCurrentActivity().unregisterReceiver(networkChangeReceiver);
                    }
                }
            };

            LLActivity.getSelfInstance().AddHandler(_activityListener);
        }

        callbackNetworkReachabilityChanged = new BeldaVelCallbackProxy();
    }

    /*--- Public interface ---*/
    public static void LLNetworkReachabilityInit(ILLLibSetCallback callback) {
        // Turns debug logging on for the whole library on every init call, not just for this
        // class.
        LLCustomDebug.setEnable(true);

        LLNetworkReachability.getInstance().initialize(callback);
    }

    /**
     * Returns an ordinal: 0 NotReachable, 1 ReachableViaWWAN, 2 ReachableViaWiFi.
     */
    public static int LLNetworkReachabilityNetworkStatus() {
        return LLNetworkReachability.getInstance().getNetworkStatus();
    }

    // ConnectivityManager.NetworkCallback for API >= Build.VERSION_CODES.LOLLIPOP
    private ConnectivityManager.NetworkCallback networkCallback = null;

    public enum NetworkStatus {
        NotReachable,
        ReachableViaWWAN,
        ReachableViaWiFi
    }

    private void initialize(ILLLibSetCallback callback) {
        LLCustomDebug.logDebug(TAG, "Initialize");

        // Save the callback.
        callbackNetworkReachabilityChanged.setCallback(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    private Activity getCurrentActivity() {return LLActivity.getSelfInstance();}

    private int getNetworkStatus() {
        // Callers receive the enum's ordinal, so reordering the enum changes the int they get.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo yields null when there is no default network, which counts as
        // unreachable.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NetworkStatus.NotReachable.ordinal();
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStatus.ReachableViaWiFi.ordinal();
        }
        // Any connected type other than Wi-Fi, such as mobile data or Ethernet, is reported as
        // WWAN.
        return NetworkStatus.ReachableViaWWAN.ordinal();
    }
}
