/*
 * Reads the currency, weight unit and date formats from the shop block. Absent strings become "",
 * and a missing date_time_format block becomes an empty object, so no field is ever null.
 */
package com.obvizo.v2.core.data.commerce.models

import org.json.JSONObject

/**
 * The shop block of the app's data.
 */
class GBCommerceBaseInfos(jsonObject: JSONObject) {
    private val JSON_CURRENCY = "currency"
    private val JSON_WEIGHT_UNIT = "weight_unit"
    private val JSON_DATE_TIME_FORMAT = "date_time_format"

    val currency: String = jsonObject.optString(JSON_CURRENCY)
    val weightUnit: String = jsonObject.optString(JSON_WEIGHT_UNIT)
    /**
     * Because an empty object stands in for a missing block, callers can read
     * gbCommerceDateTimeFormat without a null check.
     */
    val gbCommerceDateTimeFormat = GBCommerceDateTimeFormat(jsonObject.optJSONObject(JSON_DATE_TIME_FORMAT) ?: JSONObject())

    /**
     * Holds the shop's date pattern and hour-date pattern; each is "" when unset.
     */
    class GBCommerceDateTimeFormat(jsonObject: JSONObject) {
        private val JSON_DATE_FORMAT = "date_format"
        private val JSON_HOUR_DATE_FORMAT = "hour_date_format"

        val dateFormat: String = jsonObject.optString(JSON_DATE_FORMAT)
        val hourDateFormat: String = jsonObject.optString(JSON_HOUR_DATE_FORMAT)
    }
}
