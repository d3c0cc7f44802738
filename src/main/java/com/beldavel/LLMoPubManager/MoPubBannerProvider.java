/*
 * Serves a banner that is only a dark grey FrameLayout placed on the main activity. initialize
 * stores the size, position and extras and marks the provider usable. load runs on the UI thread:
 * it fires the requested callback, builds the hidden view once, marks the banner available and
 * reports a successful load. show attaches the view with a size and gravity picked from the stored
 * codes and makes it visible. hide sets it to GONE. Show and hide callbacks fire only when the
 * visible state actually changes.
 */
package com.beldavel.LLMoPubManager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

class MoPubBannerProvider extends MoPubAdsProvider {
    private static final String TAG = "MoPubBannerProvider";

    /**
     * DEFAULT and 320x50 share code 0. Code 4 (custom) has no case in getBannerSizeInPixels, so it
     * falls to the 320x50 default there.
     */
    private static final int BANNER_SIZE_DEFAULT = 0;
    private static final int BANNER_SIZE_320x50 = 0;
    private static final int BANNER_SIZE_300x250 = 1;
    private static final int BANNER_SIZE_728x90 = 2;
    private static final int BANNER_SIZE_160x600 = 3;
    private static final int BANNER_SIZE_CUSTOM = 4;

    private static final int BANNER_POSITION_TOP_CENTER = 0;
    /**
     * DEFAULT and BOTTOM_CENTER share code 1.
     */
    private static final int BANNER_POSITION_DEFAULT = 1;
    private static final int BANNER_POSITION_BOTTOM_CENTER = 1;
    private static final int BANNER_POSITION_TOP_LEFT = 2;
    private static final int BANNER_POSITION_TOP_RIGHT = 3;
    private static final int BANNER_POSITION_BOTTOM_LEFT = 4;
    private static final int BANNER_POSITION_BOTTOM_RIGHT = 5;

    private static final int DEFAULT_DELAY_AFTER_SHOW_COMPLETE = 1000;
    private static final int DEFAULT_DELAY_AFTER_LOADING_FAILED = 5000;

    /**
     * The last visibility reported through the show and hide callbacks.
     */
    private static final int HIDDEN_CALLBACK_STATE = 0;
    private static final int SHOWN_CALLBACK_STATE = 1;

    private Map<String, Object> _localExtras;
    private String _adUnitId;
    private int _bannerSize;
    private int _bannerPosition;
    /**
     * These hold -1 until initialize stores the caller's values.
     */
    private float _customBannerHeight = -1;
    private float _customBannerWidth = -1;

    /**
     * Set to true by load once the view exists. load(int) refuses to load again while it is true.
     */
    private boolean _isAvailable = false;
    /**
     * Stops load(int) from scheduling a second delayed load while one is pending.
     */
    private boolean _isLoadingDelayed = false;
    /**
     * Set only when initialize gets a non-empty id. load(int) checks it, but load() does not.
     */
    private boolean _isProviderAvailable = false;
    private boolean _isShouldBeVisible = false;


    private ViewGroup _layout;

    /**
     * Starts HIDDEN, so a hide before any show fires no callback.
     */
    private int _visibilityCallbackState = HIDDEN_CALLBACK_STATE;

    public MoPubBannerProvider() {
        super(BANNER_AD_TYPE);
    }

    private boolean assertProviderAvailable() {
        if (_isProviderAvailable) return true;

        Log.d(TAG, "ads provider is not available for use.");

        return false;
    }

    private void destroyBanner() {
    }


    /**
     * Builds the view only once and reuses it afterwards. It starts as GONE, so loading alone does
     * not show anything.
     */
    private void createBanner() {
        if (_layout != null) return;

        // No ad network serves a banner here: a plain coloured view stands where its view would.
        _layout = new FrameLayout(MoPubUtils.getMainActivity());
        _layout.setBackgroundColor(Color.DKGRAY);
        _layout.setVisibility(View.GONE);
    }


    /**
     * Converts a size code to pixels through MoPubUtils.convertDpToPx. For example, code 2 gives
     * 728x90 dp in pixels. Codes outside 0 to 3, including custom, log a warning and give 320x50
     * dp.
     */
    private Size getBannerSizeInPixels(int bannerSize) {
        Size adSize = new Size(0, 0);

        switch (bannerSize) {
            case BANNER_SIZE_320x50:
                adSize = new Size(MoPubUtils.convertDpToPx(320), MoPubUtils.convertDpToPx(50));
                break;
            case BANNER_SIZE_300x250:
                adSize = new Size(MoPubUtils.convertDpToPx(300), MoPubUtils.convertDpToPx(250));
                break;
            case BANNER_SIZE_728x90:
                adSize = new Size(MoPubUtils.convertDpToPx(728), MoPubUtils.convertDpToPx(90));
                break;
            case BANNER_SIZE_160x600:
                adSize = new Size(MoPubUtils.convertDpToPx(160), MoPubUtils.convertDpToPx(600));
                break;
            default:
                Log.w(TAG, "getBannerSize: Unsupported banner size specified. Use default size instead");
                adSize = new Size(MoPubUtils.convertDpToPx(320), MoPubUtils.convertDpToPx(50));
        }

        return adSize;
    }

    /**
     * For example, show, show, hide gives one show callback and then one hide callback. A repeated
     * call in the same state is ignored.
     */
    private void invokeVisibilityCallback(int state, int resultCode) {
        if (_visibilityCallbackState == state) return;

        _visibilityCallbackState = state;
        switch (state) {
            case HIDDEN_CALLBACK_STATE:
                this.invokeAdHideCallback(resultCode);
                break;
            case SHOWN_CALLBACK_STATE:
                this.invokeAdShowCallback(resultCode);
                break;
        }
    }

    /**
     * Must only run once _layout exists. show checks this before calling it.
     */
    private void setBannerPosition(int position) {
        Activity activity = MoPubUtils.getMainActivity();

        // Detaching first is required because adding a view that already has a parent throws
        // IllegalStateException. It also lets each show apply fresh layout params.
        ViewGroup parentView = (ViewGroup) _layout.getParent();
        if (parentView != null) {
            parentView.removeView(_layout);
        }

        // Create new layout params
        FrameLayout.LayoutParams bannerParams = null;
        // android.util.Size exists only from API 21, so older devices fall back to WRAP_CONTENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Size bannerSize = getBannerSizeInPixels(_bannerSize);
            // Set layout width
            bannerParams = new FrameLayout.LayoutParams(bannerSize.getWidth(), bannerSize.getHeight());
        } else
            bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Set layout position
        switch (position) {
            // For example, code 3 gives top-right. An unknown code such as 6 falls back to
            // bottom-centre.
            case BANNER_POSITION_TOP_CENTER:
                bannerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case BANNER_POSITION_TOP_LEFT:
                bannerParams.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case BANNER_POSITION_TOP_RIGHT:
                bannerParams.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case BANNER_POSITION_BOTTOM_LEFT:
                bannerParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case BANNER_POSITION_BOTTOM_RIGHT:
                bannerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case BANNER_POSITION_BOTTOM_CENTER:
                bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            default:
                Log.w(TAG, "getLayout: Unsupported position specified. Use default instead.");
                bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }

        // Add layout to owner
        activity.addContentView(_layout, bannerParams);
    }

    /**
     * An empty or null id logs an error and leaves every field, including the provider's usable
     * flag, unchanged.
     */
    void initialize(String adUnitId, Map<String, Object> localExtras, int bannerSize, int bannerPosition, float bannerWidth, float bannerHeight) {
        if ((adUnitId == null) || adUnitId.isEmpty()) {
            Log.e(TAG, "adUnitId is null or empty.");
            return;
        }

        _isProviderAvailable = true;
        _adUnitId = adUnitId;
        _bannerSize = bannerSize;
        _bannerPosition = bannerPosition;
        _customBannerWidth = bannerWidth;
        _customBannerHeight = bannerHeight;
        _localExtras = localExtras;
    }

    public boolean isAvailable() {
        return _isAvailable;
    }

    public void load() {
        // Posted to the UI thread because it creates a view. The requested callback runs first, so
        // the load interval is measured from this call's own timestamp.
        MoPubUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invokeAdRequestedCallback();
                createBanner();
                _isAvailable = true;
                invokeAdLoadCallback(RESULT_SUCCEEDED);
            }
        });
    }

    /**
     * Returns early when the provider was never initialized or the banner is already available. A
     * delay of 0 or less loads at once. For example, calling with 5000 twice schedules only one
     * load, because the second call sees the pending flag.
     */
    public void load(int delay) {
        if (!assertProviderAvailable()
                || _isAvailable)
            return;

        if (delay <= 0) {
            load();
            return;
        }

        if (_isLoadingDelayed)
            return;

        _isLoadingDelayed = true;
        // The Handler binds to the calling thread's Looper, and the flag is cleared in the delayed
        // run before loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                _isLoadingDelayed = false;

                load();
            }
        }, delay);
    }

    /**
     * Safe to call before any load: the null check skips the view, and with the state still HIDDEN
     * no callback fires.
     */
    public void hide() {
        MoPubUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_layout != null) {
                    _layout.setVisibility(View.GONE);
                }
                invokeVisibilityCallback(HIDDEN_CALLBACK_STATE, RESULT_SUCCEEDED);
            }
        });
    }

    public void show() {
        MoPubUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing to show until a load has created the banner.
                if (_layout == null) return;

                // Reattaches the view with current params on every show, so a repeat show rebuilds
                // its placement without firing a second callback.
                setBannerPosition(_bannerPosition);
                _layout.setVisibility(View.VISIBLE);
                invokeVisibilityCallback(SHOWN_CALLBACK_STATE, RESULT_SUCCEEDED);
            }
        });
    }
}
