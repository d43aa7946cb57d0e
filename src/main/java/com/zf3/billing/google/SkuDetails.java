/*
 * Parses one product's details JSON from Google Play into fields and keeps the JSON for toString;
 * the item type comes from the query, not from the JSON.
 */
package com.zf3.billing.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details from Google Play, handed to the engine one by one.
 */
public class SkuDetails {
    final String itemType;
    final String sku;
    final String price;
    final long priceAmountMicros;
    final String priceCurrencyCode;
    final String title;
    final String description;
    final String json;

    SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        this.itemType = itemType;
        // productId is required, and getString throws JSONException if it's absent. The other
        // fields use opt*, which gives an empty string or 0 when a field is missing.
        this.sku = o.getString("productId");
        this.price = o.optString("price");
        // The price in millionths of the currency unit, so a price of 0.99 arrives as 990000.
        this.priceAmountMicros = o.optLong("price_amount_micros");
        this.priceCurrencyCode = o.optString("price_currency_code");
        this.title = o.optString("title");
        this.description = o.optString("description");
        this.json = jsonSkuDetails;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
