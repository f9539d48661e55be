/*
 * Sets up a screen that starts MyService with a delay of just under 5, 10 or 15 seconds, or opens
 * IncomingVoiceCallActivity straight away. It also loads a native ad, a Facebook banner and an
 * AppLovin interstitial, and shows a five-second wait dialog while they load. TinyDB is the shared
 * state: its isComputerVoice flag decides whether a click sound plays, and the timed buttons write
 * calltime_type before starting the service. Back navigation goes through the interstitial, and
 * the ad callbacks finish the activity once the ad closes or fails to display.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.ActivityManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Helper.Helper
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Services.AlarmReceiver
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Services.MyService
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.ads.native_ads_mochlu_
import com.facebook.ads.AdSize
import com.facebook.ads.AdView

/**
 * The activity is its own MaxAdListener, so the interstitial's callbacks below drive when the
 * screen closes.
 */
class SetTimeActivityVoiceCall : AppCompatActivity(), MaxAdListener {

    private lateinit var iv_back: ImageView
    private lateinit var iv_select_ghost: ImageView
    private lateinit var iv_five: ImageView
    private lateinit var iv_ten: ImageView
    private lateinit var iv_fifteen: ImageView
    private lateinit var iv_instant_call: ImageView
    private var butonClickMp: MediaPlayer? = null
    private var loadind_dialog: AlertDialog? = null

    private lateinit var tinyDB: TinyDB

    private lateinit var adView: LinearLayout
    private lateinit var madView: AdView
    private lateinit var alarmMgr: AlarmManager
    private lateinit var alarmIntent: PendingIntent
    private var frameLayout: FrameLayout? = null
    private var ad_frame_: FrameLayout? = null

    var interstitialAd: MaxInterstitialAd? = null
    /**
     * Assigned only in showWaitDialog from onCreate; onDestroy dismisses it unconditionally, so
     * showWaitDialog must run before the activity can be destroyed.
     */
    private lateinit var dialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_time_voice)
        tinyDB = TinyDB(this)
        alarmMgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // From Android 12 (API 31) a PendingIntent must declare whether it is mutable, so
        // FLAG_IMMUTABLE is used there; older versions use FLAG_CANCEL_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmIntent = PendingIntent.getBroadcast(this, 0, Intent(this, AlarmReceiver::class.java), PendingIntent.FLAG_IMMUTABLE)
        } else {
            alarmIntent = PendingIntent.getBroadcast(this, 0, Intent(this, AlarmReceiver::class.java), PendingIntent.FLAG_CANCEL_CURRENT)
        }

        butonClickMp = MediaPlayer.create(this, R.raw.button_click)
        ad_frame_ = findViewById(R.id.ad_frame_)
        iv_back = findViewById(R.id.iv_back)
        iv_select_ghost = findViewById(R.id.iv_select_ghost)
        iv_five = findViewById(R.id.iv_five)
        iv_ten = findViewById(R.id.iv_ten)
        iv_fifteen = findViewById(R.id.iv_fifteen)
        iv_instant_call = findViewById(R.id.iv_instant_call)

        iv_back.setOnClickListener {
            onBackPressed()
        }
        iv_select_ghost.setOnClickListener {
            startActivity(Intent(this, GhostChractersActivity::class.java))
        }
        iv_five.setOnClickListener {
            if (tinyDB.isComputerVoice) {
                butonClickMp!!.start()
            }
            // Each timed button writes calltime_type = 1; the instant call button leaves it as it
            // was.
            tinyDB.calltime_type = 1
            // The delay is passed in milliseconds, 500 ms short of the label: the 5-second button
            // sends 4500 and the toast still says 5 seconds.
            startService1(4500)
            Toast.makeText(this, "Call Set 5 seconds", Toast.LENGTH_SHORT).show()
        }
        iv_ten.setOnClickListener {
            if (tinyDB.isComputerVoice) {
                butonClickMp!!.start()
            }
            tinyDB.calltime_type = 1

            startService1(9500)
            Toast.makeText(this, "Call Set 10 seconds", Toast.LENGTH_SHORT).show()
        }
        iv_fifteen.setOnClickListener {
            if (tinyDB.isComputerVoice) {
                butonClickMp!!.start()
            }
            tinyDB.calltime_type = 1
            Toast.makeText(this, "Call Set 15 seconds", Toast.LENGTH_SHORT).show()
            startService1(14500)
        }

        iv_instant_call.setOnClickListener {
            if (tinyDB.isComputerVoice) {
                butonClickMp!!.start()
            }
            // Skips MyService and opens the call screen directly.
            startActivity(Intent(this, IncomingVoiceCallActivity::class.java))
        }

        // The ads start loading before the wait dialog appears, so they load while it is on
        // screen.
        loadNativeAd()
        showWaitDialog()
        loadbanner()
        createInterstitialAd()
    }

    /**
     * If MyService is already running, nothing is started and the new delay is dropped, though the
     * caller's toast still appears. The "timesec" extra carries milliseconds, and the action
     * string is "true". Any exception, such as the system refusing a service start, is printed and
     * swallowed.
     */
    fun startService1(timeMillis: Long) {
        try {
            if (!isMyServiceRunning()) {
                // On API 26 and later a background start needs startForegroundService, which
                // obliges the service to call startForeground shortly after it starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(
                        Intent(this, MyService::class.java)
                            .putExtra("timesec", timeMillis)
                            .setAction("true")
                    )
                } else {
                    startService(
                        Intent(this, MyService::class.java)
                            .putExtra("timesec", timeMillis)
                            .setAction("true")
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isMyServiceRunning(): Boolean {
        try {
            val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Matches the fully qualified class name. Since API 26 getRunningServices reports only
            // this app's own services. If the lookup throws, the method returns false, which lets
            // a start go ahead.
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (MyService::class.java.name == service.service.className) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun showWaitDialog() {

        dialog = ProgressDialog(this@SetTimeActivityVoiceCall)
        dialog.setTitle("Alert!")
        dialog.setMessage("Please Wait...")
        dialog.show()
        // Not cancelable, so the user cannot dismiss it; the delayed dismiss below closes it, or
        // onDestroy when the screen goes first.
        dialog.setCancelable(false)
        // Closes after a fixed 5000 ms whether or not any ad has loaded.
        Handler(Looper.getMainLooper()).postDelayed({ dialog.dismiss() }, 5000)
    }

    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loadind_dialog = builder.create()
        loadind_dialog!!.setCancelable(false)
        loadind_dialog!!.show()
    }

    /**
     * Does nothing when no dialog exists. Clearing the field lets showWorkingDialog build a fresh
     * dialog next time.
     */
    private fun removeWorkingDialog() {
        if (loadind_dialog != null) {
            loadind_dialog?.dismiss()
            loadind_dialog = null
        }
    }

    private fun loadNativeAd() {
        // With no network the ad frame is left untouched.
        if (!Helper.isNetworkAvailable(this)) {
        } else {
            ad_frame_!!.visibility= View.VISIBLE

            // If the shared nativeAdView_ already holds a view, it is reused in ad_frame_.
            // Otherwise a new native_ads_mochlu_ is built with the frame, this activity and the
            // two native ad unit strings.
            if(native_ads_mochlu_.nativeAdView_!=null){

                native_ads_mochlu_.showNativeAd(ad_frame_)

            }else{
                native_ads_mochlu_(
                    ad_frame_,
                        this,
                        resources.getString(R.string.applovin_native),
                        resources.getString(R.string.native_id)
                       )
            }
        }
    }

    /**
     * Only one interstitial is created per activity, and loading is asynchronous. onAdLoaded only
     * logs, so readiness is checked later through isReady.
     */
    fun createInterstitialAd() {
        // Load an interstitial ad
        interstitialAd = MaxInterstitialAd(resources.getString(R.string.applovin_inter), this)
        interstitialAd!!.setListener(this)

        // Load the first ad
        interstitialAd!!.loadAd()
    }

    override fun onAdLoaded(ad: MaxAd) {
        Log.d("oooooooo", "onAdLoaded")
    }

    override fun onAdDisplayed(ad: MaxAd) {
        Log.d("oooooooo", "onAdDisplayed")
    }

    override fun onAdHidden(ad: MaxAd) {
        Log.d("oooooooo", "onAdHidden")
        // Closing the ad completes the back navigation that onBackPressed deferred.
        finish()
    }

    override fun onAdClicked(ad: MaxAd) {
        Log.d("oooooooo", "onAdClicked")
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // Load failures are only logged with no retry, so isReady stays false and a back press
        // finishes directly.
        Log.d("oooooooo", "onAdLoadFailed $error")
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        Log.d("oooooooo", "onAdDisplayFailed $error")
        // A failed display still finishes the activity, so a back press never leaves the user
        // stuck on this screen.
        finish()
    }

//    ------------------------------------------------------ Banner ad--------------------------------------------

    private fun loadbanner() {


        // A Facebook Audience Network banner 50 dp tall, added to banner_container.
        madView = AdView(this, resources.getString(R.string.banner), AdSize.BANNER_HEIGHT_50)
        findViewById<LinearLayout>(R.id.banner_container).addView(madView)
        madView.loadAd()
    }
    override fun onBackPressed() {

        // Back never calls super. Without a network it finishes at once. With a ready
        // interstitial, finishing waits for onAdHidden or onAdDisplayFailed.
        if (!Helper.isNetworkAvailable(this)) {
            finish()
        } else {
                if (interstitialAd!!.isReady) {
                    interstitialAd!!.showAd()
                } else {
                    finish()
                }
        }
    }

    override fun onDestroy() {
        // Dismissing a dialog that is already closed does nothing, so this also covers the case
        // where the delayed dismiss has already run. The player, banner and interstitial are
        // released before super.onDestroy.
        dialog.dismiss()
        butonClickMp?.release()
        madView.destroy()
        interstitialAd?.destroy()
        super.onDestroy()
    }
}
