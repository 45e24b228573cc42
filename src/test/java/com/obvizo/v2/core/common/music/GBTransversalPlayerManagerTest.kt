/*
 * Checks that the shared player bar moves into the placeholder of whichever MainActivity is
 * resumed, and slides in only the first time it is shown. It also checks that listed screens and a
 * screen holding the login fragment get no bar, and that a STOPPED state empties every
 * placeholder.
 */
package com.obvizo.v2.core.common.music

import android.os.Looper
import android.view.ViewGroup
import com.obvizo.daniehoo.R
import com.obvizo.v2.MainActivity
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity
import com.obvizo.v2.core.chat.search.activities.ChatNewMessageActivity
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.comments.standard.activities.CommentPostActivity
import com.obvizo.v2.core.common.music.ui.TransversalPlayerView
import com.obvizo.v2.core.users.fragments.UserLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GBTransversalPlayerManagerTest {

    @Before
    fun startPlaying() {
        // The manager lives as long as the process: drop the bars of earlier tests.
        GBTransversalPlayerManager.isPlayerFirstTimeDisplayed = true
        // Setting value, rather than posting it, delivers each state at once on the test thread,
        // so STOPPED and then PLAYING are seen in that order.
        GBSoundPlayerManager.playerStateLiveData.value = PlayerState(PlayerStatus.STOPPED)
        GBSoundPlayerManager.playerStateLiveData.value = PlayerState(PlayerStatus.PLAYING)
    }

    private fun placeholderOf(activity: android.app.Activity) =
        activity.requireViewById<ViewGroup>(R.id.view_transversal_player_placeholder)

    @Test
    fun theBarFollowsTheResumedScreen() {
        // Not yet drawn, so the slide-in animation is still set.
        val first = Robolectric.buildActivity(MainActivity::class.java).create().start().resume()
        val firstPlaceholder = placeholderOf(first.get())
        // The resumed screen holds exactly one child, the bar, and it still carries its
        // first-display animation.
        assertEquals(1, firstPlaceholder.childCount)
        assertTrue(firstPlaceholder.getChildAt(0) is TransversalPlayerView)
        assertNotNull(firstPlaceholder.animation)

        // Once the first screen pauses, a second screen takes a bar with no animation, because the
        // first display has already happened.
        first.pause()
        val second = Robolectric.buildActivity(MainActivity::class.java).setup()
        val secondPlaceholder = placeholderOf(second.get())
        assertEquals(1, secondPlaceholder.childCount)
        assertNull(secondPlaceholder.animation)

        second.pause()
        // Resuming the first screen again puts the bar back into its own placeholder: it holds one
        // child whose parent is that placeholder.
        first.resume()
        assertEquals(1, firstPlaceholder.childCount)
        assertSame(firstPlaceholder, firstPlaceholder.getChildAt(0).parent)

        // Destroying the second screen leaves its placeholder empty.
        second.stop().destroy()
        assertEquals(0, secondPlaceholder.childCount)
    }

    @Test
    fun listedScreensAndTheLoginFragmentGetNoBar() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val listed = listOf(ChatDetailActivity::class.java, ChatNewMessageActivity::class.java,
            DisqusCommentsActivity::class.java, CommentListActivity::class.java, CommentPostActivity::class.java)
        for (screen in listed) {
            // Each listed activity is fully set up, and the manager declines to show the bar in
            // it.
            assertFalse(GBTransversalPlayerManager.shouldDisplayPlayerInActivity(Robolectric.buildActivity(screen).setup().get()))
        }

        val login = Robolectric.buildActivity(MainActivity::class.java).create().start()
        // The login fragment is committed before resume, so it is present when the resume hook
        // runs and the placeholder stays empty.
        login.get().supportFragmentManager.beginTransaction().add(UserLoginFragment(), "login").commitNow()
        login.resume()
        assertEquals(0, placeholderOf(login.get()).childCount)
    }

    @Test
    fun stoppingPlaybackEmptiesEveryPlaceholder() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().pause()
        val second = Robolectric.buildActivity(MainActivity::class.java).setup()

        // postValue delivers on the main looper, so the looper is idled before checking; both the
        // paused screen and the resumed screen lose their bar.
        GBSoundPlayerManager.playerStateLiveData.postValue(PlayerState(PlayerStatus.STOPPED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, placeholderOf(first.get()).childCount)
        assertEquals(0, placeholderOf(second.get()).childCount)
    }
}
