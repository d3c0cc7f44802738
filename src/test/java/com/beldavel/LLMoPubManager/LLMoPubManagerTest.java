/*
 * Tests LLMoPubManager's static bridge under Robolectric. Init maps each ad unit id to the
 * provider of its ad type and reports loads and success. Showing an interstitial, rewarded video
 * or banner reports shown and then hidden through the ad callbacks. Every test starts from a
 * resumed LLActivity built in setUp, whose content view the banner test searches. Results arrive
 * as argument lists in CallbackRecorder proxies, checked after idle() runs work posted to the main
 * looper.
 */
package com.beldavel.LLMoPubManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beldavel.LLActivity.CallbackRecorder;
import com.beldavel.LLActivity.LLActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LLMoPubManagerTest {
    private LLActivity activity;
    /**
     * JUnit makes a new instance for each test, so these recorders start empty every time.
     */
    private final CallbackRecorder shown = new CallbackRecorder();
    private final CallbackRecorder hidden = new CallbackRecorder();
    private final CallbackRecorder loaded = new CallbackRecorder();
    private final CallbackRecorder succeeded = new CallbackRecorder();
    private final CallbackRecorder failed = new CallbackRecorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LLActivity.class).setup().get();
        // Only the first two ad callbacks (shown, hidden) and the third core callback (load
        // reports) are recorded; the others are null.
        LLMoPubManager.LLMoPubSetAdCallbacks(shown.callback, hidden.callback, null, null);
        LLMoPubManager.LLMoPubSetCoreCallbacks(null, null, loaded.callback);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Init as the game calls it: a 300x250 banner at the top centre, any other settings off. */
    private void init(int[] adTypes, String... adUnitIds) {
        // Unit ids pair with ad types by position, so the second type gets inter-unit.
        LLMoPubManager.LLMoPubManagerInit(adTypes, adUnitIds, new String[0],
                "{\"UnityAds\":{\"gameId\":\"1\"},\"AdColony\":{\"appId\":\"2\"}}", 1, 0, 0, 0, 0, 0, 0,
                succeeded.callback, failed.callback);
        // Idling lets the load reports and the success or failure callback from init reach the
        // recorders.
        idle();
    }

    @Test
    public void initRegistersProvidersReportsLoadsAndSucceeds() {
        init(new int[]{MoPubAdsProvider.REWARDED_VIDEO_AD_TYPE, MoPubAdsProvider.INTERSTITIAL_AD_TYPE,
                MoPubAdsProvider.BANNER_AD_TYPE}, "video-unit", "inter-unit", "banner-unit");

        LLMoPubManager manager = LLMoPubManager.getInstance();
        // Each unit id must resolve to the very provider of its ad type.
        assertSame(manager.getRewardedVideoProvider(), manager.getAdProvider("video-unit"));
        assertSame(manager.getInterstitialProvider(), manager.getAdProvider("inter-unit"));
        assertSame(manager.getBannerProvider(), manager.getAdProvider("banner-unit"));
        HashSet<Object> loadedTypes = new HashSet<>();
        // Every load report must carry RESULT_SUCCEEDED as its third argument. The set of first
        // arguments must be exactly {1, 2, 4}, one per requested type.
        for (List<Object> load : loaded.calls) {
            loadedTypes.add(load.get(0));
            assertEquals(MoPubAdsProvider.RESULT_SUCCEEDED, load.get(2));
        }
        assertEquals(new HashSet<Object>(List.of(1, 2, 4)), loadedTypes);
        assertTrue(LLMoPubManager.LLMoPubBannerAvailable());
        // A complete init gives exactly one success call and no failure.
        assertEquals(1, succeeded.calls.size());
        assertTrue(failed.calls.isEmpty());
    }

    @Test
    public void initWithoutUsableAdUnitIdCallsNoCallback() {
        // An empty id and a null id leave no usable unit, and init then calls neither the success
        // nor the failure callback.
        init(new int[]{MoPubAdsProvider.INTERSTITIAL_AD_TYPE, MoPubAdsProvider.BANNER_AD_TYPE}, "", null);

        assertTrue(succeeded.calls.isEmpty());
        assertTrue(failed.calls.isEmpty());
    }

    @Test
    public void interstitialReportsShownThenHidden() {
        // No init runs in this test, yet showing the interstitial still reports shown and hidden
        // with RESULT_SUCCEEDED.
        LLMoPubManager.LLMoPubManagerShowInterstitial();
        idle();

        assertEquals(1, shown.calls.size());
        assertEquals(List.of(MoPubAdsProvider.INTERSTITIAL_AD_TYPE, MoPubAdsProvider.RESULT_SUCCEEDED), shown.calls.get(0).subList(0, 2));
        // The hidden report carries a third argument, here an empty string.
        assertEquals(List.of(MoPubAdsProvider.INTERSTITIAL_AD_TYPE, MoPubAdsProvider.RESULT_SUCCEEDED, ""), hidden.calls.get(0).subList(0, 3));
    }

    @Test
    public void rewardedVideoIsAvailableAfterLoadAndReportsWatched() {
        init(new int[]{MoPubAdsProvider.REWARDED_VIDEO_AD_TYPE}, "video-unit");
        assertTrue(LLMoPubManager.LLMoPubManagerIsVideoAvailable());

        LLMoPubManager.LLMoPubManagerShowVideo();
        idle();

        assertEquals(List.of(MoPubAdsProvider.REWARDED_VIDEO_AD_TYPE, MoPubAdsProvider.RESULT_SUCCEEDED), shown.calls.get(0).subList(0, 2));
        // The hidden report's second argument is 1 here, and after being shown the video is no
        // longer available.
        assertEquals(List.of(MoPubAdsProvider.REWARDED_VIDEO_AD_TYPE, 1, ""), hidden.calls.get(0).subList(0, 3));
        assertFalse(LLMoPubManager.LLMoPubManagerIsVideoAvailable());
    }

    @Test
    public void bannerShowsAtItsPositionAndSizeThenHides() {
        init(new int[]{MoPubAdsProvider.BANNER_AD_TYPE}, "banner-unit");

        LLMoPubManager.LLMoPubShowBanner();
        // Two show calls before idling must still give only one shown report.
        LLMoPubManager.LLMoPubShowBanner();
        idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is taken as the last child added to the content view.
        View banner = content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        // Width and height match the 300x250 banner that init asked for.
        assertEquals(300, params.width);
        assertEquals(250, params.height);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, shown.calls.size());
        assertEquals(List.of(MoPubAdsProvider.BANNER_AD_TYPE, MoPubAdsProvider.RESULT_SUCCEEDED), shown.calls.get(0).subList(0, 2));

        LLMoPubManager.LLMoPubHideBanner();
        idle();

        // Hiding keeps the view but sets it GONE, and the hidden report ends with an empty string.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(List.of(MoPubAdsProvider.BANNER_AD_TYPE, MoPubAdsProvider.RESULT_SUCCEEDED, ""), hidden.calls.get(0).subList(0, 3));
    }

    @Test
    public void adMobDeviceIdIsUpperCaseMd5OfAndroidId() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");

        // The expected value is the MD5 digest of the ANDROID_ID string abc123, written as 32
        // uppercase hex digits.
        assertEquals("E99A18C428CB38D5F260853678922E03", MoPubUtils.getAdMobDeviceId());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxRoundsAtScreenDensity() {
        // hdpi density is 1.5, so 5 dp is 7.5 px, which rounds to 8.
        assertEquals(8, MoPubUtils.convertDpToPx(5));
    }
}
