/*
 * Helpers shared by the tests, all working on Robolectric's single application. Screens are built
 * through create, start and resume, and clicks go through performClick. Time passes only as the
 * main looper is idled. A screen's request to open another is read, and removed, from the
 * application's record. The players list and the media player hooks are global, so playSounds
 * resets them at the start of a test that needs them.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

// Drives the app as a user does: open a screen, tap, wait, and follow to the screen it opens.

val app get() = RuntimeEnvironment.getApplication()

fun <T : Activity> open(screen: Class<T>, intent: Intent = Intent(app, screen)): T =
    Robolectric.buildActivity(screen, intent).setup().get()

/** The screen that the app asked to open last, or null. */
fun opened(): Intent? = shadowOf(app).nextStartedActivity

fun assertOpened(screen: Class<*>): Intent {
    val intent = opened()
    // Compared before the !!, so a missing intent fails as an assertion naming the expected class
    // rather than as a null pointer.
    assertEquals(screen.name, intent?.component?.className)
    return intent!!
}

/** Opens the screen that the app asked to open, as the host would. */
@Suppress("UNCHECKED_CAST")
fun follow(): Activity {
    val intent = opened() ?: throw AssertionError("no screen opened")
    // The recorded intent itself is passed on, so its extras reach the new screen.
    return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
}

fun tap(view: View) = view.performClick()

fun tap(screen: Activity, id: Int) = tap(screen.findViewById<View>(id))

fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

fun elapse(millis: Long) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

fun offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

/** Every media player that the app creates from now on, each with a sound that plays. */
val players = mutableListOf<MediaPlayer>()

fun playSounds() {
    players.clear()
    // Every source gets a 1000 ms length and no preparation delay, so prepare completes at once.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    app.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_RING, 5, 0)
}
