package com.zalnezo.esar.utils.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Returns this view if it is a ConstraintLayout, otherwise a new full-size ConstraintLayout holding it.
 */
fun View.getOrWrapConstraintLayout(): ConstraintLayout {
    if (this is ConstraintLayout) return this
    (parent as? ViewGroup)?.removeView(this)
    return ConstraintLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(
            this@getOrWrapConstraintLayout,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        )
    }
}

/**
 * Adds [loadingView] on top of everything in this layout, covering the whole of it.
 */
fun ConstraintLayout.addLoadingView(loadingView: View) {
    (loadingView.parent as? ViewGroup)?.removeView(loadingView)
    if (loadingView.id == View.NO_ID) {
        loadingView.id = View.generateViewId()
    }
    // MATCH_CONSTRAINT (0dp) with all four sides tied to the parent stretches the view over the
    // whole layout.
    val params = ConstraintLayout.LayoutParams(
        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
    ).apply {
        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
    }
    addView(loadingView, params)
    // Moves it to the end of the child list so it draws over views added before it; views added
    // later still cover it.
    loadingView.bringToFront()
}

/**
 * Inflates [layoutResId] into [parent] (attached to it) and returns the inflated root.
 */
fun attachLayout(parent: ViewGroup, @LayoutRes layoutResId: Int): View =
    LayoutInflater.from(parent.context).inflate(layoutResId, parent, true)
        .let { parent.getChildAt(parent.childCount - 1) }
