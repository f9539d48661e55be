/*
 * Shows a gauge of the magnetic field strength and places ads around it. onCreate loads a native
 * ad, shows a short blocking wait dialog, starts loading an interstitial and wires the start/stop
 * button. That button registers this activity for magnetic sensor events, and onSensorChanged
 * turns each reading into one gauge value. Leaving the screen goes through onBackPressed, which
 * shows the interstitial if it is ready, and the ad callbacks then finish the activity.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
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
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.ads.native_ads_mochlu_
import com.github.anastr.speedviewlib.SpeedView

class RadarActivity : AppCompatActivity(), SensorEventListener, MaxAdListener {

    var sensorManager: SensorManager? = null
    var interstitialAd: MaxInterstitialAd? = null
    var sensor: Sensor? = null
    var speedView: SpeedView? = null
    private var startBtn: Button? = null
    private var stopBtn: ImageView? = null
    /**
     * True while this activity is registered for sensor events. The start button flips it, and the
     * button's colour and label follow it.
     */
    private var isOn = false
    private var loadind_dialog: AlertDialog? = null
    private var ad_frame_: FrameLayout? = null
    private var adView: LinearLayout? = null
    /**
     * Assigned in showWaitDialog, which onCreate calls, so onDestroy can dismiss it without a null
     * check.
     */
    private lateinit var m_Dialog: ProgressDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radar)

        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)


        ad_frame_ = findViewById(R.id.ad_frame_)

        // The native ad and the interstitial start loading while the wait dialog covers the
        // screen.
        loadNativeAd()
        showWaitDialog()
        createInterstitialAd()
        speedView = findViewById(R.id.speedView)
        startBtn = findViewById(R.id.iv_start)
        startBtn?.setOnClickListener {
            // Turning off unregisters the listener first, so no late reading can move the needle
            // off the zero set just after.
            if (isOn) {
                isOn = false
                sensorManager!!.unregisterListener(this)
                speedView?.clearAnimation()
                speedView?.speedTo(0f)
                startBtn!!.setBackgroundResource(R.drawable.green_btn_bg)
                startBtn!!.text = "Start"
            } else {
                isOn = true

                startBtn!!.setBackgroundResource(R.drawable.red_btn_bg)
                startBtn!!.text = "Stop"
                // getDefaultSensor returns null when the device has no magnetic field sensor, so
                // the screen shows a notice and closes.
                if (sensor != null) {
                    sensorManager!!.registerListener(
                        this,
                        sensor,
                        SensorManager.SENSOR_DELAY_NORMAL
                    )
                } else {
                    Toast.makeText(this, "NOT SUPPORTED", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }

        findViewById<View>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun showWaitDialog() {
        m_Dialog = ProgressDialog(this)
        m_Dialog.setTitle("Alert!")
        m_Dialog.setMessage("Please Wait...")
        m_Dialog.show()
        m_Dialog.setCancelable(false)
        // The dialog cannot be cancelled and closes after 5000 ms, whether or not any ad has
        // loaded, or in onDestroy when the screen goes first.
        Handler(Looper.getMainLooper()).postDelayed({ m_Dialog.dismiss() }, 5000)
    }

    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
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

    private fun loadNativeAd() {
        // The native ad is only placed when Helper.isNetworkAvailable reports a connection. A view
        // already held by native_ads_mochlu_ is reused, and otherwise a new one is built from the
        // two ad unit strings.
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

    override fun onSensorChanged(sensorEvent: SensorEvent) {
        // Each axis is rounded before combining: x 2.6 → 3, y 3.7 → 4, z 0.2 → 0 gives sqrt(9 + 16
        // + 0) = 5.
        val x = Math.round(sensorEvent.values[0]).toFloat()
        val y = Math.round(sensorEvent.values[1]).toFloat()
        val z = Math.round(sensorEvent.values[2]).toFloat()
        val magnitude = Math.sqrt((x * x + y * y + z * z).toDouble())

        // Android reports this sensor in microtesla, so the gauge shows the field's total strength
        // in those units.
        speedView!!.speedTo(magnitude.toFloat())
    }

    override fun onAccuracyChanged(sensor: Sensor, i: Int) {}
    fun createInterstitialAd() {

        interstitialAd =
            MaxInterstitialAd(resources.getString(R.string.applovin_inter), this)
        // With this activity as listener, the hidden and display-failed callbacks below decide
        // when the screen closes.
        interstitialAd!!.setListener(this)
        interstitialAd!!.loadAd()

    }

    override fun onAdLoaded(ad: MaxAd) {
        Log.d("oooooooo", "onAdLoaded")
    }

    override fun onAdDisplayed(ad: MaxAd) {
        Log.d("oooooooo", "onAdDisplayed")
    }

    /**
     * Reached after the interstitial shown from onBackPressed closes, so back press, ad, then exit
     * is the normal path.
     */
    override fun onAdHidden(ad: MaxAd) {
        Log.d("oooooooo", "onAdHidden")
        finish()
    }

    override fun onAdClicked(ad: MaxAd) {
        Log.d("oooooooo", "onAdClicked")
    }

    /**
     * Nothing reloads the ad here, so isReady stays false and onBackPressed then finishes straight
     * away.
     */
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Log.d("oooooooo", "onAdLoadFailed $error")
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        Log.d("oooooooo", "onAdDisplayFailed $error")
        finish()
    }

    /**
     * Without a connection, or before the interstitial has loaded, back closes the screen at once.
     * Otherwise closing waits for onAdHidden or onAdDisplayFailed.
     */
    override fun onBackPressed() {
        if (Helper.isNetworkAvailable(this)) {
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
        // This runs whether or not the start button ever registered the listener, so a screen left
        // while reading stops its sensor updates here.
        sensorManager!!.unregisterListener(this)
        m_Dialog.dismiss()
        interstitialAd?.destroy()
        super.onDestroy()
    }

}
