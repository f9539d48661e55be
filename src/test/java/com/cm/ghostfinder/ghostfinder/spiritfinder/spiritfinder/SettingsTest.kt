/*
 * Checks the settings screen. Two image switches flip between on and off drawables and keep their
 * state in TinyDB, so a fresh screen shows them as they were left. Other rows ask for the privacy
 * screen, a store page, a share sheet and the publisher's store listing. Each opened() call
 * removes the request it reads, so every assertion sees only the tap just before it.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.PrivacyPolicy
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.SettingActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Names the drawable resource the image was made from, so switch state is compared by resource
     * id.
     */
    private fun image(settings: Activity, id: Int) = shadowOf(settings.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun theSwitchesFlipPersistAndShowOnAndOff() {
        val settings = open(SettingActivity::class.java)
        assertEquals(R.drawable.switch_off, image(settings, R.id.iv_background_voice))
        assertEquals(R.drawable.switch_off, image(settings, R.id.iv_computer_voice))
        tap(settings, R.id.iv_background_voice)
        tap(settings, R.id.iv_computer_voice)
        assertEquals(R.drawable.switch_on, image(settings, R.id.iv_background_voice))
        assertEquals(R.drawable.switch_on, image(settings, R.id.iv_computer_voice))

        // A second screen has only stored state to go on, so on here proves both taps were saved.
        val again = open(SettingActivity::class.java)
        assertEquals(R.drawable.switch_on, image(again, R.id.iv_background_voice))
        assertEquals(R.drawable.switch_on, image(again, R.id.iv_computer_voice))
        tap(again, R.id.iv_background_voice)
        assertEquals(R.drawable.switch_off, image(again, R.id.iv_background_voice))
        assertFalse(TinyDB(app).isBGMusic)
        assertTrue(TinyDB(app).isComputerVoice)
    }

    @Test
    fun privacyRateShareAndMoreAppsOpenTheirPages() {
        val settings = open(SettingActivity::class.java)
        tap(settings, R.id.rl_data_privacy)
        assertOpened(PrivacyPolicy::class.java)
        tap(settings, R.id.rateus)
        assertEquals("market://details?id=${app.packageName}", opened()!!.dataString)
        tap(settings, R.id.share)
        assertEquals(Intent.ACTION_SEND, opened()!!.action)
        tap(settings, R.id.moreapps)
        // Only the prefix is pinned; the publisher's name after it is not checked.
        assertTrue(opened()!!.dataString!!.startsWith("market://search?q=pub:"))
        tap(settings, R.id.iv_back)
        assertTrue(settings.isFinishing)
    }
}
