package com.zenrazo.whatsapptool.adapter

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zenrazo.whatsapptool.R
import com.zenrazo.whatsapptool.model.MediaItem
import com.zenrazo.whatsapptool.util.GlideRequests
import com.zenrazo.whatsapptool.util.ItemActionListener
import java.io.File

/**
 * The grid of status files. A tap on the thumbnail sends action 1 with the thumbnail, whose
 * transition name is the item's path; save, share and delete send 2, 3 and 4. The Saved tab
 * ([isSaved] true) has no save control. The adapter keeps its own copy of the list and drops a
 * deleted item before it calls the listener.
 */
class MediaAdapter(
    private val context: Context,
    list: List<MediaItem>,
    private val listener: ItemActionListener<MediaItem>,
    private val isSaved: Boolean,
    private val glide: GlideRequests
) : RecyclerView.Adapter<MediaAdapter.ViewHolder>() {

    private val items = list.toMutableList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.ivThumbnail)
        val save: View = view.findViewById(R.id.btnSave)
        val share: View = view.findViewById(R.id.btnShare)
        val delete: View = view.findViewById(R.id.btnDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        ViewCompat.setTransitionName(holder.thumbnail, item.path)
        // Glide shows a frame of a video too.
        glide.load(File(item.path)).centerCrop().into(holder.thumbnail)
        holder.save.visibility = if (isSaved) View.GONE else View.VISIBLE
        holder.thumbnail.setOnClickListener { listener.onAction(1, item, it) }
        holder.save.setOnClickListener { listener.onAction(2, item, it) }
        holder.share.setOnClickListener { listener.onAction(3, item, it) }
        holder.delete.setOnClickListener {
            items.remove(item)
            listener.onAction(4, item, it)
        }
    }
}
