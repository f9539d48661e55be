/*
 * Checks the sounds list: its first three rows read Whisper, Moan and Scream. Tapping one plays
 * its raw resource, while tapping another releases the player before a new one plays.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class SoundsTest {
    /**
     * Builds the data source that an android.resource URI gives, to compare with what the player
     * was set to.
     */
    private fun raw(sound: Int) = DataSource.toDataSource("android.resource://${app.packageName}/$sound")

    @Test
    fun theSoundsListTheirNamesAndPlayOneAtATime() {
        playSounds()
        tap(open(StartActivity::class.java), R.id.iv_sounds)
        // Players made while the home screen opened are dropped, so the list counts only those the
        // sounds screen makes.
        players.clear()
        val list = follow().findViewById<RecyclerView>(R.id.recycler_view)
        val rows = (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView as TextView }
        assertEquals(listOf("Whisper", "Moan", "Scream"), rows.map { it.text.toString() })

        tap(rows[0])
        val whisper = players.single()
        assertTrue(whisper.isPlaying)
        assertEquals(raw(R.raw.sound_whisper), shadowOf(whisper).dataSource)
        tap(rows[2])
        // END is the state after release, so the first player is let go once another row is
        // tapped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(whisper).state)
        assertEquals(2, players.size)
        assertEquals(raw(R.raw.sound_scream), shadowOf(players.last()).dataSource)
        assertTrue(players.last().isPlaying)
    }
}
