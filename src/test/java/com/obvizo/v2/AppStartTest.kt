/*
 * Besides starting MainActivity through the full Robolectric lifecycle, this test checks that the
 * manifest's application class is GBApplication, so its start-up code has run.
 */
package com.obvizo.v2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the launcher activity through the manifest, as README's start command does, and prints
 * what it put on screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherActivityStarts() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(RuntimeEnvironment.getApplication() is GBApplication)
        println(describe(activity.window.decorView, ""))
    }

    /**
     * Walks the view tree recursively. It writes each view's class name, with the text in quotes
     * for a TextView, and indents two spaces per level: a FrameLayout holding a TextView "Hi"
     * gives "FrameLayout" and then "  TextView "Hi"".
     */
    private fun describe(view: View, indent: String): String {
        val text = (view as? TextView)?.let { " \"${it.text}\"" } ?: ""
        val line = "$indent${view.javaClass.simpleName}$text\n"
        if (view !is ViewGroup) return line
        return line + (0 until view.childCount).joinToString("") { describe(view.getChildAt(it), "$indent  ") }
    }
}
