/*
 * Data binding adapters for the car list: one sets a text view's visibility, the other picks the
 * status icon.
 */
package com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars

import android.view.View
import androidx.databinding.BindingAdapter
import com.zalnezo.esar.R
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView

@BindingAdapter("set_text_visibility")
fun MaterialTextView.setTextVisibility(shouldShow: Boolean) {
    // INVISIBLE keeps the view's space in the layout, so hiding the text does not shift the views
    // next to it.
    visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
}

@BindingAdapter("set_car_status")
fun ShapeableImageView.setCarStatus(carStatus: CarStatus) {
    setImageResource(
        if (carStatus == CarStatus.LISTED) {
            R.drawable.ic_listed
        } else {
            R.drawable.ic_snoozed
        }
    )
}
