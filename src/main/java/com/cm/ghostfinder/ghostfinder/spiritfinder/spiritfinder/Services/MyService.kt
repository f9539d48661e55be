/*
 * Schedules a delayed fake voice or video call. A start command whose action is not "Turn Off"
 * reads its delay from "timesec", reads calltime_type from TinyDB, and posts a launch of the
 * matching call screen 500 ms before that delay ends. TinyDB is loaded in onCreate, and the system
 * runs onCreate before the first onStartCommand. Every start command then requests foreground
 * status on API 26 and above and returns START_STICKY.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.IncomingVideoCallActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.IncomingVoiceCallActivity
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils.TinyDB

class MyService : Service() {
    /**
     * Assigned in onCreate, so it is set before onStartCommand can read it.
     */
    private lateinit var tinyDB: TinyDB
    private val handler = Handler()
    override fun onCreate() {
        super.onCreate()
        tinyDB= TinyDB(this)
    }

    // Turned off, or stopped, the service takes its pending call with it.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        TODO("Return the communication channel to the service.")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as delivered when START_STICKY restarts the service, or a missing action
        // skips scheduling. Foreground setup still runs.
        if(intent!=null && intent.action!=null)
        {
            try {
               if(intent.action.equals("Turn Off"))
               {
                   try {
                       // stopSelf leads to onDestroy, which clears any launch still posted on the
                       // handler.
                       stopSelf()
                   }
                   catch (e:Exception)
                   {
                       e.printStackTrace()
                   }

               }
               else {
                   val TIME_IN_MILLIS: Long = 3000
                   // With no "timesec" extra the delay defaults to 3000 ms.
                   val millis: Long = intent.getLongExtra("timesec", TIME_IN_MILLIS)
                   Log.d("iiiiiiii",millis.toString())
                   // Exactly 222 posts nothing.
                   if (222L != millis) {

                       // The type is read when the command arrives, not when the launch fires. A
                       // later change to calltime_type does not alter a call already posted.
                       if (tinyDB.calltime_type==1){
                           // The delay is millis - 500: the default 3000 gives 2500 ms, and a
                           // value of 400 gives -100, which the handler treats as 0.
                           handler.postDelayed({
                               val intent = Intent(this, IncomingVoiceCallActivity::class.java)
                               // A service context needs NEW_TASK to start an activity.
                               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                               intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                               intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                               startActivity(intent)
                           }, (millis - 500))
                       }
                       else{
                           // Types other than 1 and 2 post no launch.
                           if (tinyDB.calltime_type==2){
                               handler.postDelayed({
                                   val intent = Intent(this, IncomingVideoCallActivity::class.java)
                                   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                   intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                                   intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                   startActivity(intent)
                               }, (millis - 500))
                           }
                       }
                   }

               }

            }
            catch (e:Exception)
            {
                e.printStackTrace()
            }
        }
        try {
            // Channels and this foreground request apply only from API 26. Failures are printed,
            // so START_STICKY is still returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startMyOwnForeground()
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
        return Service.START_STICKY
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startMyOwnForeground() {
        try {
            // The channel id is the package name. Re-creating a channel with the same id updates
            // the existing channel.
            val NOTIFICATION_CHANNEL_ID = applicationContext.getPackageName()
            val channelName = "Fake call prank scheduled"
            val chan = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                channelName,
                NotificationManager.IMPORTANCE_LOW
            )
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(chan)
            val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            val notification = notificationBuilder.setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .build()
            // The fixed id 3 means each start replaces the same notification.
            startForeground(3, notification)
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
    }
}
