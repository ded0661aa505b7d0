package com.zenrazo.whatsapptool.util

import android.view.View

/** Receives a grid item's actions: 1 open, 2 save, 3 share, 4 delete. */
interface ItemActionListener<T> {
    fun onAction(action: Int, item: T, view: View)
}
