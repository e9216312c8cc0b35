/*
 * Keeps the Application from onCreate so getResourceString can read strings without a Context;
 * calling it earlier throws.
 */
package com.zalnezo.esar

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class EsarApp : Hilt_EsarApp() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: EsarApp

        @JvmStatic
        fun getResourceString(resId: Int): String = instance.getString(resId)
    }
}
