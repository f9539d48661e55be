/*
 * Checks the way from the splash to the home screen, one test per step, through the shared helpers
 * that open screens, tap, step the main looper's clock and read the last screen asked for. Reading
 * that screen removes it from Robolectric's record, so each assertOpened sees only what was asked
 * since the one before. Robolectric gives each test a fresh application, but within one test what
 * a screen stores stays, which is how a later launch() in the same test sees an earlier agreement.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.AgreementActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.LetsStart
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.PrivacyPolicy
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.SplashScreen
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.StartActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * Waits out the splash in 100 ms steps. At 5.9 s nothing is opened yet, and the bar is at
     * least 90 but below its max. Three more steps, to 6.2 s, bring it to max with the splash
     * finishing, and what it opened is left for the caller to read.
     */
    private fun launch(): SplashScreen {
        ShadowChoreographer.setPaused(true) // frames come with the clock, not all at once
        val splash = open(SplashScreen::class.java)
        repeat(59) { elapse(100) }
        assertNull(opened())
        assertTrue(splash.progressBar.progress in 90 until splash.progressBar.max)
        repeat(3) { elapse(100) }
        assertEquals(splash.progressBar.max, splash.progressBar.progress)
        assertTrue(splash.isFinishing)
        return splash
    }

    @Test
    fun firstLaunchWaitsSixSecondsOnTheSplashThenOpensTheTerms() {
        launch()
        assertOpened(AgreementActivity::class.java)
    }

    @Test
    fun backOnTheSplashOpensNothingLater() {
        ShadowChoreographer.setPaused(true)
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup()
        repeat(30) { elapse(100) }
        // Back is pressed at 3 s and the splash is then destroyed; stepping 4 s more, to 7 s,
        // passes its 6 s mark, and nothing may open.
        splash.get().onBackPressed()
        splash.pause().stop().destroy()
        repeat(40) { elapse(100) }
        assertNull(opened())
    }

    @Test
    fun agreeingOfflineOpensLetsStartAtOnceAndLaterLaunchesSkipTheTerms() {
        offline()
        val terms = open(AgreementActivity::class.java)
        val agree = terms.findViewById<Button>(R.id.agreeBtn)
        val box = terms.findViewById<CheckBox>(R.id.agreedChkbox)
        assertEquals(View.INVISIBLE, agree.visibility)
        tap(box)
        assertEquals(View.VISIBLE, agree.visibility)
        tap(box)
        assertEquals(View.INVISIBLE, agree.visibility)
        tap(box)
        tap(agree)
        assertOpened(LetsStart::class.java)
        assertTrue(terms.isFinishing)

        // Same test, so the agreement is still stored and the splash now goes straight to
        // LetsStart.
        launch()
        assertOpened(LetsStart::class.java)
    }

    @Test
    fun agreeingOnlineShowsTheInterstitialAndMovesOnWhenItCloses() {
        SessionManager(app).adDisplayCount = 4
        val terms = open(AgreementActivity::class.java)
        tap(terms, R.id.agreedChkbox)
        tap(terms, R.id.agreeBtn)
        // Nothing opens at the tap: the interstitial stub reports its load through a main-looper
        // post, which runs only at elapse(0), and the ad then shows and closes at once.
        assertNull(opened())
        elapse(0)
        assertEquals(0, SessionManager(app).adDisplayCount)
        assertOpened(LetsStart::class.java)
        launch()
        assertOpened(LetsStart::class.java)
    }

    @Test
    fun theTermsLinkOpensThePrivacyPolicyWhichShowsItsText() {
        val terms = open(AgreementActivity::class.java)
        val link = terms.findViewById<TextView>(R.id.privacyTv)
        val spanned = link.text as Spanned
        val span = spanned.getSpans(0, spanned.length, ClickableSpan::class.java).single()
        assertEquals("Privacy Policy", spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString())
        span.onClick(link)
        val policy = follow() as PrivacyPolicy
        var shown = ""
        // The policy text is not there after one idle. So the looper is idled and the thread
        // sleeps 20 ms, up to 100 times or about 2 s, and a failure message shows what was found.
        for (i in 0 until 100) {
            elapse(0)
            shown = text(policy, R.id.tv_info)
            if (shown.isNotEmpty()) break
            Thread.sleep(20)
        }
        assertTrue(shown, shown.startsWith("Privacy Policy"))
        assertTrue(shown.contains("never stored or sent"))
        tap(policy, R.id.iv_back)
        assertTrue(policy.isFinishing)
    }

    @Test
    fun letsStartOpensTheHomeScreen() {
        val letsStart = open(LetsStart::class.java)
        assertEquals("Let's Start", text(letsStart, R.id.start_button))
        tap(letsStart, R.id.start_button)
        assertOpened(StartActivity::class.java)
        assertTrue(letsStart.isFinishing)
        // The StartActivity intent was taken by assertOpened, so any other intent still recorded
        // means the tap asked for a second screen.
        assertFalse(opened() != null)
    }
}
