/*
 * Checks that an error message built from JSON takes the language string named by "variable" and
 * replaces each token's placeholder with its value. Price values are formatted with the currency
 * and weight values with the weight unit. Values of any other type go in unchanged.
 */
package com.obvizo.v2.core.common.banner_message

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorDescriptionExtendedTest {

    /**
     * Each case builds the message from raw JSON and reads back only the resulting text.
     */
    private fun message(json: String) = ErrorDescriptionExtended(JSONObject(json)).getErrorMessage()

    @Test
    fun replacesEachTokenInTheLanguageString() {
        // Both placeholders change: "25" becomes "25.00 €" because it is a price, and "courier"
        // goes in as given.
        assertEquals("Your order must reach 25.00 € to be sent by courier", message(
            """{"variable": "commerce_error_minimum_order", "tokens": [
                {"{min_price}": "25", "type": "price"}, {"{carrier}": "courier", "type": "string_replacement"}]}"""))
    }

    @Test
    fun formatsWeightsAndKeepsRawValuesOfOtherTypes() {
        // The same "12.5" becomes "12.50 kg" when typed as a weight, but stays raw when typed as a
        // volume.
        assertEquals("Your bag is over 12.50 kg", message(
            """{"variable": "commerce_error_maximum_weight", "tokens": [{"{max_weight}": "12.5", "type": "weight"}]}"""))
        assertEquals("Your bag is over 12.5", message(
            """{"variable": "commerce_error_maximum_weight", "tokens": [{"{max_weight}": "12.5", "type": "volume"}]}"""))
        // An empty price leaves the placeholder in place.
        assertEquals("Your order must reach {min_price} to be sent by {carrier}", message(
            """{"variable": "commerce_error_minimum_order", "tokens": [{"{min_price}": "", "type": "price"}]}"""))
    }

    @Test
    fun anUnknownVariableGivesNull() {
        // An unknown variable gives null, not "" or the raw key, even when it has tokens.
        assertNull(message("""{"variable": "no_such_string", "tokens": [{"{x}": "1"}]}"""))
    }
}
