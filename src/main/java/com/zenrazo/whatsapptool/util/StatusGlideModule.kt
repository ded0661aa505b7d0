package com.zenrazo.whatsapptool.util

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/** Makes Glide's compiler generate GlideApp and GlideRequests in this package. */
@GlideModule
class StatusGlideModule : AppGlideModule()
