package com.zenrazo.whatsapptool

import android.app.Activity
import android.view.View
import com.zenrazo.whatsapptool.ui.FullScreenActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FullScreenActivityTest {

    @Test
    fun savedImageOpensAndDeletesAndTheSavedListDropsIt() {
        val saved = Screens.file("StatusSaver/a.jpg")
        val main = Screens.launchMain()
        Screens.tap(main, R.id.bottom_nav_saved)
        Screens.tap(main, R.id.ivThumbnail)
        val started = shadowOf(main).nextStartedActivityForResult

        val viewer = Robolectric.buildActivity(FullScreenActivity::class.java, started.intent).setup().get()
        val image = viewer.findViewById<View>(R.id.ivImage)
        assertEquals(View.VISIBLE, image.visibility)
        assertEquals(saved.path, image.transitionName)
        Screens.tap(viewer, R.id.btnDelete)
        assertFalse(saved.exists())
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).resultCode)

        shadowOf(main).receiveResult(started.intent, shadowOf(viewer).resultCode, null)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tvNoData).visibility)
    }

    @Test
    fun videoPlaysWithoutDeleteControl() {
        val video = Screens.status("b.mp4")
        val main = Screens.launchMain()
        Screens.tap(main, R.id.ivThumbnail)

        val viewer = Robolectric.buildActivity(FullScreenActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val player = viewer.findViewById<View>(R.id.vvVideo)
        assertEquals(View.VISIBLE, player.visibility)
        assertEquals(video.path, player.transitionName)
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.ivImage).visibility)
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.btnDelete).visibility)
    }
}
