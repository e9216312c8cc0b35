/*
 * Declares lookups of strings, plurals, string arrays, colors, color state lists and drawables by
 * resource ID, so code holding an IResourceProvider can resolve resources without a Context. The
 * typed overloads take format arguments for the referenced string.
 */
package com.zalnezo.esar.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

interface IResourceProvider {
    fun getString(@StringRes resId: Int): String
    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String
    fun getString(@StringRes resId: Int, integer: Int): String
    fun getString(@StringRes resId: Int, aDouble: Double): String
    fun getString(@StringRes resId: Int, string: String): String
    fun getString(@StringRes resId: Int, string: String, string2: String): String
    fun getQuantityString(@PluralsRes resId: Int, quantity: Int): String
    fun getQuantityString(@PluralsRes resId: Int, quantity: Int,vararg formatArgs: Any?): String
    fun getStringArray(@ArrayRes resId: Int): Array<String>
    @ColorInt
    fun getColor(@ColorRes resId: Int): Int
    fun getColorStateList(@ColorRes resId: Int): ColorStateList
    fun getDrawable(@DrawableRes resId: Int): Drawable

}
