/*
 * Shows one toast at a time: each call cancels the stored toast before making and storing a new
 * one.
 */
package com.zalnezo.esar.utils.toast

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

/**
 * Suppressed because the object keeps a Toast, tied to a Context, in a static field.
 */
@SuppressLint("StaticFieldLeak")
object ToastHandler {
    var toast: Toast? = null

    @JvmOverloads
    fun showToast(context: Context,message: Int,duration: Int = Toast.LENGTH_LONG){
        hideToast()
        toast = Toast.makeText(context, message, duration)
        toast?.show()
    }

    @JvmOverloads
    fun showToast(context: Context,message: String,duration: Int = Toast.LENGTH_LONG){
        hideToast()
        toast = Toast.makeText(context, message, duration)
        toast?.show()
    }

    fun hideToast(){
        toast?.cancel()
    }
}
