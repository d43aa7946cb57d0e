/*
 * Answers every request through a Handler on the main looper, so ready is set only when the answer
 * posted by startConnection runs, and any call made before the main looper idles gets the
 * disconnected code. Store state is read and changed under the PlayStore class lock.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing, not served
 * by any registry here), with the members BillingHelper calls. The store is PlayStore, in memory;
 * it answers unpaid. Listeners are called on the main thread, as the library does.
 */
public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /**
     * The library's BillingResponseCode also has codes that are absent here, such as
     * SERVICE_TIMEOUT, FEATURE_NOT_SUPPORTED and SERVICE_UNAVAILABLE.
     */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub; the library requires this call, or its build throws.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even when no listener was set, unlike the library, whose build throws in that
         * case.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /** Connects to the store app; billing is unavailable where the Play Store isn't installed. */
    public void startConnection(final BillingClientStateListener stateListener) {
        BillingResult result;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            result = new BillingResult(BillingResponseCode.OK, "");
        } catch (PackageManager.NameNotFoundException e) {
            result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Google Play Store is not installed.");
        }
        final BillingResult answer = result;
        mainHandler.post(() -> {
            ready = answer.getResponseCode() == BillingResponseCode.OK;
            stateListener.onBillingSetupFinished(answer);
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, "") : disconnected();
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (PlayStore.class) {
            for (String sku : params.skus) {
                SkuDetails details = PlayStore.catalogue.get(sku);
                if (ready && details != null && params.type.equals(details.type)) {
                    found.add(details);
                }
            }
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(result, found));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        synchronized (PlayStore.class) {
            for (Purchase purchase : PlayStore.owned.values()) {
                if (skuType.equals(purchase.type)) {
                    owned.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(ready ? new BillingResult(BillingResponseCode.OK, "") : disconnected(), owned);
    }

    /** Shows no screen: the buyer either pays (PlayStore.paid) or cancels. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        final BillingResult result;
        final List<Purchase> bought = new ArrayList<>();
        synchronized (PlayStore.class) {
            String sku = params.skuDetails.sku;
            if (PlayStore.owned.containsKey(sku)) {
                result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            } else if (!PlayStore.paid) {
                result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase.");
            } else {
                String token = UUID.randomUUID().toString();
                Purchase purchase = new Purchase(params.skuDetails.type, token, purchaseJson(sku, token));
                PlayStore.owned.put(sku, purchase);
                bought.add(purchase);
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        mainHandler.post(() -> listener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        BillingResult result = disconnected();
        if (ready) {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned.");
            synchronized (PlayStore.class) {
                for (Purchase purchase : PlayStore.owned.values()) {
                    if (purchase.token.equals(params.purchaseToken)) {
                        PlayStore.owned.values().remove(purchase);
                        result = new BillingResult(BillingResponseCode.OK, "");
                        break;
                    }
                }
            }
        }
        final BillingResult answer = result;
        mainHandler.post(() -> responseListener.onConsumeResponse(answer, params.purchaseToken));
    }

    private String purchaseJson(String sku, String token) {
        try {
            return new JSONObject()
                .put("orderId", "GPA." + UUID.randomUUID())
                .put("packageName", context.getPackageName())
                .put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("purchaseToken", token)
                .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected to the billing service.");
    }
}
