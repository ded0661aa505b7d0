/*
 * Shows one of three media lists (image statuses, video statuses or files in a StatusSaver folder)
 * in a two-column grid, picking the list from the "TYPE" argument that newInstance stores. When
 * the view's activity is created, the fragment checks storage permission and then loads the chosen
 * list. If permission is missing, it shows the empty message until the permission result arrives.
 * Each list builds a MediaAdapter whose listener maps action codes to opening full screen, saving
 * to gallery, sharing or deleting. The saved list is reloaded when its full-screen screen returns
 * RESULT_OK or after a delete.
 */
package com.zenrazo.whatsapptool.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.zenrazo.whatsapptool.R
import com.zenrazo.whatsapptool.adapter.MediaAdapter
import com.zenrazo.whatsapptool.model.MediaItem
import com.zenrazo.whatsapptool.util.FileUtils
import com.zenrazo.whatsapptool.util.GlideApp
import com.zenrazo.whatsapptool.util.GridSpacingDecoration
import com.zenrazo.whatsapptool.util.ItemActionListener
import java.io.File

class StatusFragment : Fragment() {

    /**
     * Set from the "TYPE" argument in onActivityCreated, so loadByType must not run before that or
     * this lateinit read throws.
     */
    lateinit var mType: StatusFragment.Factory.MediaType
    /**
     * Assigned only when a loaded list is non-empty; the delete handlers of the image and video
     * lists reach it through this field after it has been set.
     */
    private lateinit var adapter: MediaAdapter

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout must hold the RecyclerView rvList and the TextView tvNoData, which every
        // loader looks up by id.
        return inflater.inflate(R.layout.fragment_gallery, container, false)
    }

    // support-fragment 28 has no requireView(): the view, or an exception when there is none.
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both `!!` throw if the fragment was built without newInstance or without a "TYPE"
        // string, and valueOf throws on a name that is not a MediaType constant.
        val type = arguments!!.getString("TYPE")!!
        mType = Factory.MediaType.valueOf(type)
        // Two columns; the decoration below adds spacing of 10 between cells.
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = GridLayoutManager(activity!!, 2)
        requireView().findViewById<RecyclerView>(R.id.rvList).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.rvList).addItemDecoration(GridSpacingDecoration(10))
        // When permission is missing, hasStoragePermission has already sent the request, and
        // loading resumes in onRequestPermissionsResult.
        if (hasStoragePermission())
            loadByType()
        else {
            requireView().findViewById<RecyclerView>(R.id.rvList).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
        }

    }

    private fun loadByType() {
        // SAVED is the only constant left, so the else branch loads the StatusSaver folder.
        when (mType) {
            Factory.MediaType.IMAGE -> loadImages()
            Factory.MediaType.VIDEO -> loadVideos()
            else -> loadSaved()
        }
    }

    // Asks for the storage permissions when they are not granted yet
    private fun hasStoragePermission(): Boolean {

        // Both permissions must be granted for true; if either is denied, both are requested
        // together under code 101, which onRequestPermissionsResult matches.
        return if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    101)
            false
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first entry of grantResults is tested, which is READ_EXTERNAL_STORAGE given the
        // order of the request array.
        if (requestCode == 101 && grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadByType()
        }
    }

    private fun loadSaved() {
        // The folder sits directly under the external storage root, and it is created if absent so
        // a first run lists an empty folder.
        val directory = Environment.getExternalStorageDirectory().toString() + "/StatusSaver"
        val matchDirectory = File(directory)
        if (!matchDirectory.exists())
            matchDirectory.mkdirs()

        // Each file keeps its path and gets its kind from FileUtils.getMediaType, so one grid can
        // mix images and videos.
        val list = matchDirectory.listFiles().map { f ->
            MediaItem(f.path, FileUtils.getMediaType(f))
        }

        if (list.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvList).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
        } else {
            // The true flag passed below is what separates this adapter from the image and video
            // ones, which pass false.
            adapter = MediaAdapter(activity!!, list, object : ItemActionListener<MediaItem> {


                override fun onAction(action: Int, item: MediaItem, view: View) {
                    // Codes 1 to 4 mean open, save, share and delete; any other code does nothing.
                    if (action == 1) {
                        val fullScreenIntent = Intent(activity, FullScreenActivity::class.java)
                        fullScreenIntent.putExtra("IMAGE", item.path)
                        fullScreenIntent.putExtra("TNAME", ViewCompat.getTransitionName(view))
                        // The transition name is sent along so the full-screen view can match the
                        // shared element animation started from the tapped cell.
                        fullScreenIntent.putExtra("SAVED", true)
                        val options: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                activity!!,
                                view,
                                ViewCompat.getTransitionName(view))
                        // Request code 1 is matched in onActivityResult, which reloads this folder
                        // when the screen returns RESULT_OK.
                        startActivityForResult(fullScreenIntent, 1, options.toBundle())
                    }
                    if (action == 2) {
                        FileUtils.saveToGallery(activity!!, File(item.path))
                        Toast.makeText(activity, getString(R.string.saved_to), Toast.LENGTH_SHORT).show()
                    }

                    if (action == 3) {
                        FileUtils.shareFile(activity!!, File(item.path))
                    }

                    if (action == 4) {
                        FileUtils.deleteFile(activity!!, File(item.path))
                        // Relisting the folder rebuilds the adapter from disk; deleting the last
                        // file switches the screen to the empty message.
                        loadSaved()
                        Toast.makeText(activity, getString(R.string.deleted), Toast.LENGTH_SHORT).show()
                    }
                }

            }, true, GlideApp.with(activity!!))
            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.rvList).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
        }
    }

    private fun loadImages() {

        // An empty result shows tvNoData and leaves adapter unassigned.
        val list = FileUtils.getImages(activity!!)
        if (list.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvList).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
        } else {
            adapter = MediaAdapter(activity!!, list, object : ItemActionListener<MediaItem> {

                override fun onAction(action: Int, item: MediaItem, view: View) {
                    if (action == 1) {
                        val fullScreenIntent = Intent(activity, FullScreenActivity::class.java)
                        fullScreenIntent.putExtra("IMAGE", item.path)
                        fullScreenIntent.putExtra("TNAME", ViewCompat.getTransitionName(view))
                        val options: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                activity!!,
                                view,
                                ViewCompat.getTransitionName(view))
                        // Unlike the saved list, no result is awaited and no SAVED flag is sent.
                        startActivity(fullScreenIntent, options.toBundle())
                    }
                    if (action == 2) {
                        FileUtils.saveToGallery(activity!!, File(item.path))
                        Toast.makeText(activity, getString(R.string.saved_to), Toast.LENGTH_SHORT).show()
                    }
                    if (action == 3) {
                        FileUtils.shareFile(activity!!, File(item.path))
                    }
                    if (action == 4) {
                        FileUtils.deleteFile(activity!!, File(item.path))
                        // The adapter keeps the list it was built with, so this rebinds the
                        // current rows without rescanning the status files.
                        adapter.notifyDataSetChanged()
                        Toast.makeText(activity, getString(R.string.deleted), Toast.LENGTH_SHORT).show()
                    }
                }


            }, false, GlideApp.with(activity!!))
            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.rvList).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
        }

    }

    private fun loadVideos() {
        val list = FileUtils.getVideos(activity!!)
        if (list.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvList).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
        } else {
            adapter = MediaAdapter(activity!!, list, object : ItemActionListener<MediaItem> {

                override fun onAction(action: Int, item: MediaItem, view: View) {
                    if (action == 1) {
                        val fullScreenIntent = Intent(activity, FullScreenActivity::class.java)
                        // The path goes under "VIDEO" instead of "IMAGE", which is the only
                        // difference from the image handler's open action.
                        fullScreenIntent.putExtra("VIDEO", item.path)
                        fullScreenIntent.putExtra("TNAME", ViewCompat.getTransitionName(view))
                        val options: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                activity!!,
                                view,
                                ViewCompat.getTransitionName(view))
                        startActivity(fullScreenIntent, options.toBundle())
                    }
                    if (action == 2) {
                        FileUtils.saveToGallery(activity!!, File(item.path))
                        Toast.makeText(activity, getString(R.string.saved_to), Toast.LENGTH_SHORT).show()
                    }
                    if (action == 3) {
                        FileUtils.shareFile(activity!!, File(item.path))
                    }
                    if (action == 4) {
                        FileUtils.deleteFile(activity!!, File(item.path))
                        // As for images, the existing rows are rebound rather than rebuilt from a
                        // new scan.
                        adapter.notifyDataSetChanged()
                        Toast.makeText(activity, getString(R.string.deleted), Toast.LENGTH_SHORT).show()
                    }
                }

            }, false, GlideApp.with(activity!!))
            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.rvList).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the saved list starts an activity with request code 1, so this refreshes that
        // folder after the full-screen screen reports RESULT_OK.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadSaved()
        }
    }

    /**
     * The companion is named Factory, so MediaType is referenced as
     * StatusFragment.Factory.MediaType.
     */
    companion object Factory {
        enum class MediaType { IMAGE, VIDEO, SAVED }

        fun newInstance(type: MediaType): StatusFragment {
            val args = Bundle()
            // The enum name is stored as a string and parsed back with valueOf in
            // onActivityCreated; for example, VIDEO becomes "VIDEO" and selects loadVideos.
            args.putString("TYPE", type.name)
            val fragment = StatusFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
