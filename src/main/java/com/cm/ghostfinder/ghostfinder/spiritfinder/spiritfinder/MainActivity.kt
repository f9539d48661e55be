/*
 * Runs the detector screen around one optional player and one delayed task. Creation starts the
 * looping sound when TinyDB's isBGMusic is set. A scan clears the picture, shows a waiting status,
 * and after 3000 ms shows a random ghost from R.array.ghosts. onDestroy releases the player, so
 * the sound ends with the screen.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB

/**
 * The ghost detector. A scan takes a few seconds, then shows a ghost picked at random. The
 * background sound loops while the screen is open and the setting is on.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var iv_ghost: ImageView
    private lateinit var tv_status: TextView
    private var bgMusicMp: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        iv_ghost = findViewById(R.id.iv_ghost)
        tv_status = findViewById(R.id.tv_status)

        // The setting is read once here, so changing it only affects the next time this screen
        // opens; DetectorTest turns it on before building a new detector.
        if (TinyDB(this).isBGMusic) {
            bgMusicMp = MediaPlayer.create(this, R.raw.ghost_music)
            bgMusicMp?.isLooping = true
            bgMusicMp?.start()
        }

        findViewById<Button>(R.id.btn_scan).setOnClickListener {
            iv_ghost.setImageDrawable(null)
            tv_status.text = "Scanning..."
            // Each tap posts its own callback on the main looper, so two quick taps show two
            // ghosts in turn, and the later one stays.
            Handler(Looper.getMainLooper()).postDelayed({
                // The ghost is a drawable name, resolved by name as the call screens do.
                val ghost = resources.getStringArray(R.array.ghosts).random()
                // getIdentifier returns 0 for a name with no drawable, so every entry in
                // R.array.ghosts has to match a drawable's name.
                iv_ghost.setImageResource(resources.getIdentifier(ghost, "drawable", packageName))
                tv_status.text = "Ghost detected!"
            }, 3000)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        bgMusicMp?.release()
        bgMusicMp = null
        super.onDestroy()
    }
}
