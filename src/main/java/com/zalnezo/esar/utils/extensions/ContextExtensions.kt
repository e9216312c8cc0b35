package com.zalnezo.esar.utils.extensions

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Returns a context whose resources use [locale] (strings and layout direction); also makes it the default locale.
 */
fun Context.updateLocale(locale: Locale): Context {
    // Also changes the process-wide default, which Locale.getDefault() and ViewUtils.isRTL read.
    // Callers must use the returned context.
    Locale.setDefault(locale)
    val configuration = Configuration(resources.configuration).apply {
        setLocale(locale)
        setLayoutDirection(locale)
    }
    return createConfigurationContext(configuration)
}
