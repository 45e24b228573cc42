/*
 * Checks GBMatEditText. Text colours and sizes come from a settings font, and background colours
 * switch with focus. It also checks RTL gravity, margins, the error animation and validator
 * message, that only a quick tap is intercepted as a click, and that a mandatory field shows and
 * clears its error.
 */
package com.obvizo.v2.core.common.views.material.edittext

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import com.obvizo.daniehoo.R
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.v2.MainActivity
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GBMatEditTextTest {

    /**
     * Each field lives in the content view of a newly set up MainActivity, so it has resources and
     * a window.
     */
    private fun newField(): GBMatEditText {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return GBMatEditText(activity).also { activity.requireViewById<ViewGroup>(android.R.id.content).addView(it) }
    }

    @Test
    fun stylesTheField() {
        val field = newField()
        val textSize = field.resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat()

        // With both colours set, the text colour list is stateful: black normally, red when
        // selected.
        field.settingsFont = GBSettingsFont(JSONObject("""{"color": "#FF000000", "selected_color": "#FFFF0000"}"""))
        assertTrue(field.editText.textColors.isStateful)
        assertEquals(Color.BLACK, field.editText.currentTextColor)
        field.editText.isSelected = true
        assertEquals(Color.RED, field.editText.currentTextColor)
        // The text and the hint both take the material_edittext_text_size dimension.
        assertEquals(textSize, field.editText.textSize)
        assertEquals(textSize, field.hintView.textSize)
        // With no selected colour, the text colour list is a single colour, so the text is blue in
        // every state.
        field.settingsFont = GBSettingsFont(JSONObject("""{"color": "#FF0000FF"}"""))
        assertFalse(field.editText.textColors.isStateful)
        assertEquals(Color.BLUE, field.editText.currentTextColor)

        // The background is grey while unfocused and green once the field takes focus.
        field.setColors(GBUIColor(Color.GRAY), GBUIColor(Color.GREEN))
        assertEquals(Color.GRAY, (field.backgroundView.background as ColorDrawable).color)
        field.editText.requestFocus()
        assertEquals(Color.GREEN, (field.backgroundView.background as ColorDrawable).color)

        // In RTL mode the text is aligned to the right.
        field.setRTL(true)
        assertEquals(Gravity.RIGHT, field.editText.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        // The margins are applied to the background view's layout params, not to the field itself.
        field.setLeftMargin(5)
        field.setRightMargin(7)
        val margins = field.backgroundView.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(5, margins.leftMargin)
        assertEquals(7, margins.rightMargin)

        field.addValidator(GBMandatoryFieldInputValidator())
        // Showing the error both starts an animation on the field and puts the validator's message
        // on the text.
        field.animateFieldError()
        assertNotNull(field.animation)
        assertEquals("This field is required", field.editText.error?.toString())
    }

    @Test
    fun aQuickTapIsAClick() {
        val field = newField()
        var clicks = 0
        field.setOnClickListener { clicks++ }
        // MotionEvent.obtain takes downTime then eventTime. An UP 100 ms after the down counts as
        // a tap and is intercepted; an UP 300 ms after is not; a DOWN is never intercepted. So
        // exactly one click fires.
        assertTrue(field.onInterceptTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0f, 0f, 0)))
        assertFalse(field.onInterceptTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 0f, 0f, 0)))
        assertFalse(field.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)))
        assertEquals(1, clicks)
    }

    @Test
    fun aMandatoryFieldAsksForText() {
        val field = newField()
        field.addValidator(GBMandatoryFieldInputValidator())
        // An empty mandatory field gets the "This field is required" error; once it has text, the
        // next check clears the error.
        field.processFieldError()
        assertEquals("This field is required", field.editText.error?.toString())
        field.editText.setText("Ann")
        field.processFieldError()
        assertNull(field.editText.error)
    }
}
