/*
 * Lets the user schedule a video call by tapping a delay button, which starts MyService with that
 * delay in milliseconds, or open IncomingVideoCallActivity at once. onCreate wires the views and
 * click listeners, then starts a native ad, a blocking wait dialog, a banner and an interstitial
 * load, and onDestroy tears these down. The activity is its own MaxAdListener: back navigation
 * shows the interstitial when it is ready, and the screen then finishes only after that ad is
 * hidden or fails to display. When no ad can be shown, it finishes straight away. The click sound
 * plays only when tinyDB reports isComputerVoice.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.AlertDialog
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

class SetTimeActivityVideoCall : AppCompatActivity(), MaxAdListener {
    private var ad_frame_: FrameLayout? = null
    private lateinit var iv_back: ImageView
    private lateinit var iv_select_ghost: ImageView

    private lateinit var iv_five: ImageView
    private lateinit var iv_ten: ImageView
    private lateinit var iv_fifteen: ImageView
    private lateinit var iv_instant_call: ImageView

    private var adView: LinearLayout? = null
    var interstitialAd: MaxInterstitialAd? = null
    /**
     * Set by showWorkingDialog and cleared by removeWorkingDialog, so null means no loading dialog
     * is on screen.
     */
    private var loadind_dialog: AlertDialog? = null
    private var tinyDB: TinyDB? = null
    private lateinit var alarmMgr: AlarmManager
    private lateinit var alarmIntent: PendingIntent
    /**
     * Created once in onCreate and shared by all four call buttons; onDestroy releases it.
     */
    private var butonClickMp: MediaPlayer? = null
    private var madView: com.facebook.ads.AdView? = null
    /**
     * Assigned by showWaitDialog during onCreate, which onDestroy relies on when it dismisses it.
     */
    private lateinit var progressDialog: ProgressDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_time_video)
        tinyDB = TinyDB(this)
        alarmMgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Android 12 and later require an explicit mutability flag, so those versions get
        // FLAG_IMMUTABLE while older ones use FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmIntent =
                Intent(this, AlarmReceiver::class.java).let { intent ->
                    PendingIntent.getBroadcast(
                        this,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                }
        } else {
            alarmIntent =
                Intent(this, AlarmReceiver::class.java).let { intent ->
                    PendingIntent.getBroadcast(
                        this,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
        }
        butonClickMp = MediaPlayer.create(this, R.raw.button_click)

        ad_frame_ = findViewById(R.id.ad_frame_)
        iv_back = findViewById(R.id.iv_back)
        iv_select_ghost = findViewById(R.id.iv_select_ghost)
        iv_five = findViewById(R.id.iv_five)
        iv_ten = findViewById(R.id.iv_ten)
        iv_fifteen = findViewById(R.id.iv_fifteen)
        iv_instant_call = findViewById(R.id.iv_instant_call)



        // The back icon goes through onBackPressed, so it gets the same interstitial-then-finish
        // handling as the system back button.
        iv_back.setOnClickListener { onBackPressed() }
        iv_select_ghost.setOnClickListener {
            val intent = Intent(this, GhostChractersActivity::class.java)
            startActivity(intent)

        }



        // Each delay button stores call time type 2 in tinyDB and asks startService1 for a delay
        // 500 ms below its label, for example 4500 ms for the 5-second button. The toast appears
        // even when startService1 skips the start because MyService is already running.
        iv_five.setOnClickListener {

            if (tinyDB!!.isComputerVoice) {
                butonClickMp!!.start()
            }
            tinyDB?.setCalltime_type(2)
            startService1(4500)
            Toast.makeText(
                this,
                "Call Set 5 seconds",
                Toast.LENGTH_SHORT
            ).show()

        }

        iv_ten.setOnClickListener {
            if (tinyDB!!.isComputerVoice) {
                butonClickMp!!.start()
            }
            tinyDB?.setCalltime_type(2)
            startService1(9500)
            Toast.makeText(
                this,
                "Call Set 10 seconds",
                Toast.LENGTH_SHORT
            ).show()
        }

        iv_fifteen.setOnClickListener {
            if (tinyDB!!.isComputerVoice) {
                butonClickMp!!.start()
            }
            tinyDB?.setCalltime_type(2)
            Toast.makeText(
                this,
                "Call Set 15 seconds",
                Toast.LENGTH_SHORT
            ).show()
            startService1(14500)

        }

        // The instant call skips both MyService and the tinyDB call time type and opens the
        // incoming call screen directly.
        iv_instant_call.setOnClickListener {
            if (tinyDB!!.isComputerVoice) {
                butonClickMp!!.start()
            }
            val intent1 = Intent(
                this@SetTimeActivityVideoCall,
                IncomingVideoCallActivity::class.java
            )
            startActivity(intent1)
        }

        // The interstitial is requested last but loads in the background, so it may be ready by
        // the time the user presses back.
        loadNativeAd()
        showWaitDialog()
        loadbanner()
        createInterstitialAd()
    }

    /**
     * Reports whether MyService appears among the running services. On recent Android versions
     * getRunningServices lists only the caller's own services, which is all this check needs.
     */
    private fun isMyServiceRunning(): Boolean {
        try {
            val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // Int.MAX_VALUE places no limit on how many running services are returned for the
            // scan.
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

    /**
     * Starts MyService with the delay only if it is not already running, so a second tap during a
     * pending call does not replace the first delay.
     */
    fun startService1(timeMillis: Long) {

        try {
            if (!isMyServiceRunning()) {
                // From Android O a background-capable start must use startForegroundService. Both
                // branches send the same intent, carrying the delay under "timesec" and the action
                // "true".
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(
                    Intent(
                        this,
                        MyService::class.java
                    ).putExtra("timesec", timeMillis)
                        .setAction("true")
                ) else startService(
                    Intent(
                        this,
                        MyService::class.java
                    ).putExtra("timesec", timeMillis)
                        .setAction("true")
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun showWaitDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog.setTitle("Alert!")
        progressDialog.setMessage("Please Wait...")
        progressDialog.show()
        // Not cancelable, so back presses and outside taps cannot close it early.
        progressDialog.setCancelable(false)
        // The dialog closes after 5000 ms whether or not any ad has loaded, or in onDestroy when
        // the screen goes first.
        Handler(Looper.getMainLooper()).postDelayed({ progressDialog.dismiss() }, 5000)
    }


    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
            .setMessage("Ad is loading...")
        loadind_dialog = builder.create()
        //Finally show dialog
        loadind_dialog!!.setCancelable(false)
        loadind_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        if (loadind_dialog != null) {
            loadind_dialog!!.dismiss()
            loadind_dialog = null
        }
    }

    /**
     * Does nothing without a network, leaving the frame with its layout visibility. Otherwise it
     * reuses the view cached in native_ads_mochlu_.nativeAdView_ if there is one, or else
     * constructs native_ads_mochlu_ with the frame, this activity and two ad unit strings from
     * resources.
     */
    private fun loadNativeAd() {
        if (Helper.isNetworkAvailable(this)) {
            ad_frame_!!.visibility = View.VISIBLE
            if (native_ads_mochlu_.nativeAdView_ != null) {
                native_ads_mochlu_.showNativeAd(ad_frame_)
            } else {
                native_ads_mochlu_(
                    ad_frame_,
                    this@SetTimeActivityVideoCall,
                    resources.getString(R.string.applovin_native),
                    resources.getString(R.string.native_id)
                )
            }
        }
    }

    fun createInterstitialAd() {
        interstitialAd =
            MaxInterstitialAd(resources.getString(R.string.applovin_inter), this)
        // The listener is attached before loadAd so that every load and display callback reaches
        // this activity.
        interstitialAd!!.setListener(this)
        interstitialAd!!.loadAd()
    }

    override fun onAdLoaded(ad: MaxAd?) {
        Log.d("oooooooo", "onAdLoaded")
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        Log.d("oooooooo", "onAdDisplayed")
    }

    /**
     * Closing the ad completes the back navigation that showed it.
     */
    override fun onAdHidden(ad: MaxAd?) {
        Log.d("oooooooo", "onAdHidden")
        finish()
    }

    override fun onAdClicked(ad: MaxAd?) {
        Log.d("oooooooo", "onAdClicked")
    }

    /**
     * This callback only logs, so isReady stays false and a later back press finishes directly.
     */
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Log.d("oooooooo", "onAdLoadFailed $error")
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        Log.d("oooooooo", "onAdDisplayFailed $error")
        // Finishing here makes sure a back press is not lost when the ad cannot be shown.
        finish()
    }

    private fun loadbanner() {
        madView = com.facebook.ads.AdView(
            this,
            resources.getString(R.string.banner),
            AdSize.BANNER_HEIGHT_50
        )
        // The banner is added to banner_container before loading so it fills that slot once
        // loaded, and madView is kept so onDestroy can destroy it.
        findViewById<LinearLayout>(R.id.banner_container).addView(madView)
        madView!!.loadAd()
    }

    override fun onBackPressed() {
        if (Helper.isNetworkAvailable(this)) {
            // interstitialAd is non-null here because createInterstitialAd runs in onCreate. When
            // it is ready, finish is deferred to onAdHidden or onAdDisplayFailed.
            if (interstitialAd!!.isReady) {
                interstitialAd!!.showAd()
            } else {
                finish()
            }
        } else {
            finish()
        }

    }

    override fun onDestroy() {
        // This also closes the wait dialog if the screen is destroyed before the 5000 ms dismiss
        // runs. The player and both ads are freed before super.onDestroy.
        progressDialog.dismiss()
        butonClickMp?.release()
        madView?.destroy()
        interstitialAd?.destroy()
        super.onDestroy()
    }

}
