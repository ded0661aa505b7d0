package com.zenrazo.whatsapptool

import android.content.Intent
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.zenrazo.whatsapptool.ui.AboutActivity
import com.zenrazo.whatsapptool.ui.SettingsActivity
import com.zenrazo.whatsapptool.ui.StatusFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val market = "market://details?id=com.zenrazo.whatsapptool"

    @Test
    fun startsOnVideosTabWithDrawerAndHiddenBanner() {
        val activity = Screens.launchMain()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as StatusFragment
        assertEquals(StatusFragment.Factory.MediaType.VIDEO, fragment.mType)
        assertTrue(activity.findViewById<BottomNavigationView>(R.id.bottomNav).menu.getItem(1).isChecked)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.adView).visibility)

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // No frame is drawn here: the drawer's slide is stepped as drawing would.
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer)
        repeat(30) { drawer.computeScroll(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        assertTrue(drawer.isDrawerOpen(Gravity.START))
    }

    @Test
    fun drawerItemsStartTheirScreensAndIntents() {
        val activity = Screens.launchMain()
        val menu = activity.findViewById<NavigationView>(R.id.sideNav).menu
        fun tap(id: Int): Intent = menu.performIdentifierAction(id, 0).let { shadowOf(activity).nextStartedActivity }

        assertEquals(SettingsActivity::class.java.name, tap(R.id.side_nav_settings).component!!.className)
        assertEquals(market, tap(R.id.side_nav_rate).dataString)
        val text = tap(R.id.side_nav_share).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("details?id=com.zenrazo.whatsapptool"))
        assertEquals(AboutActivity::class.java.name, tap(R.id.side_nav_about).component!!.className)

        // With no store app the start fails, and the drawer catches it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        menu.performIdentifierAction(R.id.side_nav_rate, 0)
    }

    @Test
    fun toolbarMenuShowsHelpAndRates() {
        val activity = Screens.launchMain()
        shadowOf(activity).clickMenuItem(R.id.menu_help)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.instruction), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())

        shadowOf(activity).clickMenuItem(R.id.menu_rate)
        assertEquals(market, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun aboutShowsNameAndVersion() {
        val activity = Screens.launchMain()
        activity.findViewById<NavigationView>(R.id.sideNav).menu.performIdentifierAction(R.id.side_nav_about, 0)
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("Status Saver\nVersion 1.0", about.findViewById<TextView>(R.id.tvAbout).text.toString())
    }
}
