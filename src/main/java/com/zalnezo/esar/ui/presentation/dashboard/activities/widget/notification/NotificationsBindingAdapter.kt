/*
 * Lets layouts set a notification image through the set_notification_image attribute, choosing the
 * source from the string's form.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification

import androidx.databinding.BindingAdapter
import com.zalnezo.esar.R
import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Picasso

@BindingAdapter("set_notification_image")
fun setNotificationImage(iv: ShapeableImageView, image: String) {
    // An empty string shows the bundled profile icon and values starting with "https" load
    // unchanged. Anything else, such as "a.png", is appended to the fixed images base URL.
    if (image.isEmpty()) {
        iv.setImageResource(R.drawable.ic_profile_esar)
    } else if (image.startsWith("https"))
        Picasso.get().load(image).into(iv)
    else Picasso.get().load("https://storage.example/images/$image").into(iv)
}
