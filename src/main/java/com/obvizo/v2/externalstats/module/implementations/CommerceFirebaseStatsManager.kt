/*
 * Sends commerce analytics events to Firebase Analytics through the shared instance held in
 * FirebaseStatsManager.mFirebaseAnalytics. Every method that logs builds a Bundle of standard
 * Firebase parameters and logs one event, or does nothing while that instance is null. Cart
 * changes come in through the two trackCartEvent overloads. The variant overload looks up a
 * section title to use as the category. The string overload picks a currency and routes by
 * BagActionType to the add or remove tracker. trackAddToCart hands negative quantities to
 * trackRemoveFromCart, repeat orders are logged per bag item on a thread pool, and purchase
 * tracking flattens order, checkout path and payment method objects into one purchase event.
 */
package com.obvizo.v2.externalstats.module.implementations

import android.os.Bundle

import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.GBThreadPoolExecutor
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.commerce.models.GBBag
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.externalstats.core.providers.FirebaseStatsManager
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager
import com.obvizo.v2.modules.commerce.data.types.BagActionType
import com.obvizo.v2.modules.externalStats.interfaces.ICommerceFirebaseStatsInterface
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.math.abs

/**
 * Holds no analytics state of its own; the Firebase instance and the label formatter both belong
 * to FirebaseStatsManager, so each call depends on that instance having been set elsewhere.
 */
class CommerceFirebaseStatsManager : ICommerceFirebaseStatsInterface {

    private val TAG = CommerceFirebaseStatsManager::class.java.simpleName

    /**
     * Custom parameter keys with no FirebaseAnalytics.Param equivalent; they are added only to the
     * purchase event.
     */
    private val CHECKOUT_PATH = "checkout_path"
    private val PAYMENT_METHOD = "payment_method"

    /** TRACKING EVENTS */
    fun trackAddToCart(itemId: String, itemName: String, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String) {
        // The sign of quantity picks the event: negative goes to the remove tracker, positive logs
        // add_to_cart, and zero logs nothing. For example, quantity -2 at price 5.0 becomes a
        // remove event with quantity 2 and value 10.0.
        if (quantity < 0) {
            trackRemoveFromCart(itemId, FirebaseStatsManager.helperFormatLabelString(itemName), itemCategory, itemVariant, quantity, price, currency)
        } else if (quantity > 0 && FirebaseStatsManager.mFirebaseAnalytics != null) {
            val itemBundle = Bundle()
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, FirebaseStatsManager.helperFormatLabelString(itemName))
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant)
            itemBundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity)
            itemBundle.putDouble(FirebaseAnalytics.Param.PRICE, price)
            // VALUE is the line total, Long times Double, so 3 units at 4.5 give 13.5.
            itemBundle.putDouble(FirebaseAnalytics.Param.VALUE, quantity * price)
            itemBundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
            // The null check in the enclosing condition is what the non-null assertion relies on.
            FirebaseStatsManager.mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, itemBundle)
        }
    }

    fun trackRemoveFromCart(itemId: String, itemName: String?, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String) {
        // Zero is the only quantity skipped. Either sign is accepted, because callers may pass the
        // negative amount that trackAddToCart received.
        if (quantity != 0L && FirebaseStatsManager.mFirebaseAnalytics != null) {
            // Quantity is reported as a positive amount
            val qty = abs(quantity)
            val itemBundle = Bundle()
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, FirebaseStatsManager.helperFormatLabelString(itemName))
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant)
            itemBundle.putLong(FirebaseAnalytics.Param.QUANTITY, qty)
            itemBundle.putDouble(FirebaseAnalytics.Param.PRICE, price)
            // Using the absolute quantity keeps VALUE positive as well, so -2 at 5.0 reports 10.0
            // rather than -10.0.
            itemBundle.putDouble(FirebaseAnalytics.Param.VALUE, qty * price)
            itemBundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
            FirebaseStatsManager.mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, itemBundle)
        }
    }

    /**
     * A null variant is ignored. The category is the title of the section mapped from the
     * product's first collection, and the event is dropped when that title is not valid.
     */
    override fun trackCartEvent(variant: GBVariant?, quantity: Long, actionType: BagActionType) {
        if (variant != null){
            try {
                //get section id
                val collectionIndex = "${variant.product.getCollectionIdFromIndex(0)}"
                val sectionId = Settings.getCommerceSectionId(collectionIndex)
                //get section name
                val sectionName = Settings.getGbsettingsSectionsTitle(sectionId)

                // Items whose section has no usable title are not tracked at all. The repeat-order
                // path sends them with an empty category instead.
                if (Utils.isStringValid(sectionName)) {
                    val itemId = variant.product.id
                    val itemName = variant.product.title
                    val itemVariant = variant.optionsTextStats
                    trackCartEvent(itemId, itemName, sectionName, itemVariant, quantity, variant.price, actionType)
                }
            } catch (e: Exception) {
                // Any failure in the settings lookups or the product fields is logged and
                // swallowed, so tracking never throws into the cart code that called it.
                GBLog.e(TAG, e.message, e)
            }
        }
    }

    /**
     * Nothing is logged unless the commerce module reports itself activated. This check sits only
     * on this path, not on repeat orders or purchases.
     */
    fun trackCartEvent(itemId: String, itemName: String, itemCategory: String, itemVariant: String, quantity: Long, price: Double, actionType: BagActionType) {
        
        val commerceModule = GBCommerceModuleManager.getInstance()
        if (commerceModule.isModuleActivated) {
            
            val commerceBaseInfos = commerceModule.bridgeImplementation.commerceBaseInfos
            
            // Falls back to "$" when there are no base infos or their currency fails
            // Utils.isStringValid.
            val currency = if (commerceBaseInfos != null && Utils.isStringValid(commerceBaseInfos.currency)) commerceBaseInfos.currency else "$"
            
            when (actionType) {
                // ADD and UPDATE_QUANTITY share the add tracker, so an update with a negative
                // quantity still ends up as a remove event through its sign check.
                BagActionType.ADD -> // Add
                    trackAddToCart(itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
                BagActionType.UPDATE_QUANTITY -> // Update quantity
                    trackAddToCart(itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
                // REMOVE goes straight to the remove tracker, which accepts either sign and logs
                // the absolute amount.
                BagActionType.REMOVE -> // Remove
                    trackRemoveFromCart(itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
            }
        }
    }

    /**
     * Returns as soon as the task is queued. Events are logged later on a pool thread, one per bag
     * item, in bag order.
     */
    override fun trackAddToCartRepeatOrder(bag: GBBag) {
        val repeatOrderTask = Runnable {
            // Base infos are read once per run and shared by every item in the loop.
            val commerceBaseInfos = GBCommerceModuleManager.getInstance().bridgeImplementation.commerceBaseInfos
            // Unlike the single-item path, this loop has no section-title check: an item with no
            // section is sent with an empty category, and the currency is "$" when there are no base infos.
            for (orderItem in bag.items) {
                try {
                    val itemVariant = orderItem.variant

                    //get section id
                    val collectionIndex = "${itemVariant.product.getCollectionIdFromIndex(0)}"
                    val sectionId = Settings.getCommerceSectionId(collectionIndex)
                    //get section name
                    val sectionName = Settings.getGbsettingsSectionsTitle(sectionId)
                    // Pauses one millisecond between items. This call is the source of the
                    // InterruptedException handled below.
                    Thread.sleep(1)

                    trackAddToCart(
                        itemId = itemVariant.product.id,
                        itemName = itemVariant.product.title,
                        itemCategory = sectionName.orEmpty(),
                        itemVariant = itemVariant.optionsTextStats,
                        quantity = orderItem.quantity.toLong(),
                        price = itemVariant.price,
                        currency = commerceBaseInfos?.currency ?: "$"
                    )
                } catch (e: InterruptedException) {
                    // Only interruption is caught, and the loop then moves on to the next item.
                    // Any other exception ends the task for the remaining items.
                    GBLog.e(TAG, e.message)
                }
            }
        }

        GBThreadPoolExecutor.instance().execute(repeatOrderTask)
    }

    /**
     * Logs begin_checkout with the caller's value, currency and transaction id, with no per-item
     * data.
     */
    override fun trackBeginCheckout(value: Double, currency: String, transactionId: String) {
        if (FirebaseStatsManager.mFirebaseAnalytics != null) {
            val itemBundle = Bundle()
            itemBundle.putDouble(FirebaseAnalytics.Param.VALUE, value)
            itemBundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
            itemBundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
            FirebaseStatsManager.mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, itemBundle)
        }
    }

    /**
     * Builds the purchase event from plain values. The overridden trackEcommercePurchaseEvent is
     * the method that feeds it from model objects.
     */
    fun trackEcommercePurchase(currency: String, value: Double, transactionId: String, tax: Double, shipping: Double, coupon: String?, checkoutPath: String, paymentMethod: String) {
        if (FirebaseStatsManager.mFirebaseAnalytics != null) {
            val itemBundle = Bundle()
            itemBundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
            itemBundle.putDouble(FirebaseAnalytics.Param.VALUE, value)
            itemBundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
            itemBundle.putDouble(FirebaseAnalytics.Param.TAX, tax)
            itemBundle.putDouble(FirebaseAnalytics.Param.SHIPPING, shipping)
            // The coupon key is left out entirely unless Utils.isStringNonNull accepts the code,
            // so orders without a promo carry no COUPON parameter.
            if (Utils.isStringNonNull(coupon)) itemBundle.putString(FirebaseAnalytics.Param.COUPON, coupon)
            // The checkout path and payment method travel under the custom keys defined at the top
            // of the class.
            itemBundle.putString(CHECKOUT_PATH, checkoutPath)
            itemBundle.putString(PAYMENT_METHOD, paymentMethod)
            FirebaseStatsManager.mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, itemBundle)
        }
    }

    override fun trackEcommercePurchaseEvent(
        commerceBaseInfos: GBCommerceBaseInfos?,
        order: StatsManager.OrderStatsInfos?,
        checkoutPath: StatsManager.CheckoutPath?,
        paymentMethod: StatsManager.PaymentMethod?
    ) {
        // All four objects must be present. If any is null, nothing is logged and nothing is
        // reported.
        if (commerceBaseInfos != null && order != null && checkoutPath != null && paymentMethod != null) {
            // The currency comes from the passed base infos as is, with no "$" fallback like the
            // cart path has.
            trackEcommercePurchase(
                currency = commerceBaseInfos.currency,
                value = order.total,
                transactionId = order.id,
                tax = order.taxAmount,
                shipping = order.shippingCost,
                coupon = order.promoCode,
                checkoutPath = checkoutPath.path_name,
                paymentMethod = paymentMethod.payment_name
            )
        }
    }

    /**
     * Logs view_item with identity fields only. The name goes through the shared label formatter,
     * while the category and variant are sent unchanged.
     */
    override fun trackViewItem(itemId: String, itemName: String, itemCategory: String, itemVariant: String) {
        if (FirebaseStatsManager.mFirebaseAnalytics != null) {
            val itemBundle = Bundle()
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, FirebaseStatsManager.helperFormatLabelString(itemName))
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant)
            FirebaseStatsManager.mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, itemBundle)
        }
    }

    override fun trackViewItemList(itemCategory: String?) {
        // A null category skips the event instead of sending an empty parameter.
        if (FirebaseStatsManager.mFirebaseAnalytics != null && itemCategory != null) {
            val itemBundle = Bundle()
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
            FirebaseStatsManager.mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, itemBundle)
        }
    }

    override fun trackViewSearchResults(searchTerms: String?) {
        if (FirebaseStatsManager.mFirebaseAnalytics != null && searchTerms != null) {
            val itemBundle = Bundle()
            // Search terms are formatted with the same label helper as item names before logging.
            itemBundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, FirebaseStatsManager.helperFormatLabelString(searchTerms))
            FirebaseStatsManager.mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, itemBundle)
        }
    }

    override fun trackSelectContent(contentType: String?, itemId: String?) {
        // Both content type and item id are required; if either is null, nothing is logged.
        if (FirebaseStatsManager.mFirebaseAnalytics != null && contentType != null && itemId != null) {
            val itemBundle = Bundle()
            itemBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
            FirebaseStatsManager.mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, itemBundle)
        }
    }

    override fun trackAddPaymentInfo() {
        if (FirebaseStatsManager.mFirebaseAnalytics != null) {
            // add_payment_info is logged with a null bundle, so the event carries no parameters.
            FirebaseStatsManager.mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, null)
        }
    }
}
