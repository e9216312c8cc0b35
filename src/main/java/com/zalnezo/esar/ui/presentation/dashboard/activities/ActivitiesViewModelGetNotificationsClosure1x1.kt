package com.zalnezo.esar.ui.presentation.dashboard.activities

import com.zalnezo.esar.network.apis.activities.models.NotificationModel
import com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification.toUiModel

internal class ActivitiesViewModelGetNotificationsClosure1x1(private val viewModel: ActivitiesViewModel) :
    (List<NotificationModel>) -> Unit {
    override fun invoke(response: List<NotificationModel>) {
        viewModel.hideLoading()

        viewModel.allNotifications = response.map {
            val image = viewModel.getNotificationImage(it)
            val title =
                viewModel.getNotificationTitle(
                    it.activityNotificationType ?: 0
                )
            val message = viewModel.getNotificationMessage(it)
            val date = viewModel.getNotificationDate((it.createdAt ?: ""))

            it.toUiModel(image, title, message, date)
        }.reversed()

        viewModel._notifications.postValue(viewModel.allNotifications)
        viewModel.filters = viewModel.getFilters(response)
    }
}
