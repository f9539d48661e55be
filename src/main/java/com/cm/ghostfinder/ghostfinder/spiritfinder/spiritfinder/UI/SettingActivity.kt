/*
 * Settings screen that shows two on/off switches backed by TinyDB flags, opens links for privacy,
 * store rating, sharing and more apps, and carries a native ad and an interstitial. onCreate runs
 * in a fixed order: views are bound, the native ad is placed into ad_frame_, a wait dialog is
 * shown for up to 5 seconds, and the interstitial starts loading with this activity as its
 * listener. Leaving through back or the on-screen arrow goes through onBackPressed, and when an ad
 * is shown the screen closes later, from onAdHidden or onAdDisplayFailed. onDestroy closes the
 * wait dialog and releases the interstitial.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Helper.Helper
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.ads.native_ads_mochlu_

/**
 * Implements MaxAdListener itself, so every callback of the interstitial built in
 * createInterstitialAd lands in the overrides below.
 */
class SettingActivity : AppCompatActivity(), MaxAdListener {
    private var frameLayout: FrameLayout? = null
    private lateinit var tinyDB: TinyDB
    private lateinit var ad_frame_: FrameLayout
    var interstitialAd: MaxInterstitialAd? = null
    private var adView: LinearLayout? = null
    /**
     * Holds the dialog from showWorkingDialog only so that removeWorkingDialog can dismiss it;
     * null means none is held.
     */
    private var loadind_dialog: AlertDialog? = null
    private var backgroundMusic: ImageView? = null
    private var computerVoice: ImageView? = null
    /**
     * Assigned in showWaitDialog, which onCreate always calls, so onDestroy can dismiss it without
     * a check.
     */
    private lateinit var mProgressDialog: ProgressDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        tinyDB = TinyDB(this)
        ad_frame_ = findViewById(R.id.ad_frame_)
        backgroundMusic = findViewById(R.id.iv_background_voice)
        computerVoice = findViewById(R.id.iv_computer_voice)
      // Needs ad_frame_ bound above, since loadNativeAd writes into it.
      loadNativeAd()
        showWaitDialog()
         createInterstitialAd()


        // Both states use a white tint, so only the drawable tells on from off.
        if (tinyDB.isBGMusic) {
            backgroundMusic?.setImageResource(R.drawable.switch_on)
            backgroundMusic?.setColorFilter(Color.WHITE)
        } else {
            backgroundMusic?.setImageResource(R.drawable.switch_off)
            backgroundMusic?.setColorFilter(Color.WHITE)
        }


        if (tinyDB.isComputerVoice) {
            computerVoice?.setImageResource(R.drawable.switch_on)
            computerVoice?.setColorFilter(Color.WHITE);
        } else {
            computerVoice?.setImageResource(R.drawable.switch_off)
            computerVoice?.setColorFilter(Color.WHITE);
        }

        // Each tap flips the stored flag and the icon together, so they stay in step; e.g. a
        // stored true becomes false and the icon becomes switch_off.
        backgroundMusic?.setOnClickListener {
            if (tinyDB.isBGMusic) {
                tinyDB.isBGMusic = false
                backgroundMusic?.setImageResource(R.drawable.switch_off)
                backgroundMusic?.setColorFilter(Color.WHITE);
            } else {
                tinyDB.isBGMusic = true
                backgroundMusic?.setImageResource(R.drawable.switch_on)
                backgroundMusic?.setColorFilter(Color.WHITE);
            }
        }

        computerVoice?.setOnClickListener {
            if (tinyDB.isComputerVoice) {
                tinyDB.isComputerVoice = false
                computerVoice?.setImageResource(R.drawable.switch_off)
                computerVoice?.setColorFilter(Color.WHITE);
            } else {
                tinyDB.isComputerVoice = true
                computerVoice?.setImageResource(R.drawable.switch_on)
                computerVoice?.setColorFilter(Color.WHITE);
            }
        }

        findViewById<View>(R.id.rl_data_privacy).setOnClickListener { startActivity(Intent(this, PrivacyPolicy::class.java)) }
        // The market scheme opens the store app; if no app handles it, ActivityNotFoundException
        // falls back to the web page for the same package name.
        findViewById<View>(R.id.rateus).setOnClickListener { try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        } }
        // ACTION_SEND with text/plain lets the user choose any app that accepts plain text.
        findViewById<View>(R.id.share).setOnClickListener {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(
                    Intent.EXTRA_TEXT,
                    "Hey check out stunning ghost detector app at: https://play.google.com/store/apps/details?id=com.cm.ghostfinder.ghostdetector.spiritfinder.ghostcallingapp"
                )
                type = "text/plain"
            }
            startActivity(sendIntent)
        }
        findViewById<View>(R.id.moreapps).setOnClickListener {
            Helper.moreApps(this)
        }
        // Routed through onBackPressed so the arrow takes the same ad-then-finish path as the
        // system back key.
        findViewById<View>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The delayed main-looper task dismisses the dialog 5000 ms after it is shown, or onDestroy
     * does when the screen goes first.
     */
    private fun showWaitDialog() {
        mProgressDialog = ProgressDialog(this)
        mProgressDialog.setTitle("Alert!");
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();
        // Not cancellable, so the user can't close it; only the delayed task or onDestroy does.
        mProgressDialog.setCancelable(false);
        Handler(Looper.getMainLooper()).postDelayed({ mProgressDialog.dismiss() }, 5000)
    }
    /**
     * Builds a non-cancellable "Ad is loading" dialog and keeps it in loadind_dialog for
     * removeWorkingDialog.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loadind_dialog = builder.create()
        loadind_dialog!!.setCancelable(false)
        loadind_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        // With no dialog held this does nothing, so a second call is harmless.
        if (null != loadind_dialog) {
            loadind_dialog!!.dismiss()
            loadind_dialog = null
        }
    }

    /**
     * Offline, nothing is loaded and ad_frame_ keeps its layout visibility. Online, an
     * already-built view in native_ads_mochlu_.nativeAdView_ is shown directly; otherwise a new
     * loader gets the frame, this activity and two ad unit strings.
     */
    private fun loadNativeAd() {
        if (Helper.isNetworkAvailable(this)) {
            ad_frame_.visibility = View.VISIBLE
            if(native_ads_mochlu_.nativeAdView_!=null){
                native_ads_mochlu_.showNativeAd(ad_frame_)
            }else{
                native_ads_mochlu_(
                    ad_frame_,
                    this,resources.getString(R.string.applovin_native),resources.getString(R.string.native_id)
                )
            }
        }
    }

    /**
     * The unit id comes from resources, and the listener is set before loadAd so load results
     * reach this activity.
     */
    fun createInterstitialAd() {
        interstitialAd = MaxInterstitialAd(resources.getString(R.string.applovin_inter), this)
        interstitialAd!!.setListener(this)
        interstitialAd!!.loadAd()
    }

    override fun onAdLoaded(ad: MaxAd) {
        Log.d("oooooooo", "onAdLoaded");
    }

    override fun onAdDisplayed(ad: MaxAd) {
        Log.d("oooooooo", "onAdDisplayed");
    }

    override fun onAdHidden(ad: MaxAd) {
        Log.d("oooooooo", "onAdHidden");
        // Closing the ad also closes this screen, completing the back press that showed it.
        finish()
    }

    override fun onAdClicked(ad: MaxAd) {
        Log.d("oooooooo", "onAdClicked");
    }

    /**
     * A failed load only logs; onBackPressed then sees isReady false and finishes directly.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        Log.d("oooooooo", "onAdLoadFailed "+error);
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        Log.d("oooooooo", "onAdDisplayFailed "+error);
        finish()
    }
    // Shows the interstitial when it is ready; the activity then finishes in onAdHidden, or at
    // once when the ad fails to show.
    override fun onBackPressed( ) {
        if (Helper.isNetworkAvailable(this)) {
            if (interstitialAd!!.isReady()) {
                interstitialAd!!.showAd()
            } else {
                finish()
            }
        } else {
            finish()
        }

    }

    override fun onDestroy() {
        mProgressDialog.dismiss()
        // Releases the interstitial if one was created, which ends its loading and callbacks.
        interstitialAd?.destroy()
        super.onDestroy()
    }

}
