/*
 * Inflates the in-call view and fills it at once. The caller's name and number come from TinyDB,
 * and since nothing writes them, the defaults Ghost and 666-000-1313 show. The chronometer starts
 * counting as soon as the view exists. newInstance builds the fragment with the screen number
 * packed into its arguments.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB

/**
 * The answered call: the caller from TinyDB and a running call timer. Ending the call finishes
 * the call screen, whose onDestroy stops the audio and the service.
 */
class AttenededCallFragment_TomHoland : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_attended_call, container, false)
        val tinyDB = TinyDB(requireContext())
        view.findViewById<TextView>(R.id.tv_name).text = tinyDB.caller_name
        view.findViewById<TextView>(R.id.tv_number).text = tinyDB.caller_number
        val chronometer = view.findViewById<Chronometer>(R.id.chronometer)
        // The base is taken when the view is made, so the timer reads 0:00 at creation and
        // restarts from zero whenever the view is created again.
        chronometer.base = SystemClock.elapsedRealtime()
        chronometer.start()
        // Finishing the whole activity ends the call, rather than removing only this fragment;
        // CallsTest checks isFinishing after this tap.
        view.findViewById<View>(R.id.iv_end_call).setOnClickListener { requireActivity().finish() }
        return view
    }

    companion object {
        fun newInstance(screen_number: Int): AttenededCallFragment_TomHoland {
            val fragment = AttenededCallFragment_TomHoland()
            fragment.arguments = Bundle().apply { putInt("screen_number", screen_number) }
            return fragment
        }
    }
}
