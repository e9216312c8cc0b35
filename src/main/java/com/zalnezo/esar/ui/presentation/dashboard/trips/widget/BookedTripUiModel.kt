/*
 * Turns a booked-trip network model into the row state the trip list binds, adding section header
 * text and visibility that the model itself lacks.
 */
package com.zalnezo.esar.ui.presentation.dashboard.trips.widget

import com.zalnezo.esar.network.apis.activities.models.BookedTripsModel
import com.zalnezo.esar.utils.IResourceProvider

data class BookedTripUiModel(
    val tripId: Int,
    val chatId: Int,
    val image: String,
    val startDate: String,
    val endDate: String,
    val carName: String,
    val ownerName: String,
    val headerText: String,
    val isHeaderVisible: Boolean,
    val pickupLocation: String
)

fun BookedTripsModel.toUiModel(
    headerText: String,
    isHeaderVisible: Boolean,
    resourceProvider: IResourceProvider,
    userId: Int
)= BookedTripUiModel(
    tripId = tripId ?: 0,
    chatId = chatId ?: 0,
    image = carImage,
    startDate = startEndDate.first,
    endDate = startEndDate.second,
    carName = getCarName(resourceProvider),
    ownerName = getOwnerName(resourceProvider, userId),
    pickupLocation = pickupLocation,
    headerText = headerText,
    isHeaderVisible = isHeaderVisible
)
