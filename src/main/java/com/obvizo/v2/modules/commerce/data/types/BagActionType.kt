/*
 * The kinds of bag change that trackCartEvent receives.
 */
package com.obvizo.v2.modules.commerce.data.types

enum class BagActionType {
    ADD,
    UPDATE_QUANTITY,
    REMOVE
}
