package com.obvizo.v2.core.data.commerce.models

import org.json.JSONObject

class GBProduct(jsonObject: JSONObject) : AbsCommerceBaseModel(jsonObject) {
    private val JSON_TITLE = "title"
    private val JSON_COLLECTION_IDS = "collection_ids"

    val title: String = jsonObject.optString(JSON_TITLE)
    private val collectionIds = jsonObject.optJSONArray(JSON_COLLECTION_IDS)

    /** The id of the product's collection at that index, or "" when there is none. */
    fun getCollectionIdFromIndex(index: Int): String = collectionIds?.optString(index).orEmpty()
}
