@file:JvmName("BookedTripUiModelKt")

package com.zalnezo.esar.ui.presentation.dashboard.trips.widget

import com.zalnezo.esar.network.apis.activities.models.BookedTripsModel
import com.zalnezo.esar.utils.IResourceProvider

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
