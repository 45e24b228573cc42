package com.obvizo.v2.core.common.music

import androidx.lifecycle.MutableLiveData

enum class PlayerStatus {
    PLAYING,
    PAUSED,
    STOPPED
}

class PlayerState(val status: PlayerStatus)

object GBSoundPlayerManager {
    /** The one place where the player posts its state. */
    val playerStateLiveData = MutableLiveData<PlayerState>()
}
