/*
 * Binding adapter for the bind_car_image attribute: a non-empty URL makes the image view visible
 * and loads the image into it with Picasso, and an empty string hides the view with GONE.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests

import android.view.View

import androidx.databinding.BindingAdapter

import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Picasso

@BindingAdapter("bind_car_image")
fun bindCarImage(iv: ShapeableImageView, carImage: String) {
    if (carImage.isNotEmpty()) {
        iv.visibility = View.VISIBLE
        Picasso.get().load(carImage).into(iv)
    } else {
        iv.visibility = View.GONE
    }
}
