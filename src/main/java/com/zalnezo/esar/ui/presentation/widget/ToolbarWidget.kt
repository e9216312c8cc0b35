/*
 * Inflates a toolbar layout with a title text view and one icon into itself, clears the
 * MaterialToolbar's own title and sends taps on the icon to menuClickCallback.
 * shouldShowMenuButton switches the icon between menu and back artwork. In both modes the same
 * callback fires, so the caller decides what a tap means in the current mode.
 */
package com.zalnezo.esar.ui.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.WidgetToolbarBinding
import com.google.android.material.appbar.MaterialToolbar

class ToolbarWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private lateinit var binding: WidgetToolbarBinding

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        binding = WidgetToolbarBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        // The built-in title is blanked so that only titleTv shows text, which is set through
        // setTitle.
        binding.widgetToolbar.title = ""
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.menuIv.setOnClickListener {
            menuClickCallback?.invoke()
        }
    }

    /**
     * Show Menu button if [shouldShow] is true, otherwise show back button
     */
    fun shouldShowMenuButton(shouldShow: Boolean) {
        if (shouldShow) {
            setMenuButton()
        } else {
            setBackButton()
        }
    }

    private fun setMenuButton() {
        binding.menuIv.setImageResource(R.drawable.ic_ac_sidemenu)
    }

    private fun setBackButton() {
        binding.menuIv.setImageResource(R.drawable.ic_ac_back)
    }

    var menuClickCallback: (() -> Unit)? = null

    /**
     * Takes a string resource id, not literal text.
     */
    fun setTitle(title: Int) {
        binding.titleTv.setText(title)
    }

    fun toolbar(): MaterialToolbar {
        return binding.widgetToolbar
    }
}
