/*
 * Custom ConstraintLayout that inflates a city card into itself and, when built from XML, applies
 * an optional title and image taken from its styled attributes. The binding is created in init
 * before the attributes are read, so setTitle and setImage can be used both there and later.
 */
package com.zalnezo.esar.ui.presentation.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.WidgetCityBinding

class CityWidget(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private lateinit var binding: WidgetCityBinding


    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        binding = WidgetCityBinding.inflate(LayoutInflater.from(context), this, true)
        setDefaultAttrs(attrs)
    }

    private fun setDefaultAttrs(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CityWidget)
        // styleable indices: 1 is the title, 0 is the image
        val title = typedArray.getResourceId(1, -1)
        val image = typedArray.getResourceId(0, -1)
        // getResourceId returns the -1 fallback when the attribute is not set, so a missing title
        // or image leaves the layout's own default in place.
        if (title != -1) {
            setTitle(title)
        }
        if (image != -1) {
            setImage(image)
        }
        // The TypedArray is recycled only after both values have been read, because it cannot be
        // read once recycled.
        typedArray.recycle()
    }

    fun setTitle(title: Int) {
        binding.titleTv.setText(title)
    }

    fun setImage(image: Int) {
        binding.topDestinationsIv.setImageResource(image)
    }


}
