package com.zenrazo.whatsapptool

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zenrazo.whatsapptool.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** What the tests share: files on the test's external storage, and taps on the main screen. */
object Screens {
    fun file(path: String): File =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeText(name) }

    fun status(name: String) = file("WhatsApp/Media/.Statuses/$name")

    fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

    fun launchMain(granted: Boolean = true): MainActivity {
        if (granted) grantStorage()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** The paths the list shows: each thumbnail's transition name. */
    fun shown(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.ivThumbnail).transitionName }
    }
}
