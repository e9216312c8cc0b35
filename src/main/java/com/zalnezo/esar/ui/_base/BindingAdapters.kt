/*
 * Data binding adapters for layout XML: img_res and img_url set a ShapeableImageView's image, and
 * is_visible toggles a view's visibility.
 */
package com.zalnezo.esar.ui._base

import android.view.View
import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter
import com.zalnezo.esar.R
import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Picasso

@BindingAdapter("img_res")
fun imgRes(iv: ShapeableImageView, imgRes: Int) {
    iv.setImageResource(imgRes)
}

@BindingAdapter("img_url")
fun setImgToIv(iv: ShapeableImageView, url: String) {
    // An empty URL loads the gray_tr_30 color resource through Picasso instead of a remote image.
    if (url.isNotEmpty())
        Picasso.get().load(url).into(iv)
    else
        Picasso.get().load(R.color.gray_tr_30).into(iv)
}

@BindingAdapter("is_visible")
fun isVisible(view: View, isVisible: Boolean) {
    view.isVisible = isVisible
}
