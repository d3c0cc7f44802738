/*
 * Forwards static bridge calls to one lazily created manager that owns one interstitial provider,
 * one rewarded-video provider and one banner provider. LLMoPubManagerInit parses the JSON network
 * configuration with Gson and prunes it by name. It wraps the two result callbacks in proxies and
 * calls initialize. initialize needs at least one non-empty ad unit id; it then has
 * initializeModules set up and load one provider per entry in adTypes, and finally reports
 * success. The callback setters store listeners in each provider's proxies, so registering them
 * before init lets the first requested and load events reach them.
 */
package com.beldavel.LLMoPubManager;

import android.content.Context;
import android.util.Log;

import celb.utils.StringUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Final class with a private constructor, so getInstance is the only way to get a manager.
 */
public final class LLMoPubManager {
    public static final String TAG = "LLMoPubManager";
    private static LLMoPubManager _instance;

    /**
     * Maps each ad unit id to the provider it was given to. A repeated id overwrites the earlier
     * entry.
     */
    private Map<String, MoPubAdsProvider> _activeProviders = new HashMap<>();
    private MoPubBannerProvider _bannerProvider = null;
    /**
     * Only stored and returned by setGdprConsent and getGdprConsent in this class.
     */
    private boolean _gdprConsent = false;
    private MoPubInterstitialProvider _interstitialProvider = null;
    /**
     * The same map object is handed to every provider that initializeModules sets up. Nothing in
     * this class puts entries into it.
     */
    private Map<String, Object> _localExtras = new HashMap<>();
    private MoPubRewardedVideoProvider _rewardedVideoProvider = null;

    /**
     * Providers are built eagerly, so the getters never return null and callbacks can be set
     * before init.
     */
    private LLMoPubManager() {
        _interstitialProvider = new MoPubInterstitialProvider();
        _rewardedVideoProvider = new MoPubRewardedVideoProvider();
        _bannerProvider = new MoPubBannerProvider();
    }

    // PUBLIC STATIC BRIDGE INTERFACE
    public static boolean LLMoPubBannerAvailable() {
        return LLMoPubManager.getInstance().getBannerProvider().isAvailable();
    }

    public static void LLMoPubHideBanner() {
        LLMoPubManager.getInstance().getBannerProvider().hide();
    }

    /**
     * LLMoPubManagerInit
     *
     * @param adTypes                         - Types of the ads to initialization (REWARDED_VIDEO_AD_TYPE, INTERSTITIAL_AD_TYPE, BANNER_AD_TYPE)
     * @param adUnitsIds                string of ids in order of adTypes
     * @param networkNames              names of the mediated networks
     * @param mediatedNetworksConfigsString     mediated networks configurations
     * @param bannerSize                size of the banner (320x50, 300x250, 728x90, 160x600)
     * @param bannerPosition            position of the banner (on the screen)
     * @param customBannerWidthInDp     may be not implemented
     * @param customBannerHeightInDp    may be not implemented
     * @param initializeSuccessCallback method to invoke if success
     * @param initializeFailedCallback  method to invoke if failed
     */
    public static void LLMoPubManagerInit(
            int[] adTypes,
            String[] adUnitsIds,
            String[] networkNames,
            String mediatedNetworksConfigsString,
            int bannerSize,
            int bannerPosition,
            int customBannerWidthInDp,
            int customBannerHeightInDp,
            int isBidingSupport,
            int isLocalExtrasSupport,
            int isExternalGdprConsentUsing,
            ILLLibSetCallback initializeSuccessCallback,
            ILLLibSetCallback initializeFailedCallback) {

        // The anonymous TypeToken subclass keeps the generic type for Gson. The outer keys are
        // network names and each inner map holds string settings.
        java.lang.reflect.Type mediationType = new TypeToken<Map<String, Map<String, String>>>() {
        }.getType();

        Map<String, Map<String, String>> networksConfigs = null;
        // A null or empty string leaves networksConfigs null. Filtering is then skipped and null
        // is passed on to initialize.
        if (mediatedNetworksConfigsString != null && !mediatedNetworksConfigsString.isEmpty()) {
            Gson gson = new GsonBuilder().create();
            networksConfigs = gson.fromJson(mediatedNetworksConfigsString, mediationType);
        }

        // Keep only the ironSource, UnityAds and unnamed network configurations
        if (networksConfigs != null) {
            Set<Map.Entry<String, Map<String, String>>> entrySet = networksConfigs.entrySet();
            // An explicit iterator is needed so that it.remove() can drop entries during the loop.
            // Removing through the map itself would throw ConcurrentModificationException.
            for (Iterator<Map.Entry<String, Map<String, String>>> it = entrySet.iterator(); it.hasNext(); ) {
                Map.Entry<String, Map<String, String>> entry = it.next();

                // Matching is case-insensitive and by substring. For example, a key containing the
                // first kept name inside a longer word, in any case, survives; a key matching none
                // of the three checks is removed.
                String networkName = entry.getKey().toLowerCase();

                if (networkName.contains("ironsource")) {
                    continue;
                }
                if (networkName.contains("unityads")) {
                    continue;
                }
                // A name the helper reports as empty is also kept rather than removed.
                if (StringUtils.isEmpty(networkName)) {
                    continue;
                }
                it.remove();
            }
        }
        // The proxies are what initialize receives and invokes, because it takes
        // ILLLibSetCallback.
        BeldaVelCallbackProxy callbackSuccess = new BeldaVelCallbackProxy();
        callbackSuccess.setCallback(initializeSuccessCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        BeldaVelCallbackProxy callbackFailed = new BeldaVelCallbackProxy();
        callbackFailed.setCallback(initializeFailedCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        // Each int flag becomes true for any nonzero value. For example, isBidingSupport = 2 gives
        // true and 0 gives false.
        LLMoPubManager.getInstance().initialize(adTypes, adUnitsIds, networksConfigs, networkNames, bannerSize, bannerPosition, customBannerWidthInDp, customBannerHeightInDp, isBidingSupport != 0, isLocalExtrasSupport != 0, isExternalGdprConsentUsing != 0, callbackSuccess, callbackFailed);
    }

    public static boolean LLMoPubManagerIsInterstitialAvailable() {
        return LLMoPubManager.getInstance().getInterstitialProvider().isAvailable();
    }

    public static boolean LLMoPubManagerIsVideoAvailable() {
        return LLMoPubManager.getInstance().getRewardedVideoProvider().isAvailable();
    }

    public static void LLMoPubManagerShowInterstitial() {
        LLMoPubManager.getInstance().getInterstitialProvider().show();
    }

    public static void LLMoPubManagerShowVideo() {
        LLMoPubManager.getInstance().getRewardedVideoProvider().show();
    }

    /**
     * LLMoPubSetAdCallbacks
     *
     * @param callback_showAd    - ad displayed
     * @param callback_hideAd    - ad closed
     * @param callback_clickAd   - ad clicked
     * @param callback_expireAd- may be not implemented
     */
    public static void LLMoPubSetAdCallbacks(
            ILLLibSetCallback callback_showAd,
            ILLLibSetCallback callback_hideAd,
            ILLLibSetCallback callback_clickAd,
            ILLLibSetCallback callback_expireAd) {

        // All three providers share the same four listeners. Each event passes its provider's ad
        // type first, so one listener can tell them apart.
        MoPubInterstitialProvider interstitialProvider = LLMoPubManager.getInstance().getInterstitialProvider();
        interstitialProvider.setAdShowCallback(callback_showAd);
        interstitialProvider.setAdHideCallback(callback_hideAd);
        interstitialProvider.setAdClickedCallback(callback_clickAd);
        interstitialProvider.setAdExpireCallback(callback_expireAd);

        MoPubRewardedVideoProvider rewardedVideoProvider = LLMoPubManager.getInstance().getRewardedVideoProvider();
        rewardedVideoProvider.setAdShowCallback(callback_showAd);
        rewardedVideoProvider.setAdHideCallback(callback_hideAd);
        rewardedVideoProvider.setAdClickedCallback(callback_clickAd);
        rewardedVideoProvider.setAdExpireCallback(callback_expireAd);

        MoPubBannerProvider bannerProvider = LLMoPubManager.getInstance().getBannerProvider();
        bannerProvider.setAdShowCallback(callback_showAd);
        bannerProvider.setAdHideCallback(callback_hideAd);
        bannerProvider.setAdClickedCallback(callback_clickAd);
        bannerProvider.setAdExpireCallback(callback_expireAd);
    }

    /**
     * The second and third callbacks become the ad-requested and load callbacks of every provider.
     */
    public static void LLMoPubSetCoreCallbacks(
            ILLLibSetCallback callback1, ILLLibSetCallback callback_requestAd,
            ILLLibSetCallback callback_loadAd) {
        // The first argument is not passed to any provider.
        MoPubInterstitialProvider interstitialProvider = LLMoPubManager.getInstance().getInterstitialProvider();
        interstitialProvider.setAdRequestedCallback(callback_requestAd);
        interstitialProvider.setAdLoadCallback(callback_loadAd);

        MoPubRewardedVideoProvider rewardedVideoProvider = LLMoPubManager.getInstance().getRewardedVideoProvider();
        rewardedVideoProvider.setAdRequestedCallback(callback_requestAd);
        rewardedVideoProvider.setAdLoadCallback(callback_loadAd);

        MoPubBannerProvider bannerProvider = LLMoPubManager.getInstance().getBannerProvider();
        bannerProvider.setAdRequestedCallback(callback_requestAd);
        bannerProvider.setAdLoadCallback(callback_loadAd);
    }

    public static String LLMoPubManagerVersion() {
        return "5.11.0";
    }

    public static void LLMoPubSetUserConsent(boolean consent) {
        LLMoPubManager.getInstance().setGdprConsent(consent);
    }

    public static void LLMoPubShowBanner() {
        LLMoPubManager.getInstance().getBannerProvider().show();
    }

    // Dynamic methods
    private String getAnyAdUnitId(String[] adUnitIds) {
        if (adUnitIds == null) return null;

        for (String unitId : adUnitIds) {
            if (unitId != null && !unitId.isEmpty()) {
                return unitId;
            }
        }

        return null;
    }

    /**
     * Created on first use with no locking. Every bridge method reaches the providers through this
     * call.
     */
    public static LLMoPubManager getInstance() {
        if (_instance == null) {
            _instance = new LLMoPubManager();
        }

        return _instance;
    }

    /**
     * Returns the inner map stored for the name. When it is missing and create is true, a new
     * empty map is inserted into the caller's map and returned. A null outer map gives null even
     * with create set.
     */
    private Map<String, String> getMediatedNetworkConfiguration(Map<String, Map<String, String>> mediatedNetworkConfig, String networkName, boolean create) {
        if (mediatedNetworkConfig == null) return null;

        if (mediatedNetworkConfig.containsKey(networkName)) {
            return mediatedNetworkConfig.get(networkName);
        } else if (create) {
            Map<String, String> newNetworkConfiguration = new HashMap<>();
            mediatedNetworkConfig.put(networkName, newNetworkConfiguration);
            return newNetworkConfiguration;
        }

        return null;
    }

    private void initializeAppLovin(Context context) {
    }

    private void initializeChartboost(Context context, Map<String, Map<String, String>> mediatedNetworkConfig) {
    }

    /**
     * adTypes and adUnitIds are paired by index, so adUnitIds must be at least as long as adTypes
     * or indexing throws. For example, types {1, 4} with ids {"r", "b"} sets up rewarded video
     * with "r" and the banner with "b". A repeated type reinitializes the same provider with the
     * later id, and both ids then map to it.
     */
    private void initializeModules(int[] adTypes, String[] adUnitIds, int bannerSize, int bannerPosition, int bannerWidth, int bannerHeight) {
        for (int i = 0, n = adTypes.length; i < n; i++) {
            String adUnitId = adUnitIds[i];

            // The case values are the type constants from MoPubAdsProvider: 1 rewarded video, 2
            // interstitial, 4 banner. Any other value is logged and skipped.
            switch (adTypes[i]) {
                case MoPubAdsProvider.REWARDED_VIDEO_AD_TYPE:
                    _rewardedVideoProvider.initialize(adUnitId, _localExtras);
                    _rewardedVideoProvider.load();
                    _activeProviders.put(adUnitId, _rewardedVideoProvider);
                    break;
                case MoPubAdsProvider.INTERSTITIAL_AD_TYPE:
                    _interstitialProvider.initialize(adUnitId, _localExtras);
                    _interstitialProvider.load();
                    _activeProviders.put(adUnitId, _interstitialProvider);
                    break;
                case MoPubAdsProvider.BANNER_AD_TYPE:
                    // The int width and height widen to the banner's float parameters.
                    _bannerProvider.initialize(adUnitId, _localExtras, bannerSize, bannerPosition, bannerWidth, bannerHeight);
                    _bannerProvider.load();
                    _activeProviders.put(adUnitId, _bannerProvider);
                    break;
                default:
                    Log.w(TAG, String.format(Locale.getDefault(), "onInitializationFinished: adType == %d is not supported", adTypes[i]));
            }
        }
    }

    /**
     * Of the configuration arguments, only the ad types, ad unit ids and banner settings feed the
     * provider setup in this body. The success callback runs on the calling thread right after the
     * load requests are issued. The banner's load is posted to the UI thread, so it may not have
     * finished yet.
     */
    public void initialize(
            final int[] adTypes,
            final String[] adUnitIds,
            Map<String, Map<String, String>> mediatedNetworkConfig,
            String[] networkNames,
            final int bannerSize,
            final int bannerPosition,
            final int customBannerWidth,
            final int customBannerHeight,
            boolean isBiddingSupported,
            boolean addMediatedNetworkConfigurationSupported,
            final boolean externalConsentMode,
            final ILLLibSetCallback initializeSucceeded,
            final ILLLibSetCallback initializeFailed) {

        String adUnitId = getAnyAdUnitId(adUnitIds);

        // With no usable id, the method returns without calling either callback, so the caller
        // gets no result.
        if (adUnitId == null) {
            Log.e(TAG, "initialize: Unable to get AdUnitId to initialize MoPub SDK.");
            return;
        }

        initializeModules(adTypes, adUnitIds, bannerSize, bannerPosition, customBannerWidth, customBannerHeight);
        initializeSucceeded.OnCallback();
    }

    /**
     * Returns null for an id that initializeModules never registered.
     */
    public MoPubAdsProvider getAdProvider(String adUnitId) {
        return _activeProviders.get(adUnitId);
    }

    public MoPubBannerProvider getBannerProvider() {
        return _bannerProvider;
    }

    public boolean getGdprConsent() {
        return _gdprConsent;
    }

    public MoPubInterstitialProvider getInterstitialProvider() {
        return _interstitialProvider;
    }

    public MoPubRewardedVideoProvider getRewardedVideoProvider() {
        return _rewardedVideoProvider;
    }

    public void hideBanner() {
        _bannerProvider.hide();
    }

    public boolean isBannerAvailable() {
        return _bannerProvider.isAvailable();
    }

    public boolean isInterstitialAvailable() {
        return _interstitialProvider.isAvailable();
    }

    public boolean isRewardedVideoAvailable() {
        return _rewardedVideoProvider.isAvailable();
    }

    public void loadInterstitial() {
        _interstitialProvider.load();
    }

    public void loadRewardedVideo() {
        _rewardedVideoProvider.load();
    }

    public void setGdprConsent(boolean consentValue) {
        _gdprConsent = consentValue;
    }

    public void showBanner() {
        _bannerProvider.show();
    }

    public void showInterstitial() {
        _interstitialProvider.show();
    }

    public void showRewardedVideo() {
        _rewardedVideoProvider.show();
    }

}
