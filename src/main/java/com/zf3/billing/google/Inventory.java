package com.zf3.billing.google;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Products' details and owned purchases, by SKU. Details are filled in by the query that makes the
 * inventory; purchases change afterwards, on the main thread, and are read on the game thread.
 */
class Inventory {
    final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    synchronized Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    synchronized void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }

    synchronized void erasePurchase(String sku) {
        purchaseMap.remove(sku);
    }

    synchronized List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchaseMap.values());
    }
}
