package com.obvizo.v2.core.common.handlers

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.obvizo.daniehoo.R

/**
 * A class to manage a manual group of radiobuttons and store its state.
 *
 */
class GBRadioGroupHandler(private val containerView: ViewGroup) {

    interface RadioButtonInterface {
        /**
         * A radio button must have a unique identifier
         * The unique identifier of this radio button
         */
        val radioButtonID: String

        /**
         * This method will be invoked to change the state of the radio button to change
         * its view state.
         * @param isSelected True if you want to invoke the select view state
         */
        fun changeSelectState(isSelected: Boolean)
    }

    interface RadioGroupListener {
        /**
         * Invoked on the selection change of a radio button
         * @param selectedRadioButton The new selected radio button
         */
        fun onSelectionChange(selectedRadioButton: RadioButtonInterface?)
    }

    var currentSelection: RadioButtonInterface? = null
        private set

    private var selectedID: String? = null
    private val listRadioButtons = ArrayList<RadioButtonInterface>()

    var radioGroupListener: RadioGroupListener? = null

    /**
     * Will invoke an update to reflect the new selected item.
     * @param selectedRadioButton The selected radiobutton
     */
    fun dispatchRadioButtonClick(selectedRadioButton: RadioButtonInterface?) {
        // A second click on the current selection, matched by ID, re-applies the selected state
        // without notifying the listener. A recreated view with the same ID silently becomes
        // currentSelection.
        if (currentSelection != null && currentSelection!!.radioButtonID.equals(selectedRadioButton?.radioButtonID, ignoreCase = false)) {
            currentSelection = selectedRadioButton
            selectedRadioButton?.changeSelectState(true)
        } else {
            currentSelection?.changeSelectState(false)
            currentSelection = selectedRadioButton
            selectedRadioButton?.changeSelectState(true)
            radioGroupListener?.onSelectionChange(currentSelection)
        }
        // The ID is kept so addRadioButton can restore the selection on views that are recreated
        // later.
        selectedID = currentSelection?.radioButtonID
    }

    /**
     * Selects a radio button with an identifier
     * @param radioButtonID The identifier of the radio button
     */
    fun selectRadioButtonById(radioButtonID: String?) {
        if (radioButtonID != null) {
            // Every button with a matching ID is dispatched, so with duplicate IDs the last one
            // ends up selected.
            listRadioButtons.forEach { radioButton ->
                if (radioButton.radioButtonID == radioButtonID) {
                    this.dispatchRadioButtonClick(radioButton)
                }
            }
        } else {
            // A null ID deselects the current button and notifies the listener with null.
            this.dispatchRadioButtonClick(null)
        }
    }

    fun addRadioButton(radioButton: RadioButtonInterface) {
        listRadioButtons.add(radioButton)

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = containerView.resources.getDimension(R.dimen.customer_radiobox_padding).toInt()
        // Every radio button must be a View, or this cast throws ClassCastException.
        containerView.addView(radioButton as View, params)

        //persists the radio button state when creating or recycling them
        if (selectedID != null && radioButton.radioButtonID == selectedID) {
            dispatchRadioButtonClick(radioButton)
        }
    }

    /**
     * Clear all data and reset the view state
     */
    fun reset() {
        // currentSelection and selectedID are kept, so a button added later with the same ID is
        // selected again.
        listRadioButtons.clear()
        listData.clear()
        containerView.removeAllViews()
    }

    fun getListRadioButtons(): ArrayList<RadioButtonInterface> {
        return listRadioButtons
    }

    private var listData: MutableList<String> = ArrayList()

    /**
     * The list is stored by reference, so later changes by the caller affect isNewDataEquals.
     */
    fun setListData(listData: MutableList<String>) {
        this.listData = listData
    }

    /**
     * Verify if a received data equals the displayed data
     * @param newList The received data
     * @return true if the received data equals the current data, false otherwise.
     */
    fun isNewDataEquals(newList: List<String>): Boolean {
        // The comparison is order-sensitive: the same items in a different order count as
        // different.
        if (newList.size != listData.size) {
            return false
        } else {
            for (i in newList.indices) {
                if (newList[i] != listData[i]) {
                    return false
                }
            }
            return true
        }
    }
}
