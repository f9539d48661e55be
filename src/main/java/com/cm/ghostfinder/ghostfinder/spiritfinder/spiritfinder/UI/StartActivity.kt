/*
 * Serves as a home screen of tiles that open the app's other activities, each tap playing a click
 * sound when tinyDB's isComputerVoice is set. Four tiles route through one AppLovin MAX
 * interstitial: if the network check passes and the ad is ready, the tile's number goes into
 * adFlag and the ad is shown, and onAdHidden later starts the matching screen and loads the next
 * ad; otherwise the screen opens at once. onCreate must finish before any tap, since the listeners
 * dereference tinyDB and interstitialAd with !!. Native ads fill the screen's frame and the exit
 * dialog.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Helper.Helper
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.MainActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.SessionManager
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.ads.native_ads_mochlu_

/**
 * Acts as its own MaxAdListener, so load, display and hide events of interstitialAd come back to
 * the callbacks at the end of this class.
 */
class StartActivity : AppCompatActivity(), MaxAdListener {
    private var tinyDB: TinyDB? = null
    private var ad_frame_: FrameLayout? = null
    private var iv_share: ImageView?=null
    private var iv_rate: ImageView?=null
    private var loadind_dialog: AlertDialog? = null
    private var loading_dialog: AlertDialog? = null
    private var butonClickMp: MediaPlayer? = null
    /**
     * Created in createInterstitialAd during onCreate; the tile listeners use !! on it, so it must
     * exist before the first tap.
     */
    var interstitialAd: MaxInterstitialAd? = null
    private var sessionManager: SessionManager? = null
    // Screen to open once the interstitial is closed (1 main, 2 radar, 3 voice call, 4 video call)
    private var adFlag = 0
    /**
     * Assigned only in showWaitDialog; onDestroy dismisses it without a check, so it relies on
     * onCreate having run showWaitDialog.
     */
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        sessionManager = SessionManager(this)
        tinyDB = TinyDB(this)

        ad_frame_ = findViewById(R.id.ad_frame_)
        iv_share = findViewById(R.id.iv_share)
        iv_rate = findViewById(R.id.iv_rate)
        // The native ad, the wait dialog and the interstitial load all start here; the
        // non-cancelable dialog covers the screen while the interstitial loads.
        loadNativeAd()
        showWaitDialog()
        createInterstitialAd()
        // MediaPlayer.create returns null when it fails, which is why every use of butonClickMp is
        // a safe call.
        butonClickMp = MediaPlayer.create(this, R.raw.button_click)
        findViewById<View>(R.id.iv_share).setOnClickListener {
            val sendIntent = Intent()
            sendIntent.setAction(Intent.ACTION_SEND)
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Hey check out stunning ghost detector app at: https://play.google.com/store/apps/details?id=com.cm.ghostfinder.ghostdetector.spiritfinder.ghostcallingapp"
            )
            sendIntent.setType("text/plain")
            startActivity(sendIntent)
        }
        findViewById<View>(R.id.iv_rate).setOnClickListener {
            // Tries the market: scheme first; when no app can handle it, the catch opens the https
            // store page for the same package name.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + getPackageName()
                        )
                    )
                )
            }
        }
        findViewById<View>(R.id.iv_detector).setOnClickListener {
            // Detector, radar, voice call and video call tiles share this pattern and differ only
            // in adFlag and the target activity.
            if (tinyDB!!.isComputerVoice) {
                butonClickMp?.start()
            }
            // With no network the ad is skipped entirely; with network but an ad not ready (still
            // loading or failed), the screen opens directly, so this tap never waits on an ad.
            if (Helper.isNetworkAvailable(this)) {
                if (interstitialAd!!.isReady()) {
                    // adFlag must be set before showAd, since onAdHidden reads it to pick the
                    // screen; for example tapping radar sets 2, and when the ad closes
                    // RadarActivity starts.
                    adFlag = 1
                    interstitialAd!!.showAd()
                } else {
                    startActivity(Intent(this, MainActivity::class.java))
                }
            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }

        }
        findViewById<View>(R.id.iv_radar).setOnClickListener {
            if (tinyDB!!.isComputerVoice) {
                butonClickMp?.start()
            }
            if (Helper.isNetworkAvailable(this)) {
                if (interstitialAd!!.isReady()) {
                    adFlag = 2
                    interstitialAd!!.showAd()
                } else {
                    startActivity(Intent(this, RadarActivity::class.java))
                }
            } else {
                startActivity(Intent(this, RadarActivity::class.java))
            }
        }
        // Settings, wallpapers and sounds tiles always open their screens directly, with no
        // interstitial.
        findViewById<View>(R.id.iv_settings).setOnClickListener {
            if (tinyDB!!.isComputerVoice) {
                butonClickMp?.start()
            }
            startActivity(Intent(this, SettingActivity::class.java))
        }
        findViewById<View>(R.id.iv_audio_call).setOnClickListener {
            if (tinyDB!!.isComputerVoice) {
                butonClickMp?.start()
            }
            if (Helper.isNetworkAvailable(this)) {
                if (interstitialAd!!.isReady()) {
                    adFlag = 3
                    interstitialAd!!.showAd()
                } else {
                    startActivity(Intent(this, SetTimeActivityVoiceCall::class.java))
                }
            } else {
                startActivity(Intent(this, SetTimeActivityVoiceCall::class.java))
            }
        }
        findViewById<View>(R.id.iv_video_call).setOnClickListener {
            if (tinyDB!!.isComputerVoice) {
                butonClickMp?.start()
            }
            if (Helper.isNetworkAvailable(this)) {
                if (interstitialAd!!.isReady()) {
                    adFlag = 4
                    interstitialAd!!.showAd()
                } else {
                    startActivity(Intent(this, SetTimeActivityVideoCall::class.java))
                }
            } else {
                startActivity(Intent(this, SetTimeActivityVideoCall::class.java))
            }
        }
        findViewById<View>(R.id.iv_wallpapers).setOnClickListener {
            if (tinyDB!!.isComputerVoice) {
                butonClickMp?.start()
            }
            startActivity(Intent(this, WallpapersActivity::class.java))
        }
        findViewById<View>(R.id.iv_sounds).setOnClickListener {
            if (tinyDB!!.isComputerVoice) {
                butonClickMp?.start()
            }
            startActivity(Intent(this, GhostSoundsActivity::class.java))
        }
    }

    private fun showWaitDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog.setTitle("Alert!")
        progressDialog.setMessage("Please Wait...")
        progressDialog.show()
        // The dialog closes after a fixed 5000 ms, whether or not any ad has loaded, or in onDestroy
        // when the screen goes first.
        progressDialog.setCancelable(false)
        Handler(Looper.getMainLooper()).postDelayed({
            progressDialog.dismiss()
        }, 5000)
    }

    /**
     * Builds a non-cancelable loading dialog and keeps it in loadind_dialog so removeWorkingDialog
     * can close it later.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loadind_dialog = builder.create()
        loadind_dialog!!.setCancelable(false)
        loadind_dialog!!.show()
    }

    /**
     * The null check lets this run when no working dialog is showing, and clearing the field makes
     * a second call do nothing.
     */
    private fun removeWorkingDialog() {
        if (loadind_dialog != null) {
            loadind_dialog!!.dismiss()
            loadind_dialog = null
        }
    }

    /**
     * The frame is made visible only when the network check passes, otherwise it keeps its layout
     * visibility. If native_ads_mochlu_ already holds a nativeAdView_, that view is shown in
     * ad_frame_; otherwise a new native_ads_mochlu_ is constructed with the frame, this activity
     * and the applovin_native and native_id strings.
     */
    private fun loadNativeAd(){
        if (Helper.isNetworkAvailable(this)) {
            ad_frame_!!.visibility = View.VISIBLE
            if (native_ads_mochlu_.nativeAdView_ != null) {
                native_ads_mochlu_.showNativeAd(ad_frame_)

            } else {
                native_ads_mochlu_(
                    ad_frame_, this,
                    resources.getString(R.string.applovin_native),
                    resources.getString(R.string.native_id)
                )
            }
        }
    }

    /**
     * Back never closes the screen directly; only the exit dialog's yes button calls finish.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {
        val dialog: Dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.exit_dialog)
        // A transparent window background lets the exit_dialog layout's own shape show instead of
        // the default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)

        val tv_yes = dialog.findViewById<TextView>(R.id.tv_yes)
        val tv_no = dialog.findViewById<TextView>(R.id.tv_no)
        val ad_frame = dialog.findViewById<FrameLayout>(R.id.ad_frame)
        // Same native-ad logic as loadNativeAd, but targeting the dialog's own frame.
        if (Helper.isNetworkAvailable(this)) {
            ad_frame.visibility = View.VISIBLE
            if (native_ads_mochlu_.nativeAdView_ != null) {
                native_ads_mochlu_.showNativeAd(ad_frame)
            } else {
                native_ads_mochlu_(
                    ad_frame, this,
                    resources.getString(R.string.applovin_native),
                    resources.getString(R.string.native_id)
                )
            }
        }
        // Close and no clear the dialog frame's child views before dismissing, detaching whatever
        // showNativeAd placed there, since an Android view can have only one parent.
        iv_close.setOnClickListener(View.OnClickListener {
            ad_frame.removeAllViews()
            dialog.dismiss()
        })
        // Yes dismisses first so the dialog window is gone before finish ends the activity.
        tv_yes.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            finish()
        })
        tv_no.setOnClickListener(View.OnClickListener {
            ad_frame.removeAllViews()
            dialog.dismiss()
        })
        // Showing a dialog on an activity that is already finishing can fail with a window token
        // error, so the dialog is shown only while the activity is live.
        if (!isFinishing()) {
            dialog.show()
        }

    }

    /**
     * Called once from onCreate; the same MaxInterstitialAd object is reused afterwards, reloaded
     * in onAdHidden after each show.
     */
    fun createInterstitialAd() {
        interstitialAd = MaxInterstitialAd(resources.getString(R.string.applovin_inter), this)
        interstitialAd!!.setListener(this)
        interstitialAd!!.loadAd()
    }

    override fun onAdLoaded(ad: MaxAd) {
        Log.d("oooooooo", "onAdLoaded")
    }

    override fun onAdDisplayed(ad: MaxAd) {
        Log.d("oooooooo", "onAdDisplayed")
        // Resets the session's adDisplayCount to 0 each time an interstitial appears.
        sessionManager!!.adDisplayCount = 0
    }

    override fun onAdHidden(ad: MaxAd) {
        Log.d("oooooooo", "onAdHidden")
        // adFlag is never reset, so it keeps the last tile tapped; a value of 0, left when no tile
        // has shown an ad, matches no branch and the method only reloads.
        if (adFlag == 1) {
            startActivity(Intent(this, MainActivity::class.java))
        } else if (adFlag == 2) {
            startActivity(Intent(this, RadarActivity::class.java))
        } else if (adFlag == 3) {
            startActivity(Intent(this, SetTimeActivityVoiceCall::class.java))
        } else if (adFlag == 4) {
            startActivity(Intent(this, SetTimeActivityVideoCall::class.java))
        }
        // Reloading right after each hide keeps an ad ready for the next tile tap; if that load
        // fails, onAdLoadFailed only logs, isReady stays false and taps open screens directly.
        interstitialAd!!.loadAd()
    }

    override fun onAdClicked(ad: MaxAd) {
        Log.d("oooooooo", "onAdClicked")
    }

    /**
     * No retry is scheduled here; the next loadAd call comes only from onAdHidden.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        Log.d("oooooooo", "onAdLoadFailed ${error}")
    }

    // The tap that showed the ad still opens its screen, and the next ad loads.
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        Log.d("oooooooo", "onAdDisplayFailed ${error}")
        onAdHidden(ad)
    }

    override fun onDestroy() {
        progressDialog.dismiss()
        // Releases the click player's media resources and destroys the interstitial before handing
        // off to the superclass.
        butonClickMp?.release()
        interstitialAd?.destroy()
        super.onDestroy()
    }

}
