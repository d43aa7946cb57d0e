/*
 * Wraps the billing library's client for AndroidIapManager. The asyncOperation guard lets only one
 * operation run at a time: flagStartAsync sets it, and each callback path clears it with
 * flagEndAsync before calling the caller's listener. Purchases and product details are rebuilt
 * from the library's JSON into this package's types, and each library result passes through
 * toResult. Failures found synchronously are thrown as BillingException and never reach a
 * listener.
 */
package com.zf3.billing.google;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.zf3.core.ZLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * Talks to Google Play through the billing library, one asynchronous operation at a time.
 * Operations start on the main thread and listeners are called there. Results carry the library's
 * response codes, except a user cancel, which is USER_CANCELED.
 */
class BillingHelper implements PurchasesUpdatedListener {
    static final String ITEM_TYPE_INAPP = BillingClient.SkuType.INAPP;
    static final String ITEM_TYPE_SUBS = BillingClient.SkuType.SUBS;
    /**
     * Codes of this class's own: BAD_RESPONSE marks JSON from Google Play that couldn't be parsed,
     * and USER_CANCELED is what toResult returns for the library's cancel code.
     */
    static final int BAD_RESPONSE = -1002;
    static final int USER_CANCELED = -1005;

    interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase info);
    }

    interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    private final BillingClient client;
    /**
     * Name of the operation that is running, or null when idle; it goes into the DEVELOPER_ERROR
     * message when a second start is refused.
     */
    private String asyncOperation;
    /**
     * Set by launchPurchaseFlow and read by onPurchasesUpdated, whose purchases arrive without
     * their item type.
     */
    private String purchaseItemType;
    /**
     * Non-null only while a purchase flow runs; when it is null, onPurchasesUpdated ignores the
     * update.
     */
    private PurchaseFinishedListener purchaseListener;

    BillingHelper(Context context) {
        // The client reports purchase results to this object through onPurchasesUpdated. Pending
        // payments are enabled, and toPurchases filters them out later.
        client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    void startSetup(final SetupFinishedListener listener) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult result) {
                listener.onSetupFinished(toResult(result));
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged. Nothing here reconnects, so later operations can fail
                // checkSetupDone with SERVICE_DISCONNECTED.
                ZLog.warning("Billing", "Disconnected from the billing service.");
            }
        });
    }

    /** Owned purchases now, then the details of the given products. */
    void queryInventoryAsync(List<String> inAppSkus, final List<String> subsSkus, final QueryInventoryListener listener) throws BillingException {
        // Owned purchases are queried synchronously before the guard is set, so a failure here is
        // thrown and leaves no operation flagged.
        final Inventory inventory = new Inventory();
        for (Purchase purchase : queryPurchases()) {
            inventory.addPurchase(purchase);
        }
        flagStartAsync("refresh inventory");
        // Chains in-app details, then subscription details, then success. An empty list skips its
        // query, so if both lists are empty the listener is called before this method returns.
        querySkuDetails(ITEM_TYPE_INAPP, inAppSkus, inventory, listener, () ->
            querySkuDetails(ITEM_TYPE_SUBS, subsSkus, inventory, listener, () -> {
                flagEndAsync();
                listener.onQueryInventoryFinished(new BillingResult(BillingResponseCode.OK, "Inventory refresh successful."), inventory);
            }));
    }

    /**
     * Runs next only after this type's details are stored. On failure it ends the operation and
     * reports a null inventory, so neither the following query nor the success report runs.
     */
    private void querySkuDetails(final String itemType, List<String> skus, final Inventory inventory, final QueryInventoryListener listener, final Runnable next) {
        if (skus.isEmpty()) {
            next.run();
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(itemType).build();
        client.querySkuDetailsAsync(params, (result, detailsList) -> {
            BillingResult failure = toResult(result);
            if (failure.isSuccess()) {
                try {
                    for (com.android.billingclient.api.SkuDetails details : detailsList) {
                        // A product without productId throws JSONException, and the whole query
                        // becomes BAD_RESPONSE.
                        SkuDetails sku = new SkuDetails(itemType, details.getOriginalJson());
                        inventory.skuDetailsMap.put(sku.getSku(), sku);
                    }
                    next.run();
                    return;
                } catch (JSONException e) {
                    failure = new BillingResult(BAD_RESPONSE, "Failed to parse SKU details: " + e.getMessage());
                }
            }
            flagEndAsync();
            listener.onQueryInventoryFinished(failure, null);
        });
    }

    /** Purchases owned now, in-app items and subscriptions; pending payments are left out. */
    List<Purchase> queryPurchases() throws BillingException {
        checkSetupDone("query purchases");
        List<Purchase> purchases = new ArrayList<>();
        for (String itemType : new String[] {ITEM_TYPE_INAPP, ITEM_TYPE_SUBS}) {
            com.android.billingclient.api.Purchase.PurchasesResult result = client.queryPurchases(itemType);
            // A failure for either type throws, so in-app purchases already gathered are dropped
            // when the subscriptions query fails.
            if (result.getResponseCode() != BillingResponseCode.OK) {
                throw new BillingException(toResult(result.getBillingResult()));
            }
            purchases.addAll(toPurchases(itemType, result.getPurchasesList()));
        }
        return purchases;
    }

    void launchPurchaseFlow(final Activity activity, final String sku, String itemType, PurchaseFinishedListener listener) throws BillingException {
        // Both checks run before any state changes, so a refused launch leaves everything
        // untouched. The listener and item type are stored before the details query so that
        // onPurchasesUpdated can use them.
        checkSetupDone("launch purchase flow");
        flagStartAsync("launch purchase flow");
        purchaseListener = listener;
        purchaseItemType = itemType;
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(sku)).setType(itemType).build();
        client.querySkuDetailsAsync(params, (result, detailsList) -> {
            BillingResult launched = toResult(result);
            // An OK answer with no details means Google Play knows no such SKU, and it becomes
            // ITEM_UNAVAILABLE.
            if (launched.isSuccess() && (detailsList == null || detailsList.isEmpty())) {
                launched = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown item: " + sku);
            } else if (launched.isSuccess()) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(detailsList.get(0)).build();
                launched = toResult(client.launchBillingFlow(activity, flowParams));
            }
            // When the flow launches, the guard and the listener stay set until onPurchasesUpdated
            // arrives. Any failure ends the operation here, with no purchase.
            if (!launched.isSuccess()) {
                finishPurchase(launched, null);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult result, List<com.android.billingclient.api.Purchase> purchases) {
        if (purchaseListener == null) {
            // Not from a purchase flow of ours; a restore picks such purchases up.
            return;
        }
        BillingResult finished = toResult(result);
        Purchase purchase = null;
        if (finished.isSuccess()) {
            try {
                List<Purchase> paid = toPurchases(purchaseItemType, purchases);
                // A success with no purchase in PURCHASED state means the payment is pending, and
                // it is reported as ERROR. If there are several purchases, only the first is
                // reported.
                if (paid.isEmpty()) {
                    finished = new BillingResult(BillingResponseCode.ERROR, "The payment is pending.");
                } else {
                    purchase = paid.get(0);
                }
            } catch (BillingException e) {
                finished = e.getResult();
            }
        }
        finishPurchase(finished, purchase);
    }

    private void finishPurchase(BillingResult result, Purchase purchase) {
        // The listener and the guard are cleared before the call, so the listener can start a new
        // operation at once.
        PurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        flagEndAsync();
        listener.onPurchaseFinished(result, purchase);
    }

    void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) throws BillingException {
        checkSetupDone("consume");
        // Subscriptions throw DEVELOPER_ERROR here, before the guard is set.
        if (!ITEM_TYPE_INAPP.equals(purchase.itemType)) {
            throw new BillingException(BillingResponseCode.DEVELOPER_ERROR, "Items of type '" + purchase.itemType + "' can't be consumed.");
        }
        flagStartAsync("consume");
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.token).build();
        client.consumeAsync(params, (result, token) -> {
            flagEndAsync();
            listener.onConsumeFinished(purchase, toResult(result));
        });
    }

    private void checkSetupDone(String operation) throws BillingException {
        if (!client.isReady()) {
            throw new BillingException(BillingResponseCode.SERVICE_DISCONNECTED, "Billing is not set up, can't " + operation + ".");
        }
    }

    private void flagStartAsync(String operation) throws BillingException {
        // For example: "Can't consume while refresh inventory is in progress."
        if (asyncOperation != null) {
            throw new BillingException(BillingResponseCode.DEVELOPER_ERROR, "Can't " + operation + " while " + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
    }

    private void flagEndAsync() {
        asyncOperation = null;
    }

    static BillingResult toResult(com.android.billingclient.api.BillingResult result) {
        int response = result.getResponseCode();
        // Only the cancel code changes; the library's OK (0) stays 0, so isSuccess holds.
        return new BillingResult(response == BillingResponseCode.USER_CANCELED ? USER_CANCELED : response, result.getDebugMessage());
    }

    private static List<Purchase> toPurchases(String itemType, List<com.android.billingclient.api.Purchase> purchases) throws BillingException {
        List<Purchase> paid = new ArrayList<>();
        // A null list yields an empty list rather than an exception.
        if (purchases == null) {
            return paid;
        }
        for (com.android.billingclient.api.Purchase purchase : purchases) {
            // Pending purchases and other non-purchased states are skipped silently.
            if (purchase.getPurchaseState() != com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            try {
                paid.add(new Purchase(itemType, purchase.getOriginalJson(), purchase.getSignature()));
            } catch (JSONException e) {
                // Keeps the JSONException as the cause and aborts the whole conversion.
                throw new BillingException(BAD_RESPONSE, "Failed to parse purchase data: " + e.getMessage(), e);
            }
        }
        return paid;
    }
}
