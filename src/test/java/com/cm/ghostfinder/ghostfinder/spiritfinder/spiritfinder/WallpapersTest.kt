/*
 * Opens the wallpaper grid from the home screen, checks it holds three items, and taps the second.
 * It then checks the preview, and that applying it sets that drawable as the system wallpaper
 * through the shadow below and closes the preview.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder

import android.app.WallpaperManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.ApplyWallpaperActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpapersTest.Wallpaper::class])
class WallpapersTest {
    /**
     * The host's wallpaper: Robolectric 4.18.1's own shadow names a class that SDK 35 lacks
     * (WallpaperDescription) and so fails to load; this one keeps the resource that is set.
     */
    @Implements(WallpaperManager::class)
    class Wallpaper {
        @Implementation
        protected fun setResource(resid: Int, which: Int): Int {
            // With FLAG_SYSTEM 1 and FLAG_LOCK 2, both flags (3) pass the test and record resid,
            // while lock only (2) gives 0 and leaves system unchanged; 1 is returned as a nonzero
            // id.
            if (which and WallpaperManager.FLAG_SYSTEM != 0) system = resid
            return 1
        }

        companion object {
            /**
             * Static, so the value stays after the activity is gone and is not reset between
             * tests.
             */
            var system = 0
        }
    }

    @Test
    fun theTappedWallpaperShowsAndApplyingMakesItTheDevicesWallpaper() {
        tap(open(StartActivity::class.java), R.id.iv_wallpapers)
        val grid = follow().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(3, grid.adapter!!.itemCount)
        tap(grid.findViewHolderForAdapterPosition(1)!!.itemView)
        val preview = follow() as ApplyWallpaperActivity
        assertEquals(R.drawable.wallpaper_2, shadowOf(preview.findViewById<ImageView>(R.id.iv_wallpaper).drawable).createdFromResId)
        tap(preview, R.id.iv_apply_wallpaper)
        assertEquals(R.drawable.wallpaper_2, Wallpaper.system)
        assertTrue(preview.isFinishing)
    }
}
