package com.zenrazo.whatsapptool.ui

import android.app.Activity
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import com.zenrazo.whatsapptool.Application
import com.zenrazo.whatsapptool.R
import com.zenrazo.whatsapptool.util.GlideApp
import com.zenrazo.whatsapptool.util.FileUtils
import java.io.File

/**
 * Shows the file of extra IMAGE or plays the file of extra VIDEO, under the transition name of
 * extra TNAME. Opened from the Saved tab (extra SAVED) it can delete the file, and then returns
 * RESULT_OK so that the tab reloads.
 */
class FullScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen)

        val image = intent.getStringExtra("IMAGE")
        val path = image ?: intent.getStringExtra("VIDEO")!!
        val shown: View
        if (image != null) {
            shown = findViewById<ImageView>(R.id.ivImage)
            GlideApp.with(this).load(File(image)).into(shown)
        } else {
            shown = findViewById<VideoView>(R.id.vvVideo)
            shown.setVideoPath(path)
            shown.start()
        }
        shown.visibility = View.VISIBLE
        ViewCompat.setTransitionName(shown, intent.getStringExtra("TNAME"))

        if (intent.getBooleanExtra("SAVED", false)) {
            findViewById<View>(R.id.btnDelete).visibility = View.VISIBLE
            findViewById<View>(R.id.btnDelete).setOnClickListener {
                FileUtils.deleteFile(this, File(path))
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Application.log("FullScreenActivity")
    }
}
