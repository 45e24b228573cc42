/*
 * An activity with no code of its own; the player tests expect it to get no bar.
 */
package com.obvizo.v2.core.chat.detail.activities

import androidx.fragment.app.FragmentActivity

class ChatDetailActivity : FragmentActivity()
