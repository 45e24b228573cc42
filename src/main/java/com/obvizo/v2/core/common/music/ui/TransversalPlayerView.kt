/*
 * A frame layout that fills itself with the player bar layout only when initUI is called, and that
 * can blank its title with resetData.
 */
package com.obvizo.v2.core.common.music.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.obvizo.daniehoo.R

/**
 * The shared player bar.
 */
class TransversalPlayerView(context: Context) : FrameLayout(context) {

    fun initUI() {
        LayoutInflater.from(context).inflate(R.layout.view_transversal_player, this, true)
    }

    /**
     * When the title view is absent, as before initUI has run, this does nothing.
     */
    fun resetData() {
        findViewById<TextView>(R.id.transversal_player_title)?.text = ""
    }
}
