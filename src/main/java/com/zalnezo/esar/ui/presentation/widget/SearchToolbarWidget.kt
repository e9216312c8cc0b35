/*
 * Inflates a search toolbar layout into itself, clears the toolbar's own title and sends taps on
 * the menu icon to menuClickCallback. toolbar() returns the inner MaterialToolbar to callers.
 */
package com.zalnezo.esar.ui.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalnezo.esar.databinding.WidgetSearchToolbarBinding
import com.google.android.material.appbar.MaterialToolbar

class SearchToolbarWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private lateinit var binding: WidgetSearchToolbarBinding

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        binding = WidgetSearchToolbarBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        binding.searchToolbar.title = ""
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.menuIv.setOnClickListener {
            menuClickCallback?.invoke()
        }
    }

    /**
     * The callback is read when the icon is tapped, so it can be set or replaced after
     * construction. While it is null, taps do nothing.
     */
    var menuClickCallback: (() -> Unit)? = null

    fun toolbar(): MaterialToolbar {
        return binding.searchToolbar
    }
}
