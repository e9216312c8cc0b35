/*
 * Declares four dashboard GET calls, each returning a Deferred list response. Deferred needs a
 * matching call adapter factory added to the client.
 */
package com.zalnezo.esar.network.apis.activities

import com.zalnezo.esar.network.BaseListResponse
import com.zalnezo.esar.network.apis.activities.models.BookedTripsModel
import com.zalnezo.esar.network.apis.activities.models.NotificationModel
import com.zalnezo.esar.network.apis.activities.models.PendingRequestModel
import kotlinx.coroutines.Deferred
import retrofit2.http.GET

interface DashboardEndpoint {
    /**
     * The leading slash makes the path absolute, so any path in the base URL is replaced rather
     * than prefixed.
     */
    @GET("/api/api/v1/activity-notification")
    fun getNotificationsAsync(): Deferred<BaseListResponse<NotificationModel>>

    @GET("/api/api/v1/activity-request")
    fun getPendingRequestsAsync(): Deferred<BaseListResponse<PendingRequestModel>>

    @GET("/api/api/v1/bookedTrips")
    fun getTripsAsync(): Deferred<BaseListResponse<BookedTripsModel>>

    @GET("/api/api/v1/trip")
    fun getTripHistoryAsync(): Deferred<BaseListResponse<BookedTripsModel>>
}
