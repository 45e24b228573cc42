/*
 * Reads a variant's product, price and options once, at construction, into fields that are never
 * reassigned. A missing product is built from an empty object, so getProduct never returns null.
 */
package com.obvizo.v2.core.data.commerce.models;

import org.json.JSONArray;
import org.json.JSONObject;

public class GBVariant {
    private static final String JSON_PRODUCT = "product";
    private static final String JSON_PRICE = "price";
    private static final String JSON_OPTIONS = "options";

    private final GBProduct product;
    private final double price;
    private final String optionsTextStats;

    public GBVariant(JSONObject jsonObject) {
        JSONObject jsonProduct = jsonObject.optJSONObject(JSON_PRODUCT);
        product = new GBProduct(jsonProduct != null ? jsonProduct : new JSONObject());
        // optDouble returns the fallback 0 both when the price is absent and when it cannot be
        // read as a number.
        price = jsonObject.optDouble(JSON_PRICE, 0);
        // The option values, such as "Red, L", name the variant in stats.
        JSONArray options = jsonObject.optJSONArray(JSON_OPTIONS);
        StringBuilder text = new StringBuilder();
        // The null check sits in the loop condition, so a missing array leaves the text "". The
        // comma goes before every value except the first.
        for (int i = 0; options != null && i < options.length(); i++) {
            if (i > 0) text.append(", ");
            text.append(options.optString(i));
        }
        optionsTextStats = text.toString();
    }

    public GBProduct getProduct() {
        return product;
    }

    public double getPrice() {
        return price;
    }

    public String getOptionsTextStats() {
        return optionsTextStats;
    }
}
