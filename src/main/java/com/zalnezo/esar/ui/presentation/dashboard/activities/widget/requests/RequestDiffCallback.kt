package com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests

import androidx.recyclerview.widget.DiffUtil

class RequestDiffCallback : DiffUtil.ItemCallback<RequestUiModel>() {

    override fun areItemsTheSame(oldItem: RequestUiModel, newItem: RequestUiModel): Boolean =
        oldItem.tripId == newItem.tripId

    override fun areContentsTheSame(oldItem: RequestUiModel, newItem: RequestUiModel): Boolean =
        oldItem == newItem
}
