/*
 * An activity with no code of its own; the player tests expect it to get no bar.
 */
package com.obvizo.v2.core.comments.disqus

import androidx.fragment.app.FragmentActivity

class DisqusCommentsActivity : FragmentActivity()
