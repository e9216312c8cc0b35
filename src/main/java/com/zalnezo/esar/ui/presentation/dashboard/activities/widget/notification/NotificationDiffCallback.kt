package com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification

import androidx.recyclerview.widget.DiffUtil

class NotificationDiffCallback : DiffUtil.ItemCallback<NotificationUiModel>() {

    override fun areItemsTheSame(oldItem: NotificationUiModel, newItem: NotificationUiModel): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: NotificationUiModel, newItem: NotificationUiModel): Boolean =
        oldItem == newItem
}
