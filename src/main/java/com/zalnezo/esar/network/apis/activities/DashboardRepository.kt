/*
 * Loads four dashboard lists (notifications, pending requests, booked trips and trip history) from
 * DashboardEndpoint and hands each list to callbacks instead of returning it. Each public method
 * starts its endpoint call and passes the resulting Deferred to load. load waits for that Deferred
 * on the IO dispatcher and then calls either success or fail.
 */
package com.zalnezo.esar.network.apis.activities

import com.zalnezo.esar.network.BaseListResponse
import com.zalnezo.esar.network.apis.activities.models.BookedTripsModel
import com.zalnezo.esar.network.apis.activities.models.NotificationModel
import com.zalnezo.esar.network.apis.activities.models.PendingRequestModel
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DashboardRepository @Inject constructor(private val dashboardEndpoint: DashboardEndpoint) {

    suspend fun getNotifications(success: (List<NotificationModel>) -> Unit, fail: (Throwable) -> Unit) =
        load(dashboardEndpoint.getNotificationsAsync(), success, fail)

    suspend fun getPendingRequests(success: (List<PendingRequestModel>) -> Unit, fail: (Throwable) -> Unit) =
        load(dashboardEndpoint.getPendingRequestsAsync(), success, fail)

    suspend fun getTrips(success: (List<BookedTripsModel>) -> Unit, fail: (Throwable) -> Unit) =
        load(dashboardEndpoint.getTripsAsync(), success, fail)

    suspend fun getTripHistory(
        successCallback: (List<BookedTripsModel>) -> Unit,
        failureCallback: (Throwable) -> Unit
    ) = load(dashboardEndpoint.getTripHistoryAsync(), successCallback, failureCallback)

    /**
     * The Deferred is already created when it is passed in as an argument, so load only waits for
     * it. A response whose data is null reaches success as an empty list.
     */
    private suspend fun <T> load(
        callDeferred: Deferred<BaseListResponse<T>>,
        success: (List<T>) -> Unit,
        fail: (Throwable) -> Unit
    ) {
        // Every Throwable is caught and passed to fail. This includes a cancellation while waiting
        // and any exception that success itself throws.
        try {
            // withContext returns to the caller's dispatcher, so success and fail run there, not
            // on IO.
            val response = withContext(Dispatchers.IO) { callDeferred.await() }
            success(response.data.orEmpty())
        } catch (e: Throwable) {
            fail(e)
        }
    }
}
