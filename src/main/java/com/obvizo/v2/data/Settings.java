package com.obvizo.v2.data;

import android.content.Context;

import com.obvizo.v2.core.common.utils.GBLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's data, read once at start from the settings file shipped in the assets.
 */
public class Settings {
    private static final String TAG = Settings.class.getSimpleName();
    private static final String SETTINGS_FILE = "settings.json";

    private static JSONObject data = new JSONObject();

    public static void load(Context context) {
        try (InputStream input = context.getAssets().open(SETTINGS_FILE)) {
            data = new JSONObject(new String(input.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
        }
    }

    /** The shop block, or null when the app has no shop. */
    public static JSONObject getShop() {
        return data.optJSONObject("shop");
    }

    public static JSONObject getLanguageStrings() {
        JSONObject strings = data.optJSONObject("languages");
        return strings != null ? strings : new JSONObject();
    }

    /** The id of the first section that lists the collection, or null. */
    public static String getCommerceSectionId(String collectionId) {
        JSONArray sections = getSections();
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.optJSONObject(i);
            JSONArray collectionIds = section.optJSONArray("collection_ids");
            for (int j = 0; collectionIds != null && j < collectionIds.length(); j++) {
                if (collectionIds.optString(j).equals(collectionId)) {
                    return section.optString("id");
                }
            }
        }
        return null;
    }

    /** The title of the section, or null when there is no such section. */
    public static String getGbsettingsSectionsTitle(String sectionId) {
        JSONArray sections = getSections();
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.optJSONObject(i);
            if (section.optString("id").equals(sectionId)) {
                return section.optString("title");
            }
        }
        return null;
    }

    private static JSONArray getSections() {
        JSONArray sections = data.optJSONArray("sections");
        return sections != null ? sections : new JSONArray();
    }
}
