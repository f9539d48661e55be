/*
 * Robolectric tests of MainActivity covering a scan's timing and result, and how the background
 * music follows the isBGMusic setting.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder

import android.widget.ImageView
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class DetectorTest {
    @Test
    fun aScanShowsAGhostFromTheListAfterAFewSeconds() {
        val detector = open(MainActivity::class.java)
        tap(detector, R.id.btn_scan)
        assertEquals("Scanning...", text(detector, R.id.tv_status))
        // At 2900 ms the scan is still running, and at 3000 it shows a ghost, matching the 3000 ms
        // post.
        elapse(2900)
        assertEquals("Scanning...", text(detector, R.id.tv_status))
        elapse(100)
        assertEquals("Ghost detected!", text(detector, R.id.tv_status))
        // The ghost is random, so the test only requires the shown drawable to be one of
        // R.array.ghosts resolved by name.
        val ghosts = app.resources.getStringArray(R.array.ghosts).map { app.resources.getIdentifier(it, "drawable", app.packageName) }
        val shown = shadowOf(detector.findViewById<ImageView>(R.id.iv_ghost).drawable).createdFromResId
        assertTrue("$shown", shown in ghosts)
        tap(detector, R.id.iv_back)
        assertTrue(detector.isFinishing)
    }

    @Test
    fun theBackgroundSoundLoopsWhileTheDetectorIsOpenAndTheSettingIsOn() {
        playSounds()
        // With the setting off by default, a full create and destroy leaves no player at all.
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        assertTrue(players.isEmpty())

        // Tapping the background voice icon in settings turns isBGMusic on for the next detector
        // built.
        tap(open(SettingActivity::class.java), R.id.iv_background_voice)
        val detector = Robolectric.buildActivity(MainActivity::class.java).setup()
        val music = players.single()
        assertTrue(music.isPlaying)
        assertTrue(music.isLooping)
        detector.destroy()
        // END is the MediaPlayer state after release, so destroying the screen released the music.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).state)
    }
}
