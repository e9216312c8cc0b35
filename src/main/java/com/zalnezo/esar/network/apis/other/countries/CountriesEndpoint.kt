/*
 * Retrofit endpoint that fetches the countries list with one GET request, returned as a Deferred
 * result.
 */
package com.zalnezo.esar.network.apis.other.countries

import com.zalnezo.esar.network.apis.other.countries.models.Countries
import kotlinx.coroutines.Deferred
import retrofit2.http.GET

interface CountriesEndpoint {

    @GET("/api/api/v1/countries")
    fun countriesAsync(): Deferred<Countries>

}
