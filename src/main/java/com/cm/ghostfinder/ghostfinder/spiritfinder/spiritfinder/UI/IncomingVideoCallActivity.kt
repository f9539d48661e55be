/*
 * Keeps the voice call screen's ringing and vibration and overrides only attendCall. There, the
 * parent's playback and the ringtone stop, then a VideoView replaces the whole content and plays
 * R.raw.ghost_video.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI

import android.media.Ringtone
import android.net.Uri
import android.widget.VideoView

import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R

/**
 * The incoming video call: it rings, vibrates and shows the ghost as the voice call does, and
 * answering plays the ghost's video in place of the voice call screen.
 */
class IncomingVideoCallActivity : IncomingVoiceCallActivity() {
    override fun attendCall(r: Ringtone) {
        stopPlaying()
        r.stop()
        val videoView = VideoView(this)
        // Replacing the content drops the voice call's views, so CallsTest finds the VideoView as
        // the only child of the content frame.
        setContentView(videoView)
        videoView.setVideoURI(Uri.parse("android.resource://$packageName/${R.raw.ghost_video}"))
        videoView.start()
    }
}
