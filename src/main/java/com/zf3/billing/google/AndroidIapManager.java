/*
 * Bridges the engine's billing calls to BillingHelper. Each public request wraps this manager in a
 * task and posts it to the UI thread through ThreadDispatcher. The package-private methods call
 * BillingHelper and turn a thrown BillingException into a task posted to the game thread, while
 * later results arrive through listeners built with this manager. The cache of owned purchases is
 * shared between threads: the field is volatile and Inventory synchronizes each access.
 */
package com.zf3.billing.google;

import com.zf3.core.ActivityContextHolder;
import com.zf3.threads.ThreadDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * In-app billing for the engine, which creates it with its native instance handle. Each request
 * runs on the main thread; results reach the engine on the game thread, and errors are reported,
 * not thrown.
 */
public class AndroidIapManager {
    final long nativeInstance;
    final ThreadDispatcher threadManager;
    private final BillingHelper helper;
    /**
     * Volatile so that a write on one thread is seen by a task running on another;
     * SetupFinishedTask reads it and reports it to the engine.
     */
    volatile boolean setupDone;
    /**
     * Null until setInventory or the first addPurchase; setInventory replaces the whole cache.
     */
    volatile Inventory inventory;

    /**
     * The engine must construct this only once ThreadDispatcher and the application context are in
     * ActivityContextHolder. Setup starts at once, and a BillingHelper call made before it
     * finishes throws SERVICE_DISCONNECTED, which the methods below report through a game-thread
     * task.
     */
    public AndroidIapManager(long nativeInstance) {
        this.nativeInstance = nativeInstance;
        this.threadManager = ActivityContextHolder.getInstance().get(ThreadDispatcher.class);
        this.helper = new BillingHelper(ActivityContextHolder.getInstance().getApplicationContext());
        helper.startSetup(new BillingSetupListener(this));
    }

    /** The products' details reach the engine, then the purchases owned, then the outcome. */
    public void requestProducts(String[] inAppSkus, String[] subsSkus) {
        threadManager.runOnUIThread(new RestoredPurchasesTask(this, inAppSkus, subsSkus));
    }

    public void purchaseProduct(String sku) {
        threadManager.runOnUIThread(new QueryInAppTask(this, sku));
    }

    public void purchaseSubscription(String sku) {
        threadManager.runOnUIThread(new QuerySubsTask(this, sku));
    }

    /** Called on the game thread; an item not owned is reported there at once. */
    public void consumeProduct(String sku) {
        // Reads the volatile field once, so the null check and the lookup use the same inventory
        // even if another thread replaces it meanwhile.
        Inventory known = inventory;
        Purchase purchase = known != null ? known.getPurchase(sku) : null;
        if (purchase == null) {
            onConsumeFailed(nativeInstance, sku, "Item not owned: " + sku);
            return;
        }
        threadManager.runOnUIThread(new ProcessPurchaseTask(this, purchase));
    }

    /** The purchases owned are reported again. */
    public void restorePurchases() {
        threadManager.runOnUIThread(new RefreshBillingTask(this));
    }

    void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    /**
     * Creates the cache on first use; a purchase whose SKU is already held replaces the earlier
     * one.
     */
    void addPurchase(Purchase purchase) {
        if (inventory == null) {
            inventory = new Inventory();
        }
        inventory.addPurchase(purchase);
    }

    void removeFromInventory(String sku) {
        Inventory known = inventory;
        if (known != null) {
            known.erasePurchase(sku);
        }
    }

    /** Runs on the game thread: each purchase in the inventory is reported. */
    void restoreSavedPurchases() {
        Inventory known = inventory;
        if (known == null) {
            return;
        }
        // getAllPurchases returns a copy, so purchases added on the main thread meanwhile don't
        // disturb this loop.
        for (Purchase purchase : known.getAllPurchases()) {
            onPurchaseSucceeded(nativeInstance, purchase.getSku(), purchase.getPayload(), buildPurchaseJson(purchase));
        }
    }

    /**
     * Merges what Google Play reports into the existing cache, so an SKU missing from the answer
     * stays until removeFromInventory drops it. If the query throws, nothing is added and only the
     * failure is reported.
     */
    void restorePurchasesInternal() {
        try {
            for (Purchase purchase : helper.queryPurchases()) {
                addPurchase(purchase);
            }
            threadManager.runOnGameThread(this::restoreSavedPurchases);
        } catch (BillingException e) {
            threadManager.runOnGameThread(new RestoreFailedTask(this, e));
        }
    }

    /**
     * Any exception is thrown synchronously, from the purchases query, a missing setup or another
     * running operation; every later outcome reaches ProductDetailsListener.
     */
    void queryInventoryAsync(List<String> inAppSkus, List<String> subsSkus) {
        try {
            helper.queryInventoryAsync(inAppSkus, subsSkus, new ProductDetailsListener(this));
        } catch (BillingException e) {
            threadManager.runOnGameThread(new ProductsErrorTask(this, e));
        }
    }

    void launchPurchaseFlow(String sku, String itemType) {
        try {
            // The billing flow needs the current activity from ActivityContextHolder to show its
            // screen.
            helper.launchPurchaseFlow(ActivityContextHolder.getInstance().getActivity(), sku, itemType, new PurchaseUpdateListener(this, sku));
        } catch (BillingException e) {
            threadManager.runOnGameThread(new PurchaseErrorTask(this, sku, e));
        }
    }

    void consumePurchase(Purchase purchase) {
        try {
            helper.consumeAsync(purchase, new ConsumeListener(this, purchase));
        } catch (BillingException e) {
            threadManager.runOnGameThread(new ConsumeErrorTask(this, purchase, e));
        }
    }

    /** The receipt for the engine: Google Play's purchase JSON and signature, and the item type. */
    String buildPurchaseJson(Purchase purchase) {
        // For an in-app item the result has itemType "inapp" plus the json and signature keys;
        // because the map is a HashMap, the order of keys in the string is unspecified.
        Map<String, String> receipt = new HashMap<>();
        receipt.put("itemType", purchase.itemType);
        receipt.put("json", purchase.originalJson);
        receipt.put("signature", purchase.signature);
        return new JSONObject(receipt).toString();
    }

    /**
     * Java -> C++ callbacks; each one passes nativeInstance so native code can reach the engine
     * object that created this manager.
     */
    native void onSetupFinished(long nativeInstance, boolean success);
    native void onSkuDetailsReceived(long nativeInstance, SkuDetails details);
    native void onRequestProductsSucceeded(long nativeInstance);
    native void onRequestProductsFailed(long nativeInstance, String message);
    native void onPurchaseSucceeded(long nativeInstance, String sku, String payload, String receipt);
    native void onPurchaseFailed(long nativeInstance, String sku, String message);
    native void onPurchaseCanceled(long nativeInstance, String sku);
    native void onConsumeSucceeded(long nativeInstance, String sku);
    native void onConsumeFailed(long nativeInstance, String sku, String message);
    native void onRestorePurchasesFailed(long nativeInstance, String message);
}
