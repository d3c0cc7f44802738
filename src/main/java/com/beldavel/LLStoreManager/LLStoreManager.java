/*
 * Exposes static entry points for in-app purchases that route to one lazily created instance.
 * Every product, price, subscription and purchase-data query returns a fixed value whatever its
 * argument, and several setup and request entry points have empty bodies. A purchase request is
 * answered at once through the registered purchase-failed callback, so
 * LLStoreManagerRegisterCallbacks must run before LLStoreManagerPurchaseProduct. Internally, a
 * retry routine compares the requested, received and invalid product id sets, and a queue keeps
 * billing requests in arrival order, running the next one only when canMakeRequest allows it.
 */
package com.beldavel.LLStoreManager;

import android.app.Activity;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class LLStoreManager {
    private static final String TAG = "LLStoreManager";
    private static final boolean TEST = false;

    private static final String SUBS_PRODUCT_ID = "productID";
    private static final String SUBS_PURCHASE_DATE = "purchaseDate";
    private static final String SUBS_EXPIRATION_DATE = "expirationDate";
    private static final String SUBS_ORDER_ID = "orderID";

    /**
     * Caps how many times productsRefreshUpdate re-requests unanswered ids before it resets its
     * counter to 0.
     */
    private static final int MAX_ATTEMTS_TO_PRODUCTS_REQUEST = 3;

    /**
     * Request address and body field names for a purchase-validation POST: product id, product
     * type, package name and purchase token.
     */
    private class PurchaseValidationConsts {
        static final String REQUEST_URL = "https://inapp-validation.example/stable/android-inapp-validation";
        static final String POST_BODY_FIELD_PRODUCT_ID = "productId";
        static final String POST_BODY_FIELD_TYPE = "type";
        static final String POST_BODY_FIELD_PACKAGE_NAME = "packageName";
        static final String POST_BODY_FIELD_TOKEN = "token";
    }

    private static final String CACHED_SUBS_DETAILS_KEY = "CACHED_SUBS_DETAILS";
    private static final String CACHED_SUBS_KEY = "CACHED_SUBS";


    private static LLStoreManager _instanceTest;

    private Object _activity;

    /**
     * Requested, received and invalid product ids; productsRefreshUpdate treats requested minus
     * received minus invalid as still pending. They stay null until initialize runs.
     */
    private Set<String> _productsToRequest;
    private Set<String> _invalidIDs;
    private Set<String> _receivedIDs;
    private Set<String> _subscriptions;
    private Set<String> _consumableProducts;
    private BeldaVelCallbackProxy _callbackProductRequest;
    private BeldaVelCallbackProxy _callbackPurchaseSuccess;
    private BeldaVelCallbackProxy _callbackPurchaseFailed;
    private BeldaVelCallbackProxy _callbackRestoreComplete;
    private BeldaVelCallbackProxy _callbackHistoryLoaded;
    private boolean _isIabConnected;
    private boolean _isRequestProductsAwaiting;
    private boolean _isLoadOwnedSubsAwaiting;
    private int _productsRequestNumber;

    private String _purchaseDeveloperPayload;
    private volatile int _countProductsToRestore;
    private final Object _restoreInProgressLock = new Object();
    private volatile boolean _isRestoringProducts;
    private boolean _isLoadingOwnedSubs;


    private CurrentPurchaseInfo _currentPurchaseInfo;

    /**
     * FIFO queue of billing requests waiting for canMakeRequest; tryRunRequest appends to it and
     * runNextRequest takes from its head.
     */
    private Queue<IBillingRequest> _requestQueue;

    private static LLStoreManager getInstance() {
        return Singleton.getInstance();
    }

    public static class Singleton {
        /**
         * Created once, when the holder class is first initialized on the first getInstance call.
         */
        private static final LLStoreManager instance = new LLStoreManager();

        private Singleton() {
        }

        public static LLStoreManager getInstance() {
            return instance;
        }
    }

    /**
     * Leaves every field at its default; the static entry points never use this constructor and go
     * through the singleton instead.
     */
    public LLStoreManager(Activity activity) {
    }

    private LLStoreManager() {
    }

    // Запускаем управление
    private void initialize(Activity activity) {
        // productsRefreshUpdate dereferences these sets, so this must run before it.
        _productsToRequest = new HashSet<>();
        _receivedIDs = new HashSet<>();
        _invalidIDs = new HashSet<>();
    }

    // <- Extern methods

    public static void LLStoreManagerRegisterCallbacks(
            ILLLibSetCallback callbackProductRequest,
            ILLLibSetCallback callbackPurchaseSuccess,
            ILLLibSetCallback callbackPurchaseFailed,
            ILLLibSetCallback callbackRestoreComplete,
            ILLLibSetCallback callbackHistoryLoaded) {
        LLStoreManager manager = getInstance();

        // Each call replaces all five proxies, so the latest registration wins for every callback.
        manager.setCallbacks(
                callbackProductRequest,
                callbackPurchaseSuccess,
                callbackPurchaseFailed,
                callbackRestoreComplete,
                callbackHistoryLoaded);
    }

    public static void LLStoreManagerSetDeveloperPayload(String payload) {
        LLStoreManager manager = getInstance();

        manager.setPurchaseDeveloperPayload(payload);
    }

    // Может ли пользователь совершать платежи (true|false)
    public static boolean LLStoreManagerCanMakePurchase() {
        // Returns false in every case.
        return false;
    }

    // Цена продукта с интересующим идентификатором
    public static String LLStoreManagerLocalizedPriceProduct(String productId) {
        // Returns the same fixed string for any productId; the other detail and purchase-data
        // getters return this string too, except LastSubscription and SubscriptionForDate, which
        // each return their own fixed string.
        return "暂不支持";
    }

    // Цена продукта с интересующим идентификатором без обработки locale и прочего
    public static String LLStoreManagerRealPriceProduct(String productId) {
        return "暂不支持";
    }

    // Описание продукта с интересующим идентификатором
    public static String LLStoreManagerLocalizedDescriptionProduct(String productId) {
        return "暂不支持";
    }

    // Название продукта с интересующим идентификатором
    public static String LLStoreManagerLocalizedTitleProduct(String productId) {
        return "暂不支持";
    }

    // Код валюты продукта с интересующим идентификатором
    public static String LLStoreManagerPriceCurrencyCodeProduct(String productId) {
        return "暂不支持";
    }

    // Получение активной подписки
    public static String LLStoreManagerLastSubscription() {
        return "暂不支持2";
    }

    // Возвращает описание подписки для запрашиваемой даты
    public static String LLStoreManagerSubscriptionForDate(double inDate) {
        return "暂不支持1";
    }

    // Возвращает название продукта для трансакции
    public static String LLStoreManagerSubscriptionForID(String transactionID) {
        // Returns an empty string for any transactionID.
        return "";
    }

    // Поддерживается ли история покупок
    public static boolean LLStoreManagerIsPurchaseHistorySupported() {
        return false;
    }

    public static boolean LLStoreManagerIsSubscriptionTrial(String subID) {
        return false;
    }

    // Возвращает данные покупки
    public static String LLStoreManagerGetPurchaseData(String productID) {
        return "暂不支持";
    }

    // Возвращает подпись покупки
    public static String LLStoreManagerGetPurchaseSignature(String productID) {
        return "暂不支持";
    }

    public static void LLStoreManagerLoadOwnedSubs() {
    }

    // Доступен ли продукт
    public static boolean LLStoreManagerIsAvailableProduct(String productId) {
        return false;
    }

    /**
     * Ignores its arguments, so no product request starts and the product-request callback is not
     * invoked from here.
     */
    public static void LLStoreManagerRequestProducts(String[] productIDs, int size) {
    }

    /**
     * Always ends in the purchase-failed callback with the same product and reward ids; see
     * purchaseProduct.
     */
    public static void LLStoreManagerPurchaseProduct(String productId, String rewardId) {
        getInstance().purchaseProduct(productId, rewardId);
    }

    public static void LLStoreManagerRestorePurchases() {
    }

    public static void LLStoreManagerSetPublicKey(String publicKey) {
    }

    public static void LLStoreManagerSetConsumableProducts(String[] products, int length) {
    }

    public static void LLStoreManagerSetSubscriptions(String[] subscriptions, int length) {
    }

    /// Регистрирует колбэки магазина
    private void setCallbacks(ILLLibSetCallback callbackProductRequest, ILLLibSetCallback callbackPurchaseSuccess,
                              ILLLibSetCallback callbackPurchaseFailed, ILLLibSetCallback callbackRestoreComplete, ILLLibSetCallback callbackHistoryLoaded) {
        // Every callback gets the same HandlerMode.SaveThread wrapping.
        _callbackProductRequest =
                new BeldaVelCallbackProxy(callbackProductRequest, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackPurchaseSuccess =
                new BeldaVelCallbackProxy(callbackPurchaseSuccess, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackPurchaseFailed =
                new BeldaVelCallbackProxy(callbackPurchaseFailed, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackRestoreComplete =
                new BeldaVelCallbackProxy(callbackRestoreComplete, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackHistoryLoaded =
                new BeldaVelCallbackProxy(callbackHistoryLoaded, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    private void makeProductsRequest(List<String> productsToRequest) {
        LLCustomDebug.logDebug(TAG, "makeProductsRequest Waiting connect");
        // Only marks the request as waiting and logs; the passed list is not kept.
        _isRequestProductsAwaiting = true;
    }

    // Повторно запрашивает продукты, по которым ещё нет ответа, не более MAX_ATTEMTS_TO_PRODUCTS_REQUEST раз
    private void productsRefreshUpdate() {
        // Equal sets mean every requested id was answered, so nothing is re-requested and the
        // attempt counter stays as it is.
        if (_receivedIDs.equals(_productsToRequest)) {
            return;
        }

        // Example: requested {a, b, c}, received {a} and invalid {b} leave {c}; with the counter
        // at 0 it becomes 1 and c is requested again. After three such rounds the else branch
        // resets the counter to 0, as it also does when nothing is left. Working on a copy keeps
        // removeAll from changing _productsToRequest.
        Set<String> difference = new HashSet<>(_productsToRequest);

        difference.removeAll(_receivedIDs);
        difference.removeAll(_invalidIDs);

        if ((difference.size() > 0) && (_productsRequestNumber < MAX_ATTEMTS_TO_PRODUCTS_REQUEST)) {
            _productsRequestNumber++;

            requestProducts(new ArrayList<>(difference));
        } else {
            _productsRequestNumber = 0;
        }
    }

    private Activity getCurrentActivity() {
        return LLActivity.getSelfInstance();
    }

    private void runNextRequest() {
        // canMakeRequest returns false here, so this returns before the queue is touched.
        if (!canMakeRequest()) {
            return;
        }

        if (!_requestQueue.isEmpty()) {
            LLCustomDebug.logDebug(TAG, "Run query from queue");
            // poll removes the head before it runs, and the boolean that Run returns is not
            // checked here.
            _requestQueue.poll().Run();
        }
    }

    private void tryRunRequest(IBillingRequest request) {
        // A new request runs at once only when nothing is queued, so it never overtakes earlier
        // requests; if Run returns false it waits at the tail.
        if (_requestQueue.isEmpty()) {
            LLCustomDebug.logDebug(TAG, "Try run request");
            if (!request.Run()) {
                LLCustomDebug.logDebug(TAG, "Run unsuccessfully, add request to queue");
                _requestQueue.add(request);
            } else {
                LLCustomDebug.logDebug(TAG, "...successful");
            }
        } else {
            LLCustomDebug.logDebug(TAG, "Add request to queue");
            _requestQueue.add(request);
        }
    }

    private boolean canMakeRequest() {
        return false;
    }

    private void purchaseProduct(String productId, final String rewardId) {
        // Reports failure immediately with the same product and reward ids;
        // _callbackPurchaseFailed stays null until setCallbacks has run.
        _callbackPurchaseFailed.OnCallback(productId, rewardId);
    }

    private void restorePurchases() {
    }

    private void requestProducts(List<String> productsToRequest) {
    }

    private void setPurchaseDeveloperPayload(String newValue) {
        _purchaseDeveloperPayload = newValue;
        LLCustomDebug.logDebug(TAG, "Purchase Developer Payload : " + _purchaseDeveloperPayload);
    }

    private void requestPurchaseHistory() {
    }

    private void setPublicKey(String publicKey) {
    }

    private void requestOwnedSubs() {
    }

    private void setSubscriptions(List<String> subscriptions) {
    }

    private void setConsumableProducts(List<String> products) {
    }

    @FunctionalInterface
    public interface IBillingRequest {
        /**
         * Returns true when the request ran; false tells tryRunRequest to queue it.
         */
        boolean Run();
    }

    /**
     * Pairs the product being bought with the caller's reward id; as a non-static inner class it
     * needs an LLStoreManager instance to be created.
     */
    public class CurrentPurchaseInfo {
        String ProductId;
        String RewardId;

        CurrentPurchaseInfo(String productId, String rewardId) {
            ProductId = productId;
            RewardId = rewardId;
        }
    }

    private enum LLPurchaseValidationState {
        Undefined,
        Valid,
        Invalid,
        EmptyInApp
    }

    public enum LLTransactionState {
        Failed,
        Purchased,
        RePurchased,
        Restored
    }
}
