package com.zalnezo.esar.utils.intents

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

const val WHATS_APP_NUMBER = "+966500000000"

object IntentUtil {

    private const val TAG = "IntentUtil"

    /**
     * Opens a WhatsApp chat with [number] (international format; anything but digits is dropped).
     */
    @JvmStatic
    @JvmOverloads
    fun openWhatsApp(context: Context, number: String = WHATS_APP_NUMBER) {
        // Keeps digits only, e.g. "+1 (555) 010-9999" becomes "15550109999", the form wa.me
        // expects.
        val digits = number.filter { it.isDigit() }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$digits"))
        // A non-Activity context cannot start an activity without a new task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        start(context, intent)
    }

    /**
     * Opens [url] in the browser (or the app that handles it).
     */
    @JvmStatic
    fun openBrowser(activity: Activity, url: String) {
        start(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * A missing handler is only logged, so callers get no signal that nothing opened.
     */
    private fun start(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "No app can open ${intent.data}", e)
        }
    }
}
