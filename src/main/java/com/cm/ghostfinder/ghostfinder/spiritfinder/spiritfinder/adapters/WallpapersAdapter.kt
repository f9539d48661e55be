package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.ApplyWallpaperActivity

import java.util.ArrayList

class WallpapersAdapter(contexts: Context, private var items: ArrayList<String>) : RecyclerView.Adapter<WallpapersAdapter.ViewHolder>() {
    private var context: Context = contexts

    /**
     * Only swaps the list; rows are not redrawn until the adapter is notified.
     */
    fun setItems(items: ArrayList<String>) {
        this.items = items
    }


    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view.
        val adapterLayout = LayoutInflater.from(context)
                .inflate(R.layout.item_wallpaper, parent, false)

        return ViewHolder(adapterLayout)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setImageView(items[position])
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)

    }

    /**
     * Each position is its own view type, so holders are never shared between positions and every
     * row inflates its own layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder.
    // Each data item is a drawable name that is shown in an ImageView.

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iv_wallpaper: ImageView

        init {
            iv_wallpaper = itemView.findViewById(R.id.iv_wallpaper)

        }

        fun setImageView(wallpaper: String) {

            // getIdentifier returns 0 when no drawable with this name exists in the app package.
            val resourceId = context.resources.getIdentifier(wallpaper, "drawable", context.packageName)
            iv_wallpaper.setImageResource(resourceId)

            // The listener is set again on every bind, so a click always opens the item this row
            // currently shows.
            iv_wallpaper.setOnClickListener({


                // Passes the drawable name, not the resolved resource id.
                context.startActivity(Intent(context, ApplyWallpaperActivity::class.java)
                        .putExtra("wallpaper", wallpaper))

            })
        }

    }
}
