/*
 * Resolves strings, string arrays and plurals in the language returned by SyncUtils.getLanguage
 * instead of the device locale, while drawables and colours come straight from the given context.
 * Each text lookup copies the current configuration, swaps in that locale and builds a fresh
 * configuration context, so a changed language applies on the very next call without recreating
 * the provider.
 */
package com.zalnezo.esar.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.zalnezo.esar.di.datastore.UserDataStore
import java.util.Locale

class ResourceProvider(private val context: Context, private val userDataStore: UserDataStore): IResourceProvider {

    override fun getString(@StringRes resId: Int): String {
        // The stored language code, such as "en", becomes a Locale; copying the configuration on
        // the next line keeps density, orientation and other settings as they are.
        val lang = Locale(SyncUtils.getLanguage(context))
        val config = Configuration(context.resources.configuration).apply { setLocale(lang) }
        // getText followed by toString drops any styling spans and returns plain text.
        return context.createConfigurationContext(config).getText(resId).toString()
    }

    override fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String {
        val lang = Locale(SyncUtils.getLanguage(context))
        val config = Configuration(context.resources.configuration).apply { setLocale(lang) }
        // The spread operator passes each element as its own format argument rather than the whole
        // array as one argument.
        return context.createConfigurationContext(config).getString(resId, *formatArgs)
    }

    /**
     * Kotlin prefers these fixed-arity overloads over the vararg one, so getString(id, "x")
     * resolves here and is formatted the same way.
     */
    override fun getString(@StringRes resId: Int, value: String): String {
        val lang = Locale(SyncUtils.getLanguage(context))
        val config = Configuration(context.resources.configuration).apply { setLocale(lang) }
        return context.createConfigurationContext(config).getString(resId, value)
    }

    override fun getString(@StringRes resId: Int, value: Int): String {
        val lang = Locale(SyncUtils.getLanguage(context))
        val config = Configuration(context.resources.configuration).apply { setLocale(lang) }
        return context.createConfigurationContext(config).getString(resId, value)
    }

    override fun getString(@StringRes resId: Int, value0: String, value1: String): String {
        val lang = Locale(SyncUtils.getLanguage(context))
        val config = Configuration(context.resources.configuration).apply { setLocale(lang) }
        return context.createConfigurationContext(config).getString(resId, value0, value1)
    }

    override fun getString(@StringRes resId: Int, value: Double): String {
        val lang = Locale(SyncUtils.getLanguage(context))
        val config = Configuration(context.resources.configuration).apply { setLocale(lang) }
        return context.createConfigurationContext(config).getString(resId, value)
    }

    override fun getStringArray(@ArrayRes resId: Int): Array<String> {
        val lang = Locale(SyncUtils.getLanguage(context))
        val config = Configuration(context.resources.configuration).apply { setLocale(lang) }
        // Arrays are read from the locale-bound resources too, so entries come from the chosen
        // language's values folder.
        return context.createConfigurationContext(config).resources.getStringArray(resId)
    }

    override fun getQuantityString(@PluralsRes resId: Int, quantity: Int): String {
        val lang = Locale(SyncUtils.getLanguage(context))
        val config = Configuration(context.resources.configuration).apply { setLocale(lang) }
        // quantity selects the plural form under the chosen locale's rules, for example 1 in
        // English picks "one"; the text is not formatted unless the vararg overload is used.
        return context.createConfigurationContext(config).resources.getQuantityString(resId, quantity)
    }

    override fun getQuantityString(@PluralsRes resId: Int, quantity: Int, vararg formatArgs: Any?): String {
        val lang = Locale(SyncUtils.getLanguage(context))
        val config = Configuration(context.resources.configuration).apply { setLocale(lang) }
        return context.createConfigurationContext(config).resources.getQuantityString(resId, quantity, *formatArgs)
    }

    override fun getDrawable(@DrawableRes resId: Int): Drawable {
        // !! turns a missing drawable into a NullPointerException; drawables and colours use the
        // context's own configuration, not the chosen language.
        return ContextCompat.getDrawable(context,resId)!!
    }

    override fun getColor(@ColorRes resId: Int): Int {
        return ContextCompat.getColor(context,resId)
    }

    override fun getColorStateList(@ColorRes resId: Int): ColorStateList {
        // The same !! rule applies: a null ColorStateList throws instead of being returned.
        return ContextCompat.getColorStateList(context,resId)!!
    }
}
