/*
 * Checks GBRadioGroupHandler. It adds buttons to its container with a top margin, keeps at most
 * one selection, and tells the listener only about real changes. It re-checks a remembered
 * selection after a reset, and it compares list data by order and length.
 */
package com.obvizo.v2.core.common.handlers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.obvizo.daniehoo.R
import com.obvizo.v2.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GBRadioGroupHandlerTest {

    /**
     * A minimal button that records whatever selection state the handler pushes to it.
     */
    private class RadioButton(context: Context, override val radioButtonID: String) :
        View(context), GBRadioGroupHandler.RadioButtonInterface {
        var checked = false

        override fun changeSelectState(isSelected: Boolean) {
            checked = isSelected
        }
    }

    @Test
    fun keepsOneSelectionAndTellsTheListenerOfChanges() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val container = LinearLayout(activity)
        // The container is attached to a live activity, so added views get layout params and
        // resources resolve.
        activity.requireViewById<ViewGroup>(android.R.id.content).addView(container)
        val handler = GBRadioGroupHandler(container)
        val changes = ArrayList<String?>()
        handler.radioGroupListener = object : GBRadioGroupHandler.RadioGroupListener {
            override fun onSelectionChange(selectedRadioButton: GBRadioGroupHandler.RadioButtonInterface?) {
                changes.add(selectedRadioButton?.radioButtonID)
            }
        }
        val buttons = listOf("a", "b", "c").map { RadioButton(activity, it).also(handler::addRadioButton) }
        val padding = activity.resources.getDimension(R.dimen.customer_radiobox_padding).toInt()
        assertEquals(3, container.childCount)
        // Every added button gets a top margin equal to the customer_radiobox_padding dimension.
        buttons.forEach { assertEquals(padding, (it.layoutParams as LinearLayout.LayoutParams).topMargin) }

        // Clicking "b" twice reports one change, because the second click repeats the selection;
        // selecting "c" by id reports again, so changes is [b, c].
        handler.dispatchRadioButtonClick(buttons[1])
        handler.dispatchRadioButtonClick(buttons[1])
        handler.selectRadioButtonById("c")
        assertEquals(listOf("b", "c"), changes)
        assertEquals(listOf(false, false, true), buttons.map { it.checked })

        // A null id clears the selection, unchecks every button and reports null.
        handler.selectRadioButtonById(null)
        assertNull(handler.currentSelection)
        assertEquals(listOf(false, false, false), buttons.map { it.checked })

        // Across selecting "a", resetting and re-adding, exactly one entry, "a", joins changes.
        // The new button with the remembered id is checked as soon as it is added.
        handler.selectRadioButtonById("a")
        handler.reset()
        assertEquals(0, container.childCount)
        val recreated = RadioButton(activity, "a")
        handler.addRadioButton(recreated)
        assertTrue(recreated.checked)
        assertEquals(listOf("b", "c", null, "a"), changes)

        handler.setListData(mutableListOf("x", "y"))
        // The comparison depends on order and length: the same items reversed, or fewer items, do
        // not match.
        assertTrue(handler.isNewDataEquals(listOf("x", "y")))
        assertFalse(handler.isNewDataEquals(listOf("y", "x")))
        assertFalse(handler.isNewDataEquals(listOf("x")))
    }
}
