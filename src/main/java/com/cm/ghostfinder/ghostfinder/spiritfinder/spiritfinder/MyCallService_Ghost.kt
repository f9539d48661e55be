/*
 * Runs a delayed fake incoming voice call. Each start command that carries an action other than
 * "Turn Off" reads a delay from the "timesec" extra and posts a launch of
 * IncomingVoiceCallActivity on the shared handler, 500 ms sooner than that delay. The handler is
 * the only state shared between calls, and onDestroy empties it. After every start command,
 * whatever its action, the service asks to run in the foreground and returns START_STICKY.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.IncomingVoiceCallActivity

/**
 * Schedules IncomingVoiceCallActivity after a delay, or stops itself on the "Turn Off" action, which
 * cancels a call still pending. On API 26 and above it also runs in the foreground.
 */
class MyCallService_Ghost : Service() {
    /**
     * Created on the thread that builds the service, so posted launches run there. This one
     * handler holds every pending launch, so a single removal call can drop them all.
     */
    private val handler = Handler()
    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        // A null token removes every posted callback and message, so a call still waiting never
        // appears after the service is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        TODO("Return the communication channel to the service.")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start with no intent or no action, such as a START_STICKY restart, schedules nothing
        // but still reaches the foreground step below.
        if(intent!=null && intent.action!=null)
        {
            try {
               // The match is exact and case-sensitive. Any other action is treated as a request
               // to schedule a call.
               if(intent.action.equals("Turn Off"))
               {
                   try {
                       stopSelf()
                   }
                   catch (e:Exception)
                   {
                       e.printStackTrace()
                   }

               }
               else {
                   val TIME_IN_MILLIS: Long = 3000
                   // With no "timesec" extra the delay is 3000 ms.
                   val millis: Long = intent.getLongExtra("timesec", TIME_IN_MILLIS)
                   // A delay of exactly 222 posts nothing. Only the foreground step runs.
                   if (222L != millis) {
                           // The delay used is millis - 500, so the default 3000 gives 2500 ms. A
                           // value under 500 makes a negative delay, which the handler clamps to
                           // 0, so the launch runs as soon as possible.
                           handler.postDelayed({
                               val intent = Intent(this, IncomingVoiceCallActivity::class.java)
                               // NEW_TASK is required to start an activity from a service context.
                               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                               intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                               intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                               startActivity(intent)
                           }, (millis - 500))

                   }

               }

            }
            catch (e:Exception)
            {
                e.printStackTrace()
            }
        }
        try {
            // Notification channels and this foreground path exist only from API 26. Errors are
            // printed so that the start command still returns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startMyOwnForeground()
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
        // START_STICKY makes the system recreate the service after it is killed, with a null
        // intent, which goes through the no-action path above.
        return Service.START_STICKY
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startMyOwnForeground() {
        try {
            // The package name serves as the channel id. Creating a channel with an id that
            // already exists updates it rather than adding a second one.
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
                .setSmallIcon(R.drawable.call_ico)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .build()
            // Every start reuses notification id 3, so repeated starts replace one notification
            // instead of stacking new ones.
            startForeground(3, notification)
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
    }
}
