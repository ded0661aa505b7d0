package com.zenrazo.whatsapptool.model

import com.zenrazo.whatsapptool.ui.StatusFragment

/** A status or saved file: its path and whether it is an image or a video. */
data class MediaItem(val path: String, val type: StatusFragment.Factory.MediaType)
