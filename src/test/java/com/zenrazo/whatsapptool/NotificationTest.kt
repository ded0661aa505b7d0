package com.zenrazo.whatsapptool

import android.app.NotificationManager
import android.widget.Switch
import com.zenrazo.whatsapptool.service.Observer
import com.zenrazo.whatsapptool.ui.MainActivity
import com.zenrazo.whatsapptool.ui.SettingsActivity
import com.zenrazo.whatsapptool.util.FileUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTest {

    private val application = RuntimeEnvironment.getApplication()

    private fun saveSwitchedTo(on: Boolean): SettingsActivity {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val switch = settings.findViewById<Switch>(R.id.switch_notification)
        assertEquals(!on, switch.isChecked)
        switch.isChecked = on
        Screens.tap(settings, R.id.btnSave)
        assertEquals(on, FileUtils.isNotificationEnabled(application))
        assertTrue(settings.isFinishing)
        return settings
    }

    @Test
    fun settingsShowsTheStoredValueAndSaveStopsOrStartsTheObserver() {
        Screens.status(".nomedia")
        val service = Robolectric.buildService(Observer::class.java).create()
        saveSwitchedTo(false)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()

        saveSwitchedTo(true)
        assertEquals(Observer::class.java.name, shadowOf(application).nextStartedService.component!!.className)
    }

    @Test
    fun observerStartedByMainPostsANotificationForANewStatus() {
        Screens.status(".nomedia")
        Screens.launchMain()
        val service = Robolectric.buildService(Observer::class.java, shadowOf(application).nextStartedService).create()

        Screens.status("new.jpg")
        val manager = application.getSystemService(NotificationManager::class.java)
        val deadline = System.currentTimeMillis() + 5000
        while (shadowOf(manager).allNotifications.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val notification = shadowOf(manager).allNotifications.single()
        assertNotNull(manager.getNotificationChannel(notification.channelId))
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        service.destroy()
    }
}
