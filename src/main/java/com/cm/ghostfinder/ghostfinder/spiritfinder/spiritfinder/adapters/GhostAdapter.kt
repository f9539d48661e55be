/*
 * Shows the ghosts as a list of pictures, each resolved from its name when its row is bound. A tap
 * stores that name through TinyDB's ghost property and finishes the picker. The call screens later
 * read it back through getGhost, so the picker's choice decides the next caller's picture.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB

import java.util.ArrayList

/**
 * Shows each ghost drawable by name. A tap makes that ghost the caller and closes the picker.
 */
class GhostAdapter(private val context: Activity, private val ghosts: ArrayList<String>) : RecyclerView.Adapter<GhostAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ghost, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setGhost(ghosts[position])
    }

    override fun getItemCount(): Int {
        return ghosts.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iv_ghost: ImageView = itemView.findViewById(R.id.iv_ghost)

        fun setGhost(ghost: String) {
            // getIdentifier returns 0 for a name with no drawable, so each entry has to match a
            // drawable's name.
            iv_ghost.setImageResource(context.resources.getIdentifier(ghost, "drawable", context.packageName))
            // The listener is set again on every bind, so a recycled row stores the ghost it now
            // shows, not one from an earlier bind.
            iv_ghost.setOnClickListener {
                TinyDB(context).ghost = ghost
                context.finish()
            }
        }
    }
}
