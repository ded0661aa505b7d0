/*
 * Shows a switch for the notification setting, filled from the stored value when the screen opens.
 * Pressing save writes the switch state, then manages the Observer service. It stops a running one
 * when the switch is off, or starts one when the switch is on and none is recorded. Finally it
 * leaves the screen as the back button would.
 */
package com.zenrazo.whatsapptool.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.Switch
import com.zenrazo.whatsapptool.Application
import com.zenrazo.whatsapptool.R
import com.zenrazo.whatsapptool.util.FileUtils
import com.zenrazo.whatsapptool.service.Observer

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(findViewById(R.id.toolbar))

        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // The toolbar arrow acts as the back button, returning to whichever screen opened
        // settings.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.settings)

        // Shows the stored value. Leaving by back or the arrow without pressing save discards a
        // toggled switch.
        findViewById<Switch>(R.id.switch_notification).isChecked = FileUtils.isNotificationEnabled(this)

        findViewById<Button>(R.id.btnSave).setOnClickListener {
            // The setting is saved first, whatever the service state. Both branches below read the
            // switch again and see the same value.
            FileUtils.setNotificationEnabled(this, this.findViewById<Switch>(R.id.switch_notification).isChecked)

            if (!this.findViewById<Switch>(R.id.switch_notification).isChecked) {
                Application.log("Notification-Off")
                // Turning off stops only a service recorded as running. When none is recorded
                // there is nothing to stop.
                val service = Observer.instance
                if (service != null) {
                    service.stopSelf()
                }
            } else if (Observer.instance == null) {
                Application.log("Notification-On")
                startService(Intent(this, Observer::class.java))
            }

            this.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        Application.log("SettingsActivity")
    }

}
