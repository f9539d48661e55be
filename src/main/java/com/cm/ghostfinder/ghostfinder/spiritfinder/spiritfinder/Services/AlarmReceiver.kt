/*
 * Opens a fake call screen when the broadcast arrives. The calltime_type stored in TinyDB picks
 * the screen: 1 opens the voice call, 2 opens the video call, and any other value opens nothing.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.IncomingVideoCallActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.IncomingVoiceCallActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB

class AlarmReceiver : BroadcastReceiver() {
    private lateinit var tinyDB: TinyDB
    override fun onReceive(context: Context?, intent: Intent?) {
        // A fresh TinyDB is built on every broadcast, so the type is read as it stands when the
        // broadcast arrives.
        tinyDB= TinyDB(context)
        if (tinyDB.calltime_type==1){
            // A receiver's context is not an activity, so NEW_TASK is needed. With a null context,
            // nothing starts.
            context?.startActivity(Intent(context, IncomingVoiceCallActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        else{
            if (tinyDB.calltime_type==2){
                context?.startActivity(Intent(context, IncomingVideoCallActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
