/*
 * Wraps the billing client for one activity: the activity's class fixes whether it sells the
 * single remove-ads product or five coin products. A caller first runs connect; a successful setup
 * triggers the product query, whose results are cached in skuDetailsById and handed to the
 * SkuListener. launchPurchaseFlow looks up those cached details, and the outcome arrives later
 * through onPurchasesUpdated. That method tracks the purchase, consumes coins and notifies the
 * PurchaseListener. Every library result passes through handleBillingResult, which returns true
 * only for OK and otherwise logs, tracks and shows a dialog that finishes the activity.
 */
package app.billing;

import app.bible.util.PurchaseType;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.activities.RemoveAdsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager {

    /**
     * Only used in handleBillingResult, to pick the warning dialog for a non-OK result and to
     * label the log message.
     */
    enum BillingAction {
        CONNECTING, RETRIEVING_PRODUCTS, PURCHASING
    }

    public interface SkuListener {
        void onSkusLoaded(List<SkuDetails> skus);
    }

    public interface PurchaseListener {
        /**
         * Called whenever an item is purchased, successfully
         *
         * @param purchasedId - id of the purchased product
         */
        void onPurchased(String purchasedId);
    }

    /**
     * Built once with onPurchasesUpdated as its listener, so the outcome of every launched
     * purchase flow comes back through that method rather than through launchPurchaseFlow.
     */
    private final BillingClient billingClient;
    /**
     * Keyed by each product's getSku value and filled only after a successful product query, so
     * launchPurchaseFlow finds an entry only once products have loaded.
     */
    private final Map<String, SkuDetails> skuDetailsById;
    private final SkuListener skuListener;
    private final PurchaseListener purchaseListener;
    private final ReliappActivity activity;
    /**
     * REMOVE_ADS when the activity is a RemoveAdsActivity, otherwise BUY_COINS. It decides which
     * ids are queried, whether purchases are consumed and whether a cancel finishes the activity.
     */
    private final PurchaseType purchaseType;
    /**
     * Counts reconnects after disconnects and is reset whenever setup finishes. For example, three
     * disconnects in a row trigger three retries, and a fourth shows the market-unavailable
     * dialog.
     */
    private int connectAttempts;
    /**
     * Set on each launchPurchaseFlow call and used only when tracking a cancel. It stays null if a
     * cancel is reported before any flow has been launched.
     */
    private String pendingSkuId;

    public BillingManager(ReliappActivity activity, SkuListener skuListener, PurchaseListener purchaseListener) {
        this.activity = activity;
        this.skuListener = skuListener;
        this.purchaseListener = purchaseListener;
        this.skuDetailsById = new HashMap<>();
        this.billingClient = BillingClient.newBuilder(activity)
                .setListener(createPurchaseListener())
                .enablePendingPurchases()
                .build();
        if(activity instanceof RemoveAdsActivity){
            purchaseType = PurchaseType.REMOVE_ADS;
        } else {
            purchaseType = PurchaseType.BUY_COINS;
        }
    }

    public void connect() {
        activity.logInfo("Connecting to Billing Client, purchase type: %s", purchaseType);
        billingClient.startConnection(createConnectionListener());
    }

    public void disconnect() {
        activity.logInfo("Disconnecting from billing service");
        billingClient.endConnection();
    }

    public void launchPurchaseFlow(String productId) {
        activity.logInfo("Starting purchase flow for product %s", productId);
        activity.getTracker().logPurchaseInquiry(purchaseType, activity.getAppUser(), productId);
        // Stored before launching, so a cancel reported either by the launch result or by the
        // later purchase update is tracked against this product.
        pendingSkuId = productId;
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailsById.get(productId))
                .build();
        // The launch result only says whether the flow opened; the purchase outcome arrives
        // separately in onPurchasesUpdated.
        if (handleBillingResult(billingClient.launchBillingFlow(activity, flowParams), BillingAction.PURCHASING)) {
            activity.logInfo("Purchase flow started");
        }
    }

    public void purchaseRemoveAds(){
        // Uses the same id that getProductIds queries for REMOVE_ADS, so it works only after that
        // product has been cached.
        launchPurchaseFlow("remove_ads");
    }

    private BillingClientStateListener createConnectionListener() {
        return new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // connectAttempts of 0, 1 or 2 means a retry, which increments the counter before
                // reconnecting.
                if (connectAttempts < 3) {
                    activity.logWarn("Billing service disconnected, trying again...");
                    connectAttempts++;
                    connect();
                } else {
                    activity.logWarn("Billing service disconnected, max connect attempts reached.");
                    showMarketUnavailableWarning();
                }
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Reset before the result is checked, so a setup that finishes with an error also
                // clears the retry count.
                connectAttempts = 0;
                if (handleBillingResult(billingResult, BillingAction.CONNECTING)) {
                    activity.logInfo("Successfully connected to billing service");
                    // Products are queried only after a successful connection, which is what makes
                    // the cache usable by launchPurchaseFlow.
                    fetchSkuDetails();
                }
            }
        };
    }

    private SkuDetailsParams buildSkuDetailsParams() {
        return SkuDetailsParams.newBuilder()
                .setSkusList(getProductIds())
                .setType(BillingClient.SkuType.INAPP)
                .build();
    }

    private void fetchSkuDetails() {
        activity.logInfo("Fetching SKU details...");
        billingClient.querySkuDetailsAsync(buildSkuDetailsParams(),
                this::onSkuDetailsResponse);
    }

    private void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        activity.logInfo("Received SKU response. Response code: %s, debug message: %s", billingResult.getResponseCode(), billingResult.getDebugMessage());
        // The empty check comes before the response code, so a null or empty list always shows
        // this warning and is never tracked as a purchase error.
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            showProductsNotRetrievedWarning();
        } else {
            if (handleBillingResult(billingResult, BillingAction.RETRIEVING_PRODUCTS)) {
                // Caching happens before the listener is notified, so the listener can start a
                // purchase straight away.
                cacheSkuDetails(skuDetailsList);
                skuListener.onSkusLoaded(skuDetailsList);
            }
        }
    }

    private PurchasesUpdatedListener createPurchaseListener() {
        return this::onPurchasesUpdated;
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (handleBillingResult(billingResult, BillingAction.PURCHASING)) {
            activity.logInfo("Purchase completed");
            if (purchases == null || purchases.isEmpty()) {
                activity.logWarn("Purchase list is null or empty");
                showUnexpectedErrorWarning();
            } else {
                // Only the first purchase in the list is tracked, consumed and reported, and only
                // its first sku goes to the listener.
                Purchase purchase = purchases.get(0);
                activity.getTracker().logPurchase(purchaseType, activity.getAppUser(), purchase);
                // Consumption runs asynchronously, and the listener is notified without waiting
                // for its result.
                consumePurchase(purchase);
                purchaseListener.onPurchased(purchase.getSkus().get(0));
            }
        }
    }

    private void cacheSkuDetails(List<SkuDetails> skuDetailsList) {
        for (SkuDetails skuDetails : skuDetailsList) {
            skuDetailsById.put(skuDetails.getSku(), skuDetails);
        }
    }

    private boolean handleBillingResult(BillingResult billingResult, BillingAction billingAction) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            return true;
        }
        // A cancel shows no dialog. In remove-ads mode it closes the activity, while coin screens
        // stay open.
        if (BillingClient.BillingResponseCode.USER_CANCELED == billingResult.getResponseCode()) {
            activity.logInfo("User canceled the action");
            activity.getTracker().logPurchaseCancel(purchaseType, activity.getAppUser(), pendingSkuId);
            if(purchaseType == PurchaseType.REMOVE_ADS){
                activity.finish();
            }
            return false;
        }
        activity.getTracker().logPurchaseError(purchaseType, activity.getAppUser(), billingResult.getResponseCode(), billingResult.getDebugMessage());
        // Unavailable billing gets its own dialog whatever the action was; other codes fall
        // through to the dialog chosen by action.
        if (BillingClient.BillingResponseCode.BILLING_UNAVAILABLE == billingResult.getResponseCode()) {
            activity.logWarn("Billing services not available on the device");
            showMarketUnavailableWarning();
        } else {
            activity.logWarn("Received error code %d when performing action '%s'. Debug message: %s",
                    billingResult.getResponseCode(), billingAction, billingResult.getDebugMessage());
            switch (billingAction) {
                case CONNECTING:
                // Failures while connecting or querying both mean the products could not be shown.
                case RETRIEVING_PRODUCTS:
                    showProductsNotRetrievedWarning();
                    break;
                case PURCHASING:
                default:
                    showUnexpectedErrorWarning();
                    break;
            }
        }
        return false;
    }

    private List<String> getProductIds() {
        if(purchaseType == PurchaseType.REMOVE_ADS){
            return Collections.singletonList("remove_ads");
        } else {
            // For BUY_COINS this yields bible_journey_coins_1 through bible_journey_coins_5.
            List<String> productIds = new ArrayList<>(5);
            for (int i = 1; i <= 5; i++) {
                productIds.add("bible_journey_coins_" + i);
            }
        return productIds;
        }
    }

    private void consumePurchase(Purchase purchase) {
        // Consuming a coin purchase lets the same product be bought again, whereas the remove-ads
        // purchase is left unconsumed so it stays owned.
        if (purchaseType == PurchaseType.REMOVE_ADS) { // no need to consume ads
            return;
        }
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(params, createConsumeListener(purchase));
    }

    private ConsumeResponseListener createConsumeListener(Purchase purchase) {
        return (billingResult, purchaseToken) ->
                onConsumeResponse(purchase, billingResult, purchaseToken);
    }

    /**
     * A failure here is only logged and tracked, because the purchase was already reported to the
     * PurchaseListener.
     */
    private void onConsumeResponse(Purchase purchase, BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            activity.logInfo("Successfully consumed product. Product: %s, purchase token: %s",
                    purchase.getSkus().get(0),
                    purchaseToken);
        } else {
            activity.logError("Error while consuming product, response code: %d, debug msg: %s",
                    billingResult.getResponseCode(),
                    billingResult.getDebugMessage());
            activity.getTracker().logCoinsNotConsumed(activity.getAppUser(), billingResult.getResponseCode(), billingResult.getDebugMessage(), purchase.getSkus().get(0));
        }
    }


    private void showMarketUnavailableWarning() {
        // The third argument is true in all three warnings, each of which goes through
        // showFinishingDialog.
        activity.getUiHelper().showFinishingDialog(
                R.string.buy_coins_play_market_unavailable_warning_title,
                R.string.buy_coins_play_market_unavailable_warning_msg,
                true);
    }

    private void showProductsNotRetrievedWarning() {
        activity.getUiHelper().showFinishingDialog(
                R.string.buy_coins_products_not_retrieved_title,
                R.string.buy_coins_products_not_retrieved_msg,
                true);
    }

    private void showUnexpectedErrorWarning() {
        activity.getUiHelper().showFinishingDialog(
                R.string.buy_coins_unexpected_error_title,
                R.string.buy_coins_unexpected_error_msg,
                true);
    }

}
