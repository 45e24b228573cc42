/*
 * Builds a localized error message from JSON. The constructor keeps a language key from "variable"
 * and the token objects from "tokens". getErrorMessage looks up the text for that key, then
 * rewrites it one token at a time. Each token names its placeholder as its one key other than
 * "type". Its "type" decides whether the value goes in as is or is formatted by the commerce
 * module as a price or a weight.
 */
package com.obvizo.v2.core.common.banner_message

import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager
import com.obvizo.v2.modules.commerce.interfaces.ICommerceUtils
import org.json.JSONArray
import org.json.JSONObject

class ErrorDescriptionExtended(jsonObject: JSONObject?) {
    private val JSON_VARIABLE = "variable"
    private val JSON_TOKENS = "tokens"
    private val JSON_TYPE = "type"

    private val tokenList: MutableList<JSONObject> = ArrayList()
    private var variable: String? = null
    /**
     * A null object leaves variable null and the token list empty. optString gives an empty
     * string, not null, when "variable" is absent, and a missing or empty "tokens" array adds
     * nothing.
     */
    init {
        jsonObject?.let{
            variable = it.optString(JSON_VARIABLE)
            val jsonTokens: JSONArray? = it.optJSONArray(JSON_TOKENS)
            jsonTokens?.let {
                if (it.length() > 0) for (index in 0..it.length()-1) {
                    tokenList.add(it.optJSONObject(index))
                }
            }
        }
    }

    enum class TokenType(var value: String) {
        STRING_REPLACEMENT("string_replacement"),
        PRICE("price"),
        WEIGHT("weight"),
        EMTPY(""),
        UNKNOWN("unknown")
    }
    private fun isKeyDynamic(key:String):Boolean {
        return key != JSON_TYPE
    }
    /**
     * Returns the first key met while iterating that is not "type", so a token such as
     * {"%amount%": "12", "type": "price"} yields "%amount%". A token holding only "type" yields an
     * empty string.
     */
    private fun getKeyDynamic(jsonToken:JSONObject):String {
        val keys = jsonToken.keys()
        while(keys.hasNext()) {
            val key = keys.next()
            if (isKeyDynamic(key)) {
                return key
            }
        }
        return ""
    }

    private fun replaceTokenFromString(jsonToken:JSONObject, errorMessage:String):String{
        val key = getKeyDynamic(jsonToken)
        val value = jsonToken.optString(key)
        val type:String = jsonToken.optString(JSON_TYPE)
        // String replacement, unknown and an absent type all insert the raw value. replace with
        // ignoreCase false matches the placeholder case-sensitively and replaces every occurrence.
        if (type == TokenType.STRING_REPLACEMENT.value || type == TokenType.UNKNOWN.value || type == TokenType.EMTPY.value) {
            //replace key by his value
            return errorMessage.replace(key, value, false)
        } else if (type == TokenType.PRICE.value) {
            if (GBCommerceModuleManager().isModuleActivated && Utils.isStringValid(value)) {
                val commerceUtils: ICommerceUtils =
                    GBCommerceModuleManager().bridgeImplementation.commerceUtils
                val price: String = commerceUtils.getFormattedPrice(value.toDouble())
                return errorMessage.replace(key, price, false)
            }
        } else if(type == TokenType.WEIGHT.value) {
            if (GBCommerceModuleManager().isModuleActivated && Utils.isStringValid(value)) {
                val commerceUtils: ICommerceUtils =
                    GBCommerceModuleManager().bridgeImplementation.commerceUtils
                val weight: String = commerceUtils.getFormattedWeight(value.toDouble())
                return errorMessage.replace(key, weight, false)
            }
        } else {
            // any other type is replaced by its raw value
            return errorMessage.replace(key, value, false)
        }
        return errorMessage;
    }
    fun getErrorMessage():String? {
        var errorMessage = Languages.getLanguageString(variable)
        // Tokens apply in list order, each on the output of the one before. For example, "Add %w%
        // more" with {"%w%": "2", "type": "weight"} becomes "Add ", then the formatted weight,
        // then " more". An invalid lookup result is returned without substitution.
        if (Utils.isStringValid(errorMessage) && tokenList.isNotEmpty()) {
            tokenList.forEach { jsonToken ->
                errorMessage = replaceTokenFromString(jsonToken, errorMessage)
            }
        }
        return errorMessage
    }
}
