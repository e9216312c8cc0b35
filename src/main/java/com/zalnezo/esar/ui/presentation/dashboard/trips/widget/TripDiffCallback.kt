package com.zalnezo.esar.ui.presentation.dashboard.trips.widget

import androidx.recyclerview.widget.DiffUtil

class TripDiffCallback : DiffUtil.ItemCallback<BookedTripUiModel>() {

    override fun areItemsTheSame(oldItem: BookedTripUiModel, newItem: BookedTripUiModel): Boolean =
        oldItem.tripId == newItem.tripId

    override fun areContentsTheSame(oldItem: BookedTripUiModel, newItem: BookedTripUiModel): Boolean =
        oldItem == newItem
}
