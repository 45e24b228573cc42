package com.obvizo.v2.core.common.utils

import com.obvizo.v2.CommonConstants
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

object Utils {
    fun isStringValid(value: String?): Boolean = !value.isNullOrEmpty()

    fun isStringNonNull(value: String?): Boolean = value != null

    /**
     * Re-formats a server date with the formatter's pattern, or gives "" when it can't be read.
     */
    fun getFormattedDate(formatter: CommonConstants.CommonFormater, date: String?): String {
        val parsed = date?.let {
            SimpleDateFormat(CommonConstants.SERVER_DATE_PATTERN, Locale.US).parse(it, ParsePosition(0))
        } ?: return ""
        return formatter.format(parsed)
    }
}
