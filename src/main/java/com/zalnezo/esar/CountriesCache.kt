package com.zalnezo.esar

import com.zalnezo.esar.network.apis.other.countries.models.Countries

/** The cities the server offers, loaded once at start by the splash screen. */
object CountriesCache {
    var countriesList: List<Countries.Country> = emptyList()
    var countriesArabic: List<String> = emptyList()
    var countriesEnglish: List<String> = emptyList()

    @JvmStatic
    fun getCorrectSheetList(isArabic: Boolean): List<String> =
        if (isArabic) countriesArabic else countriesEnglish

    /**
     * Throws IndexOutOfBoundsException for a position outside countriesList, including while the
     * lists are still empty.
     */
    @JvmStatic
    fun getSelectedCountryName(position: Int): String = countriesList[position].name
}
