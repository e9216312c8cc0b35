/*
 * Declares Retrofit GET calls that fetch four car lists and log out, each returning a Deferred
 * that a caller awaits in a coroutine.
 */
package com.zalnezo.esar.network.apis.main

import com.zalnezo.esar.network.BaseListResponse
import com.zalnezo.esar.network.apis.authentication.models.TokenApiModel
import com.zalnezo.esar.network.apis.main.models.CarModel
import kotlinx.coroutines.Deferred
import retrofit2.http.GET

interface MainEndpoint {
    /**
     * The leading slash makes Retrofit resolve every path from the host root, dropping any path
     * segment set in the base URL.
     */
    @GET("/api/api/v1/featured-slider")
    fun getFeaturedCarsAsync(): Deferred<BaseListResponse<CarModel>>

    @GET("/api/api/v1/recently-viewed")
    fun getRecentlyViewedCarsAsync(): Deferred<BaseListResponse<CarModel>>

    @GET("/api/api/v1/recent-deals")
    fun getRecentDealsAsync(): Deferred<BaseListResponse<CarModel>>

    @GET("/api/api/v1/car")
    fun getYourCarsAsync(): Deferred<BaseListResponse<CarModel>>

    @GET("/api/api/v1/logout")
    fun logoutAsync(): Deferred<TokenApiModel>
}
