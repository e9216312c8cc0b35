package com.zalnezo.esar.ui.presentation.dashboard.trips.widget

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
