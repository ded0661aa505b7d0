package com.zenrazo.whatsapptool

import android.util.Log

/**
 * The application class. Screens report what they show and do through [log].
 */
class Application : android.app.Application() {

    companion object {
        private const val TAG = "WhatsappTool"

        /** Writes the event to logcat. */
        fun log(event: String) {
            Log.i(TAG, event)
        }
    }
}
