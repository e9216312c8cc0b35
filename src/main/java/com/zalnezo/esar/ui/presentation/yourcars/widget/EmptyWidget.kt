package com.zalnezo.esar.ui.presentation.yourcars.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.WidgetEmptyBinding

/**
 * View to show an empty state with a title and an image
 */
class EmptyWidget : ConstraintLayout {

    /**
     * This is assigned in the only constructor, so setTitle and setImage work as soon as the view
     * exists.
     */
    private lateinit var binding: WidgetEmptyBinding

    // region Constructors

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    // endregion

    // region Normal methods

    private fun initView(context: Context, attrs: AttributeSet) {
        binding = WidgetEmptyBinding.inflate(LayoutInflater.from(context), this, true)
        setDefaultAttrs(attrs)
    }

    private fun setDefaultAttrs(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyWidget)
        // Indexes within the EmptyWidget styleable: 1 is the title, 0 is the image
        val typedTitle = typedArray.getResourceId(1, -1)
        val actionBtnImg =
            typedArray.getResourceId(0, -1)

        // A value of -1 means the attribute was not given, so the current text or image is left as
        // is.
        if (typedTitle != -1) setTitle(typedTitle)
        if (actionBtnImg != -1) setImage(actionBtnImg)
        // The TypedArray must not be read after recycle.
        typedArray.recycle()
    }

    fun setTitle(title: Int) {
        binding.emptyTv.setText(title)
    }

    fun setImage(image: Int) {
        binding.emptyIv.setImageResource(image)
    }

    // endregion
}
