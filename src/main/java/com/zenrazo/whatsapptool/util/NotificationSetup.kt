package com.zenrazo.whatsapptool.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.zenrazo.whatsapptool.R

/** Creates the notification channel that the Observer service posts new statuses on. */
object NotificationSetup {
    const val CHANNEL_ID = "new_status"

    fun setup(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.new_status),
                NotificationManager.IMPORTANCE_DEFAULT)
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }
}
