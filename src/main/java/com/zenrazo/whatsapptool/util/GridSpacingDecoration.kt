package com.zenrazo.whatsapptool.util

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/** Leaves [spacing] pixels between the grid's cells, half on each side of a cell. */
class GridSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2)
    }
}
