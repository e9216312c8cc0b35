/*
 * Flat display record for one notification row. toUiModel builds it from a network
 * NotificationModel, with the caller supplying the already formatted text, date and image.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification

import com.zalnezo.esar.network.apis.activities.models.NotificationModel

data class NotificationUiModel(
    val image: String,
    val title: String,
    val message: String,
    val date: String,
    val activityNotificationType: Int,
    val carId: Int
)

/**
 * Only the two numeric fields come from the receiver, and a null in either becomes 0.
 */
fun NotificationModel.toUiModel(
    image: String, title: String, message: String,
    date: String
) = NotificationUiModel(
    image = image,
    title = title,
    message = message,
    date = date,
    activityNotificationType = this.activityNotificationType ?: 0,
    carId = this.carId ?: 0
)
