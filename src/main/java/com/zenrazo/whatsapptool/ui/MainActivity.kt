/*
 * Runs the app's main screen. A bottom bar swaps one StatusFragment per media type (image, video
 * or saved) into the container. A side drawer opens settings, about, rating and sharing, and the
 * toolbar menu shows help or rating. onCreate wires every listener, shows the video section first,
 * starts the Observer service when none is recorded and the stored notification flag is on, and
 * loads a banner ad. currentSection remembers which section is on screen, so tapping the same
 * bottom item again does not rebuild its fragment.
 */
package com.zenrazo.whatsapptool.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.NavigationView
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.support.v4.widget.DrawerLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.zenrazo.whatsapptool.Application
import com.zenrazo.whatsapptool.R
import com.zenrazo.whatsapptool.util.FileUtils
import com.zenrazo.whatsapptool.util.NotificationSetup
import com.zenrazo.whatsapptool.service.Observer

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Section now in the container. It is null until the first show call, so that call always
     * commits. A recreated activity starts at null again, and onCreate then replaces the container
     * with the video section.
     */
    private var currentSection: StatusFragment.Factory.MediaType? = null

    /**
     * Maps each bottom bar item to its show method. Returning true lets the bar mark the tapped
     * item as selected, while false for an unknown id leaves the selection as it was.
     */
    private val bottomNavListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                R.id.bottom_nav_image -> {
                    showImageFragment()
                    true
                }

                R.id.bottom_nav_video -> {
                    showVideoFragment()
                    true
                }

                R.id.bottom_nav_saved -> {
                    showSavedFragment()
                    true
                }

                else -> false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))

        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // The menu icon stands in for the up arrow, and the click listener below opens the drawer
        // instead of navigating up. It is set after the up option, which puts back the arrow.
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_menu_white_24dp)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<DrawerLayout>(R.id.drawer).openDrawer(Gravity.START)
            }
        })

        findViewById<BottomNavigationView>(R.id.bottomNav)
            .setOnNavigationItemSelectedListener(bottomNavListener)

        // The activity itself handles drawer taps, through onNavigationItemSelected below.
        findViewById<NavigationView>(R.id.sideNav).setNavigationItemSelectedListener(this)

        NotificationSetup.setup(this)

        // Video is the starting section whenever the activity is created.
        showVideoFragment()

        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNav)
        // Marks the item at position 1 as checked, which the code pairs with the video section
        // just shown. If the bottom menu order changes, this index must change with it.
        bottomNavigationView.menu.getItem(1).isChecked = true

        // Both conditions must hold. A service already recorded in Observer.instance is not
        // started again, and nothing starts while the saved setting is off.
        if (Observer.instance == null && FileUtils.isNotificationEnabled(this)) {
            startService(Intent(this, Observer::class.java))
        }

        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)
        // On a failed load the ad view is set to GONE rather than hidden, so the layout leaves no
        // blank strip where the banner would be.
        findViewById<AdView>(R.id.adView).adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                findViewById<AdView>(R.id.adView).visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Application.log("MainActivity")
    }

    // Handle navigation view item clicks here.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Every branch ends at the single return true, so any tapped drawer item is reported as
        // handled. An unmatched id simply does nothing.
        when (item.itemId) {
            R.id.side_nav_settings -> {
                val intent = Intent(this, SettingsActivity::class.java)
                startActivity(intent)
            }
            // If no app can open the market URI, startActivity throws. The exception is swallowed
            // and the tap has no effect.
            R.id.side_nav_rate -> try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (ignored: Exception) {
            }

            R.id.side_nav_share -> try {
                // Shares a plain-text recommendation holding the store web link built from this
                // package name. The chooser lets the user pick the target app each time.
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                val shareBody =
                    "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + packageName + "\n"
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                startActivity(Intent.createChooser(sharingIntent, "choose one"))
            } catch (ignored: Exception) {
            }
            R.id.side_nav_about -> {
                val intent = Intent(this, AboutActivity::class.java)
                startActivity(intent)
            }
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)

    }

    /**
     * Returns true for every id, including a null item, so these taps never reach the superclass
     * handler.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId

        if (id == R.id.menu_help) {
            // The dialog closes through the back key or the OK button, which has no listener of
            // its own.
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.instructions))
                .setMessage(R.string.instruction)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok_caps), null)
                .show()
        } else if (id == R.id.menu_rate) {
            // Same handling as the drawer's rate item: a missing market handler is silently
            // ignored.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (ignored: Exception) {
            }

        }

        return true
    }

    /**
     * Each show method logs, then returns early when its section is already current. Otherwise it
     * records the section before replacing the container, so a repeated tap on the same bottom
     * item keeps the existing fragment.
     */
    private fun showVideoFragment() {
        Application.log("loadVideo")
        if (currentSection === StatusFragment.Factory.MediaType.VIDEO) return
        currentSection = StatusFragment.Factory.MediaType.VIDEO
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, StatusFragment.newInstance(StatusFragment.Factory.MediaType.VIDEO))
            .commit()
    }

    private fun showImageFragment() {
        Application.log("loadImage")
        // Same guard as showVideoFragment, applied to the image section.
        if (currentSection === StatusFragment.Factory.MediaType.IMAGE) return
        currentSection = StatusFragment.Factory.MediaType.IMAGE
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, StatusFragment.newInstance(StatusFragment.Factory.MediaType.IMAGE))
            .commit()
    }

    private fun showSavedFragment() {
        Application.log("loadSaved")
        // Same guard again, for the saved section.
        if (currentSection === StatusFragment.Factory.MediaType.SAVED) return
        currentSection = StatusFragment.Factory.MediaType.SAVED
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, StatusFragment.newInstance(StatusFragment.Factory.MediaType.SAVED))
            .commit()
    }

}
