/*
 * Runs a started-only service whose creation sets up a low-importance notification channel where
 * the platform needs one and then moves the service to the foreground with an ongoing
 * notification. The static start and stop are the way in and out; the service offers no binding.
 */
package com.torsavio.module.business.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.torsavio.module.business.R

/**
 * Keeps the app in the foreground (with its notification) while the main page lives, so location
 * and TCP keep running when the driver switches apps.
 */
class ForegroundService : Service() {

    companion object {
        private const val CHANNEL_ID = "screens_foreground"
        /**
         * startForeground rejects an id of zero, so this must stay non-zero.
         */
        private const val NOTIFICATION_ID = 1001

        @JvmStatic
        fun start(context: Context) {
            // ContextCompat uses startForegroundService on Android 8.0 and later, which requires
            // the service to call startForeground soon after starting; onCreate does that.
            ContextCompat.startForegroundService(context, Intent(context, ForegroundService::class.java))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, ForegroundService::class.java))
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from Android 8.0; earlier versions ignore the channel
        // id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists changes nothing harmful, so each creation
            // of the service can repeat it.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                getString(R.string.screens_foreground_channel), NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(getString(R.string.screens_foreground_title))
            .setContentText(getString(R.string.screens_foreground_text))
            .setOngoing(true)
            .build()
        // Done in onCreate, so a start while the service already runs, which does not create it
        // again, does not post the notification again.
        startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * Returning null means bindService cannot connect; the service is only started and stopped.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
