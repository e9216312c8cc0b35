package com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification

data class NotificationUiModel(
    val image: String,
    val title: String,
    val message: String,
    val date: String,
    val activityNotificationType: Int,
    val carId: Int
)
