/*
 * Shows one drawable, picked by name from the launching intent, and lets the user set it as the
 * device wallpaper, with AppLovin ads around the screen. onCreate binds the views, puts a native
 * ad in the frame when online, starts loading an interstitial and shows a timed wait dialog, in
 * that order. Both buttons leave through onBackPressed. It either finishes at once or shows the
 * interstitial, and then onAdHidden or onAdDisplayFailed finishes instead. The interstitial and
 * progressDialog are both created in onCreate, and later methods use them without creating them
 * again.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.app.AlertDialog
import android.app.ProgressDialog
import android.app.WallpaperManager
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
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.ads.native_ads_mochlu_

class ApplyWallpaperActivity : AppCompatActivity(), MaxAdListener {

    var position = 0
    private lateinit var iv_apply_wallpaper: ImageView
    private lateinit var iv_back: ImageView
    /**
     * Set by showWorkingDialog and cleared by removeWorkingDialog, so null means no loading dialog
     * is up.
     */
    private var loadind_dialog: android.app.AlertDialog? = null
    var interstitialAd: MaxInterstitialAd? = null
    private var adView: LinearLayout? = null
    private var ad_frame_ : FrameLayout? = null
    /**
     * Assigned in showWaitDialog during onCreate; onDestroy dismisses it unconditionally.
     */
    private lateinit var progressDialog: ProgressDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_wallpapers)


        iv_back = findViewById(R.id.iv_back)
        iv_apply_wallpaper = findViewById(R.id.iv_apply_wallpaper)
        ad_frame_ = findViewById(R.id.ad_frame_)

        // The "wallpaper" extra names the drawable to show and apply.
        val wallpaper = resources.getIdentifier(intent.getStringExtra("wallpaper"), "drawable", packageName)
        findViewById<ImageView>(R.id.iv_wallpaper).setImageResource(wallpaper)

        // Applying sets the device wallpaper, then goes through the same back path, so it may also
        // show the interstitial.
        iv_apply_wallpaper.setOnClickListener(View.OnClickListener {
            WallpaperManager.getInstance(this).setResource(wallpaper)
            onBackPressed()
        })


        iv_back.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })


        // Both ad loads start before the wait dialog, so they run while it blocks input.
        loadNativeAd()
        createInterstitialAd()
        showWaitDialog()
    }


    /**
     * Builds a dialog the user cannot cancel and keeps the reference so removeWorkingDialog can
     * dismiss it later.
     */
    private fun showWorkingDialog() {
        val builder: android.app.AlertDialog.Builder =
            android.app.AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loadind_dialog = builder.create()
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
     * Blocks input for a fixed 5000 ms on the main looper, whatever the ad load state, unless the
     * screen goes first: onDestroy then closes it.
     */
    private fun showWaitDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog.setTitle("Alert!")
        progressDialog.setMessage("Please Wait...")
        progressDialog.show()
        progressDialog.setCancelable(false)

        // The delay is fixed, so the dialog closes after 5000 ms whether or not any ad has loaded.
        Handler(Looper.getMainLooper()).postDelayed({ progressDialog.dismiss() }, 5000)

    }


    /**
     * The listener is set before loadAd, so every load and display result reaches this activity's
     * callbacks.
     */
    fun createInterstitialAd() {
        interstitialAd = MaxInterstitialAd(resources.getString(R.string.applovin_inter), this  )
        interstitialAd!!.setListener(this)
        interstitialAd!!.loadAd()

    }




    override fun onAdLoaded(ad: MaxAd?) {
        Log.d("oooooooo","onAdLoaded")
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        Log.d("oooooooo","onAdDisplayed")
    }

    /**
     * Closing the interstitial ends the screen, which completes the back path that showAd began.
     */
    override fun onAdHidden(ad: MaxAd?) {
        Log.d("oooooooo","onAdHidden")
        finish()
    }

    override fun onAdClicked(ad: MaxAd?) {
        Log.d("oooooooo","onAdClicked")
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Log.d("oooooooo","onAdLoadFailed " + error)
    }

    /**
     * Finishing here means the screen still closes when a ready ad cannot be shown.
     */
    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        Log.d("oooooooo","onAdDisplayFailed " + error)
        finish()
    }

    /**
     * Does nothing offline; otherwise it makes the frame visible and reuses the shared
     * nativeAdView_ if present, else passes the frame, this context and both ad ids to
     * native_ads_mochlu_.
     */
    private fun loadNativeAd(){
        if (Helper.isNetworkAvailable(this)) {
            ad_frame_!!.visibility = View.VISIBLE
            if (native_ads_mochlu_.nativeAdView_ != null) {
                native_ads_mochlu_.showNativeAd(ad_frame_)
            } else {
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
     * super is never called, so leaving happens only through finish, here or in an ad callback.
     */
    override fun onBackPressed() {
        if (Helper.isNetworkAvailable(this)) {
            // isReady is true only after onAdLoaded, so a slow or failed load falls through to
            // finish.
            if (interstitialAd!!.isReady) {
                interstitialAd!!.showAd()
            }else{
                finish()
            }
        }else{
            finish()
        }
    }

    override fun onDestroy() {
        progressDialog.dismiss()
        // Destroys the interstitial with the activity so it stops delivering callbacks.
        interstitialAd?.destroy()
        super.onDestroy()
    }
}
