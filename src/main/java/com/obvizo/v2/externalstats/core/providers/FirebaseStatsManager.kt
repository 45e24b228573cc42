package com.obvizo.v2.externalstats.core.providers

import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseStatsManager {
    private const val MAX_LABEL_LENGTH = 100

    /** Set by the app start; null until then. */
    var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * A label fit for an analytics value: never null, at most 100 characters, with no surrounding
     * blanks. Applying it again changes nothing.
     */
    fun helperFormatLabelString(label: String?): String = label.orEmpty().take(MAX_LABEL_LENGTH).trim()
}
