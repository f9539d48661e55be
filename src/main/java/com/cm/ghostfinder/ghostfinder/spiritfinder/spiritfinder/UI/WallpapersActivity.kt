/*
 * Shows the wallpapers named in R.array.wallpapers in a two-column grid through WallpapersAdapter,
 * and finishes on the back icon. It holds no state of its own.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.adapters.WallpapersAdapter

class WallpapersActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpapers)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The spread into listOf and the ArrayList copy give the adapter a mutable list of its
        // own, separate from the resource array.
        recyclerView.adapter = WallpapersAdapter(this, ArrayList(listOf(*resources.getStringArray(R.array.wallpapers))))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
