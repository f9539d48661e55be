/*
 * A consent screen that must be accepted before LetsStart opens. Ticking the checkbox reveals the
 * agree button. Pressing it loads an AppLovin MAX interstitial when a network is available, or
 * goes straight to navigateToMain when it is not. The activity is its own MaxAdListener, so the
 * ad's hide, load-failure and display-failure callbacks all end in navigateToMain. That method
 * calls PrefsUtil.userIsAgreed, opens LetsStart and finishes this screen. A non-cancelable wait
 * dialog covers the screen for its first 3000 ms.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Helper.Helper
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.AdUtils
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.PrefsUtil
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.SessionManager
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB

class AgreementActivity : AppCompatActivity(), MaxAdListener {
    lateinit var privacyTv: TextView
    /**
     * Nullable, and reached only through safe calls, so a missing view turns those calls into
     * no-ops.
     */
    var agreechkbox: CheckBox? = null
    var agreeBtn: Button? = null
    private var loading_dialog: AlertDialog? = null
    private lateinit var sessionManager: SessionManager
    private lateinit var tinyDB: TinyDB
    var nativeAdLoad: AdUtils? = null
    var interstitialAd: MaxInterstitialAd? = null
    private var TAG = "ADS"
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.terms_activty)
        sessionManager = SessionManager(this)
        tinyDB = TinyDB(this)
        agreechkbox = findViewById(R.id.agreedChkbox)
        agreeBtn = findViewById(R.id.agreeBtn)
        privacyTv=findViewById(R.id.privacyTv)

        hyperLink()
        // The dialog cannot be cancelled and closes itself after 3000 ms, or in onDestroy when the
        // screen goes first.
        showWaitDialog()


        // INVISIBLE hides the button but keeps its layout space, so the screen does not shift when
        // the box is toggled.
        agreechkbox?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                agreeBtn?.visibility = View.VISIBLE
            } else {
                agreeBtn?.visibility = View.INVISIBLE
            }
        }
        agreeBtn?.setOnClickListener {

            // Offline, the ad step is skipped entirely and agreement is recorded at once.
            if (Helper.isNetworkAvailable(this)) {
                createInterstitialAd()
            } else {
                navigateToMain()
            }


        }
    }

    fun hyperLink() {
        val ss = SpannableString(resources.getString(R.string.tick_the_box))

        // Makes the trailing 14 characters a link to the privacy policy
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                try {
                    // If PrivacyPolicy cannot be started, the exception is swallowed and the tap
                    // does nothing.
                    val i = Intent(this@AgreementActivity, PrivacyPolicy::class.java)
                    startActivity(i)
                } catch (te: ActivityNotFoundException) {
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        // The span runs from length - 14 to length. For a 60-character string that covers indices
        // 46 to 59.
        ss.setSpan(
            clickableSpan1,
            ss.length - 14,
            ss.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        privacyTv.setText(ss)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance())
        // Sets the background color of the link while it is pressed.
        privacyTv.setHighlightColor(Color.WHITE)
    }

    private fun showWaitDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog.setTitle("Alert!")
        progressDialog.setMessage("Please Wait...")
        progressDialog.show()
        // Set after show, but before any input can reach the dialog. Back and outside taps cannot
        // close it, so only the timer or onDestroy does.
        progressDialog.setCancelable(false)
        Handler(Looper.getMainLooper()).postDelayed(
            { progressDialog.dismiss() },
            3000
        )
    }

    override fun onDestroy() {
        // progressDialog is always assigned in onCreate through showWaitDialog, so it is
        // initialized by the time this runs.
        progressDialog.dismiss()
        // Destroying the interstitial releases the ad object, which holds this activity as its
        // listener.
        interstitialAd?.destroy()
        super.onDestroy()
    }

    private fun navigateToMain() {
        // Called before LetsStart starts, on every route out of this screen: offline, ad closed,
        // ad load failed, or ad display failed.
        PrefsUtil.userIsAgreed(applicationContext)
        val i = Intent(applicationContext, LetsStart::class.java)
        startActivity(i)
        // finish removes this screen, so pressing back from LetsStart does not return to it.
        finish()
    }


    fun createInterstitialAd() {
        // A new ad object is built on each press and the one before it is destroyed, so only the
        // newest one's callbacks come back to this activity and drive navigation.
        interstitialAd?.destroy()
        interstitialAd = MaxInterstitialAd(resources.getString(R.string.applovin_inter), this)
        interstitialAd!!.setListener(this)
        interstitialAd!!.loadAd()
    }

    override fun onAdLoaded(ad: MaxAd) {
        Log.d("oooooooo", "onAdLoaded")
        // The ad is shown only if isReady reports true. Otherwise no ad is displayed from this
        // callback.
        if (interstitialAd!!.isReady) {
            interstitialAd!!.showAd()
        }
    }

    override fun onAdDisplayed(ad: MaxAd) {
        Log.d("oooooooo", "onAdDisplayed")
        // A shown ad and a failed display both set the session's ad display count to 0.
        sessionManager.setAdDisplayCount(0);
    }

    override fun onAdHidden(ad: MaxAd) {
        Log.d("oooooooo", "onAdHidden")
        // Navigation waits until the ad is closed, so the user lands on LetsStart after dismissing
        // it.
        navigateToMain()
    }

    override fun onAdClicked(ad: MaxAd) {
        Log.d("oooooooo", "onAdClicked")
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        Log.d("oooooooo", "onAdLoadFailed $error")
        // A failed load still moves the user on, so an unavailable ad never blocks the agreement
        // flow.
        navigateToMain()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        Log.d("oooooooo", "onAdDisplayFailed $error")
        sessionManager.setAdDisplayCount(0);
        // A display failure resets the count, as onAdDisplayed does, and then navigates so that
        // the user is not left on this screen.
        navigateToMain()
    }
}
