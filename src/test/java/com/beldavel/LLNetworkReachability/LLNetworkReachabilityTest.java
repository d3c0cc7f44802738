/*
 * Checks LLNetworkReachability's status code and change callback against a shadow
 * ConnectivityManager. Status is read from the active NetworkInfo at each call. The callback given
 * to init reports the new status when a registered network callback sees a network lost or gained.
 * It is one test because the singleton holds the first run's manager.
 */
package com.beldavel.LLNetworkReachability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.beldavel.LLActivity.CallbackRecorder;
import com.beldavel.LLActivity.LLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LLNetworkReachabilityTest {

    private static NetworkInfo connected(int type) {
        // Builds a connected, available NetworkInfo of the given type, with both detailed state
        // and state CONNECTED and subtype 0.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    /** One test, as the reachability singleton keeps the ConnectivityManager of the first run. */
    @Test
    public void statusFollowsTheNetworkAndChangesReachTheInitCallback() {
        LLActivity activity = Robolectric.buildActivity(LLActivity.class).setup().get();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        CallbackRecorder changes = new CallbackRecorder();
        LLNetworkReachability.LLNetworkReachabilityInit(changes.callback);

        connectivity.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI));
        // Wi-Fi maps to 2, mobile to 1 and no active network to 0.
        assertEquals(2, LLNetworkReachability.LLNetworkReachabilityNetworkStatus());
        connectivity.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_MOBILE));
        assertEquals(1, LLNetworkReachability.LLNetworkReachabilityNetworkStatus());
        connectivity.setActiveNetworkInfo(null);
        assertEquals(0, LLNetworkReachability.LLNetworkReachabilityNetworkStatus());

        // Fires onLost on every network callback registered with the shadow. The active info is
        // null at this point, so the reported change is 0.
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        // Wi-Fi is set before onAvailable fires, which makes the second reported change 2;
        // swapping these steps would change that value.
        connectivity.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI));
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(2));
        }
        // Idling runs anything posted to the main looper before the recorded changes are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Each change is one call with one int argument: 0 on loss and 2 when Wi-Fi returns.
        assertEquals(List.of(List.of(0), List.of(2)), changes.calls);
    }
}
