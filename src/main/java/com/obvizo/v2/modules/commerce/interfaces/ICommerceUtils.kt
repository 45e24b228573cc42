/*
 * Turns prices and weights into display strings; GBCommerceBridge implements it.
 */
package com.obvizo.v2.modules.commerce.interfaces

interface ICommerceUtils {
    fun getFormattedPrice(price: Double): String

    fun getFormattedWeight(weight: Double): String
}
