/*
 * Inflates a layout with a title, a description and an action button into itself, then fills them
 * from XML attributes while the view is being built. The constructor runs initView, which inflates
 * the binding before it reads attributes, so the setters it calls already have views to write to.
 * Taps on the button go to actionClickCallback, which callers may assign at any time after
 * construction.
 */
package com.zalnezo.esar.ui.presentation.search.widget.titledescription

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.WidgetTitleDescriptionBinding

class TitleDescriptionWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private lateinit var binding: WidgetTitleDescriptionBinding

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        binding = WidgetTitleDescriptionBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        setDefaultAttrs(attrs)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.actionBtn.setOnClickListener {
            actionClickCallback?.invoke()
        }
    }

    private fun setDefaultAttrs(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleDescriptionWidget)
        // Indices into R.styleable.TitleDescriptionWidget
        val title = typedArray.getResourceId(3, -1)
        val description = typedArray.getResourceId(2, -1)
        val actionButtonText = typedArray.getResourceId(0, -1)
        val actionButtonVisibility = typedArray.getBoolean(1, false)
        // A resource id of -1 means the attribute was absent, so the text from the layout is left
        // unchanged.
        if (title != -1) {
            setTitle(title)
        }
        if (description != -1) {
            setDescription(description)
        }
        if (actionButtonText != -1) {
            setActionButtonText(actionButtonText)
        }
        // Visibility is always applied, so the button stays hidden unless the attribute is set to
        // true.
        binding.actionBtn.isVisible = actionButtonVisibility
        // Recycling releases the typed array, so it must come after every read above.
        typedArray.recycle()
    }

    var actionClickCallback: (() -> Unit)? = null

    fun setTitle(title: Int) {
        binding.titleTv.setText(title)
    }

    fun setDescription(title: Int) {
        binding.descriptionTv.setText(title)
    }

    fun setActionButtonText(text: Int) {
        binding.actionBtn.setText(text)
    }
}
