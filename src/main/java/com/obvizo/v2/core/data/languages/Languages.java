package com.obvizo.v2.core.data.languages;

import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

/**
 * The app's strings, from the "languages" block of the app's data.
 */
public class Languages {

    /** The string of the key, or null when the key is unknown. */
    public static String getLanguageString(String key) {
        JSONObject strings = Settings.getLanguageStrings();
        return key != null && strings.has(key) ? strings.optString(key) : null;
    }

    public static String getShopErrorFieldRequired() {
        return getLanguageString("shop_error_field_required");
    }

    public static String getCommerceOrderDeliveryTimeSlotDate(String date, String start, String end) {
        return String.format(getLanguageString("commerce_order_delivery_time_slot_date"), date, start, end);
    }
}
