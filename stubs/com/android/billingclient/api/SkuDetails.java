package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Google Play Billing's SkuDetails: a catalogue entry kept as the store's JSON. */
public class SkuDetails {
    private final String originalJson;
    final String sku;
    final String type;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject json = new JSONObject(jsonSkuDetails);
        this.originalJson = jsonSkuDetails;
        this.sku = json.getString("productId");
        this.type = json.getString("type");
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
