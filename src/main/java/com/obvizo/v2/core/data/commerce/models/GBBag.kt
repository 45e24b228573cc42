/*
 * Reads the "items" array of a bag into a list. A missing array gives an empty list, a missing
 * variant an empty one, and a missing quantity 0.
 */
package com.obvizo.v2.core.data.commerce.models

import org.json.JSONObject

class GBBag(jsonObject: JSONObject) {
    private val JSON_ITEMS = "items"

    val items: List<GBBagItem> = jsonObject.optJSONArray(JSON_ITEMS)?.let { jsonItems ->
        (0 until jsonItems.length()).map { GBBagItem(jsonItems.getJSONObject(it)) }
    } ?: emptyList()

    class GBBagItem(jsonObject: JSONObject) {
        val variant = GBVariant(jsonObject.optJSONObject("variant") ?: JSONObject())
        val quantity: Int = jsonObject.optInt("quantity")
    }
}
