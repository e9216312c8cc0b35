/*
 * Handles the data-binding attribute set_profile_photo: an empty string shows the bundled profile
 * drawable, and any other value is loaded by Picasso into the view.
 */
package com.zalnezo.esar.ui.presentation.messages.widget

import androidx.databinding.BindingAdapter
import com.zalnezo.esar.R
import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Picasso

@BindingAdapter("set_profile_photo")
fun setProfilePhoto(
    iv: ShapeableImageView,
    profilePhoto: String,
) {
    if (profilePhoto.isEmpty()) iv.setImageResource(R.drawable.ic_profile)
    else Picasso.get().load(profilePhoto).into(iv)
}
