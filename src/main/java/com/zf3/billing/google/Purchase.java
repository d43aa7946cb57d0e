package com.zf3.billing.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as Google Play reports it: the purchase JSON, its signature and the fields read from
 * the JSON.
 */
class Purchase {
    final String itemType;
    final String sku;
    final String payload;
    final String token;
    final String originalJson;
    final String signature;

    Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.itemType = itemType;
        this.sku = json.getString("productId");
        this.payload = json.optString("developerPayload");
        this.token = json.getString("purchaseToken");
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
    }

    String getSku() {
        return sku;
    }

    String getPayload() {
        return payload;
    }
}
