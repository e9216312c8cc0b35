/*
 * Wraps the main network endpoints in suspend functions that report results through success and
 * fail callbacks instead of return values. Each method starts the endpoint's deferred call and
 * awaits it on the IO dispatcher. It then passes either the response or the caught throwable to
 * the callbacks. For the car-list calls, a null data field ends the call without invoking either
 * callback.
 */
package com.zalnezo.esar.network.apis.main

import com.zalnezo.esar.di.datastore.UserDataStore
import com.zalnezo.esar.network.apis.authentication.models.TokenApiModel
import com.zalnezo.esar.network.apis.main.models.CarModel
import com.zalnezo.esar.network.apis.other.notauthorized.NotAuthorizedEndpoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainRepository @Inject constructor(
    private val mainEndpoint: MainEndpoint,
    private val notAuthorizedEndpoint: NotAuthorizedEndpoint,
    private val userDataStore: UserDataStore,
) {

    suspend fun logout(success: (TokenApiModel) -> Unit, fail: (Throwable) -> Unit) {
        // The call is created before the try block, so an exception thrown while creating it
        // reaches the caller, not fail.
        val logoutCallDeferred = mainEndpoint.logoutAsync()
        try {
            // Only the await runs on Dispatchers.IO; the success or fail callback runs back on the
            // caller's context.
            val response = withContext(Dispatchers.IO) { logoutCallDeferred.await() }
            success(response)
        } catch (e: Throwable) {
            fail(e)
        }
    }

    suspend fun getFeaturedCars(success: (List<CarModel>) -> Unit, fail: (Throwable) -> Unit) {
        val callDeferred = mainEndpoint.getFeaturedCarsAsync()
        try {
            val response = withContext(Dispatchers.IO) { callDeferred.await() }
            // When data is null, the return exits the function, so neither success nor fail is
            // called.
            success(response.data ?: return)
        } catch (e: Throwable) {
            fail(e)
        }
    }

    suspend fun getRecentlyViewedCars(
        isGuestUser: Boolean,
        success: (List<CarModel>) -> Unit,
        fail: (Throwable) -> Unit
    ) {
        // Guests use the endpoint that needs no authorization, while signed-in users use the main
        // endpoint.
        val callDeferred = if (isGuestUser)
            notAuthorizedEndpoint.getRecentlyViewedCarsAsync()
        else
            mainEndpoint.getRecentlyViewedCarsAsync()

        try {
            val response = withContext(Dispatchers.IO) { callDeferred.await() }
            success(response.data ?: return)
        } catch (e: Throwable) {
            fail(e)
        }
    }

    suspend fun getRecentDeals(success: (List<CarModel>) -> Unit, fail: (Throwable) -> Unit) {
        val callDeferred = mainEndpoint.getRecentDealsAsync()
        try {
            val response = withContext(Dispatchers.IO) { callDeferred.await() }
            success(response.data ?: return)
        } catch (e: Throwable) {
            fail(e)
        }
    }

    suspend fun getYourCars(success: (List<CarModel>) -> Unit, fail: (Throwable) -> Unit) {
        val callDeferred = mainEndpoint.getYourCarsAsync()
        try {
            val response = withContext(Dispatchers.IO) { callDeferred.await() }
            success(response.data ?: return)
        } catch (e: Throwable) {
            fail(e)
        }
    }
}
