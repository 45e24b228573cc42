package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * A font of the app's data. Colours are 0 when none is set.
 */
public class GBSettingsFont {
    private static final String JSON_COLOR = "color";
    private static final String JSON_SELECTED_COLOR = "selected_color";

    private int color;
    private int selectedColor;

    /** @param jsonObject the font's JSON, or null for the defaults */
    public GBSettingsFont(JSONObject jsonObject) {
        if (jsonObject != null) {
            color = parseColor(jsonObject.optString(JSON_COLOR));
            selectedColor = parseColor(jsonObject.optString(JSON_SELECTED_COLOR));
        }
    }

    private static int parseColor(String color) {
        return color.isEmpty() ? 0 : Color.parseColor(color);
    }

    public int getColor() {
        return color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
