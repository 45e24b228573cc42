/*
 * Plain holders for the order, checkout path and payment method details that
 * trackEcommercePurchaseEvent receives.
 */
package com.obvizo.v2.core.data.stats

class StatsManager {
    class OrderStatsInfos(
        val total: Double,
        val id: String,
        val taxAmount: Double,
        val shippingCost: Double,
        val promoCode: String?
    )

    class CheckoutPath(val path_name: String)

    class PaymentMethod(val payment_name: String)
}
