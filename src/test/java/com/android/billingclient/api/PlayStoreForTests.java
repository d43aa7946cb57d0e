package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** For tests only: fills the Play Billing stand-in's catalogue, and lets its buyer pay. */
public final class PlayStoreForTests {
    private PlayStoreForTests() {}

    public static void addProduct(String sku, String type, String price) throws JSONException {
        synchronized (PlayStore.class) {
            PlayStore.catalogue.put(sku, new SkuDetails(new JSONObject().put("productId", sku).put("type", type)
                .put("price", price).put("title", sku).toString()));
        }
    }

    public static void setPaid(boolean paid) {
        synchronized (PlayStore.class) {
            PlayStore.paid = paid;
        }
    }

    /** An empty store whose buyer doesn't pay. */
    public static void reset() {
        synchronized (PlayStore.class) {
            PlayStore.catalogue.clear();
            PlayStore.owned.clear();
            PlayStore.paid = false;
        }
    }
}
