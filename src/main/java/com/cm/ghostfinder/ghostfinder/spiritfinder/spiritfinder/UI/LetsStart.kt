/*
 * A single-button entry screen. The tap starts StartActivity and finishes this one in the same
 * click, so back from the home screen never returns here.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R

/**
 * Opens the home screen and closes itself, so that leaving the home screen leaves the app.
 */
class LetsStart : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lets_start)
        findViewById<Button>(R.id.start_button).setOnClickListener {
            startActivity(Intent(this, StartActivity::class.java))
            finish()
        }
    }
}
