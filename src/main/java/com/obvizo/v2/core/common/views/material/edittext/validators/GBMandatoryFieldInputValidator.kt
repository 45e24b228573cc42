/*
 * Reuses GBNotEmptyInputValidator's check and changes only the error message to the shop's
 * field-required text.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators

import com.obvizo.v2.core.data.languages.Languages

class GBMandatoryFieldInputValidator : GBNotEmptyInputValidator() {

    override fun getErrorMessage(): String {
        return Languages.getShopErrorFieldRequired()
    }
}
