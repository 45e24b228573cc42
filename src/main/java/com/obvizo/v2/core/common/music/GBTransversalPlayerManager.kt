/*
 * Keeps one floating player view in the placeholder of the resumed screen, moving it between
 * activities and visible fragments while playback is not stopped. Lifecycle callbacks call
 * onLifeCycleResume and the destroy methods. These check the screen against blacklists of activity
 * and fragment classes and the current player status, then attach or detach views. Views live in a
 * shared pool where updates leave one VISIBLE and the rest STANDBY, so a resumed screen takes a
 * standby view or creates one. When the player reports STOPPED, every pooled view is detached and
 * reset, and the pool is emptied.
 */
package com.obvizo.v2.core.common.music

import android.app.Activity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.obvizo.daniehoo.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity
import com.obvizo.v2.core.chat.search.activities.ChatNewMessageActivity
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.comments.standard.activities.CommentPostActivity
import com.obvizo.v2.core.common.music.ui.TransversalPlayerView
import com.obvizo.v2.core.users.fragments.UserLoginFragment

object GBTransversalPlayerManager {

    /**
     * Set to false on the first resume that displays the player, so only that display slides in
     * with an animation.
     */
    var isPlayerFirstTimeDisplayed = true

    private val PLACE_HOLDER_ID = R.id.view_transversal_player_placeholder
    private val views: MutableList<TransversalPlayerViewState> = mutableListOf()
    private val blackListActivities = arrayOf(
        ChatNewMessageActivity::class.java,
        ChatDetailActivity::class.java,
        CommentListActivity::class.java,
        CommentPostActivity::class.java,
        DisqusCommentsActivity::class.java,
    )
    private val blackListFragments = arrayOf(UserLoginFragment::class.java)


    /**
     * Runs once, when the object is first accessed. The observer is registered forever and not
     * removed here, so the singleton keeps reacting to player states.
     */
    init {
        GBSoundPlayerManager.playerStateLiveData
            .observeForever(onPlayerStateObserver())
    }

    private fun onPlayerStateObserver(): Observer<PlayerState> {
        return Observer { playerState ->
            // the player views are dropped once playback stops
            if (playerState?.status == PlayerStatus.STOPPED) {
                clearTransversalPlayerViewStates()
            }
        }
    }

    fun onLifeCycleResume(activity: Activity) {
        if (shouldDisplayPlayerInActivity(activity)) {
            val displayTargetView = getPlayerPlaceholderFromActivity(activity)
            if (isPlayerFirstTimeDisplayed) {
                isPlayerFirstTimeDisplayed = false
                displayPlayerPlaceholderAnimated(displayTargetView)
            } else {
                displayPlayerPlaceholder(displayTargetView)
            }
        }
    }

    /**
     * Empties a destroyed activity's placeholder, which detaches the player view from it. This is
     * skipped for blacklisted screens or a stopped player.
     */
    fun onActivityLifeCycleDestroyed(activity: Activity) {
        if (checkActivityIsValid(activity) && checkPlayerStatusIsValid()) {
            val placeholder = getPlayerPlaceholderFromActivity(activity)
            placeholder?.removeAllViews()
        }
    }

    fun onFragmentLifeCycleDestroyed(fragment: Fragment) {
        // Searches only the visible fragments, not the activity layout. The !! throws if the
        // fragment is no longer attached to an activity.
        if (checkActivityIsValid(fragment.activity!!) && checkPlayerStatusIsValid()) {
            val placeholder = getPlaceholderFromFragments(fragment.activity!!, PLACE_HOLDER_ID)
            placeholder?.removeAllViews()
        }
    }

    fun shouldDisplayPlayerInActivity(activity: Activity): Boolean {
        val placeholder = getPlayerPlaceholderFromActivity(activity)
        val visibleView = getTransversalPlayerVisibleView()
        // On a blacklisted screen or with a stopped player, the visible view is pulled out if it
        // sits in this screen's placeholder. Otherwise the method returns true when the visible
        // view is elsewhere or absent. With no placeholder and no visible view, both sides are
        // null and it returns false.
        return if (!checkActivityIsValid(activity) || !checkPlayerStatusIsValid()) {
            if (visibleView != null && visibleView.parent == placeholder) {
                removePlayerPlaceholder(visibleView)
            }
            false
        } else visibleView?.parent != placeholder
    }


    internal fun getPlayerPlaceholderFromActivity(activity: Activity): ViewGroup? {

        var placeholder = activity.findViewById<ViewGroup>(PLACE_HOLDER_ID)
        placeholder?.let { return it }

        placeholder = getPlaceholderFromFragments(activity, PLACE_HOLDER_ID)
        placeholder?.let { return it }
        return null
    }

    private fun getPlaceholderFromFragments(activity: Activity, placeholderId: Int): ViewGroup?{
        if (activity is FragmentActivity) {
            val fragmentManager = activity.supportFragmentManager
            var placeholder: ViewGroup? = null
            // Each visible fragment overwrites the result, so the last visible fragment in the
            // manager's list decides it, even when its lookup finds nothing.
            fragmentManager.fragments?.let { listFragments ->
                for (fragment in listFragments){
                    if (fragment != null && fragment.isVisible) {
                        placeholder = fragment.view?.findViewById<ViewGroup>(placeholderId)
                    }
                }
            }
            return placeholder
        }
        return null
    }

    private fun removePlayerPlaceholder(transversalPlayerView: TransversalPlayerView) {
        if (transversalPlayerView.parent != null && transversalPlayerView.parent is ViewGroup)
            (transversalPlayerView.parent as ViewGroup).removeView(transversalPlayerView)
    }

    private fun removePlayerPlaceholderAnimated(transversalPlayerView: TransversalPlayerView) {
        if (transversalPlayerView.parent != null && transversalPlayerView.parent is ViewGroup){
            // The slide-out animation starts on the parent, while the view itself is removed right
            // away.
            val topDownAnimation: Animation = AnimationUtils.loadAnimation(
                (transversalPlayerView.parent as ViewGroup).context,
                R.anim.swipe_out_top_to_bottom
            )
            (transversalPlayerView.parent as ViewGroup).startAnimation(topDownAnimation)
            (transversalPlayerView.parent as ViewGroup).removeView(transversalPlayerView)
        }
    }

    private fun displayPlayerPlaceholder(placeholder: ViewGroup?) {
        // With a null placeholder the safe call skips evaluating the argument, so no pooled view
        // is taken or created.
        placeholder?.addView(getTransversalPlayerStandbyView())
    }

    private fun displayPlayerPlaceholderAnimated(placeholder: ViewGroup?) {
        val bottomUpAnimation: Animation = AnimationUtils.loadAnimation(
            placeholder?.context,
            R.anim.swipe_in_bottom_to_top
        )
        placeholder?.addView(getTransversalPlayerStandbyView())
        placeholder?.startAnimation(bottomUpAnimation)
    }

    private fun getTransversalPlayerVisibleView(): TransversalPlayerView? {
        for (state in views) {
            if (state.viewState == ViewState.VISIBLE) {
                return state.transversalPlayerView
            }
        }
        return null
    }

    /**
     * Reuses the first STANDBY view: it is detached from its old placeholder and made VISIBLE. For
     * example, with A VISIBLE in screen 1 and B STANDBY, resuming screen 2 moves B there and turns
     * A to STANDBY. With only A in the pool, a new view is created.
     */
    private fun getTransversalPlayerStandbyView(): TransversalPlayerView {
        for (state in views) {
            if (state.viewState == ViewState.STANDBY) {
                removePlayerPlaceholder(state.transversalPlayerView)
                updateTransversalPlayerViewStates(state)
                return state.transversalPlayerView
            }
        }
        return generateTransversalPlayerViewState().transversalPlayerView
    }

    /**
     * The given state becomes VISIBLE and every other pooled state STANDBY, which keeps a single
     * VISIBLE view in the pool.
     */
    private fun updateTransversalPlayerViewStates(transversalPlayerViewStateModified: TransversalPlayerViewState) {
        transversalPlayerViewStateModified.viewState = ViewState.VISIBLE
        for (state in views) {
            if (state != transversalPlayerViewStateModified) {
                state.viewState = ViewState.STANDBY
            }
        }
    }

    private fun generateTransversalPlayerViewState(): TransversalPlayerViewState {
        // Built with the application context rather than an activity's. It enters the pool as
        // STANDBY and is switched to VISIBLE straight away.
        val transversalPlayerView = TransversalPlayerView(GBApplication.getAppContext())
        transversalPlayerView.initUI()
        val state = TransversalPlayerViewState(ViewState.STANDBY, transversalPlayerView)
        views.add(state)
        updateTransversalPlayerViewStates(state)
        return state
    }


    internal fun clearTransversalPlayerViewStates() {
        for (state in views) {
            // Only the VISIBLE view slides out animated, and standby views are detached without
            // animation. Each view is then reset and the pool emptied, so the next display creates
            // a new view.
            if(state.viewState == ViewState.VISIBLE){
                GBTransversalPlayerManager
                    .removePlayerPlaceholderAnimated(state.transversalPlayerView)
            }else{
                GBTransversalPlayerManager
                    .removePlayerPlaceholder(state.transversalPlayerView)
            }
            state.transversalPlayerView.resetData()
        }
        views.clear()
    }

    private fun checkActivityIsValid(activity: Activity): Boolean {
        // check activity class
        for (clazz in blackListActivities) {
            // isInstance also matches subclasses of a blacklisted activity.
            if (clazz.isInstance(activity)) {
                return false
            }
        }

        if (activity is FragmentActivity) {
            // check current opened fragments class
            val fragmentManager: FragmentManager = activity.supportFragmentManager
            val fragments = fragmentManager.fragments
            // Any attached fragment of a blacklisted class, visible or not, blocks the player.
            for (fragment in fragments) {
                if (fragment != null) {
                    for (clazz in blackListFragments) {
                        if (clazz.isInstance(fragment)) {
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    private fun checkPlayerStatusIsValid(): Boolean {
        // Counts as valid when no state has been posted yet, because a null value is not STOPPED.
        return GBSoundPlayerManager.playerStateLiveData.value?.status != PlayerStatus.STOPPED
    }

}
