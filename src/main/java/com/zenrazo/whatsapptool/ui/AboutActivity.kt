package com.zenrazo.whatsapptool.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.zenrazo.whatsapptool.Application
import com.zenrazo.whatsapptool.R

/** Shows the app's name and version. */
class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.tvAbout).text = getString(R.string.about_text, getString(R.string.app_name), version)
    }

    override fun onResume() {
        super.onResume()
        Application.log("AboutActivity")
    }
}
