/*
 * Writes messages to Logcat at debug level, tagged "EsarApp" unless the caller passes another tag.
 */
package com.zalnezo.esar.utils.log

import android.util.Log

object LogHandler {

    private val logTag = "EsarApp"

    @JvmOverloads
    fun debugLog(message: String, tag: String = logTag){
        Log.d(tag,message)
    }

    @JvmOverloads
    fun releaseLog(message: String, tag: String = logTag){
        Log.d(tag,message)
    }
}
