package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.adapters

import android.app.Activity
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB

import java.util.ArrayList

/**
 * sounds and sound_names are read at the same position, so sound_names must hold at least as many
 * entries as sounds, which sets the row count.
 */
class SoundsAdapter(contexts: Activity, private var sounds: ArrayList<String>, private var sound_names: ArrayList<String>) : RecyclerView.Adapter<SoundsAdapter.ViewHolder>() {
    private var context: Activity = contexts

    /**
     * Only swaps the lists; rows are not redrawn until the adapter is notified.
     */
    fun setItems(sounds: ArrayList<String>, sound_names: ArrayList<String>) {
        this.sounds = sounds
        this.sound_names = sound_names
    }

    internal var tinyDB: TinyDB? = null

    // The sound playing now; one at a time. The screen releases it when it closes.
    var player: MediaPlayer? = null


    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view.
        tinyDB = TinyDB(context)
        val adapterLayout = LayoutInflater.from(context)
                .inflate(R.layout.item_sound, parent, false)

        return ViewHolder(adapterLayout)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setSoundName(sounds[position], sound_names[position])
    }


    override fun getItemCount(): Int {
        return sounds.size
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)

    }

    /**
     * Each position is its own view type, so a holder is never reused for another position and
     * onCreateViewHolder runs once per row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder.
    // Each data item is just a string in this case that is shown in a TextView.

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tv_sound: TextView

        init {
            tv_sound = itemView.findViewById(R.id.tv_sound)

        }

        /**
         * Shows sound_name; a tap stops the sound playing and plays sound, a raw resource's name.
         */
        fun setSoundName(sound:String, sound_name: String) {
            tv_sound.text = sound_name
            itemView.setOnClickListener {
                player?.release()
                player = MediaPlayer.create(context, context.resources.getIdentifier(sound, "raw", context.packageName))
                player?.start()
            }
        }

    }
}
