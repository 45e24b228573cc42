/*
 * Base class of the commerce models; it reads the "id" field, which is "" when absent.
 */
package com.obvizo.v2.core.data.commerce.models

import org.json.JSONObject

abstract class AbsCommerceBaseModel(jsonObject: JSONObject) {
    val id: String = jsonObject.optString("id")
}
