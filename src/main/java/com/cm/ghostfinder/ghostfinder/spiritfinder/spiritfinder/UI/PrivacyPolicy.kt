/*
 * Shows the privacy policy text. A background thread reads assets/privacy_policy.txt into total,
 * then posts back to the main thread to render it as HTML in tv_Info. The back arrow and the
 * system back key both just finish the activity.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class PrivacyPolicy : AppCompatActivity() {
    var tv_Info: TextView? = null
    var total = StringBuilder()
    var reader: BufferedReader? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        tv_Info = findViewById(R.id.tv_info)

        Thread(Runnable {
            try {

                reader = BufferedReader(
                        InputStreamReader(assets.open("privacy_policy.txt"))
                )


                var mLine = reader!!.readLine()
                while (mLine != null) {
                    // readLine drops line breaks, so the lines are joined with no separator, and
                    // HTML rendering ignores newlines in any case.
                    total.append(mLine)
                    mLine = reader!!.readLine()
                }
                reader!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // The TextView may only be changed on the main looper. This post runs even after a
            // read error and shows whatever text was read.
            Handler(mainLooper).post(Runnable {
                if (tv_Info != null) {
                    // trim strips every character at or below a space from both ends before
                    // parsing.
                    tv_Info!!.setText(Html.fromHtml( (total.toString()).trim { it <= ' ' }))
                }
            })
        }).start()
        val iv_back = findViewById<View>(R.id.iv_back);
        iv_back.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
    }

    override fun onBackPressed() {
        finish()
    }
}
