/*
 * Checks that delivery slots and shipping methods keep their fields through JSON and Parcel round
 * trips, and that a shipping method builds its delivery time sentence from its selected slot. A
 * helper writes a model into a fresh Parcel, rewinds it and reads a copy back.
 */
package com.obvizo.v2.core.data.commerce.models

import android.os.Parcel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommerceModelsTest {
    private val slotJson = """{"date": "2026-12-24 00:00:00", "info_start": "2026-12-24 09:00:00",
        "info_end": "2026-12-24 12:30:00", "available": true}"""

    /**
     * Rewinding to position zero is needed because writing leaves the position at the end, where a
     * read would find no data; the parcel is recycled only after the copy is built.
     */
    private fun <T> throughParcel(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        write(parcel)
        parcel.setDataPosition(0)
        return read(parcel).also { parcel.recycle() }
    }

    private fun fields(slot: GBDeliverySlots) = listOf(slot.date, slot.info_start, slot.info_end, slot.available)

    @Test
    fun deliverySlotsSurviveJsonAndParcelRoundTrips() {
        val slot = GBDeliverySlots(JSONObject(slotJson))
        val expected = listOf("2026-12-24 00:00:00", "2026-12-24 09:00:00", "2026-12-24 12:30:00", true)
        assertEquals(expected, fields(GBDeliverySlots(slot.getJSONObject())))
        assertEquals(expected, fields(throughParcel({ slot.writeToParcel(it, 0) }, GBDeliverySlots::createFromParcel)))
        // A slot built without JSON is expected to come back with null strings and available
        // false.
        assertEquals(listOf(null, null, null, false),
            fields(throughParcel({ GBDeliverySlots().writeToParcel(it, 0) }, GBDeliverySlots::createFromParcel)))
    }

    @Test
    fun shippingMethodGivesTheDeliveryTimeSentence() {
        val method = GBOrderShippingMethod(JSONObject("""{"id": "courier", "selected_delivery_subslot": $slotJson}"""))
        val sentence = "Delivery on 24/12/2026 between 09:00 and 12:30"
        assertEquals(sentence, method.getShippingDeliveryTimeSentence())

        val copy = throughParcel({ method.writeToParcel(it, 0) }, GBOrderShippingMethod::createFromParcel)
        assertEquals("courier", copy.id)
        assertEquals(sentence, copy.getShippingDeliveryTimeSentence())

        // With no selected_delivery_subslot the sentence is empty rather than null.
        assertEquals("", GBOrderShippingMethod(JSONObject("""{"id": "pickup"}""")).getShippingDeliveryTimeSentence())
    }
}
