/*
 * Lists the app's sounds. Two string arrays, the sound entries and their display names, are copied
 * into lists and passed together to SoundsAdapter. The adapter holds the player, and this screen
 * releases it in onDestroy so a sound does not outlive the screen.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.adapters.SoundsAdapter

class GhostSoundsActivity : AppCompatActivity() {
    private lateinit var mSoundsAdapter: SoundsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sounds)
        mSoundsAdapter = SoundsAdapter(
            this,
            ArrayList(listOf(*resources.getStringArray(R.array.sounds))),
            ArrayList(listOf(*resources.getStringArray(R.array.sound_names)))
        )
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mSoundsAdapter
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        // The ?. skips release when the adapter's player is null, and the release happens before
        // super.onDestroy runs.
        mSoundsAdapter.player?.release()
        super.onDestroy()
    }
}
