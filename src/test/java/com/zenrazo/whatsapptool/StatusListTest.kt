package com.zenrazo.whatsapptool

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import com.zenrazo.whatsapptool.ui.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StatusListTest {

    private fun noData(activity: MainActivity) = activity.findViewById<View>(R.id.tvNoData).visibility

    @Test
    fun imagesAndVideosAreListedInTheirTabs() {
        val image = Screens.status("a.jpg")
        val video = Screens.status("b.mp4")
        Screens.status(".nomedia")
        val activity = Screens.launchMain()
        assertEquals(listOf(video.path), Screens.shown(activity))
        Screens.tap(activity, R.id.bottom_nav_image)
        assertEquals(listOf(image.path), Screens.shown(activity))
        assertEquals(View.GONE, noData(activity))
    }

    @Test
    fun emptyTabsShowNoData() {
        Screens.status("a.jpg")
        val activity = Screens.launchMain()
        assertEquals(View.VISIBLE, noData(activity))
        Screens.tap(activity, R.id.bottom_nav_saved)
        assertEquals(View.VISIBLE, noData(activity))
    }

    @Test
    fun withoutPermissionItAsksAndLoadsOnGrant() {
        val video = Screens.status("b.mp4")
        val activity = Screens.launchMain(granted = false)
        assertEquals(View.VISIBLE, noData(activity))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(101, request.requestCode and 0xffff)
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0])

        val granted = IntArray(2) { PackageManager.PERMISSION_GRANTED }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted)
        Screens.idle()
        assertEquals(listOf(video.path), Screens.shown(activity))
    }

    @Test
    fun saveCopiesIntoStatusSaverWhichSavedLists() {
        val image = Screens.status("a.jpg")
        val activity = Screens.launchMain()
        Screens.tap(activity, R.id.bottom_nav_image)
        Screens.tap(activity, R.id.btnSave)
        assertEquals(activity.getString(R.string.saved_to), ShadowToast.getTextOfLatestToast())

        Screens.tap(activity, R.id.bottom_nav_saved)
        val saved = Screens.shown(activity).single()
        assertEquals(image.path.replace("WhatsApp/Media/.Statuses", "StatusSaver"), saved)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnSave).visibility)
    }

    @Test
    fun shareSendsTheFileAsContentUri() {
        Screens.status("b.mp4")
        val activity = Screens.launchMain()
        Screens.tap(activity, R.id.btnShare)
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/mp4", send.type)
        assertEquals("content://com.zenrazo.whatsapptool.fileprovider/external/WhatsApp/Media/.Statuses/b.mp4",
            send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun deleteRemovesTheFileAndItsItem() {
        val image = Screens.status("a.jpg")
        val saved = Screens.file("StatusSaver/d.jpg")
        val activity = Screens.launchMain()
        Screens.tap(activity, R.id.bottom_nav_image)
        Screens.tap(activity, R.id.btnDelete)
        assertFalse(image.exists())
        assertEquals(listOf<String>(), Screens.shown(activity))
        assertEquals(activity.getString(R.string.deleted), ShadowToast.getTextOfLatestToast())

        Screens.tap(activity, R.id.bottom_nav_saved)
        Screens.tap(activity, R.id.btnDelete)
        assertFalse(saved.exists())
        assertEquals(View.VISIBLE, noData(activity))
    }
}
