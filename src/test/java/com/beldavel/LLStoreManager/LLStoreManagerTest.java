/*
 * Checks that a purchase request reaches only the failure callback, carrying its product and
 * payload, once the main looper runs, and that the store then reports purchases as unavailable and
 * gives a fixed price text.
 */
package com.beldavel.LLStoreManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldavel.LLActivity.CallbackRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LLStoreManagerTest {

    @Test
    public void purchaseIsAnsweredUnpaidThroughFailureCallback() {
        CallbackRecorder succeeded = new CallbackRecorder();
        CallbackRecorder failed = new CallbackRecorder();
        LLStoreManager.LLStoreManagerRegisterCallbacks(null, succeeded.callback, failed.callback, null, null);

        LLStoreManager.LLStoreManagerPurchaseProduct("gems_100", "reward_7");
        // Runs the tasks queued on the main looper, so callbacks posted there arrive before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // Each recorded call is the list of its arguments, in order.
        assertEquals(List.of(List.of("gems_100", "reward_7")), failed.calls);
        assertTrue(succeeded.calls.isEmpty());
        assertFalse(LLStoreManager.LLStoreManagerCanMakePurchase());
        assertEquals("暂不支持", LLStoreManager.LLStoreManagerLocalizedPriceProduct("gems_100"));
    }
}
