/*
 * Robolectric tests of StartActivity and the screens around it. They cover each tile's destination
 * and whether an interstitial comes first, the wait dialog across a restart, the offline path, the
 * click sound, share and rate, and the exit dialog.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.AgreementActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.ApplyWallpaperActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.GhostSoundsActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.RadarActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.SetTimeActivityVideoCall
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.SetTimeActivityVoiceCall
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.SettingActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.StartActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.WallpapersActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    // Each tile, the screen it opens, and whether the interstitial shows first
    private val tiles = listOf(
        Triple(R.id.iv_detector, MainActivity::class.java, true),
        Triple(R.id.iv_radar, RadarActivity::class.java, true),
        Triple(R.id.iv_audio_call, SetTimeActivityVoiceCall::class.java, true),
        Triple(R.id.iv_video_call, SetTimeActivityVideoCall::class.java, true),
        Triple(R.id.iv_settings, SettingActivity::class.java, false),
        Triple(R.id.iv_wallpapers, WallpapersActivity::class.java, false),
        Triple(R.id.iv_sounds, GhostSoundsActivity::class.java, false),
    )

    @Test
    fun everyTileOpensItsScreenThroughTheInterstitialWhereOneShows() {
        val home = open(StartActivity::class.java)
        val adFrame = home.findViewById<FrameLayout>(R.id.ad_frame_)
        // Online, the ad frame is visible and holds the native ad, here a TextView reading Ad.
        assertEquals(View.VISIBLE, adFrame.visibility)
        assertEquals("Ad", (adFrame.getChildAt(0) as TextView).text)
        for ((tile, screen, interstitial) in tiles) {
            // Seeding the count at 1 before each tap isolates that tap: 0 afterwards means the
            // interstitial showed and reset the count, while 1 means it did not.
            SessionManager(app).adDisplayCount = 1
            tap(home, tile)
            assertOpened(screen)
            assertEquals(if (interstitial) 0 else 1, SessionManager(app).adDisplayCount)
            elapse(0) // the next interstitial loads
        }
    }

    @Test
    fun turningTheDeviceWhileAScreenWaitsForItsAdsClosesItsWaitDialog() {
        val screens = listOf(StartActivity::class.java, SettingActivity::class.java, RadarActivity::class.java,
            SetTimeActivityVoiceCall::class.java, SetTimeActivityVideoCall::class.java, AgreementActivity::class.java,
            ApplyWallpaperActivity::class.java)
        for (screen in screens) {
            // Each screen is given the same intent, including a wallpaper extra naming
            // wallpaper_1, and each shows its wait dialog right after setup.
            val controller = Robolectric.buildActivity(screen, Intent(app, screen).putExtra("wallpaper", "wallpaper_1")).setup()
            val wait = ShadowDialog.getLatestDialog()
            assertTrue(wait.isShowing)
            // recreate rebuilds the activity as a rotation does, and the dialog from the old
            // instance must be closed.
            controller.recreate()
            assertFalse(screen.simpleName, wait.isShowing)
            elapse(5000)
        }
    }

    @Test
    fun offlineTheTilesOpenTheirScreensWithNoAd() {
        offline()
        val home = open(StartActivity::class.java)
        // Offline, the ad frame is GONE, and across all seven taps the count stays at 1, so no
        // interstitial showed.
        assertEquals(View.GONE, home.findViewById<View>(R.id.ad_frame_).visibility)
        SessionManager(app).adDisplayCount = 1
        for ((tile, screen) in tiles) {
            tap(home, tile)
            assertOpened(screen)
        }
        assertEquals(1, SessionManager(app).adDisplayCount)
    }

    @Test
    fun tilesClickOnlyWhileComputerVoiceIsOn() {
        playSounds()
        val home = open(StartActivity::class.java)
        // The home screen creates one click player at start, and a tile tap leaves it silent while
        // the computer voice setting is off.
        val click = players.single()
        tap(home, R.id.iv_settings)
        assertFalse(click.isPlaying)
        // The setting is changed in a separate SettingActivity while the home screen stays open,
        // so the home screen must read it at tap time, not at creation.
        tap(open(SettingActivity::class.java), R.id.iv_computer_voice)
        tap(home, R.id.iv_settings)
        assertTrue(click.isPlaying)
    }

    @Test
    fun shareSendsTheAppAndRateFallsBackToTheWebWithoutAStoreApp() {
        val home = open(StartActivity::class.java)
        tap(home, R.id.iv_share)
        val share = opened()!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Hey check out stunning ghost detector app"))

        tap(home, R.id.iv_rate)
        // Without activity checks, the rate tap's intent is the market details URI for this
        // package.
        assertEquals("market://details?id=${app.packageName}", opened()!!.dataString)

        val web = "https://play.google.com/store/apps/details?id=${app.packageName}"
        // checkActivities(true) makes startActivity throw when nothing resolves. Only the web URL
        // gets a resolver, so the market intent fails and rate falls back to the web details page.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        tap(home, R.id.iv_rate)
        assertEquals(web, opened()!!.dataString)
    }

    @Test
    fun backAsksBeforeLeavingTheApp() {
        val home = open(StartActivity::class.java)
        // Both No and the close icon must dismiss the dialog and keep the home screen open; only
        // Yes finishes it.
        for (stay in listOf(R.id.tv_no, R.id.iv_close)) {
            home.onBackPressed()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            tap(dialog.findViewById(stay))
            assertFalse(dialog.isShowing)
            assertFalse(home.isFinishing)
        }
        home.onBackPressed()
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes))
        assertTrue(home.isFinishing)
    }
}
