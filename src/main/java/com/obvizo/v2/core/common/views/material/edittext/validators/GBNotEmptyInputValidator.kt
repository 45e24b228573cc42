/*
 * A field validator that rejects empty text. Its error message is the "error_field_empty" language
 * string, or "" when that key is unknown.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators

import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.v2.core.data.languages.Languages

/**
 * Fails on empty text.
 */
open class GBNotEmptyInputValidator : GBUIMatEditText.Validator {

    override fun isValid(text: CharSequence): Boolean = text.isNotEmpty()

    override fun getErrorMessage(): String = Languages.getLanguageString("error_field_empty").orEmpty()
}
