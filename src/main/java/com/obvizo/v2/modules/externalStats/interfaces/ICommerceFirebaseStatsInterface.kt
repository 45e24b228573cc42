/*
 * Declares the commerce analytics events: cart changes, repeat orders, checkout start, purchase,
 * item and list views, search results, content selection and payment info.
 */
package com.obvizo.v2.modules.externalStats.interfaces

import com.obvizo.v2.core.data.commerce.models.GBBag
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.modules.commerce.data.types.BagActionType

interface ICommerceFirebaseStatsInterface {
    /**
     * variant may be null, and quantity is a Long, while a bag item holds its quantity as an Int.
     */
    fun trackCartEvent(variant: GBVariant?, quantity: Long, actionType: BagActionType)

    fun trackAddToCartRepeatOrder(bag: GBBag)

    fun trackBeginCheckout(value: Double, currency: String, transactionId: String)

    /**
     * Every argument is nullable, so an implementation has to handle a purchase whose shop infos,
     * order, path or payment method is missing.
     */
    fun trackEcommercePurchaseEvent(
        commerceBaseInfos: GBCommerceBaseInfos?,
        order: StatsManager.OrderStatsInfos?,
        checkoutPath: StatsManager.CheckoutPath?,
        paymentMethod: StatsManager.PaymentMethod?
    )

    fun trackViewItem(itemId: String, itemName: String, itemCategory: String, itemVariant: String)

    fun trackViewItemList(itemCategory: String?)

    fun trackViewSearchResults(searchTerms: String?)

    fun trackSelectContent(contentType: String?, itemId: String?)

    fun trackAddPaymentInfo()
}
