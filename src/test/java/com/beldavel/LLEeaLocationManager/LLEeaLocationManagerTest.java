/*
 * Checks that a location request which gets no location answer still calls back once, treating the
 * user as in the EEA or unknown.
 */
package com.beldavel.LLEeaLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldavel.LLActivity.CallbackRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LLEeaLocationManagerTest {

    @Test
    public void requestAnswersOnceAsInEeaOrUnknown() {
        CallbackRecorder answer = new CallbackRecorder();
        LLEeaLocationManager.LLEEALocationManagerRequestLocation("test-device", 2f, answer.callback);
        // Advancing the main looper's clock by three seconds runs everything scheduled within that
        // span, so the single call must come from there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The one call has one argument, true. The in-EEA-or-unknown flag is true while
        // location-received stays false.
        assertEquals(List.of(List.of(true)), answer.calls);
        assertTrue(LLEeaLocationManager.LLEEALocationManagerIsLocationInEEAOrUknown());
        assertFalse(LLEeaLocationManager.LLEEALocationManagerIsLocationReceived());
    }
}
