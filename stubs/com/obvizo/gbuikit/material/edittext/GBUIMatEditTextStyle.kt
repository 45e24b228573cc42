/*
 * Replacement for the gbuikit UI kit library, which no registry serves: the text field's styles.
 */
package com.obvizo.gbuikit.material.edittext

class GBUIMatEditTextStyle {
    enum class FieldAlignment {
        LEFT,
        RIGHT
    }
}
