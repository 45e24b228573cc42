/*
 * Pairs a player bar view with its display state; the state can change while the view stays fixed.
 */
package com.obvizo.v2.core.common.music

import com.obvizo.v2.core.common.music.ui.TransversalPlayerView

enum class ViewState {
    VISIBLE,
    STANDBY
}

class TransversalPlayerViewState(var viewState: ViewState, val transversalPlayerView: TransversalPlayerView)
