/*
 * Loads the countries list through CountriesEndpoint and reports the outcome through callbacks
 * instead of a return value.
 */
package com.zalnezo.esar.network.apis.other.countries

import com.zalnezo.esar.network.apis.other.countries.models.Countries
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CountriesRepository @Inject constructor(private val countriesEndpoint: CountriesEndpoint) {

    suspend fun getCountries(success: (Countries) -> Unit, fail: (Throwable) -> Unit) {
        val getCarsAsync = countriesEndpoint.countriesAsync()
        try {
            val result = withContext(Dispatchers.IO) {
                getCarsAsync.await()
            }
            // Since success runs inside the try, an exception it throws is also handed to fail.
            success.invoke(result)
        } catch (ex: Throwable) {
            fail.invoke(ex)
        }
    }

}
