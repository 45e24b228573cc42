package com.obvizo.v2

import java.text.SimpleDateFormat

object CommonConstants {
    /** The pattern of the dates that the server sends. */
    const val SERVER_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"

    class CommonFormater(pattern: String) : SimpleDateFormat(pattern)
}
