package com.zenrazo.whatsapptool.util

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Environment
import android.support.v4.content.FileProvider
import android.webkit.MimeTypeMap
import com.zenrazo.whatsapptool.R
import com.zenrazo.whatsapptool.model.MediaItem
import com.zenrazo.whatsapptool.ui.StatusFragment.Factory.MediaType
import java.io.File

/**
 * The status files on external storage, what is done with them, and the notification setting.
 */
object FileUtils {
    private const val PREFERENCES = "settings"
    private const val KEY_NOTIFICATION = "notification"
    private val VIDEO_EXTENSIONS = setOf("mp4", "3gp", "mkv", "webm")
    private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "webp")

    /** The folder in which WhatsApp keeps the statuses the user has seen. */
    fun statusDirectory(): File = File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses")

    fun getImages(context: Context): List<MediaItem> = listStatuses(IMAGE_EXTENSIONS, MediaType.IMAGE)

    fun getVideos(context: Context): List<MediaItem> = listStatuses(VIDEO_EXTENSIONS, MediaType.VIDEO)

    private fun listStatuses(extensions: Set<String>, type: MediaType): List<MediaItem> {
        val files = statusDirectory().listFiles() ?: return emptyList()
        return files.filter { it.extension.lowercase() in extensions }.map { MediaItem(it.path, type) }
    }

    fun getMediaType(file: File): MediaType =
        if (file.extension.lowercase() in VIDEO_EXTENSIONS) MediaType.VIDEO else MediaType.IMAGE

    /** Copies the file into StatusSaver, the folder the Saved tab lists. */
    fun saveToGallery(context: Context, file: File) {
        val saved = file.copyTo(File(Environment.getExternalStorageDirectory(), "StatusSaver/" + file.name), true)
        MediaScannerConnection.scanFile(context, arrayOf(saved.path), null, null)
    }

    fun shareFile(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()))
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)))
    }

    fun deleteFile(context: Context, file: File) {
        file.delete()
        MediaScannerConnection.scanFile(context, arrayOf(file.path), null, null)
    }

    /** On until the user turns it off. */
    fun isNotificationEnabled(context: Context): Boolean =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_NOTIFICATION, true)

    fun setNotificationEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_NOTIFICATION, enabled).apply()
    }
}
