/*
 * Holds the app-wide current language code, "en" by default, with checks for Arabic and English.
 */
package com.zalnezo.esar.utils

object LanguageHelper {
    var currentLanguage: String = "en"

    fun isArabicLanguage(): Boolean {
        return currentLanguage == "ar"
    }

    fun isEnglishLanguage(): Boolean {
        return currentLanguage == "en"
    }
}
