/*
 * Drives CommerceFirebaseStatsManager's tracking calls and reads back what the shared
 * FirebaseAnalytics instance recorded, checking each event's name and the Bundle sent with it. The
 * recorded list is cleared before each test, so indexes given to params count from that test's
 * first call. Most calls log on the calling thread and are checked at once, while a repeat order
 * logs from another thread, so those tests poll with awaitEvents. The last test lists inputs for
 * which nothing is expected to be sent.
 */
package com.obvizo.v2.externalstats.module.implementations

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.obvizo.v2.core.data.commerce.models.GBBag
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.externalstats.core.providers.FirebaseStatsManager
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager
import com.obvizo.v2.modules.commerce.data.types.BagActionType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommerceFirebaseStatsManagerTest {
    private val stats = CommerceFirebaseStatsManager()
    private lateinit var analytics: FirebaseAnalytics

    /**
     * Builds a variant priced 4.5 with two options in the given collection; the tests expect
     * collection 101 to give the Groceries section and 999 no section.
     */
    private fun variant(collectionId: String) = GBVariant(JSONObject("""{"price": 4.5, "options": ["Red", "1 kg"],
        "product": {"id": "p1", "title": "Apples", "collection_ids": ["$collectionId"]}}"""))

    private fun events() = analytics.loggedEvents.map { it[0] as String }

    /**
     * Each recorded entry is a name and a Bundle; the cast fails for an event logged with null
     * parameters, so that case is read directly.
     */
    private fun params(index: Int) = analytics.loggedEvents[index][1] as Bundle

    /**
     * Polls every 10 ms for at most 5 s and returns whatever is logged by then, so a shortfall
     * shows as a failed comparison rather than a hang.
     */
    private fun awaitEvents(count: Int): List<String> {
        val deadline = System.currentTimeMillis() + 5000
        while (analytics.loggedEvents.size < count && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return events()
    }

    @Before
    fun analyticsFromTheAppStart() {
        // The double bang fails the test at once if app start left the instance unset; clearing
        // matters because getInstance keeps one instance for all tests.
        analytics = FirebaseStatsManager.mFirebaseAnalytics!!
        analytics.loggedEvents.clear()
    }

    @Test
    fun cartEventsCarryTheVariantAndItsSection() {
        stats.trackCartEvent(variant("101"), 3, BagActionType.ADD)
        stats.trackCartEvent(variant("101"), -2, BagActionType.UPDATE_QUANTITY)
        stats.trackCartEvent(variant("101"), 1, BagActionType.REMOVE)

        // A negative quantity change is reported as remove_from_cart, the same event as REMOVE.
        assertEquals(listOf("add_to_cart", "remove_from_cart", "remove_from_cart"), events())
        val added = params(0)
        assertEquals("p1", added.getString("item_id"))
        assertEquals("Apples", added.getString("item_name"))
        assertEquals("Groceries", added.getString("item_category"))
        assertEquals("Red, 1 kg", added.getString("item_variant"))
        assertEquals(3L, added.getLong("quantity"))
        assertEquals(4.5, added.getDouble("price"), 0.0)
        // value is quantity times price: 3 × 4.5 = 13.5.
        assertEquals(13.5, added.getDouble("value"), 0.0)
        assertEquals("€", added.getString("currency"))
        // The change of -2 is sent as a quantity of 2, with value 2 × 4.5 = 9.0.
        assertEquals(2L, params(1).getLong("quantity"))
        assertEquals(9.0, params(1).getDouble("value"), 0.0)
    }

    @Test
    fun checkoutAndPurchase() {
        val baseInfos = GBCommerceModuleManager.getInstance().bridgeImplementation.commerceBaseInfos
        stats.trackBeginCheckout(25.0, "€", "o1")
        stats.trackAddPaymentInfo()
        stats.trackEcommercePurchaseEvent(baseInfos, StatsManager.OrderStatsInfos(25.0, "o1", 2.0, 3.5, "WELCOME"),
            StatsManager.CheckoutPath("express"), StatsManager.PaymentMethod("card"))
        stats.trackEcommercePurchaseEvent(baseInfos, StatsManager.OrderStatsInfos(30.0, "o2", 0.0, 0.0, null),
            StatsManager.CheckoutPath("express"), StatsManager.PaymentMethod("card"))

        assertEquals(listOf("begin_checkout", "add_payment_info", "ecommerce_purchase", "ecommerce_purchase"), events())
        assertEquals("o1", params(0).getString("transaction_id"))
        assertEquals(25.0, params(0).getDouble("value"), 0.0)
        // add_payment_info is logged with no parameter Bundle at all.
        assertNull(analytics.loggedEvents[1][1])
        val purchase = params(2)
        assertEquals("€", purchase.getString("currency"))
        assertEquals(2.0, purchase.getDouble("tax"), 0.0)
        assertEquals(3.5, purchase.getDouble("shipping"), 0.0)
        assertEquals("WELCOME", purchase.getString("coupon"))
        assertEquals("express", purchase.getString("checkout_path"))
        assertEquals("card", purchase.getString("payment_method"))
        // A null coupon leaves the key out instead of storing null.
        assertFalse(params(3).containsKey("coupon"))
    }

    @Test
    fun browsingEvents() {
        stats.trackViewItem("p1", " Apples ", "Groceries", "Red")
        stats.trackViewItemList("Groceries")
        stats.trackViewSearchResults("apples")
        stats.trackSelectContent("product", "p1")

        assertEquals(listOf("view_item", "view_item_list", "view_search_results", "select_content"), events())
        // The item name is expected without its surrounding spaces.
        assertEquals("Apples", params(0).getString("item_name"))
        assertEquals("Groceries", params(1).getString("item_category"))
        assertEquals("apples", params(2).getString("search_term"))
        assertEquals("product", params(3).getString("content_type"))
    }

    @Test
    fun aRepeatOrderAddsEachItemOffTheCallingThread() {
        val bag = GBBag(JSONObject("""{"items": [
            {"quantity": 2, "variant": {"price": 4.5, "product": {"id": "p1", "title": "Apples", "collection_ids": ["101"]}}},
            {"quantity": 1, "variant": {"price": 2.0, "product": {"id": "p2", "title": "Bread", "collection_ids": ["103"]}}}]}"""))
        // While this thread holds the stand-in's lock, events sent from another thread wait; ones sent from this thread would not.
        synchronized(analytics) {
            stats.trackAddToCartRepeatOrder(bag)
            Thread.sleep(50)
            // After 50 ms nothing is logged, which shows the call returned without logging on this
            // thread.
            assertTrue(analytics.loggedEvents.isEmpty())
        }
        // Once the lock is released the two events go through, in bag order.
        assertEquals(listOf("add_to_cart", "add_to_cart"), awaitEvents(2))
        assertEquals(listOf("Groceries", "Bakery"), (0..1).map { params(it).getString("item_category") })
        assertEquals(listOf(2L, 1L), (0..1).map { params(it).getLong("quantity") })
    }

    @Test
    fun aRepeatOrderWithoutShopInfosOrSectionStillAddsEachItem() {
        (Settings::class.java.getDeclaredField("data").apply { isAccessible = true }.get(null) as JSONObject).remove("shop")
        stats.trackAddToCartRepeatOrder(GBBag(JSONObject("""{"items": [
            {"quantity": 1, "variant": {"price": 2.0, "product": {"id": "p3", "title": "Pears", "collection_ids": ["999"]}}},
            {"quantity": 2, "variant": {"price": 4.5, "product": {"id": "p1", "title": "Apples", "collection_ids": ["101"]}}}]}""")))
        assertEquals(listOf("add_to_cart", "add_to_cart"), awaitEvents(2))
        assertEquals(listOf("$", "$"), (0..1).map { params(it).getString("currency") })
        // Unlike trackCartEvent, a product in collection 999 is still sent here, with an empty
        // category.
        assertEquals(listOf("", "Groceries"), (0..1).map { params(it).getString("item_category") })
    }

    @Test
    fun nothingIsSentWhereTheCodeSaysSo() {
        // Each call below is expected to send nothing: zero quantity, a collection with no
        // section, a null variant, null base infos, a null list name, search term or content id,
        // and a null analytics instance.
        stats.trackCartEvent(variant("101"), 0, BagActionType.ADD)
        stats.trackCartEvent(variant("999"), 1, BagActionType.ADD)
        stats.trackCartEvent(null, 1, BagActionType.ADD)
        stats.trackEcommercePurchaseEvent(null, StatsManager.OrderStatsInfos(1.0, "o", 0.0, 0.0, null),
            StatsManager.CheckoutPath("express"), StatsManager.PaymentMethod("card"))
        stats.trackViewItemList(null)
        stats.trackViewSearchResults(null)
        stats.trackSelectContent("product", null)
        // The instance is put back before the assertion, so a failing check does not leave it
        // null.
        FirebaseStatsManager.mFirebaseAnalytics = null
        stats.trackBeginCheckout(1.0, "€", "o")
        FirebaseStatsManager.mFirebaseAnalytics = analytics
        assertTrue(analytics.loggedEvents.isEmpty())
    }
}
