/*
 * Shows an incoming-call screen whose caller name, number, ghost image, ringtone URI and flags all
 * come from TinyDB. onCreate starts the ringtone and, if the vibrate flag is set, a repeating
 * vibration, then waits for one of two buttons. Attend silences both, puts the answered-call
 * fragment over the whole content and, if the recording flag is set, plays the recording on the
 * voice-call stream. Reject stops everything and finishes. onDestroy then asks MyService to turn
 * off, and onAttachedToWindow lets the screen appear over the lock screen and stay on.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.AttenededCallFragment_TomHoland
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Services.MyService
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.callsModel_Ghost

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class IncomingVoiceCallActivity : AppCompatActivity() {
    private var iv_ghost:ImageView?=null
    private var animFade: Animation? = null
    var vibrator: Vibrator? = null
    internal var tinyDB: TinyDB? = null
    private lateinit var attend: ImageView
    private lateinit var reject: ImageView
    var player: MediaPlayer? = null
    private var ringtone: Ringtone? = null
    var callerName: String = ""
    var callerNumber: String = ""
    var recordingName: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_screen_tom_holand)
        animFade = AnimationUtils.loadAnimation(this, R.anim.bounce)
        tinyDB = TinyDB(this)
        iv_ghost = findViewById(R.id.iv_ghost)
        attend = findViewById(R.id.attend)
        reject = findViewById(R.id.endCall)

        // toString on a null value gives the text "null", so a missing name or number shows as
        // "null" rather than staying empty.
        callerName = tinyDB?.caller_name.toString()
        callerNumber = tinyDB?.caller_number.toString()

        vibrator = this.getSystemService(VIBRATOR_SERVICE) as Vibrator
        // The same Ringtone is kept in the field so onDestroy can stop it, and it is handed to
        // both click handlers.
        val r = RingtoneManager.getRingtone(applicationContext, Uri.parse(tinyDB?.call_tune))
        r.play()
        ringtone = r
        // The pattern gives an English month name and a 12-hour clock with no AM/PM marker, with
        // four spaces between the date and the time.
        var currentDate =
                SimpleDateFormat("dd MMMM yyyy    hh:mm:ss", Locale.US).format(Date())
        // The ghost drawable is looked up by the name stored in TinyDB, and getIdentifier returns
        // 0 when no drawable has that name.
        iv_ghost!!.setImageResource(
                resources.getIdentifier(
                        tinyDB!!.ghost,
                        "drawable",
                        packageName
                )
        )

        val callsModel = callsModel_Ghost()
        callsModel.name = callerName
        callsModel.number = callerNumber
        callsModel.date = currentDate
        recordingName = tinyDB?.recording_Name

        // The !! throws if TinyDB has no vibrate flag to read.
        if (tinyDB?.is_Vibrating!!) {
            // Waveform timings: wait 0 ms, vibrate 1000 ms, pause 1000 ms. A repeat index of 0
            // loops from the start until cancel is called.
            val pattern = longArrayOf(0, 1000, 1000)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator?.vibrate(VibrationEffect.createWaveform(pattern, 0))
            } else {
                vibrator?.vibrate(pattern, 0)
            }
        }
        attend.setOnClickListener {
            attendCall(r)

        }
        reject.setOnClickListener {
            disconnectCall(r)
        }
    }


    /**
     * Speaker true plays the file as music content. False uses the voice-call stream with
     * MODE_IN_CALL and the speakerphone off, so the sound comes from the earpiece.
     */
    fun startPlaying(title: String?, speaker: Boolean) {
        val mAudioManager: AudioManager =
                this.getSystemService(AUDIO_SERVICE) as AudioManager
        mAudioManager.mode = (AudioManager.MODE_IN_COMMUNICATION)
        val player = MediaPlayer()
        try {
            player.setDataSource(title)
            if (speaker) {
                Log.d("mAudioManagerasd", "startPlaying:         $speaker")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val audioAttributes: AudioAttributes = AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    player.setAudioAttributes(audioAttributes)
                } else {
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC)
                }
                // A MediaPlayer created just above is never playing yet, so the else branch is the
                // one that runs.
                if (player.isPlaying()) {
                    player.stop()
                    player.reset()
                    player.prepare()
                    player.start()
                } else {
                    player.prepare()
                    player.start()
                }
            } else {
                Log.d("mAudioManagerasd", "startPlaying222222:         $speaker")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val audioAttributes: AudioAttributes = AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                            .build()
                    player.setAudioAttributes(audioAttributes)
                    mAudioManager.mode = (AudioManager.MODE_IN_CALL)
                    mAudioManager.isSpeakerphoneOn = false
                } else {
                    mAudioManager.mode = (AudioManager.MODE_IN_CALL)
                    player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
                }
                player.prepare()
                player.start()
            }
        } catch (e: IOException) {
            // Only IOException is caught, and the player is still stored below so that stopPlaying
            // can release it.
            Log.e("Loagasd", "prepare() failed")
        }
        this.player = player
    }

    /**
     * Ringtone, audio and vibration stop before the service is told to turn off, however the screen
     * is left.
     */
    override fun onDestroy() {
        ringtone?.stop()
        stopPlaying()
        stopService1()
        super.onDestroy()
    }

    /**
     * Stop, reset, release, then null the field, so a second call does nothing to the player.
     * Releasing it gives the audio mode that startPlaying set back. Vibration is cancelled only
     * when the vibrate flag is set.
     */
    fun stopPlaying() {
        if (player != null) {
            player?.stop()
        }
        if (player != null) {
            player?.reset()
        }
        if (player != null) {
            player?.release()
            (getSystemService(AUDIO_SERVICE) as AudioManager).mode = AudioManager.MODE_NORMAL
        }
        player = null
        if (tinyDB?.is_Vibrating!!) {
            if (vibrator != null) {
                vibrator?.cancel()
            }
        }
    }

    fun getUriToDrawable(context: Context, drawableId: Int): String {
        val imageUri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + context.resources.getResourcePackageName(drawableId)
                        + '/' + context.resources.getResourceTypeName(drawableId)
                        + '/' + context.resources.getResourceEntryName(drawableId)
        ).toString()
        return imageUri
    }

    /**
     * Vibration and ringtone are stopped before the fragment is shown, so the answered screen
     * starts quiet apart from the optional recording.
     */
    open fun attendCall(r: Ringtone) {
        if (tinyDB?.is_Vibrating!!) {
            if (vibrator != null) {
                vibrator?.cancel()
            }
        }
        r.stop()
        // The fragment receives TinyDB's screen_number, and the !! throws if that value is null.
        setFragment(AttenededCallFragment_TomHoland.newInstance(tinyDB?.screen_number!!))
        if (tinyDB?.is_Recording!!) {
            startPlaying(recordingName, false)
        }
    }

    /**
     * From Android O the service gets a "Turn Off" action through startService and handles
     * shutdown itself. On older versions it is stopped directly. Any exception is printed and
     * swallowed.
     */
    fun stopService1() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isMyServiceRunning()) {
                    startService(
                            Intent(
                                    this,
                                    MyService::class.java
                            ).setAction("Turn Off")
                    );
                }
            } else {
                if (isMyServiceRunning()) {
                    stopService(Intent(this, MyService::class.java));
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compares each running service's class name with MyService's. It returns false when none
     * matches or the lookup throws.
     */
    private fun isMyServiceRunning(): Boolean {
        try {
            val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE))
                if (MyService::class.java.name == service.service.className)
                    return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * finish leads to onDestroy, which calls stopPlaying again, and that second call finds player
     * null and does nothing to it.
     */
    fun disconnectCall(r: Ringtone) {
        stopPlaying()
        r.stop()
        finish()
    }

    /**
     * Replacing android.R.id.content covers the whole activity layout, and commit applies the
     * change asynchronously.
     */
    protected fun setFragment(fragment: Fragment) {
        val fragmentManager = this.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(android.R.id.content, fragment)
        transaction.commit()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // These flags show the activity over the keyguard, dismiss it, wake the screen and keep it
        // on while the call screen is visible.
        this.window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

}
