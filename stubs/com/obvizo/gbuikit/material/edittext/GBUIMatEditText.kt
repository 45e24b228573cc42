/*
 * Replacement for the gbuikit UI kit library, which no registry serves: a material text field with
 * only what the app calls. A hint above the text, the text, and a line under it that takes the
 * normal colour, or the selected one while the text has focus. Validators check the text and the
 * first failing one's message shows as the text's error.
 */
package com.obvizo.gbuikit.material.edittext

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.obvizo.gbuikit.styles.GBUIColor

open class GBUIMatEditText : LinearLayout {

    interface Validator {
        fun isValid(text: CharSequence): Boolean

        fun getErrorMessage(): String
    }

    val hintView = TextView(context)
    val editText = EditText(context)
    val backgroundView = View(context)

    var normalColor = GBUIColor(Color.GRAY)
        set(value) {
            field = value
            refreshColor()
        }

    var selectedColor = GBUIColor(Color.BLUE)
        set(value) {
            field = value
            refreshColor()
        }

    var fieldAlignment = GBUIMatEditTextStyle.FieldAlignment.LEFT
        set(value) {
            field = value
            val gravity = if (value == GBUIMatEditTextStyle.FieldAlignment.RIGHT) Gravity.RIGHT else Gravity.LEFT
            editText.gravity = gravity
            hintView.gravity = gravity
        }

    private val validators = ArrayList<Validator>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = VERTICAL
        addView(hintView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(backgroundView, LayoutParams(LayoutParams.MATCH_PARENT, 2))
        editText.setOnFocusChangeListener { _, _ -> refreshColor() }
        refreshColor()
    }

    fun addValidator(validator: Validator) {
        validators.add(validator)
    }

    fun updateValidationForAll() {
        editText.error = validators.firstOrNull { !it.isValid(editText.text) }?.getErrorMessage()
    }

    private fun refreshColor() {
        backgroundView.setBackgroundColor((if (editText.hasFocus()) selectedColor else normalColor).color)
    }
}
