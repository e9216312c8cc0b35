@file:JvmName("NotificationUiModelKt")

package com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification

import com.zalnezo.esar.network.apis.activities.models.NotificationModel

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
