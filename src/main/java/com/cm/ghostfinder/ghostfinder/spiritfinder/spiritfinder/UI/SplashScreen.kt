/*
 * Launch screen that configures the AppLovin SDK for the MAX mediation provider, preloads native
 * ads when online, and plays a 6-second progress animation before moving on. The ValueAnimator
 * drives the progress bar, and its end listener hides the bar and label and calls startAct.
 * startAct picks AgreementActivity or LetsStart according to PrefsUtil and finishes the splash.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Helper.Helper
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.AdUtils
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.PrefsUtil
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.SessionManager
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.ads.native_ads_mochlu_
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.ads.native_ads_small_mochlu_

import java.util.Arrays

class SplashScreen : AppCompatActivity() {
    private lateinit var tinyDB: TinyDB
    private var sessionManager: SessionManager? = null
    var interstitialAd: MaxInterstitialAd? = null
    var nativeAdLoad: AdUtils? = null
    private var loading_dialog: AlertDialog? = null
    private var imgView: ImageView? = null
    private var TAG = "ADS"

    lateinit var text_loading: TextView
    lateinit var progressBar: ProgressBar
    private lateinit var animator: ValueAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.splash_activty)
        sessionManager = SessionManager(this@SplashScreen)

        // The provider is set before initializeSdk so initialization runs for MAX; the completion
        // callback is empty, so the splash never waits for it.
        AppLovinSdk.getInstance(this).mediationProvider = "max"
        AppLovinSdk.initializeSdk(this) {

        }
        AppLovinSdk.getInstance(this).settings.setTestDeviceAdvertisingIds(
            Arrays.asList(
                "YOUR_TEST_DEVICE_ADVERTISING_ID"
            )
        )
        tinyDB = TinyDB(this)
        val startButton = findViewById<Button>(R.id.start_button)
        text_loading = findViewById(R.id.text_loading)
        progressBar = findViewById(R.id.progressBar)

        startButton.setOnClickListener { }
        // Preload the native ads for the following screens.
        if (Helper.isNetworkAvailable(this)) {
            // Both loaders get a null container, so nothing is shown here; SettingActivity checks
            // native_ads_mochlu_.nativeAdView_ before it builds a loader of its own.
            native_ads_small_mochlu_(
                null,
                this,
                resources.getString(R.string.applovin_native),
                ""
            )
            native_ads_mochlu_(
                null,
                this,
                resources.getString(R.string.applovin_native),
                ""
            )
        }
        // Counts from 0 to the bar's max; with a max of 100, that is 101 values over 6000 ms,
        // about one step every 60 ms.
        animator = ValueAnimator.ofInt(0, progressBar.getMax())
        animator.setDuration(6000)
        // The cast to Int holds because the animator was made with ofInt.
        animator.addUpdateListener { valueAnimator -> progressBar.setProgress((valueAnimator.getAnimatedValue() as Int)) }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
            }

            // The bar and label are hidden before navigation, so the splash does not show a full
            // bar while the next screen opens.
            override fun onAnimationEnd(animation: Animator) {
                progressBar.setVisibility(View.GONE)
                text_loading.setVisibility(View.GONE)
                startAct()
                super.onAnimationEnd(animation)
            }
        })
        animator.start()
    }

    private fun startAct() {

        // When this returns true, the agreement screen opens; otherwise LetsStart opens.
        if (PrefsUtil.showUserAgreemetDialog(applicationContext))
        {
            startActivity(
                Intent(
                    this,
                    AgreementActivity::class.java
                )
            )
            // Both branches finish the splash, so back from the next screen does not return to it.
            finish()
        }
        else{
            startActivity(
                Intent(
                    this,
                    LetsStart::class.java
                )
            )
            finish()
        }

    }

    // Left early (back, or a turn of the device), the splash routes nowhere: cancel() would still
    // end the animation, so the listeners go first.
    override fun onDestroy() {
        animator.removeAllListeners()
        animator.cancel()
        super.onDestroy()
    }
}
