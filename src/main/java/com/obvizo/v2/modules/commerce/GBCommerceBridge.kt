/*
 * Formats prices and weights with the shop's currency or weight unit. It reads the shop block from
 * settings again on every call.
 */
package com.obvizo.v2.modules.commerce

import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.data.Settings
import com.obvizo.v2.modules.commerce.interfaces.ICommerceModuleInterface
import com.obvizo.v2.modules.commerce.interfaces.ICommerceUtils
import java.util.Locale

/**
 * The commerce module's implementation, built on the shop block of the app's data.
 */
class GBCommerceBridge : ICommerceModuleInterface, ICommerceUtils {

    /**
     * Returns null when the settings hold no shop, and builds a new object on each call.
     */
    override fun getCommerceBaseInfos(): GBCommerceBaseInfos? = Settings.getShop()?.let { GBCommerceBaseInfos(it) }

    override fun getCommerceUtils(): ICommerceUtils = this

    override fun getFormattedPrice(price: Double): String = format(price, getCommerceBaseInfos()?.currency)

    override fun getFormattedWeight(weight: Double): String = format(weight, getCommerceBaseInfos()?.weightUnit)

    /**
     * Formats two decimals in the default locale, so the decimal separator can vary, then appends
     * the unit. trim drops the trailing space when the unit is absent: 12.5 with "kg" gives "12.50
     * kg", and with no shop gives "12.50".
     */
    private fun format(amount: Double, unit: String?): String = String.format(Locale.getDefault(), "%.2f %s", amount, unit.orEmpty()).trim()
}
