/*
 * Lists every entry of the ghosts string array in a two-column grid built by GhostAdapter, and
 * closes on the back button or arrow. The list is read once in onCreate and not changed
 * afterwards.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.adapters.GhostAdapter

import java.util.ArrayList

class GhostChractersActivity : AppCompatActivity() {

    var position = 0
    private lateinit var iv_back: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var mGhostAdapter: GhostAdapter
    private var ghosts: ArrayList<String>? = null
    internal var tinyDB: TinyDB? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ghost)

        tinyDB = TinyDB(this)

        // The resource array is copied into a mutable ArrayList, which is the list type
        // GhostAdapter takes here.
        ghosts = ArrayList(listOf(*resources.getStringArray(R.array.ghosts)))
        iv_back = findViewById(R.id.iv_back)
        recyclerView = findViewById(R.id.recycler_view)

        mGhostAdapter = GhostAdapter(this, ghosts!!)

        // Tells the RecyclerView that item changes do not alter its own size, which fits this
        // fixed list.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = mGhostAdapter

        iv_back.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })

    }


    /**
     * This closes the screen with finish and does not call super.
     */
    override fun onBackPressed() {

        finish()

    }
}
