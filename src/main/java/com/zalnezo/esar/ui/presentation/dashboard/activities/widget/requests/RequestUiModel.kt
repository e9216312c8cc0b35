/*
 * Defines the display model for a pending-request row and maps a PendingRequestModel into it; the
 * text fields come from the caller, while the car image URL, date visibility and ids are derived
 * from the source model.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests

import com.zalnezo.esar.network.apis.activities.models.PendingRequestModel

data class RequestUiModel(
    val image: String,
    val carImage: String,
    val title: String,
    val startDate: String,
    val endDate: String,
    val timeLeft: String,
    val shouldShowDates: Boolean,
    val tripId: Int,
    val chatId: Int,
)

fun PendingRequestModel.toUiModel(
    image: String, title: String, startDate: String, endDate: String, timeLeft: String
): RequestUiModel {
    // Dates are shown only for request type 10 when both trip dates are present
    val shouldShowDates = (this.activityRequestType == 10) &&
            startTrip != null && endTrip != null
    /**
     * The car image URL is a fixed storage prefix followed by carImageLarge; a null tripId or
     * chatId becomes -1, so callers never see null ids.
     */
    return RequestUiModel(
        image = image,
        carImage = "https://s3.ap-south-1.amazonaws.com/zalnezo/$carImageLarge",
        title = title,
        startDate = startDate,
        endDate = endDate,
        timeLeft = timeLeft,
        shouldShowDates = shouldShowDates,
        tripId = this.tripId ?: -1,
        chatId = this.chatId ?: -1
    )
}
