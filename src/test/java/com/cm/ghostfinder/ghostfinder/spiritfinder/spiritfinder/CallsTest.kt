/*
 * Robolectric tests of the prank call flow from start to end. The schedule screens store the call
 * type and start MyService with a delay, and the services and AlarmReceiver open the voice or
 * video call screen. The call screens then ring, vibrate, answer, reject and tear down. Each test
 * begins with playSounds and drives screens through shared helpers such as open, tap, elapse and
 * opened. Timing checks step the clock to the millisecond on each side of the expected moment.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder

import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.os.Vibrator
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Services.AlarmReceiver
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Services.MyService
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.GhostChractersActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.IncomingVideoCallActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.IncomingVoiceCallActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.SetTimeActivityVideoCall
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.SetTimeActivityVoiceCall
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class CallsTest {
    /**
     * Runs playSounds before every test, and later steps read the ringtone and media players the
     * screens create from players.
     */
    @Before
    fun ringtonesPlay() = playSounds()

    /** Runs a service with the intent that started it, as the host would. */
    private fun <T : Service> run(service: Class<T>, intent: Intent) =
        Robolectric.buildService(service, intent).create().startCommand(0, 1)

    /**
     * Checks what a schedule tap left behind: first the stored call type, then the next started
     * service intent. That intent must target MyService and carry the delay in ms under timesec,
     * where a missing extra reads as 0. The intent is returned so the test can run the service
     * with it.
     */
    private fun scheduled(type: Int, delay: Long): Intent {
        assertEquals(type, TinyDB(app).calltime_type)
        val intent = shadowOf(app).nextStartedService
        assertEquals(MyService::class.java.name, intent.component!!.className)
        assertEquals(delay, intent.getLongExtra("timesec", 0))
        return intent
    }

    @Test
    fun theVoiceScheduleCallsInFiveSecondsOrAtOnceAndPicksTheGhost() {
        val schedule = open(SetTimeActivityVoiceCall::class.java)
        // The schedule screen fills banner_container with a banner, whose first child here is a
        // TextView reading Ad.
        assertEquals("Ad", (schedule.findViewById<LinearLayout>(R.id.banner_container).getChildAt(0) as TextView).text)
        tap(schedule, R.id.iv_five)
        assertEquals("Call Set 5 seconds", ShadowToast.getTextOfLatestToast())
        // The five-second choice stores call type 1 and sends 4500 ms under timesec.
        run(MyService::class.java, scheduled(1, 4500))
        // The call opens 500 ms before timesec: nothing has opened at 3999 ms, and the voice call
        // opens at 4000.
        elapse(3999)
        assertNull(opened())
        elapse(1)
        assertOpened(IncomingVoiceCallActivity::class.java)
        // The instant call opens the same screen directly, with no service or delay in between.
        tap(schedule, R.id.iv_instant_call)
        assertOpened(IncomingVoiceCallActivity::class.java)
        // The ghost button leads to the picker that sets the caller shown in the next call.
        tap(schedule, R.id.iv_select_ghost)
        assertOpened(GhostChractersActivity::class.java)
    }

    @Test
    fun theVideoScheduleStoresCallTypeTwoAndOpensTheVideoCall() {
        val schedule = open(SetTimeActivityVideoCall::class.java)
        tap(schedule, R.id.iv_ten)
        // The ten-second choice stores type 2 with 9500 ms, and after 9000 ms, again half a second
        // early, the video screen opens.
        run(MyService::class.java, scheduled(2, 9500))
        elapse(9000)
        assertOpened(IncomingVideoCallActivity::class.java)
        tap(schedule, R.id.iv_instant_call)
        assertOpened(IncomingVideoCallActivity::class.java)
    }

    @Test
    fun theTappedGhostIsTheNextCaller() {
        val picker = open(GhostChractersActivity::class.java)
        // Row 2 is the third ghost, so after the picker finishes, a new call screen shows ghost_3.
        tap(picker.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(2)!!.itemView)
        assertTrue(picker.isFinishing)
        val call = open(IncomingVoiceCallActivity::class.java)
        assertEquals(R.drawable.ghost_3, shadowOf(call.findViewById<ImageView>(R.id.iv_ghost).drawable).createdFromResId)
    }

    @Test
    fun theVoiceCallRingsAndVibratesUntilAnswered() {
        val call = open(IncomingVoiceCallActivity::class.java)
        // With no pick stored, the caller is the first ghost, ghost_1.
        assertEquals(R.drawable.ghost_1, shadowOf(call.findViewById<ImageView>(R.id.iv_ghost).drawable).createdFromResId)
        // Exactly one player exists while ringing; it is the ringtone whose state the answer step
        // changes.
        val ringtone = players.single()
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        assertTrue(ringtone.isPlaying)
        assertTrue(vibrator.isVibrating)
        tap(call, R.id.attend)
        // elapse(0) lets tasks already queued run before ringing and vibration are checked.
        elapse(0)
        assertFalse(ringtone.isPlaying)
        assertFalse(vibrator.isVibrating)
        // The answered view shows TinyDB's default name and number, because nothing stored others.
        assertEquals("Ghost", text(call, R.id.tv_name))
        assertEquals("666-000-1313", text(call, R.id.tv_number))
        tap(call, R.id.iv_end_call)
        assertTrue(call.isFinishing)
    }

    @Test
    fun backEndsTheRinging() {
        // The full setup is followed by pause, stop and destroy, so the check covers the screen's
        // whole teardown after back.
        val call = Robolectric.buildActivity(IncomingVoiceCallActivity::class.java).setup()
        call.get().onBackPressed()
        call.pause().stop().destroy()
        assertFalse(players.single().isPlaying)
    }

    @Test
    fun anAnsweredCallPlaysTheRecordingInCallModeUntilItEnds() {
        // is_Recording and recording_Name have no setters, so the test writes them straight into
        // the TinyDB preferences file. commit finishes the write before the screen reads it.
        app.getSharedPreferences("TinyDB", 0).edit().putBoolean("is_Recording", true).putString("recording_Name", "/sdcard/boo.mp3").commit()
        val audio = app.getSystemService(AudioManager::class.java)
        val call = Robolectric.buildActivity(IncomingVoiceCallActivity::class.java).setup()
        tap(call.get(), R.id.attend)
        elapse(0)
        assertTrue(call.get().player!!.isPlaying)
        // The recording plays with the audio mode at MODE_IN_CALL, and teardown has to restore
        // MODE_NORMAL.
        assertEquals(AudioManager.MODE_IN_CALL, audio.mode)
        tap(call.get(), R.id.iv_end_call)
        call.pause().stop().destroy()
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
    }

    @Test
    fun rejectingEndsTheCallAndClosingItTurnsTheScheduleServiceAndItsPendingCallOff() {
        TinyDB(app).calltime_type = 1
        // Starts the schedule service with a voice call pending 14500 ms out.
        val schedule = run(MyService::class.java, Intent().setAction("true").putExtra("timesec", 14500L))
        // Reports MyService as running through the ActivityManager shadow before the call screen
        // is torn down; after destroy, the next started service intent carries the Turn Off
        // action.
        val running = ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, MyService::class.java) }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        val call = Robolectric.buildActivity(IncomingVoiceCallActivity::class.java).setup()
        tap(call.get(), R.id.endCall)
        assertTrue(call.get().isFinishing)
        assertFalse(players.single().isPlaying)
        call.destroy()
        val turnOff = shadowOf(app).nextStartedService
        assertEquals("Turn Off", turnOff.action)
        // Delivering Turn Off as start id 2 must make the service stop itself. A full minute then
        // passes with no call screen, so the pending 14500 ms call was cancelled too.
        schedule.withIntent(turnOff).startCommand(0, 2)
        assertTrue(shadowOf(schedule.get()).isStoppedBySelf)
        schedule.destroy()
        elapse(60_000)
        assertNull(opened())
    }

    @Test
    fun answeringTheVideoCallPlaysTheGhostsVideo() {
        val call = open(IncomingVideoCallActivity::class.java)
        val ringtone = players.single()
        assertTrue(ringtone.isPlaying)
        tap(call, R.id.attend)
        assertFalse(ringtone.isPlaying)
        // Answering replaced the content view, so the VideoView is the first child of
        // android.R.id.content.
        val video = call.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as VideoView
        assertEquals("android.resource://${app.packageName}/${R.raw.ghost_video}", shadowOf(video).videoURIString)
        assertEquals(ShadowVideoView.START, shadowOf(video).currentVideoState)
    }

    @Test
    fun theAlarmOpensTheScreenOfTheStoredCallTypeOnly() {
        // Each pair is a stored call type and the screen the alarm must open for it; type 0 opens
        // nothing.
        for ((type, screen) in listOf(1 to IncomingVoiceCallActivity::class.java.name, 2 to IncomingVideoCallActivity::class.java.name, 0 to null)) {
            TinyDB(app).calltime_type = type
            app.sendBroadcast(Intent(app, AlarmReceiver::class.java))
            elapse(0)
            assertEquals(screen, opened()?.component?.className)
        }
    }

    @Test
    fun theScheduleServiceCallsNobodyForAnotherCallTypeOr222() {
        // Type 0 with a normal delay and type 1 with 222 each lead to no call within a minute.
        TinyDB(app).calltime_type = 0
        run(MyService::class.java, Intent().setAction("true").putExtra("timesec", 4500L))
        TinyDB(app).calltime_type = 1
        run(MyService::class.java, Intent().setAction("true").putExtra("timesec", 222L))
        elapse(60_000)
        assertNull(opened())
    }

    @Test
    fun theCallServiceOpensTheVoiceCallHalfASecondEarlyUnless222OrTurnedOff() {
        // resolveService returns null unless MyCallService_Ghost is declared in the manifest.
        assertNotNull(app.packageManager.resolveService(Intent(app, MyCallService_Ghost::class.java), 0))
        // A delay of 3000 ms opens the voice call at 2500, half a second early, the same offset
        // MyService uses.
        run(MyCallService_Ghost::class.java, Intent().setAction("true").putExtra("timesec", 3000L))
        elapse(2499)
        assertNull(opened())
        elapse(1)
        assertOpened(IncomingVoiceCallActivity::class.java)

        run(MyCallService_Ghost::class.java, Intent().setAction("true").putExtra("timesec", 222L))
        elapse(60_000)
        assertNull(opened())
        val service = run(MyCallService_Ghost::class.java, Intent().setAction("true").putExtra("timesec", 3000L))
        // Turn Off as start id 2 stops the service, and the pending 3000 ms call then never opens.
        service.withIntent(Intent().setAction("Turn Off")).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
        elapse(60_000)
        assertNull(opened())
    }
}
