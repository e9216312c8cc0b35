/*
 * Inflates the loading layout into a FrameLayout that blocks touches and focus on the content
 * beneath it.
 */
package com.zalnezo.esar.ui.widgets

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.zalnezo.esar.R
import com.zalnezo.esar.utils.extensions.attachLayout

class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    //region ========= init =========

    init {
        attachLayout(this, R.layout.loading_view)
        initView()
    }

    private fun initView() {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Being focusable and clickable makes the view consume touches, so they never reach views
        // behind it.
        isFocusable = true
        isClickable = true
        // Animates child views as they are added or removed.
        layoutTransition = LayoutTransition()
        setBackgroundColor(ContextCompat.getColor(context, R.color.loading_view_bg_color))
    }

    //endregion
}
