/*
 * Plays the launch as a device would under Robolectric. The splash is built, and the main looper's
 * clock is stepped in 100 ms slices past its wait. The screen the splash asked for is then built
 * from the very intent it sent. Each screen prints as its class name, followed by the non-blank
 * texts of its shown text views, walked depth first from the window's decor view.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.SplashScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The start example (not a test): `mvn -q test-compile exec:java` launches the manifest's launcher
 * activity in Robolectric, lets the clock run as a user waits, and prints each screen that shows.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        ShadowChoreographer.setPaused(true) // frames come with the clock, not at once
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        print(splash)
        // The splash's progress bar runs 6 s, frame by frame, as a user waits.
        repeat(62) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        // After 62 × 100 ms = 6.2 s the request is read; nextStartedActivity removes it from
        // Robolectric's record and is null if the splash opened nothing, and then the !! below
        // throws.
        val next = shadowOf(splash).nextStartedActivity
        print(Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get())
    }

    private fun print(activity: Activity) {
        println("Screen: ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        // isShown is false when the view or any ancestor is not visible, so a hidden group drops
        // its whole subtree.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
