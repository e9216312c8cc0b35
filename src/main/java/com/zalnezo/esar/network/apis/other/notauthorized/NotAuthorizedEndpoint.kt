/*
 * Retrofit endpoint that fetches recently viewed cars as a Deferred BaseListResponse of CarModel
 * items, through one GET request.
 */
package com.zalnezo.esar.network.apis.other.notauthorized

import com.zalnezo.esar.network.BaseListResponse
import com.zalnezo.esar.network.apis.main.models.CarModel
import kotlinx.coroutines.Deferred
import retrofit2.http.GET

interface NotAuthorizedEndpoint {

    @GET("/api/api/v1/recently-viewed")
    fun getRecentlyViewedCarsAsync(): Deferred<BaseListResponse<CarModel>>

}
