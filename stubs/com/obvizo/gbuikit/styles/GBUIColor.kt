/*
 * Replacement for the gbuikit UI kit library, which no registry serves: a colour of its styles.
 */
package com.obvizo.gbuikit.styles

class GBUIColor(val color: Int)
