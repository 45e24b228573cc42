/*
 * Runs once when the process starts. It stores the application context for static access, loads
 * the bundled settings and hands the analytics instance to FirebaseStatsManager. It then hooks
 * every activity's lifecycle so the shared player bar manager hears each resume and destroy. Every
 * FragmentActivity that is created also gets fragment callbacks, so the manager hears each
 * fragment that is destroyed.
 */
package com.obvizo.v2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.obvizo.v2.core.common.music.GBTransversalPlayerManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.externalstats.core.providers.FirebaseStatsManager

class GBApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // appContext is lateinit, so getAppContext() throws until this line has run.
        appContext = applicationContext
        Settings.load(this)
        // FirebaseStatsManager.mFirebaseAnalytics stays null until this line has run.
        FirebaseStatsManager.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // The shared player bar follows every screen and fragment through these hooks.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // The true flag makes the callbacks recursive, so fragments nested in other fragments
            // also reach the manager when they are destroyed.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
                    object : FragmentManager.FragmentLifecycleCallbacks() {
                        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                            GBTransversalPlayerManager.onFragmentLifeCycleDestroyed(f)
                        }
                    }, true)
            }

            // Each resume tells the manager which screen is now in front, so the bar can move to
            // that screen.
            override fun onActivityResumed(activity: Activity) {
                GBTransversalPlayerManager.onLifeCycleResume(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                GBTransversalPlayerManager.onActivityLifeCycleDestroyed(activity)
            }

            // The remaining hooks are needed only to satisfy the interface and do nothing.
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    companion object {
        private lateinit var appContext: Context

        /**
         * This lets Java callers write GBApplication.getAppContext() without going through
         * Companion.
         */
        @JvmStatic
        fun getAppContext(): Context = appContext
    }
}
