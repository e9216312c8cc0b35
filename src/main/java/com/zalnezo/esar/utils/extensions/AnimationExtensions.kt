/*
 * Lets a caller attach start, end and repeat handlers to an Animation as lambdas, with any left
 * out defaulting to no-ops. It replaces any listener set earlier, since an Animation holds only
 * one.
 */
package com.zalnezo.esar.utils.extensions

import android.view.animation.Animation

/**
 * Sets an [Animation.AnimationListener] built from the given callbacks (each one optional).
 */
fun Animation.animate(
    onAnimationStarted: () -> Unit = {},
    onAnimationEnded: () -> Unit = {},
    onAnimationRepeated: () -> Unit = {}
) {
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) = onAnimationStarted()

        override fun onAnimationEnd(animation: Animation?) = onAnimationEnded()

        override fun onAnimationRepeat(animation: Animation?) = onAnimationRepeated()
    })
}
