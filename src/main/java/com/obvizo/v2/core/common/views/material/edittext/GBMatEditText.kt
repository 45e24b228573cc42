/*
 * Extends the kit's material edit text with app-specific styling and behaviour. Assigning
 * settingsFont recolours the inner edit text, using a per-state color list when a selected color
 * is set, and it resizes both the edit text and the hint to a shared dimension. Touch handling
 * turns a quick tap on the container into a click. enableNestedScroll stops scrolling parents from
 * taking a focused field's gestures. animateFieldError plays a horizontal shake and then runs the
 * inherited validation, while processFieldError only validates.
 */
package com.obvizo.v2.core.common.views.material.edittext

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

import com.obvizo.daniehoo.R
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.gbuikit.material.edittext.GBUIMatEditTextStyle
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.models.settings.GBSettingsFont

class GBMatEditText : GBUIMatEditText {

    var settingsFont = GBSettingsFont(null)
        set(settingsFont) {
            field = settingsFont
            // A selected color of 0 is treated as unset, so the else branch applies one plain
            // color to every state.
            if (settingsFont.getSelectedColor() != 0) {
                //Set Color States
                // The first matching state wins, so checked and selected come before the rest.
                val colorStates = arrayOf(
                        intArrayOf(android.R.attr.state_checked), // checked
                        intArrayOf(android.R.attr.state_selected), // selected
                        intArrayOf(android.R.attr.state_enabled), // enabled
                        intArrayOf(-android.R.attr.state_enabled), // disabled
                        intArrayOf(-android.R.attr.state_checked)  // unchecked
                )
                //Set Color for different States of colorstates
                val colors = intArrayOf(settingsFont.getSelectedColor(),
                        settingsFont.getSelectedColor(),
                        settingsFont.getColor(), settingsFont.getColor(),
                        settingsFont.getColor())
                // Each color pairs by index with colorStates, so checked and selected draw in the
                // selected color and every other state in the normal color.
                val currentColorStateList = ColorStateList(colorStates, colors)
                editText.setTextColor(currentColorStateList)
            } else {
                editText.setTextColor(settingsFont.getColor())
            }
            // The size comes from the shared dimension rather than from settingsFont. It is
            // applied in raw pixels because getDimensionPixelSize has already converted it.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat())


            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat())
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Resets both views to the default dimension size and clears their typefaces, so they fall
     * back to the default typeface.
     */
    fun initDefaultMaterialTextFont() {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat())
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat())

        editText.typeface = null
        hintView.typeface = null
    }

    /**
     * set color for a material EditText
     */
    fun setColors(normal: GBUIColor, focus: GBUIColor) {
        normalColor = normal
        selectedColor = focus
    }

    /**
     * Claims only an ACTION_UP that arrives under 200 ms after its down, and returns
     * performClick's result for it. Every other event passes through to the children. For example,
     * a down at 1000 and an up at 1150 give 150, which counts as a click; an up at 1250 gives 250,
     * which does not.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if(ev != null && ev.action == MotionEvent.ACTION_UP && ev.eventTime - ev.downTime < 200)
            return performClick()
        return false
    }

    fun enableNestedScroll() {
        editText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Only a focused field blocks parent interception, so an unfocused field still
                // lets the parent scroll.
                if (editText.hasFocus()) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        // ACTION_SCROLL hands interception back to the parent and consumes the
                        // event. Other actions return false, so the edit text still handles them
                        // itself.
                        MotionEvent.ACTION_SCROLL -> {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                            return true
                        }
                    }
                }
                return false
            }
        })
    }

    /**
     * Starts the shake first and then runs the inherited validation on the field.
     */
    fun animateFieldError() {
        processErrorTranslateAnimation()
        updateValidationForAll()
    }

    fun processFieldError() {
        updateValidationForAll()
    }

    fun setLeftMargin(leftMargin: Int) {
        // Assumes the background's layout params are MarginLayoutParams; the cast throws if they
        // are not. The params are changed in place, and the margin takes effect at the next layout
        // pass.
        val backgroundLayoutParams = backgroundView.layoutParams as ViewGroup.MarginLayoutParams
        backgroundLayoutParams.leftMargin = leftMargin
    }

    fun setRightMargin(rightMargin: Int) {
        val backgroundLayoutParams = backgroundView.layoutParams as ViewGroup.MarginLayoutParams
        backgroundLayoutParams.rightMargin = rightMargin
    }

    fun setRTL(isRTL: Boolean) {
        if (isRTL) {
            fieldAlignment = GBUIMatEditTextStyle.FieldAlignment.RIGHT
        } else {
            fieldAlignment = GBUIMatEditTextStyle.FieldAlignment.LEFT
        }
    }

    /**
     * Builds a shake from five 100 ms translations that start 100 ms apart, for 500 ms in all.
     * With d as 40 dp, the steps move by d, -2d, 2d, -2d and d, which sum to zero.
     */
    private fun processErrorTranslateAnimation() {
        val distance = UiUtils.convertDpToPixel(40f, context)

        val swipeAnimation = AnimationSet(true)

        val inRight = TranslateAnimation(0f, distance.toFloat(), 0f, 0f)
        inRight.duration = 100
        swipeAnimation.addAnimation(inRight)

        val outRight = TranslateAnimation(0f, (-2 * distance).toFloat(), 0f, 0f)
        outRight.duration = 100
        outRight.startOffset = 100
        swipeAnimation.addAnimation(outRight)

        val inLeft = TranslateAnimation(0f, (2 * distance).toFloat(), 0f, 0f)
        inLeft.duration = 100
        inLeft.startOffset = 200
        swipeAnimation.addAnimation(inLeft)

        val outLeft = TranslateAnimation(0f, (-2 * distance).toFloat(), 0f, 0f)
        outLeft.duration = 100
        outLeft.startOffset = 300
        swipeAnimation.addAnimation(outLeft)

        val inRight2 = TranslateAnimation(0f, distance.toFloat(), 0f, 0f)
        inRight2.duration = 100
        inRight2.startOffset = 400
        swipeAnimation.addAnimation(inRight2)

        startAnimation(swipeAnimation)
    }
}
